/*
 * Route path constants shared by the jump helpers. Each value is an ARouter path of the form
 * /group/name, and ARouter takes the first segment as the group, so routes are resolved per group
 * such as /login, /web or /practice.
 */
package com.hk.zenvenix.common.router;

/**
 * Arouter 跳转路径
 *
 */
public class CommonRoutePath {

    /**
     * Sits in the same /login group as LOGIN_ENTRY, so both resolve through that group's route
     * table.
     */
    public static final String UNREGISTER = "/login/unregister";

    /**
     * Feedback and public-account pages sit in the /bizbase group; PUBLIC_ACCOUNT is opened by
     * CommonJumper.publicAccount with a scheme extra.
     */
    public static final String FEED_BACK = "/bizbase/feedBack";
    public static final String PUBLIC_ACCOUNT = "/bizbase/publicAccount";
    /**
     * 登陆入口
     */
    public static final String LOGIN_ENTRY = "/login/entry";

    /**
     * 修改密码通道
     */
    public static final String MODIFY_PWD = "/login/modifyPED";

    /**
     * 修改手机通道
     */
    public static final String MODIFY_PHONE = "/login/modifyPhone";

    /**
     * H5 加载界面通道
     */
    public static final String WEB_PAGE = "/web/webPage";

    /**
     * 原生的加载H5 界面
     */
    public static final String NATIVE_WEB_PAGE = "/web/nativeWebPage";

    /**
     * 知识图谱-入口
     */
    public static final String KnowledgeGraph = "/practice/knowledgeGraph";
    /**
     * 作业-阶段测试-解析
     */
    public static final String HomeworkStageTestExplain = "/practice/stageTestExplain";
    /**
     * 设置兴趣标签页面
     */
    public static final String InterestLabel = "/bizbase/interest/interestLabel";

    /**
     * 错题本-归类列表
     */
    public static final String WrongQuestionCatalog = "/practice/wrongQuestion/catalog";

    /**
     * 诗词大会
     */
    public static final String PoetryStudentHome = "/poetry/student/home";

    /**
     * 第三方授权
     */
    public static final  String THIRD_APPROVE = "/login/thirdApprove";
    
    //课表
    public static final String COURSETABLE = "/student/course/courseTable";
    /**
     * live核心能力层入口
     */
    public static final String LIVE_ENTRY = "/live/entry";
    /**
     * 直播录播核心能力层入口
     */
    public static final String PLAYBACK_ENTRY = "/playback/entry";
}
