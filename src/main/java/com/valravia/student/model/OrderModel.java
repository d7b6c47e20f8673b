/*
 * Carries one order as the server describes it, with snake_case bean properties, and joins the
 * DBDataModel layer by id only: the seq id is the order number, while no table entity is produced
 * and the DB class is the base DBTableEntity.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.io.Serializable;

public class OrderModel implements DBDataModel, Serializable {
    private String detail_url;
    /**
     * The only non-string field; it feeds getSeqId.
     */
    private long number;
    private String purchase_id;
    private String raw_purchase_id;
    private String status;
    private String teacher_user_name;
    /**
     * Prices and times are kept as strings exactly as received, so any arithmetic or date handling
     * must parse them first.
     */
    private String total_prices;
    private String create_time;
    private String cover;
    private String time;
    private String course_name;
    private String status_name;
    private String course_type_name;


    /**
     * Decimal text of number, e.g. 1024 gives "1024"; an order whose number was never set gives
     * "0".
     */
    @Override
    public String getSeqId() {
        return String.valueOf(number);
    }

    @Override
    public Class getDataClass() {
        return OrderModel.class;
    }

    /**
     * Yields null rather than an entity, so a caller that persists through this method must handle
     * a null result.
     */
    @Override
    public DBTableEntity convertToDBEntity() {
        return null;
    }

    /**
     * Reports the base DBTableEntity type rather than a table-specific subclass.
     */
    @Override
    public Class getDBClass() {
        return DBTableEntity.class;
    }

    /**
     * The setters and getters below are plain field accessors with no validation; a null argument
     * is stored as is.
     */
    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setPurchase_id(String purchase_id) {
        this.purchase_id = purchase_id;
    }

    public void setRaw_purchase_id(String raw_purchase_id) {
        this.raw_purchase_id = raw_purchase_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeacher_user_name(String teacher_user_name) {
        this.teacher_user_name = teacher_user_name;
    }

    public void setTotal_prices(String total_prices) {
        this.total_prices = total_prices;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setCourse_type_name(String course_type_name) {
        this.course_type_name = course_type_name;
    }

    public String getDetail_url() {
        return detail_url;
    }


    /**
     * number has both accessor kinds like the string fields; setting it changes the seq id.
     */
    public void setNumber(long number) {
        this.number = number;
    }

    public long getNumber() {
        return number;
    }

    public String getPurchase_id() {
        return purchase_id;
    }

    public String getRaw_purchase_id() {
        return raw_purchase_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTeacher_user_name() {
        return teacher_user_name;
    }

    public String getTotal_prices() {
        return total_prices;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCover() {
        return cover;
    }

    public String getTime() {
        return time;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getCourse_type_name() {
        return course_type_name;
    }
}
