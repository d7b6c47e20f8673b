/*
 * Plain serializable holder of a pay URL string and a double price, with getters and setters only.
 * PaperListModel carries it as its course info.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class BuySubjectCourseInfoModel implements Serializable {
    private String pay_url;
    private double price;

    public String getPay_url() {
        return pay_url;
    }

    public double getPrice() {
        return price;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
