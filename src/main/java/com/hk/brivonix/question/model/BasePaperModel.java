/*
 * The item type is plain stored state that the multi-type adapter reads through getItemType, so it
 * must be set before the row is bound; PaperResultItemModel extends it.
 */
package com.hk.brivonix.question.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

/**
 * A row of a paper list: its display type (free, locked, name only, buy banner, expiry notice).
 */
public class BasePaperModel extends BaseItem implements MultiItemEntity, Serializable {
    /**
     * 0 until setItemType is called.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
