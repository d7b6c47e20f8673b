/*
 * Serializable list item carrying one star type number, which is zero by default.
 */
package com.hk.brivonix.poetry.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

public class StarModel extends BaseItem implements Serializable {
    public int type = 0;    //星星类型
}
