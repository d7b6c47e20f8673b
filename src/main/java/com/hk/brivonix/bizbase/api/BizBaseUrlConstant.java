/*
 * Holds the bizbase endpoint URLs as static getters. Each concatenates BASE_URL from UrlConstant
 * with a relative path, except the two update getters, which use BASE_UPDATE_URL. Paths carry no
 * leading slash, so the base strings must end with one: a base of B/ yields
 * B/sapi/memberLogic/account/detail. The second path segment groups the endpoints into view,
 * order, member, classroom and activity services. No state is kept, and each getter builds a new
 * string per call.
 */
package com.hk.brivonix.bizbase.api;

import com.hk.zenvenix.common.constant.UrlConstant;

/**
 * Bizbase endpoint builders; each call appends a fixed path to the current base URL, so a base URL
 * change applies on the next call.
 */
public class BizBaseUrlConstant extends UrlConstant {

    /**
     * 学段导航（首页频道）
     */
    public static String getStageChannelList() {
        // Sits under the viewLogic service, like the channel, video, teacher, search and discovery
        // paths that follow.
        return BASE_URL + "sapi/viewLogic/stage/channelList";
    }

    public static String getChannelBannerList() {
        return BASE_URL + "sapi/viewLogic/channel/bannerList";
    }

    /**
     * 金刚位和名师
     */
    public static String getChannelData() {
        return BASE_URL + "sapi/viewLogic/channel/data";
    }

    public static String getChannelPublicClazzs() {
        return BASE_URL + "sapi/viewLogic/channel/publicClazzs";
    }

    public static String getChannelGoodClazzs() {
        return BASE_URL + "sapi/viewLogic/channel/goodClazzs";
    }

    public static String getCardClazz() {
        return BASE_URL + "sapi/viewLogic/channel/cardClazz";
    }

    /**
     * The five video getters share the sapi/viewLogic/video prefix, so a change to that prefix
     * must be made in each of them.
     */
    public static String getVideoList() {
        return BASE_URL + "sapi/viewLogic/video/list";
    }

    public static String getVideoUrlsByFids() {
        return BASE_URL + "sapi/viewLogic/video/urlsByFids";
    }

    public static String getLikeStatusUrl() {
        return BASE_URL + "sapi/viewLogic/video/likeStatus";
    }

    public static String getVideoLikeUrl() {
        return BASE_URL + "sapi/viewLogic/video/like";
    }

    public static String getVideoPlayCountUrl() {
        return BASE_URL + "sapi/viewLogic/video/addPlayCount";
    }

    /**
     * 阶段化弹框、新人礼包、开屏广告
     */
    public static String getStageAppAd() {
        return BASE_URL + "sapi/viewLogic/stage/appAd";
    }

    public static String getAccountAdUrl() {
        return BASE_URL + "sapi/viewLogic/account/ad";
    }

    /**
     * The cart count sits under orderLogic, together with the order and coupon paths.
     */
    public static String getCartUrl() {
        return BASE_URL + "sapi/orderLogic/cart/count";
    }

    /**
     * Points at createFreeOrderV2. Callers must use the getter name exactly as spelled.
     */
    public static String creatOrderV2() {
        return BASE_URL + "sapi/orderLogic/order/createFreeOrderV2";
    }

    /**
     * One of the wechat paths under memberLogic, along with the account scheme and the two
     * subscribe-message getters.
     */
    public static String getFollowPublicAccount() {
        return BASE_URL + "sapi/memberLogic/wechat/followStatus";
    }

    public static String getAccountScheme() {
        return BASE_URL + "sapi/memberLogic/wechat/accountScheme";
    }

    public static String getLearningTargetUrl() {
        return BASE_URL + "sapi/memberLogic/learningTarget/list";
    }

    public static String getSaveLearningTargetUrl() {
        return BASE_URL + "sapi/memberLogic/learningTarget/save";
    }

    public static String getAreaListUrl() {
        return BASE_URL + "sapi/memberLogic/area/list";
    }

    public static String getNoticeMdPwd() {
        // The only path here with a v1 segment, and it names a different service after sapi.
        return BASE_URL + "sapi/v1/basicExpLogic/sapiAuthAPI/noticeModifyPwd";
    }

    public static String getCouponListUrl() {
        return BASE_URL + "sapi/orderLogic/coupon/list";
    }

