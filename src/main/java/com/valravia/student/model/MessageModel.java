/*
 * One message with its id, body text and display date string; the message id serves as the
 * sequence id, and the DBDataModel methods name the base table class with no row conversion.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

/**
 * One entry of the user's message list ("messages" of the message list response).
 */
public class MessageModel implements DBDataModel {
    private String msg_id;
    private String msg;
    private String ext_date;//显示的时间

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExt_date() {
        return ext_date;
    }

    public void setExt_date(String ext_date) {
        this.ext_date = ext_date;
    }

    @Override
    public String getSeqId() {
        // Null when the response had no msg_id, since the field has no default.
        return msg_id;
    }

    @Override
    public Class getDataClass() {
        return MessageModel.class;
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
