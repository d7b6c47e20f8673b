/*
 * Response model for a cashier screen, filled by field name from JSON keys. data holds the
 * order_info summary, the pay_list of payment ways and additional account values, almost all as
 * strings. getResult is not overridden and returns null, so callers read data directly.
 * PayWay.selectState is the one boolean field and stays false when the JSON has no such key.
 */
package com.baijiahulian.pay.sdk.api.model;

import java.util.List;

public class CashierDeskModel extends BaseResultModel {

    public Data data;

    public class Data {
        public OrderInfo order_info;
        public List<PayWay> pay_list;
        public Additional additional;
    }

    public class OrderInfo {
        public String status_name;
        public String pay_money;
        public String status;
        public String purchase_id;
        public String order_number;
        public String expire_time;
        public String title;
        public String is_xb_pay_course;
    }

    public class PayWay {
        public String id;
        public String action;
        public String name;
        public String icon;

        public boolean selectState;
    }

    public class Additional{
        public String has_pay_password;
        public String need_pay_passwd;
        public String coin_balance;
        public String pay_account_type;
    }
}
