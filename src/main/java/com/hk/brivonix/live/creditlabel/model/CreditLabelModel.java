/*
 * Serializable list item that holds a style URL and a student number as public string fields.
 */
package com.hk.brivonix.live.creditlabel.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

public class CreditLabelModel extends BaseItem implements Serializable {
    private static final long serialVersionUID = 3998723031613978843L;
    public String styleUrl;
    public String studentNumber;
}