    public static String getCourseQrcode() {
        return BASE_URL + "sapi/classroomLogic/course/qrcode";
    }

    public static String getLessonInfos() {
        return BASE_URL + "sapi/classroomLogic/lesson/infos";
    }

    public static String getStudyJournalList() {
        return BASE_URL + "sapi/classroomLogic/studyJournal/list";
    }

    public static String getTeacherListUrl() {
        return BASE_URL + "sapi/viewLogic/teacher/list";
    }

    public static String getSearch() {
        return BASE_URL + "sapi/viewLogic/search/course";
    }

    public static String getDiscovery() {
        return BASE_URL + "sapi/viewLogic/discovery/entry";
    }

    public static String getWXSubscribeMsgConfigUrl() {
        return BASE_URL + "sapi/memberLogic/wechat/subscribeMsgConfig";
    }

    public static String getWXSubscribeMsgSendUrl() {
        return BASE_URL + "sapi/memberLogic/wechat/subscribeMsgSend";
    }

    /**
     * 检查更新; uses the update host.
     */
    public static String getCheckUpdateUrl() {
        // Uses BASE_UPDATE_URL rather than BASE_URL, so both update getters follow that base
        // alone.
        return BASE_UPDATE_URL + "sapi/v/getNewestAppVersion";
    }

    /**
     * Uses the update host.
     */
    public static String getAlphaUrl() {
        return BASE_UPDATE_URL + "sapi/v/callback/alpha";
    }

    /**
     * The getters from here on back the requests in BizBaseApi, where account detail is fetched
     * with a GET.
     */
    public static String getAccountDetailUrl() {
        return BASE_URL + "sapi/memberLogic/account/detail";
    }

    public static String getCustomerTelUrl() {
        return BASE_URL + "sapi/memberLogic/customer/tel";
    }

    public static String getRealNameAuthenticationUrl() {
        return BASE_URL + "sapi/memberLogic/realName/info";
    }

    /**
     * BizBaseApi reads realName/info with a GET and posts the name and ID number to
     * realName/authenticate.
     */
    public static String getRealNameAuthenticateUrl() {
        return BASE_URL + "sapi/memberLogic/realName/authenticate";
    }

    public static String getPersonalInfoUrl() {
        return BASE_URL + "sapi/memberLogic/personal/info";
    }

    /**
     * Receives one field per POST, keyed by the saveType passed to BizBaseApi.savePersonalInfo.
     */
    public static String getSavePersonalInfoUrl() {
        return BASE_URL + "sapi/memberLogic/personal/save";
    }

    /**
     * The target of the feedback POST carrying the text, contact, network data and screenshot
     * lists.
     */
    public static String getFeedbackUrl() {
        return BASE_URL + "sapi/memberLogic/feedback/add";
    }

    /**
     * Coupon counts, next to the coupon list path under orderLogic/coupon.
     */
    public static String getCouponCountUrl() {
        return BASE_URL + "sapi/orderLogic/coupon/count";
    }

    public static String getHotKeywordUrl() {
        return BASE_URL + "sapi/viewLogic/search/hotKeyword";
    }

    /**
     * Both associate search and teacher search send a keyword parameter from BizBaseApi.
     */
    public static String getAssociateUrl() {
        return BASE_URL + "sapi/viewLogic/search/associate";
    }

    public static String getSearchTeacherUrl() {
        return BASE_URL + "sapi/viewLogic/search/teacher";
    }

    /**
     * The reading-activity paths share sapi/activityLogic/reading. BizBaseApi posts only to
     * drawOutBook and shareSuccess, and uses GET for the rest.
     */
    public static String getBookListUrl() {
        return BASE_URL + "sapi/activityLogic/reading/bookList";
    }

    public static String getInvitationInfoUrl() {
        return BASE_URL + "sapi/activityLogic/reading/invitation";
    }

    public static String getReceiveBookUrl() {
        return BASE_URL + "sapi/activityLogic/reading/receiveBook";
    }

    public static String getDrawOutBookUrl() {
        return BASE_URL + "sapi/activityLogic/reading/drawOutBook";
    }

    public static String getDrawnBookUrl() {
        return BASE_URL + "sapi/activityLogic/reading/drawnBook";
    }

    public static String getShareSuccessUrl() {
        return BASE_URL + "sapi/activityLogic/reading/shareSuccess";
    }
}
