/*
 * Predicate that IData.getList uses to choose which loaded items to return.
 */
package com.valravia.student.manager.listdata;

import com.valravia.student.common.store.db.base.DBDataModel;

public interface DataFilter<T extends DBDataModel> {
    public boolean filter(T t);
}
