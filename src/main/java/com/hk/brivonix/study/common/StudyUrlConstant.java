/*
 * Builds the absolute endpoint addresses for the study, comment, credit, course-table, order,
 * playback-marker and video features by joining a base address from UrlConstant with a fixed
 * relative path. Every method is static, takes no arguments and concatenates on each call, so the
 * result reflects whatever the base field holds at call time rather than a value fixed when this
 * class loads. All methods but the credit-rule page use UrlConstant.BASE_URL; that page alone uses
 * UrlConstant.BASE_WEB_URL. The methods share no state beyond the private playback-list path, and
 * no call order is required.
 */
package com.hk.brivonix.study.common;

import com.hk.zenvenix.common.constant.UrlConstant;

public class StudyUrlConstant {
    /**
     * The only relative path kept in a field instead of inlined; it lacks the "sapi/" prefix the
     * others carry, and it is read only by the method of the same name below, which Java permits
     * because fields and methods occupy separate namespaces.
     */
    private static final String GET_PLAYBACK_LIST = "lesson/getPlaybackList";


    /**
     * No separator is inserted by the concatenation, and the relative path has no leading slash,
     * so the joined address is exactly BASE_URL immediately followed by "sapi/...", and any slash
     * between them has to come from the base value.
     */
    public static String getCommentCreateUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/createCommentToC";
    }

    public static String getCommentListUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/userComments";
    }

    public static String getCommentWaitListUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/userWaitingComments";
    }

    public static String getCommentInfoUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/commentByNumber";
    }

    public static String getCommentUpdateUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/updateComment";
    }

    public static String getSectionCommentLabelsUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/commentLabels";
    }

    public static String getCommentTipUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/commentTip";
    }

    /**
     * Unlike its neighbours the name lacks the Url suffix, but it likewise returns only the
     * address of the canBeComment endpoint; it does not itself answer whether commenting is
     * allowed, the caller must still make the request.
     */
    public static String getCanBeComment() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/comment/v1/canBeComment";
    }

    /**
     * Lives under sapi/comment rather than the studyCenterLogic/comment/v1 tree used by the other
     * comment methods, so moving that versioned tree does not affect this address.
     */
    public static String getCommentAndWaitListUrl() {
        return UrlConstant.BASE_URL + "sapi/comment/mixComments";
    }

    /**
     * Named in capitals like a constant but it is a method; it prefixes the private path with the
     * base, giving BASE_URL followed by "lesson/getPlaybackList".
     */
    public static String GET_PLAYBACK_LIST() {
        return UrlConstant.BASE_URL + GET_PLAYBACK_LIST;
    }

    /**
     * Start of the credit-task endpoints under studyCenterLogic/credit/v1; getMyCredit further
     * down uses the separate creditLogic tree, so the two groups cannot be moved together by
     * editing one prefix.
     */
    public static String getTaskRules() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/taskRules";
    }

    public static String getTaskWeekCard() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/weekTaskList";
    }

    public static String getTaskFilter() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/taskFilter";
    }

    public static String getTaskList() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/taskList";
    }

    public static String getTaskUserCredit() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/userCredit";
    }

    public static String getTaskReceiveTaskCredit() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/receiveTaskCredit";
    }

    public static String getTaskDoubleCard() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/taskDoubleCard";
    }

    public static String getMyCredit() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/myCredit";
    }

    //读取是否有新消息
    public static String getStudyRemindUrl() {
        // The only address here under classroomLogic/im; it is used to read whether new messages
        // exist.
        return UrlConstant.BASE_URL + "sapi/classroomLogic/im/getNotify";
    }

    public static String getStudyRedDot() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/redDot";
    }

    // 讲义资料列表
    public static String getClazzMaterialList() {
        return UrlConstant.BASE_URL + "sapi/classroomLogic/material/clazzAndClazzLessonMaterialList";
    }

    // 课件列表
    public static String getCourseWareListUrlV1() {
        return UrlConstant.BASE_URL + "sapi/classroomLogic/material/courseWare";
    }

    // 班级讲义资料列表
    public static String getClazzLessonMaterialUrlV2() {
        return UrlConstant.BASE_URL + "sapi/classroomLogic/material/clazzLessonMaterialListV2";
    }

    // 我的课程列表
    public static String getMyCourseGoingListUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/myCourse";
    }

    // 精华课程列表
    public static String getCourseCenterUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/classroomDetail";
    }

    public static String getCourseCenterExamCardUrl() {
        return UrlConstant.BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/clazzExamRecommendCard";
    }

    public static String getChapterListUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/ChapterList";
    }

    // 课次列表
    public static String getLessonListUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/LessonList";
    }

    // 课次详情
    public static String getSectionDetailUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/lessonDetail";
    }

    // 我的课程置顶
    public static String getMyCourseItemTopUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/setTopCourse";
    }

    // 课次筛选
    public static String getSectionIdxFilterUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/clazzLessonIdxFilter";
    }

    // 班级排名
    public static String getClazzCreditRankDataUrl() {
        // Class ranking uses the SubclazzStudentPaged endpoint while the course ranking below uses
        // ClazzStudentPaged; the paths differ only by "Sub", so the two are easy to swap by
        // mistake.
        return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/courseCenterRankForSubclazzStudentPaged";
    }

    // 课程排名
    public static String getCreditRankDataUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/courseCenterRankForClazzStudentPaged";
    }

    public static String getCreditRankRule() {
        // The only address built from BASE_WEB_URL instead of BASE_URL, pointing at a web page
        // rather than an sapi endpoint, and it already carries the query string pageSource=1, so
        // any further parameters must be appended with "&" rather than "?".
        return UrlConstant.BASE_WEB_URL + "metis/creditRules?pageSource=1";
    }

    /**
     * 积分每日全服补领
     */
    public static String getDailyChargeUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/getChargeDaily";
    }

    /**
     * 积分任务列表
     */
    public static String getCreditTaskListUrl() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/tasks";
    }

    /**
     * 积分门店
     * @return
     */
    public static String getCreditVirtualStore() {
        // Uses the v1/creditLogicAPI tree, whereas the shopping address below uses
        // creditLogic/store; the two store endpoints differ and are not interchangeable.
        return UrlConstant.BASE_URL + "sapi/v1/creditLogicAPI/virtualStore";
    }

    public static String getCreditShoppingUrl() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/store";
    }

    public static String getCreditShoppingUpgradeUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/creditConvertiblePopupInfo";
    }

    public static String getGiftDetail() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/giftDetail";
    }

    public static String getExchangeGiftUrl() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/exchangeGift";
    }

    public static String getCreditDetailedUrl() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/creditRecords";
    }

    /**
     * Sits under sapi/purchase, outside the credit trees around it, and only hands back the
     * purchase-id endpoint address.
     */
    public static String getOrderPurchaseId() {
        return UrlConstant.BASE_URL + "sapi/purchase/getPurchaseId";
    }

    /**
     * 查询订单物流信息
     */
    public static String getCreditLogisticsInfoUrl() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/trackInfo";
    }

    /**
     * 查询积分折算信息
     */
    public static String getCreditConvertibleDisplayInfo() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/creditConvertibleDisplayInfo";
    }

    public static String getSignInfo() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/signInfo";
    }

    public static String getCreditSignUrl() {
        // Signing in goes to memberLogic/sign, while the sign information read just above comes
        // from creditLogic, so the read and the write reach different services.
        return UrlConstant.BASE_URL + "sapi/memberLogic/sign/sign";
    }

    public static String getOrderListUrl() {
        // Order list uses the v1/orderLogic tree but order detail below uses sapi/order, so the
        // two order addresses do not share a prefix.
        return UrlConstant.BASE_URL + "sapi/v1/orderLogic/orderList";
    }

    public static String getOrderDetailUrl() {
        return UrlConstant.BASE_URL + "sapi/order/detail";
    }

    public static String getOrderRecommendCourse() {
        return UrlConstant.BASE_URL + "/sapi/purchase/success";
    }

    public static String setMarkUrl() {
        // The setMarkUrl/getMarkUrl pair targets the single-item setDotInfo and getDotInfo
        // endpoints, while the V2 pair below targets batchSetDotInfo and getDotInfoV2; despite the
        // set prefix, each method only returns an address.
        return UrlConstant.BASE_URL + "sapi/playbackMarker/setDotInfo";
    }

    public static String getMarkUrl() {
        return UrlConstant.BASE_URL + "sapi/playbackMarker/getDotInfo";
    }

    public static String setMarkUrlV2() {
        return UrlConstant.BASE_URL + "sapi/playbackMarker/batchSetDotInfo";
    }

    public static String getMarkUrlV2() {
        return UrlConstant.BASE_URL + "sapi/playbackMarker/getDotInfoV2";
    }

    public static String getDownloadInfoUrl() {
        // Points at downloadV2, whereas getDownloadListToken below points at the unversioned
        // download path, so the two are separate endpoints.
        return UrlConstant.BASE_URL + "sapi/video/downloadV2";
    }

    /**
     * 获取token的另一个接口
     */
    public static String getDownloadListToken() {
        return UrlConstant.BASE_URL + "sapi/video/download";
    }

    public static String getUserCreditInfo() {
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/userCreditInfo";
    }

    /**
     * 上课提醒
     */
    public static String getClockReminderUrl() {
        // Returns the isOpenReminder address used to read the reminder state; the method below
        // with the same description returns setReminder, the one used to change it.
        return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/isOpenReminder";
    }


    /**
     * 上课提醒
     */
    public static String getSetClockReminderUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/setReminder";
    }

    public static String getTeacherInfo() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/teacherInfo";
    }

    public static String getCourseTableOfDay() {
        // Start of the timetable endpoints: a single day, the dates that have lessons, recent
        // items for the red point, and the current recent entry, all under sapiClassroomLogicAPI.
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/timetable";
    }

    public static String getCourseTableHasLessons() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/timetableDate";
    }

    public static String getCourseTableRedPointUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/timetableRecentAll";
    }

    public static String getCourseSelectListUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/mySelect";
    }

    public static String getCourseTableCurrentUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/timetableRecent";
    }

    /**
     * 课件下载，观看逻辑
     */
    public static String getLessonRightCheckUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiClassroomLogicAPI/lessonRightCheck";
    }

    /**
     * 获取视频事业部字幕
     */
    public static String getFetchVideoInfo() {
        // Has no sapi prefix, so the address is BASE_URL followed directly by video/fetchInfo,
        // unlike the sapi/video download paths.
        return UrlConstant.BASE_URL + "video/fetchInfo";
    }

    /**
     * 清空观看历史
     */
    public static String clearWatchHistory() {
        // Despite lacking a get prefix it only returns the cleanHistory address; calling it clears
        // nothing.
        return UrlConstant.BASE_URL + "sapi/classroomLogic/watchHistory/cleanHistory";
    }

    /**
     * 获取观看历史
     */
    public static String getWatchHistoryUrl() {
        return UrlConstant.BASE_URL + "sapi/classroomLogic/watchHistory/mine";
    }

    /**
     * 兑换记录
     */
    public static String getGiftRecord() {
        // Exchange records and the label list below are both queried by student number under
        // v1/creditLogicAPI.
        return UrlConstant.BASE_URL + "sapi/v1/creditLogicAPI/exchangeRecordByStudentNumber";
    }

    /**
     * 深度用户 标签
     * @return
     */
    public static String getTagsUrl() {
        return UrlConstant.BASE_URL + "sapi/v1/creditLogicAPI/labelListByStudentNumber";
    }

    /**
     * 使用个性标签
     * @return
     */
    public static String usePersonalityTag() {
        return UrlConstant.BASE_URL + "sapi/v1/creditLogicAPI/selectLabelByNumber";
    }

    /**
     * 热门兑换
     * @return
     */
    public static String getHotExchange() {
        return UrlConstant.BASE_URL + "sapi/creditLogic/hotExchange";
    }

    /**
     * 虚拟礼品 兑换
     * @return
     */
    public static String getVirtualGiftDetail() {
        // Shares the giftDetail path name with getGiftDetail above, but lives under
        // v1/creditLogicAPI instead of creditLogic, so the two return different addresses.
        return UrlConstant.BASE_URL + "sapi/v1/creditLogicAPI/giftDetail";
    }

    /**
     * 抢好课抽积分
     * @return
     */
    public static String getRobLuckyLotteryCredit() {
        // The luckyRedPacket address sits under studyCenterLogic/credit/v1, whereas
        // getLotteryCredit below uses increaseCredit under sapiCreditLogicAPI.
        return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/luckyRedPacket";
    }

    /**
     * 推荐课程
     * @return
     */
    public static String getRecommendCourseInfoUrl() {
        // The singular detail endpoint; the method below with a near-identical name returns the
        // plural details endpoint.
        return UrlConstant.BASE_URL + "sapi/liveRecommendCourse/detail";
    }

    /**
     * 自动弹窗接口
     */
    public static String getRecommendCoursesInfoUrl() {
        return UrlConstant.BASE_URL + "/sapi/liveRecommendCourse/details";
    }


    public static String getLotteryCredit() {
        return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/increaseCredit";
    }
    /**
     * 辅导老师信息
     * @return
     */
    public static String getAssistantInfoUrl() {
        return UrlConstant.BASE_URL + "sapi/assistantTeacher/businessCard";
    }

    public static String getClassGroupQrCodeUrl() {
        // Returns the classGroup address under classroomLogic/classroom, the only one here from
        // that subtree.
        return UrlConstant.BASE_URL + "sapi/classroomLogic/classroom/classGroup";
    }

    /**
     * 视频访问地址
     * @return
     */
    public static String getMaterialVideoPlayUrl() {
        // Reaches downloadPlay under sapi/video, beside the downloadV2 and download paths above.
        return UrlConstant.BASE_URL + "sapi/video/downloadPlay";
    }

    /**
     * 视频可视区域分享组件数据
     * @return
     */
    public static String getShareInfo() {
        // This and the lesson-info address below both sit under viewLogic/cellClazz and differ
        // only in their last segment.
        return UrlConstant.BASE_URL + "sapi/viewLogic/cellClazz/shareInfo";
    }

    /**
     * 课次信息
     * @return
     */
    public static String getLessonInfos() {
        return UrlConstant.BASE_URL + "sapi/viewLogic/cellClazz/lessonInfo";
    }

}
