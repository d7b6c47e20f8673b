/*
 * Holds the analytics event id strings and static helpers that would forward an event to the Umeng
 * MobclickAgent SDK. Each of the three onEvent overloads asks isFormalStatus first and calls
 * MobclickAgent only when it returns true; because it returns false for any context, every onEvent
 * call currently ends without sending anything. The helpers keep no state between calls and need
 * no setup or call order of their own. The constants are plain strings that onEvent passes on
 * unchanged, so the string value, not the field name, is the event id.
 */
package com.valravia.student.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Every member is static, so callers use the class directly and never create an instance.
 */
public class UmengAgent {
    private static int appStatusManifest = -1;

    /**
     * Event ids for a network response and a failed anonymous auth; like every constant below, the
     * value is forwarded unchanged, so renaming a field is harmless but editing a value changes
     * the id that onEvent passes on.
     */
    public static final String HTTP_RESPONSE = "HTTPResponse";
    public static final String ANONY_AUTH_FAILED = "anonyAuthFailed";
    /**
     * The three invitation ids differ only in their suffix, so a caller picks the id for the share
     * target it handled.
     */
    public static final String PAGE_INVITATION_WEIBO = "PageInvitationWeiBo";
    public static final String PAGE_INVITATION_WECHAT = "PageInvitationWeChat";
    public static final String PAGE_INVITATION_MOMENT = "PageInvitationWeChatMoment";
    /**
     * These page ids use a leading capital; the ids further down mix casings, and each value is
     * kept exactly as written because the casing is part of the string.
     */
    public static final String PAGE_TAB_CLICK = "PageTabClick";
    public static final String PAGE_INDEX_CLICK = "PageIndexClick";
    public static final String PAGE_DISCOVER_CLICK = "PageDiscoverClick";
    /**
     * The value "DiscoveryContentClick" is also held by DISCOVERYCONTENTCLICK, so reports made
     * through either field carry the same id.
     */
    public static final String PAGE_DISCOVER_CONTENT_CLICK = "DiscoveryContentClick";
    public static final String PAGE_COURSE_CLICK = "PageCourseClick";
    public static final String PAGE_SOCIAL_CLICK = "PageSocialClick";
    public static final String PAGE_MINE_CLICK = "PageMineClick";
    public static final String PAGE_MINE_LOGIN = "PageMineLogin";
    public static final String PAGE_MINE_MESSAGE = "PageMineMessage";
    public static final String PAGE_MINE_COLLECTION = "PageMineCollection";
    public static final String PAGE_MINE_ORDER = "PageMineOrder";
    public static final String PAGE_MINE_COUPON = "PageMineCoupon";
    public static final String PAGE_MINE_FEEDBACK = "PageMineFeedback";
    public static final String PAGE_MINE_SETTINGS = "PageMineSettings";
    public static final String PAGE_MINE_PERSONAL_INFO = "PageMinePersonalInfo";
    public static final String PAGE_MINE_PURSE = "PageMinePurse";
    public static final String PAGE_MINE_WALLET = "PageMineWallet";
    public static final String PAGE_MINE_MY_LESSON = "PageMineMyLesson";
    public static final String PAGE_MINE_MY_VIDEO_LESSON = "PageMineMyVideoLesson";
    public static final String PAGE_MINE_MY_COLLECT = "PageMineMyCollect";
    public static final String PAGE_MINE_MY_CREDIT = "PageMineMyCredit";
    public static final String PAGE_MINE_MY_INTEGRAL = "PageMineMyIntegral";
    /**
     * From here the values switch to camelCase with a lowercase first letter, for example
     * "indexToFocus", while the field names stay upper case.
     */
    public static final String PAGE_INDEX_TO_FOCUS = "indexToFocus";
    public static final String PAGE_RECOMMEND_TO_INTEREST = "interestClick";
    public static final String PAGE_FILTER_COMMENT_CLICK = "commentFilterClick";
    public static final String PAGE_COMMENT_CLICK = "commentClick";
    public static final String PAGE_PRAISE_CLICK = "commentPraiseClick";
    public static final String PAGE_COMMENT_EDIT_SUMMARY = "commentEditSummary";
    public static final String RECOMMENT_EDIT_SUCCESS_CLICK = "reCommentEditSuccessClick";
    public static final String PAGE_COMMENT_EDIT_SUCCESS_CATEGORY = "commentEditSuccessCategory";
    public static final String PAGE_COMMENT_EDIT_DELIVER_SUCCESS_SUMMARY = "commentEditDeliverSuccessSummary";
    public static final String PAGE_ARTICLE_CHANNEL = "articleChannel";
    public static final String COMMENT_SUCCESS_DIALOG = "commentShare";
    public static final String COMMENT_SUCCESS_SHARE = "commentSuccessShare";
    /**
     * The login-method and registration-success ids are short camelCase values;
     * PAGE_REGISTER_SUCCESS_BY_CODE, for example, sends "codeSuccess".
     */
    public static final String PAGE_LOGIN_WAY_REGISTER_CLICK = "registerClick";
    public static final String PAGE_LOGIN_WAY_VCLOGIN_CLICK = "codeLoginClick";
    public static final String PAGE_LOGIN_WAY_PWLOGIN_CLICK = "pwLoginClick";
    public static final String PAGE_LOGIN_WAY_WECHAT_CLICK = "wechatLoginClick";
    public static final String PAGE_LOGIN_WAY_QQ_CLICK = "qqLoginClick";
    public static final String PAGE_LOGIN_WAY_SINA_CLICK = "sinaLoginClick";
    public static final String PAGE_REGISTER_SUCCESS_BY_CODE = "codeSuccess";
    public static final String PAGE_REGISTER_SUCCESS_BY_PW = "pwSuccess";
    public static final String PAGE_REGISTER_SUCCESS_BY_SMS = "smsSuccess";
    public static final String PAGE_TEACHER_DETAIL_CHAT = "teacherDetailChat";
    public static final String PAGE_TEACHER_DETAIL_COLLECT = "teacherDetailCollect";
    public static final String PAGE_TEACHER_DETAIL_SHARE = "teacherDetailShare";

