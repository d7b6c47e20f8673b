/*
 * Holds one coupon as received. Its status and type come both as numeric codes and as display
 * text, and it also carries amounts, validity times, a redemption code, usage conditions, rule
 * text and details of where the coupon came from.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.io.Serializable;

public class CouponListModel implements Serializable, DBDataModel {
    public String coupon_id;
    public String coupon_name;
    public int status;
    public String status_name;
    public int discount;
    public int coupon_type;
    public String type;
    public String effect_time;
    public String expire_time;
    public String code;
    public String usable_money;
    public int balance;
    /**
     * cond_limit is an array of strings, unlike the single-string cond_ fields that follow it.
     */
    public String[] cond_limit;
    public String cond_class;
    public String cond_course_type;
    public String cond_plat_limit;
    public String cond_tid;
    /**
     * Each CondOrganization is itself Serializable, so Java serialization of a coupon can reach
     * these nested entries.
     */
    public CondOrganization[] cond_organization;
    public RuleDetailModel[] rule_detail;
    public String is_common;
    public String[] rules;
    public String[] rules2;
    public String source;
    public String source_user_id;
    public String source_user_role;
    public String purchase_id;
    public String shared_channel_id;
    public String coupon_url;
    public int threshold;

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
