/*
 * Wraps one page of coupons with its count, total number and paging cursor. next_cursor and
 * has_more are ints, so has_more is read as a number rather than a boolean, and the next page is
 * asked for with the cursor value.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.io.Serializable;

public class CouponModel implements Serializable, DBDataModel {
    public CouponListModel[] coupon_list;
    public int count;
    public int total_number;
    public int next_cursor;
    public int has_more;

    @Override
    public String getSeqId() {
        return "";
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