    /**
     * "PageIndexScan", "PageIndexChangeCity" at 79 and "PageIndexSearch" at 66 are repeated by
     * PAGEINDEXSCAN, PAGEINDEXCHANGECITY and PAGEINDEXSEARCH further down, so each pair yields one
     * event id.
     */
    public static final String PAGE_INDEX_SCAN = "PageIndexScan";
    public static final String PAGE_INDEX_SEARCH = "PageIndexSearch";
    public static final String PAGE_INDEX_BANNER = "PageIndexBanner";
    public static final String PAGE_INDEX_INFORMATION = "PageIndexInformation";
    public static final String PAGE_INDEX_STUDY = "PageIndexStudy";
    public static final String PAGE_INDEX_CATEGORY = "pageIndexCategory";
    public static final String PAGE_INDEX_COURSE = "pageIndexCourse";
    public static final String PAGE_INDEX_COURSE_GUESS = "pageIndexCourseGuess";
    public static final String PAGE_INDEX_COURSE_MORE = "pageIndexMore";
    public static final String PAGE_INDEX_COURSE_LOCAL_TEACHER = "pageIndexCourseLocalTeacher";
    public static final String PAGE_INDEX_CATEGORY_CLICK = "PageIndexCategoryClick";
    public static final String PAGE_INDEX_ACTIVITY_CLICK = "PageIndexActivityClick";
    public static final String PAGE_INDEX_SLIDE_BAR = "pageIndexSlideBar";
    /**
     * The field name and value differ here: PAGE_INDEX_FLING sends "pageIndexSectionShow".
     */
    public static final String PAGE_INDEX_FLING = "pageIndexSectionShow";
    public static final String PAGE_INDEX_CHANGE_CITY = "PageIndexChangeCity";
    /**
     * The ranking ids use underscores between words rather than camelCase.
     */
    public static final String VIDEO_RANKING_CLICK = "Video_Ranking_Click";
    public static final String VIDEO_RANKING_FREE_CLICK = "Video_Ranking_Free_Click";
    public static final String VIDEO_RANKING_PAY_CLICK = "Video_Ranking_Pay_Click";
    /**
     * Course-detail video page ids all share the "VideoPage_" prefix and differ only after it.
     */
    public static final String VIDEO_COURSE_DETAIL_VIDEO_PAGE_PV = "VideoPage_PV";
    public static final String VIDEO_COURSE_DETAIL_VIDEO_PAGE_SHARE = "VideoPage_Share";
    public static final String VIDEO_COURSE_DETAIL_VIDEO_PAGE_COLLECT = "VideoPage_Collect";
    public static final String VIDEO_COURSE_DETAIL_VIDEO_PAGE_ADD_FREE = "VideoPage_AddFree";
    public static final String VIDEO_COURSE_DETAIL_VIDEO_PAGE_SEE_DETAIL = "VideoPage_SeeDetail";
    public static final String VIDEO_COURSE_DETAIL_VIDEO_PAGE_RELATE_CLICK = "VideoPage_RelateClick";
    public static final String VIDEO_COURSE_DETAIL_VIDEO_PAGE_AVATAR_CLICK = "VideoPage_AvatarClick";
    public static final String PAGE_INDEX_INTEREST_LABLE = "PageIndexInterestLabel";
    public static final String PAGE_INTEREST_CHOOSE_OTHER_INTEREST = "addOtherInterestClick";
    public static final String PAGE_INTEREST_GUIDE_CHOOSE_CLICK = "guideInterestAnimClick";
    public static final String PAGE_INTEREST_GUIDE_CATEGORY_CLICK= "guideInterestCategoryClick";
    public static final String PAGE_INTEREST_CHOOSE_OTHER_INTEREST_CLICK = "otherInterestClick";
    public static final String PAGE_INDEX_INDIVIDUATION_SKU = "PageIndexIndividuationSKU";
    public static final String PAGE_MINE_MYVIDEO_LESSON_VIDEO_RECORD ="PageMineMyVideoLesson_VideoRecord";
    public static final String PAGE_INDEX_VIDEO_LESSON_VIDEO_RECORD = "PageIndexVideoLesson_VideoRecord";
    public static final String PAGE_MINE_MYVIDEO_LESSON_VIDEO_RECORD_SKU_CLICK = "PageMineMyVideoLesson_ VideoRecordSKUClick";
    public static final String INTEREST_SELECTION_ROLE = "interestSelectionRole";
    public static final String INTEREST_SELECTION_JUMP = "interestSelectionJump";
    /**
     * The total-click id and the numbered entrance ids 1 to 8 are separate strings; nothing here
     * derives one from another, so each is reported only if it is itself passed to onEvent.
     */
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK = "HomeFunctionEntrance_TotalClick";//首页功能入口总点击量
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_1 = "FunctionEntrance_Click_1";//运营课点击次数
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_2 = "FunctionEntrance_Click_2";//补过公开课点击次数
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_3 = "FunctionEntrance_Click_3";//活动点击次数
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_4 = "FunctionEntrance_Click_4";//福利点击次数
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_5 = "FunctionEntrance_Click_5";//测试点击次数
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_6 = "FunctionEntrance_Click_6";//同步课堂点击次数
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_7 = "FunctionEntrance_Click_7";//职位查询点击次数
    public static final String HOME_FUNC_ENTR_TOTLE_CLICK_8 = "FunctionEntrance_Click_8";//名校招生
    public static final String HOME_EVE_ENTR_TOTLE_CLICK = "HomeEventsEntrance_TotalClick";//首页活动入口总点击次数
    /**
     * The four activity ids and the two operation ids below carry the same trailing note and are
     * told apart only by the numeric suffix of the value.
     */
    public static final String ACT_EVE_CLICK_1 = "ActivityEvents_Click_1";//点击活动下的活动点击次数
    public static final String ACT_EVE_CLICK_2 = "ActivityEvents_Click_2";//点击活动下的活动点击次数
    public static final String ACT_EVE_CLICK_3 = "ActivityEvents_Click_3";//点击活动下的活动点击次数
    public static final String ACT_EVE_CLICK_4 = "ActivityEvents_Click_4";//点击活动下的活动点击次数
    public static final String OPER_EVE_CLICK_1 = "OperationEvents_Click_1";//点击运营下的活动点击次数
    public static final String OPER_EVE_CLICK_2 = "OperationEvents_Click_2";//点击运营下的活动点击次数


