/*
 * Serializable list wrapper of FavoriteListItemModel rows for the shared ListData interface.
 * Unlike ActivityPaperListModel it assigns no item types. getPager returns null, so no paging data
 * is supplied.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

public class FavoriteListModel implements ListData, Serializable {
    private List<FavoriteListItemModel> list;

    public List<FavoriteListItemModel> getList() {
        return this.list;
    }

    public void setList(List<FavoriteListItemModel> list) {
        this.list = list;
    }

    @Override
    public IPager getPager() {
        return null;
    }
}
