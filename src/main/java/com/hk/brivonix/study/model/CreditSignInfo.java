/*
 * Serializable sign-in credit and todaySign flag; todaySign is a boxed Boolean, so it may be null.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class CreditSignInfo implements Serializable {

    public int credit;
    public Boolean todaySign;
}
