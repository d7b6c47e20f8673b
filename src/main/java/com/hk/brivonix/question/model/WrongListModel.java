/*
 * Serializable ListData holding a List of WrongListItemModel entries.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

public class WrongListModel implements ListData, Serializable {
    public List<WrongListItemModel> getList() {
        return list;
    }

    public void setList(List<WrongListItemModel> list) {
        this.list = list;
    }

    private List<WrongListItemModel> list;

    /**
     * Always returns null, so callers of the ListData contract get no pager from this model and
     * must handle the null.
     */
    @Override
    public IPager getPager() {
        return null;
    }
}
