/*
 * Holds one exchange code with a uid, the linked course's name, number and type, and the create
 * and update times. Fastjson maps the snake_case keys onto camel-case fields.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

public class ExchangeCodeModel implements DBDataModel {

    public int id;
    public long uid;
    public String code;
    @JSONField(name = "course_name")
    public String courseName;
    @JSONField(name = "course_number")
    public long courseNumber;
    @JSONField(name = "course_type")
    public long courseType;
    @JSONField(name = "update_time")
    public String updateTime;
    @JSONField(name = "create_time")
    public String createTime;


    @Override
    public String getSeqId() {
        // The seq id comes from the course number, not the record id, so two codes for the same
        // course, for example course 501, both give "501".
        return String.valueOf(courseNumber);
    }

    @Override
    public Class getDataClass() {
        return null;
    }

    @Override
    public DBTableEntity convertToDBEntity() {
        return null;
    }

    @Override
    public Class getDBClass() {
        return null;
    }
}