    /**
     * Recorded-lesson tab ids share the "VideoTab_" prefix; the "Today" ids split into a display
     * count and separate button counts.
     */
    public static final String VIDEOTAB_RECOMMEND = "VideoTab_Recommend";//录播大厅推荐按钮点击次数
    public static final String VIDEOTAB_HOT = "VideoTab_Hot";//录播大厅热门按钮点击次数
    public static final String VIDEOTAB_TODAY = "VideoTab_Today";//录播大厅今日新增按钮点击次数
    public static final String VIDEOTAB_CATEGORY = "VideoTab_Category";//录播大厅分类按钮点击次数
    public static final String VIDEOTAB_BANNER = "VideoTab_Banner";//录播大厅banner点击次数
    public static final String VIDEOTAB_TODAY_FREE = "VideoTab_Today_Free";//录播大厅-今日新增显示红包次数
    public static final String VIDEOTAB_TODAY_PAY = "VideoTab_Today_Pay";//录播大厅-今日新增显示加入购物车次数
    public static final String VIDEOTAB_TODAY_DISPLAYTIMES = "VideoTab_Today_Displaytimes";//录播大厅-今日新增显示次数
    public static final String VIDEOTAB_TODAY_FREEBUTTON = "VideoTab_Today_FreeButton";//录播大厅-今日新增红包按钮点击次数
    public static final String VIDEOTAB_TODAY_PAYBUTTON = "VideoTab_Today_PayButton";//录播大厅-今日新增加入购物车按钮拉起次数
    /**
     * Same value as PAGE_DISCOVER_CONTENT_CLICK, so both fields send the same id.
     */
    public static final String DISCOVERYCONTENTCLICK = "DiscoveryContentClick";
    /**
     * Live zone ids; refresh, load-more and display have no note but follow the same "LiveZone_"
     * prefix.
     */
    public static final String LIVEZONE_PAY = "LiveZone_Pay";//付费课程点击次数
    public static final String LIVEZONE_FREE = "LiveZone_Free";//免费课程点击次数
    public static final String LIVEZONE_REFRESH = "LiveZone_Refresh";
    public static final String LIVEZONE_LOADMORE = "LiveZone_Loadmore";
    public static final String LIVEZONE_SIGNUP = "LiveZone_Signup";//报名次数
    public static final String LIVEZONE_ENTERCLASS = "LiveZone_Enterclass";//直播课点击次数
    public static final String LIVEZONE_DISPLAY = "LiveZone_Display";
    /**
     * Discovery ids are declared without spaces around the equals sign; the values keep the
     * "PageDiscovery" prefix.
     */
    public static final String PAGEDISCOVERYRECOMMEND="PageDiscoveryRecommend";//发现-推荐按钮点击次数
    public static final String PAGEDISCOVERYSTUDYINFORMATION="PageDiscoveryStudyInformation";//发现-学习资讯按钮点击次数
    public static final String PAGEDISCOVERYRICHSCAN="PageDiscoveryRichScan";//发现-大家都在看按钮点击次数
    public static final String PAGEDISCOVERYSIGN="PageDiscoverySign";//发现-签到按钮点击次数
    public static final String PAGEDISCOVERYASK="PageDiscoveryAsk";//发现-提问点击次数
    /**
     * Bottom bar ids, one per tab, each a distinct string.
     */
    public static final String PAGEINDEXTABCLICK="PageIndexTabClick";//首页底部bar点击次数
    public static final String PAGECLASSIFYTABCLICK="PageClassifyTabClick";//分类页底部bar点击次数
    public static final String PAGECOMMUNITYTABCLICK="PageCommunityTabClick";//论坛页底部bar点击次数
    public static final String PAGEMINETABCLICK="PageMineTabClick";//我的页底部bar点击次数
    /**
     * The field name and value differ: PAGE_INDEX_CONSULT sends "Consultant_click".
     */
    public static final String PAGE_INDEX_CONSULT="Consultant_click";  //首页报名咨询点击次数

