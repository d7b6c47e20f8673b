/*
 * A selectable tag item; selected starts false and is changed only by callers.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

public class Tag extends BaseItem implements Serializable {
    public int id;
    public String name;
    //是否被选中，用于前端显示
    public boolean selected = false;
}
