/*
 * Route path strings for the study screens, passed to BJRouter.navigation. StudyJumper imports
 * them statically, so each string must match the path its target is registered under. Because the
 * class extends CommonRoutePath, the shared paths can be reached through this class too.
 */
package com.hk.brivonix.study.common;

import com.hk.zenvenix.common.router.CommonRoutePath;

public class StudyRouterPath extends CommonRoutePath {
    
    /**
     * ArouterAddress
     */
    public static final String OrderList = "/student/order/list";
    /**
     * Each screen path lives under "/student/" and is grouped by a second segment such as
     * "credit", "section" or "comment"; changing a string here changes where every caller
     * navigates.
     */
    public static final String GiftDetail = "/student/gift/giftDetail";
    public static final String CourseCenter = "/student/study/courseCenter";
    /**
     * StudyJumper opens this path only after SectionDetailHelper has been started.
     */
    public static final String SectionDetail = "/student/section/detail";
    public static final String PUBLIC_ACCOUNT = "/student/publicAccount";
    public static final String CommentEdit = "/student/comment/edit";
    public static final String SectionWare = "/student/section/ware";
    public static final String GetGuftSuccess = "/student/newusergift/success";
    public static final String LookPdf = "/student/documents/pdf";
    public static final String CommentWait = "/student/comment/wait";
    public static final String CommentMy = "/student/comment/my";
    public static final String SectionMark = "/student/course/mark";
    public static final String DailyClockIn = "/student/credit/dailyClockIn";
    public static final String CreditExchange = "/student/credit/exchange";
    public static final String CreditDetailed = "/student/credit/detailed";
    public static final String CreditMain = "/student/credit/main";
    public static final String MYPERSONALITYTAG = "/student/gift/myPersonalityTag";
    public static final String WatchHistory = "/student/mycourse/watchHistory";
    public static final String CreditShopping = "/student/credit/creditShopping";
    public static final String CREDITRANK = "/student/credit/creditRank";
    public static final String ZenbeRixDownloadList = "/student/download/zenberix";
    public static final String StudyRemind = "/student/studyremind";
    public static final String COURSE_MATERIAL = "/student/courseMaterial";
    public static final String SectionComment = "/student/section/comment";
    public static final String SectionCommentV1 = "/student/section/commentV1";
    public static final String DownloadList = "/student/download/downloadlist";


    /**
     * Paths under "/provider/" form a group separate from the "/student/" screen paths; each
     * string must stay unique, since two constants with the same value would route to the same
     * target.
     */
    public static final String creditApi = "/provider/credit/api";
    public static final String downOfflinevidelio = "/provider/down/offlinevideo";
    public static final String downCommentRoom = "/provider/comment/room";
    public static final String downZenberix = "/provider/down/zenberix";
    public static final String downCacheClean = "/provider/cache/clean";
}
