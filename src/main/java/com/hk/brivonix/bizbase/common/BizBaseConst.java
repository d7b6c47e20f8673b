/*
 * Groups app-wide constants into nested classes: analytics event IDs, page and source names,
 * SharedPreferences keys, and numeric codes for courses, cards, discounts, video lists and city
 * selection steps. A few top-level and CourseTypeInVideo fields are static but not final, so other
 * code can reassign them at runtime and every reader sees the change. The rest are compile-time
 * constants inlined into callers. BizBaseSpHolder reads several SpKey values, so those strings are
 * part of what is stored on the device.
 */
package com.hk.brivonix.bizbase.common;

public class BizBaseConst {
    /**
     * Not final and shared by every reader, so each of these three strings holds whatever value
     * other code last assigned.
     */
    public static String FIRST_CHANNEL_ID = "";
    public static String ENTER_LIVE_NUMBER = "";
    public static String LIVE_COURSE_NUMBER = "";
    public static final String GAO_TU_PACKAGE_NAME = "com.callaria.superclass";

    /**
     * 视频频道
     * key返回到实体类的字段
     * value普通跳转发送给服务器的值
     */
    public static class CourseTypeInVideo {
        /**
         * Static but not final, unlike most constants here, so these strings can be reassigned at
         * runtime.
         */
        public static String OPEN_COURSE = "CATEGORY_TYPE_OPEN";//公开
        public static String SERIES_COURSE = "CATEGORY_TYPE_SERIES";//系列
        public static String SPECIAL_COURSE = "CATEGORY_TYPE_SPECIAL";//专项
        public static String EXPERIENCE_COURSE = "CATEGORY_TYPE_EXPERIENCE";//体验
    }

    public static final class EventSourceType {
        public static final String INDEX_PUBLIC_COURSE = "首页公开课";
    }

    public static class AppID {
        /**
         * Both AppID strings are final, so any value has to be set here at compile time.
         */
        public static final String VERSION_UPDATE_FORMAL = "";
        public static final String VERSION_UPDATE_TEST = "";
    }

    public static final class SourcePage {
        public static final String MAIN_ACTIVITY = "HomePage";
        public static final String SEARCH_ACTIVITY = "SearchResultPage";
        public static final String DAILY_CLOCK = "DailyAttendancePage";
        /**
         * Unlike the other SourcePage values, this one is Chinese text rather than an English page
         * identifier.
         */
        public static final String MY_COURSE_PAGE = "我的课程页面";
    }

    public static final class EventID {
        /**
         * VIDEO_INDEX_CLICK and VIDEO_INDEX_SHOW below hold the same ID strings as
         * VIDEO_LIST_ITEM_CLICK and VIDEO_LIST_ITEM_SHOW, so events sent under either name of a
         * pair carry one ID.
         */
        public static final String VIDEO_PLAY_BROWS = "6001466701604864";
        //    列表页-列表浏览显示
        public static final String VIDEO_LIST_BROWS = "6001251010373632";
        //    列表页-条目曝光
        public static final String VIDEO_LIST_ITEM_SHOW = "6001211581491200";
        //    列表页-条目点击
        public static final String VIDEO_LIST_ITEM_CLICK = "6001225434621952";
        //首页状态曝光
        public static final String INDEX_FRAGMENT_SHOW = "4161938146158592";
        //首页弹窗可选择透出
        public static final String INDEX_CHANNEL_DIALOG_SELECT = "5939769883715584";
        //跳转高途
        public static final String GO_GAOTU = "5939759036327936";
        //更多视频点击
        public static final String MORE_VIDEO_CLICK = "6001423806654464";
        //观看课程
        public static final String VIDEO_INDEX_CLICK = "6001225434621952";
        //      课程展示曝光
        public static final String VIDEO_INDEX_SHOW = "6001211581491200";
        //      首页公开课报名
        public static final String SIGN_PUBLIC_COURSE_CLICK = "40349172";
        //admin推荐课展示
        public static final String FAMOUS_TEACHER_SHOW = "6198963866462208";
        //admin推荐课点击
        public static final String FAMOUS_TEACHER_CLICK = "6041542760163328";
        //金刚位曝光
        public static final String KING_KONG_AREA_SHOW = "6198953641732096";
        //金刚位点击
        public static final String KING_KONG_AREA_CLICK = "6041558180653056";
        //首页tab选择
        public static final String INDEX_TAB_SELECT = "6041574546368512";
        //推荐位点击/广告位点击
        public static final String AD_CLICK = "6194859119241216";
        //推荐位曝光/广告位曝光
        public static final String AD_SHOW = "6194855872194560";
        //专有顾问展示
        public static final String STUDENT_ADVISER_SHOW = "7364474097657856";
        //专有顾问点击
        public static final String STUDENT_ADVISER_CLICK = "7364478865860608";
        //        新人礼包位点击
        public static final String NEW_USER_GIFT_CLICK = "6754079047706624";
        //        新人礼包位曝光
        public static final String NEW_USER_GIFT_SHOW = "6612543779465216";
        //老用户看到新人礼包提示信息曝光
        public static final String NEW_USER_GIFT_OLD_USER_HINT = "7206846000359424";
        //        课程详情首屏加载耗时
        public static final String COURSE_DETAIL_LOAD = "4711239450454016";
        //公开课进教室-点击
        public static final String PUBLIC_ENTER_ROOM_CLICK = "40349260";
    }

