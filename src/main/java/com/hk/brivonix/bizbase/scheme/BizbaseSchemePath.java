/*
 * Holds the action names that handler classes pass to @BJAction, so each constant ties one
 * incoming scheme action to one handler class. Values are matched exactly as written, so renaming
 * a value stops links that still use the old name from reaching their handler.
 */
package com.hk.brivonix.bizbase.scheme;

public class BizbaseSchemePath {
    /**
     * The action name matches the "url" parameter key that WebPage reads from params.
     */
    public static final String WEB_URL = "url";
    /**
     * Handled by VideoAccount, which reads videoAccountNumber and source from params.
     */
    public static final String VIDEO_ACCOUNT = "videoAccount";
    public static final String SHORT_VIDEO_LIST = "shortVideoList";
    public static final String STUDENT_RECORD = "studentRecord";

    /**
     * 学习志
     */
    public static final String STUDY_JOURNAL = "studyJournal";

    /**
     * 绘本分享首页
     */
    public static final String RECEIVE_BOOK_SUCCESS = "audioBookShareHome";

    /**
     * 绘本馆首页
     */
    public static final String AUDIOBOOKHOME = "audioBookHome";


    /**
     * 精读我的绘本列表
     */
    public static final String AUDIOBOOKMYBOOKLIST = "audioBookMyBookList";

    /**
     * 诗词之旅
     */
    public static final String POETRY_CONFERENCE = "poetryHome";

    /**
     * 打电话
     */
    public static final String CALL_PHONE = "callPhone";

    /**
     * 老的咨询页面
     */
    public static final String MESSAGE_DETAIL = "student_con";

    /**
     * 打开主动的咨询页面，详情咨询
     */
    public static final String COURSE_CONSULTANT = "course_consultant";

    /**
     * 打开微信小程序
     */
    public static final String MINIAPP = "miniApp";

    /**
     * 加入QQ群
     */
    public static final String JOIN_QQ_GROUP = "joinQQGroup";

    /**
     * 绑定微信
     */
    public static final String GOOD_BIND_WX = "bindWX";

    /**
     * 兴趣标签
     */
    public static final String GOOD_INTEREST_LABEL = "interestLabel";

    //优惠券
    public static final String STUDENT_COUPON = "student_coupon";
}
