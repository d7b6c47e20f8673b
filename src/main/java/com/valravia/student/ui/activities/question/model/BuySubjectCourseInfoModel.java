/*
 * Holds a payment link and a price as plain mutable fields; each getter returns what its setter
 * last stored. Until set, price reads 0.0 and pay_url reads null.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class BuySubjectCourseInfoModel implements BaseModel, Serializable {
    private String pay_url;
    private double price;

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
