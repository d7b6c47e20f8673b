/*
 * Serializable so it can be put into intent extras; newDefaultInstance builds a fresh item with
 * code 86 on each call.
 */
package com.valravia.student.model;

import java.io.Serializable;

/**
 * A country of the phone number: its name (text) and dialling code (code). The register screen
 * starts with China.
 */
public class CountryItem implements Serializable {
    public String code;
    public String text;

    public static CountryItem newDefaultInstance() {
        CountryItem item = new CountryItem();
        item.code = "86";
        item.text = "中国";
        return item;
    }
}
