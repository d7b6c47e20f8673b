/*
 * Models the installment order-info response on top of BaseResultModel, with getResult handing
 * back the Data payload. Data carries the course and purchase details, whether installments can be
 * used, the available plans in fenqi_detail and the selected one in chosed_fenqi_type. Each plan
 * is a FenqiDetailItem whose detail array holds per-period DetailItem amounts. The installment
 * payment option, only a huabai entry, sits in fenqi_pay_list. Amounts are float, while periods is
 * an int and each DetailItem's deadline is a String.
 */
package com.baijiahulian.pay.sdk.api.model;

/**
 * 分期支付接口
 */

public class FqOrderInfoModel extends BaseResultModel {

    public Data data;

    /**
     * Returns the data field itself, so it is null when no payload was set.
     */
    @Override
    public Data getResult(){ return data; }
    public static class DetailItem {
        /**
         * 分期的金额
         */
        public float money;
        /**
         * 分期手续费
         */
        public float fee_money;
        /**
         * 期数
         */
        public String deadline;
    }
    public static class FenqiDetailItem {
        /**
         * 总手续费
         */
        public float total_fee;
        /**
         * 分期期数
         */
        public int periods;
        /**
         * 每期的手续费
         */
        public float every_period_fee;
        /**
         * 需要还款总手续费
         */
        public float fenqi_need_all_rate_fee;
        /**
         * 每期的本金+手续费
         */
        public float every_periods_repayment;
        /**
         * 分期还款总金额
         */
        public float fenqi_need_all_money;
        /**
         * 分期还款总资金成本
         */
        public float fenqi_total_money;
        /**
         * 每期明细
         */
        public DetailItem[] detail;
    }
    /**
     * One pay option entry; pay_type is a numeric ID, while action is a string name.
     */
    public static class PayListItem{
        /**
         * 图标
         */
        public String icon;
        /**
         * 支付方式名称
         */
        public String name;
        /**
         * 支付action
         */
        public String action;
        /**
         * 支付方式ID
         */
        public int pay_type;
    }
    public static class PayList {
        /**
         * 花呗支付
         */
        public PayListItem huabai;
    }

    public static class Data {

        public PayList fenqi_pay_list;
        /**
         * 课程类型
         */

        public int course_type;
        /**
         * 课程名字
         */

        public String course_name;
        /**
         * 课程ID号
         */
        public long course_number;
        /**
         * 是否能够使用分期功能
         */
        public boolean can_use_fenqi;
        /**
         * 分期总金额
         */
        public float fenqi_total_money;
        /**
         * Same type as the entries of fenqi_detail; holds the plan currently selected.
         */
        public FenqiDetailItem chosed_fenqi_type;
        public FenqiDetailItem[] fenqi_detail;
        /**
         * 使用分期的提示信息。
         */
        public String fenqi_message;
        public long purchase_id;
        /**
         * 购买金额
         */
        public float purchase_money;
        /**
         * 商品类型
         */
        public int purchase_type;
        /**
         * 手续费
         */
        public float plat_fee;

    }

}
