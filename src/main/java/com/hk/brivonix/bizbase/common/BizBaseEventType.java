/*
 * Int codes that tag events, kept in one flat set so handlers can tell events apart by type alone.
 * Values are neither sequential nor grouped by size: five-digit codes sit beside much larger ones.
 * A new code therefore has to be checked by hand against every existing value, since two equal
 * codes could not be told apart.
 */
package com.hk.brivonix.bizbase.common;

public class BizBaseEventType {
    public static final int SELECT_PHOTO_SUCCESS = 10033;
    public static final int CLICK_MODIFY_PWD = 10034;
    public static final int VIDEO_DATA_CHANGE = 10031;
    public static final int VIDEO_DATA_LOAD_MORE = 10032;

    public static final int DOWNLOAD_PROGRESS_PERCENT = 10027;
    ////////////////////////------------------兴趣设置提醒------------------////////////////////////
    //保存学段标签，学科展示失败时使用
    public static final int INTEREST_LABEL_SAVE_SUCCESS = 268435495;
    //更新学段标签，重新更新学段、学科显示
    public static final int INTEREST_LABEL_UPDATE_SUCCESS = 268435496;
    //兴趣标签点击进入首页
    public static final int INTEREST_LABEL_ENTER_INDEX = 268435497;
    //首页新手指引课程中心小红点显示
    public static final int USER_GIFT_COURSE_CENTER_GUIDE_SHOW = 536870997;
    //课程中心小红点指引消失
    public static final int USER_GIFT_COURSE_CENTER_GUIDE_DISMISS = 536870998;
    //首页学段运营位引导消失
    public static final int INDEX_STAGE_GUIDE_GONE = 536870994;
    //首页当前频道引导消失
    public static final int INDEX_CHANNEL_GUIDE_GONE = 536870995;
    public static final int NEW_USER_GIFTS_DRAW = 10043;
    public static final int VERIFY_FRAGMENT_TRANSATION = 10042;
}
