/*
 * Holds one entry of a dynamics list, with a teacher name, a description, a link and a creation
 * time; it is the element type of DynamicModel.list.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

public class DynamicItem implements DBDataModel {
    public String teacher_name;
    public String description;
    public String url;
    public String create_time;

    @Override
    public String getSeqId() {
        // The teacher name doubles as the seq id, so two entries from the same teacher share one
        // id.
        return teacher_name;
    }

    @Override
    public Class getDataClass() {
        return DynamicItem.class;
    }

    @Override
    public DBTableEntity convertToDBEntity() {
        return null;
    }

    @Override
    public Class getDBClass() {
        return DBTableEntity.class;
    }
}
