/*
 * Order-status response whose getResult returns data. SerializedName maps snake_case JSON keys
 * onto an int status, the amount due as a string, the purchase id, the course name and the course
 * type.
 */
package com.baijiahulian.pay.sdk.api.model;

import com.google.gson.annotations.SerializedName;

public class PayOrderStatusModel extends BaseResultModel{

    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data {
        @SerializedName("status")
        public int status;

        @SerializedName("need_pay_money")
        public String needPayMoney;

        @SerializedName("purchase_id")
        public String purchaseId;

        @SerializedName("course_name")
        public String courseName;

        @SerializedName("course_type")
        public String courseType;
    }
}
