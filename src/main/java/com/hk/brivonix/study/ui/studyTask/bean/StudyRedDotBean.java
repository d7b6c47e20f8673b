package com.hk.brivonix.study.ui.studyTask.bean;

/**
 * Red-dot settings for the task centre entry points, keyed for the cache.
 */
public class StudyRedDotBean {

    // 底部tab 模块缓存key
    public static final String MODULE_RED_DOT_MODULE_TASK_CENTER = "RED_DOT_MODULE_TASK_CENTER";

    // 首页 icon 的缓存key
    public static final String PAGE_RED_DOT_PAGE_APP_HOME_PAGE = "RED_DOT_PAGE_APP_HOME_PAGE";

    // 我的課程 icon 的缓存key
    public static final String PAGE_RED_DOT_PAGE_APP_MY_COURSE = "RED_DOT_PAGE_APP_MY_COURSE";

    // 展示方式 当前只有一个值 “领学分”
    public static final String SHOW_TYPE_ICON = "领学分";

    // 是否显示 true：后台配置显示，false：后台配置不显示 ，对应底部tab 和 首页icon 显示状态 是否展示红点；
    public boolean isShow;

    // 展示内容
    public String content;

}
