/*
 * Holds a list of CreditShoppingModel.CreditShoppingItem entries and has no logic.
 */
package com.hk.brivonix.study.model;

import java.util.List;

public class CreditHotExchangeResult {
    public List<CreditShoppingModel.CreditShoppingItem> items;
}
