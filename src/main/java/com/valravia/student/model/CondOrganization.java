/*
 * Holds a name and url pair and is the element type of CouponListModel.cond_organization; because
 * it is Serializable, it can be serialized along with that coupon.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.io.Serializable;

public class CondOrganization implements Serializable, DBDataModel {
    public String name;
    public String url;

    @Override
    public String getSeqId() {
        return null;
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
