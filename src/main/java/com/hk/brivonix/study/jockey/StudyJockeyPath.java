/*
 * Central list of bridge message names. Handler classes reference these constants in their
 * BJJockey annotations, which binds each handler to the message named by its constant. Values are
 * case-sensitive strings that must match exactly.
 */
package com.hk.brivonix.study.jockey;

/**
 * <p/>
 * 跟学习有关的jockey
 */
public class StudyJockeyPath {
    // 打开课节详情
    public static final String JOCKEY_SECTIONDETAIL = "cellClazzLessonDetail";

    // 课集中心
    public static final String JOCKEY_CLASSROOMCELLCOURSEDETAIL = "classroomCellCourseDetail";

    // 离线缓存
    public static final String JOCKEY_SETCOURSEEXPIREDINFO = "setCourseExpiredInfo";

    /**
     * 支付相关
     */
    public static final String JOCKEY_TOPAY = "toPay";

    /**
     * OrderControlPay starts with an uppercase letter, unlike its neighbours, so it has to be
     * matched exactly as written.
     */
    public static final String JOCKEY_PAYCOURSEPURCHASE = "toPayCoursePurchase";

    public static final String JOCKEY_ORDERCONTROLPAY = "OrderControlPay";

    public static final String JOCKEY_THIRDPARTYPAYMENT = "toThirdPartyPayment";

    public static final String JOCKEY_PAYRESULT = "toPayResult";

    public static final String JOCKEY_PAYSUCCESS = "paySuccess";

    public static final String JOCKEY_TOFQTHIRDPARTYPAYMENT = "toFqThirdPartyPayment";

    /**
     * 积分相关
     */
    //跳转积分首页
    public static final String JOCKEY_TOMYINTERGAL = "toMyIntergal";
    /**
     * Bound to CreditMallJockey; the toGiftExchange name on the next line is bound to
     * GiftExchange.
     */
    public static final String JOCKEY_TOCREDITMALL = "toCreditMall";
    public static final String JOCKEY_TOGIFTEXCHANGE = "toGiftExchange";  //积分兑换地址


    /**
     * 超级高清相关
     */
    public static final String JOCKEY_TOCOINMALL = "toCoinMall";  // 跳转海贝商城（超级高清）
}
