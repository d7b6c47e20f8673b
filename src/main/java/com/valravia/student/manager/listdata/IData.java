/*
 * Contract for a paged list source: refresh reloads the first page, next loads the following one
 * while hasNext holds, and getList returns the loaded items, optionally narrowed by a DataFilter.
 */
package com.valravia.student.manager.listdata;

import com.valravia.student.common.store.db.base.DBDataModel;

import java.util.List;

public interface IData {
    public void refresh();

    public boolean hasNext();

    public void next();

    public void release();

    public int getTotalCount();

    public int getCurrentCount();

    public <T extends DBDataModel> List<T> getList(DataFilter<T> filter);

    public <T extends DBDataModel> List<T> getList();

    public <T extends DBDataModel> void setFileter(DataFilter<T> filter);

    public void cancelHttpCall();

}
