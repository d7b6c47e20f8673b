/*
 * Numeric codes shared by the pay module: a request code for refreshing the order list after
 * payment, course type ids, and a code for moving on from the success page.
 */
package com.hk.brivonix.pay.common;

public class PayConstant {

    /**
     * 支付成功后，返回 订单列表，并刷新订单列表
     */
    public static final int REFRESH_ORDER_LIST_BY_PAY_SUCCESS  =10024;
    /**
     * Course type ids passed to PayUtil.toPay; the web-page handlers compare incoming course_type
     * text against MULTIPLE_CELL (15).
     */
    public static class CourseType {

        /*
         * 1对1 的课程
         */
        public static final int ONE_TO_ONE = 1;
        /**
         * 直播课
         */
        public static final int LIVE = 2;
        /**
         * 视频课
         */
        public static final int VIDEO = 3;
        /**
         * 多对多
         */
        public static final int MULTIPLE_CELL = 15;
        /**
         * 精选直播1v1
         */
        public static final int SELECT_COURSE = 18;

        public static final int ADDITION = 16;

        public static final int COUPLET_ENROLL = 17;

        /**
         * Equals LIVE (2), and COURSE_TYPE_VIDEO equals VIDEO (3), so a type value alone cannot
         * tell either pair apart.
         */
        public static final int COURSE_TYPE_LIVE_BACK = 2;

        public static final int COURSE_TYPE_VIDEO = 3;
    }

    /**
     * 支付成功后，跳转到其它页面的code
     */
    public static final int PAY_SUCCESS_OTHER = 536870999;
}
