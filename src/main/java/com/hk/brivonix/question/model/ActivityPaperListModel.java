/*
 * Wraps paper result items for a list and tags each one with a view type taken from its opened
 * flag. getPager returns null, so no paging data comes with it.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

public class ActivityPaperListModel implements ListData, Serializable {

    private List<PaperResultItemModel> list;

    /**
     * Marks opened items 0 and all others 1, changing the items in place. A null or empty list is
     * left untouched.
     */
    public void assignationItemType() {
        if (list == null || list.size() == 0) return;
        for (PaperResultItemModel resultItemModel : list) {
            if (resultItemModel.isHas_opened()) {
                resultItemModel.setItemType(0);
            } else {
                resultItemModel.setItemType(1);
            }
        }
    }

    @Override
    public List<PaperResultItemModel> getList() {
        // Items are retagged on every read, so a changed opened flag shows up on the next call.
        assignationItemType();
        return this.list;
    }

    @Override
    public IPager getPager() {
        return null;
    }

    public void setList(List<PaperResultItemModel> list) {
        this.list = list;
    }

}