    public static final String PAGE_INDEX_OFFLINE_COURSE_SHOW = "pageIndexOfflineCourseShow";   //本地好课展示次数



    /**
     * These three repeat the values of PAGE_INDEX_SCAN, PAGE_INDEX_CHANGE_CITY and
     * PAGE_INDEX_SEARCH, so either field of each pair gives the same event.
     */
    public static final String PAGEINDEXSCAN="PageIndexScan";
    public static final String PAGEINDEXCHANGECITY="PageIndexChangeCity";//首页选择城市点击次数
    public static final String PAGEINDEXSEARCH="PageIndexSearch";//首页搜索点击次数

    /**
     * Recorded-lesson entry ids on the index page, all under the "PageIndexVideoLesson_" prefix.
     */
    public static final String PAGEINDEXVIDEOLESSON_CLASSIFYCLICK="PageIndexVideoLesson_ClassifyClick";//分类点击次数
    public static final String PAGEINDEXVIDEOLESSON_RANKINGLISTCLICK="PageIndexVideoLesson_RankingListClick";//排行榜点击次数
    public static final String PAGEINDEXVIDEOLESSON_PAYRANKINGLISTCLICK="PageIndexVideoLesson_PayRankingListClick";//付费排行榜点击次数
    public static final String PAGEINDEXVIDEOLESSON_FREERANKINGLISTCLICK="PageIndexVideoLesson_FreeRankingListClick";//免费排行榜点击次数
    public static final String PAGEINDEXVIDEOLESSON_PERSONALIZEDCLICK="PageIndexVideoLesson_personalizedClick";

