/*
 * Contract for models CustomerDBUtil stores: a seq id, the model and table classes, and row
 * conversion.
 */
package com.valravia.student.common.store.db.base;

/**
 * 可以直接保存进数据库
 */
public interface DBDataModel<T extends DBTableEntity> {
    String getSeqId();
    Class getDataClass();
    T convertToDBEntity();
    Class getDBClass();
}
