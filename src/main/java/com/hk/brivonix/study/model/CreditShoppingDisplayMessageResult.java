/*
 * Serializable result with a list of display messages, each a content text with a schema string,
 * plus one exchangeSchema for the whole result.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class CreditShoppingDisplayMessageResult implements Serializable {

    public List<CreditShoppingDisplayMessageModel> displayMessage;

    public String exchangeSchema;

    public static class CreditShoppingDisplayMessageModel extends BaseItem implements Serializable {

        public String content;

        public String schema;
    }
}