    /**
     * Plain int codes rather than an enum, so any int can be passed where a discount type is
     * expected; nothing limits values to 1 or 2.
     */
    public static class DiscountType {
        public static final int TIME = 1;
        public static final int QUOTA = 2;
    }

    public static class VideoConst {
        public static final int INDEX = 1;
        public static final int CHANNEL_VIDEO_LIST = 2;
        public static final int VIDEO_ACCOUNT_LIST = 3;
    }

    public static class ApiConst {
        public static final int INFO_VIOLATION_CODE = 10050;
        //年龄不合法
        public static final int INFO_UNSUPPORT_AGE = 2;
        public static final String SAVE_TYPE_REALNAME = "realname";
        public static final String SAVE_TYPE_NICKNAME = "nickname";
    }

    /**
     * Keys under which BizBaseSpHolder stores guide flags and learning targets; renaming a key
     * leaves the old value behind and reads fall back to false or an empty list.
     */
    public static class SpKey {
        public static final String VIDEO_DOUBLE_CLICK = "videoDoubleClick";
        public static final String VIDEO_SCROLL_GUIDE = "videoScrollGuide";
        public static final String SELECTED_LEARNING_TARGETS = "selectedLearningTargets";
        public static final String INDEX_VIDEO_SHOW = "indexVideoShow";
        public static final String LEARNING_TARGETS = "learningTargets";
    }

    public static class AdapterItem {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
    }

    /**
     * Selection steps in order, rising by one: PROVINCE 0, CITY 1, COUNTY 2, then COMPLETE 3 after
     * the last level.
     */
    public static class CitySelectType {
        public static final int PROVINCE = 0;
        public static final int CITY = 1;
        public static final int COUNTY = 2;
        public static final int COMPLETE = 3;
    }

    /**
     * Card codes skip 3: PUBLIC_COURSE is 1, GOOD_COURSE 2 and PUBLIC_COURSE_B 4.
     */
    public static class CardType {
        //公开课列表
        public static final int PUBLIC_COURSE = 1;
        //精品课列表
        public static final int GOOD_COURSE = 2;
        //B端公开课
        public static final int PUBLIC_COURSE_B = 4;
    }

    /**
     * Codes jump from VIDEO 3 to MULTIPLE_CELL 15, so they are not a dense range and can't index
     * an array directly.
     */
    public static class CourseType {
        public static final int ONE_TO_ONE = 1;
        public static final int LIVE = 2;
        public static final int VIDEO = 3;
        public static final int MULTIPLE_CELL = 15;
        public static final int ADDITION = 16;
        public static final int COUPLET_ENROLL = 17;
        public static final int SELECT_COURSE = 18;
    }
}