    public static final String PAGEINDEXVIDEOLESSON_SEARCHCLICK="PageIndexVideoLesson_SearchClick";//搜索点击次数
    public static final String PAGEINDEXVIDEOLESSON_HOTVIDEOCLICK="PageIndexVideoLesson_HotVideoClick";//热销录播课程点击次数

    public static final String  PAGE_MINE_MY_INTEREST = "PageMineMyInterest"; //我的兴趣点击次数
    /**
     * The search ids end in "_Show" and "_Click"; SEARCH_HOT_WORK_SHOW sends
     * "Search_Hotword_List_Show".
     */
    public static final String SEARCH_HOT_WORK_SHOW = "Search_Hotword_List_Show";
    public static final String SEARCH_HOT_WORD_CLICK="Search_Hotword_Item_Click";
    /**
     * Course page ids share the "CoursePage_" prefix; the "_Course_" ones cover buttons inside the
     * course tab.
     */
    public static final String COURSEPAGE_COURSETABCLICK="CoursePage_CourseTABClick";
    public static final String COURSEPAGE_DETAILTABCLICK="CoursePage_DetailTABClick";
    public static final String COURSEPAGE_PV="CoursePage_PV";
    public static final String COURSEPAGE_CLICKTEST="CoursePage_ClickTest";
    public static final String COURSEPAGE_OPINIONCLICK="CoursePage_OpinionClick";

    public static final String COURSEPAGE_USETEST="CoursePage_UseTest";
    public static final String COURSEPAGE_COURSE_SEEDETAIL="CoursePage_Course_SeeDetail";
    public static final String COURSEPAGE_COURSE_ARRANGECLICK="CoursePage_Course_ArrangeClick";
    public static final String COURSEPAGE_COURSE_IMCLICK="CoursePage_Course_IMClick";

    public static final String COURSEPAGE_COURSE_QRCODECLICK="CoursePage_Course_QRCodeClick";
    public static final String COURSEPAGE_COURSE_WECHATCLICK="CoursePage_Course_WeChatClick";
    public static final String COURSEPAGE_COURSE_TEACHERCLICK="CoursePage_Course_TeacherClick";
    public static final String COURSEPAGE_COURSE_TOTALEVALUATECLICK="CoursePage_Course_TotalEvaluateClick";
    public static final String COURSEPAGE_COURSE_FAVORITECLICK="CoursePage_Course_FavoriteClick";
    public static final String COURSEPAGE_COURSE_SHARECLICK="CoursePage_Course_ShareClick";
    public static final String COURSEPAGE_COURSE_CIRCLECLICK="CoursePage_Course_CircleClick";
    public static final String COURSEPAGE_COURSE_INSCLICK="CoursePage_Course_InsClick";
    public static final String COURSEPAGE_DETAIL_RELATEDVIEW="CoursePage_Detail_RelatedView";
    public static final String COURSEPAGE_DETAIL_RELATEDCLICK="CoursePage_Detail_RelatedClick";

    /**
     * The "CoursePageWithTest_" ids are separate strings from the plain "CoursePage_" ids above,
     * so the two sets never count under one id.
     */
    public static final String COURSEPAGEWITHTEST_PV="CoursePageWithTest_PV";
    public static final String COURSEPAGEWITHTEST_BUY="CoursePageWithTest_Buy";

    // Event reporting is disabled: no event is ever sent.
    private static boolean isFormalStatus(Context context){
        // All three onEvent overloads share this one check, so the value returned here decides for
        // every overload at once whether MobclickAgent is reached; the context argument is not
        // read.
        return false;
    }

    /**
     * Forwards only the event id, with no attributes.
     */
    public static void onEvent(Context context, String eventId){
        // The check comes before the SDK call, so with the current false result the SDK is never
        // invoked and the method returns without doing anything.
        if (isFormalStatus(context)) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    /**
     * Forwards the event id together with a map of string attributes, passing the map on as given.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> value){
        // Same gate as the other overloads; when it is false the map is not used at all.
        if (isFormalStatus(context)) {
            MobclickAgent.onEvent(context, eventId, value);
        }
    }

    /**
     * Forwards the event id with a single string value instead of a map.
     */
    public static void onEvent(Context context, String eventId, String value){
        // Same gate again; a false result skips the call, so the value is dropped.
        if (isFormalStatus(context)) {
            MobclickAgent.onEvent(context, eventId, value);
        }
    }
}
