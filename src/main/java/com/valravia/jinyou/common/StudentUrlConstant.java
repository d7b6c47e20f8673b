/*
 * Builds full request addresses by appending fixed relative paths to base addresses from
 * UrlConstant. Most use BASE_URL, while the alpha callback and the update check use
 * BASE_UPDATE_URL. Each method concatenates at call time, so the base is read on every call rather
 * than stored.
 */
package com.valravia.jinyou.common;

import com.hk.zenvenix.common.constant.UrlConstant;

public class StudentUrlConstant {
    public static String STUDENT_CENTER_INFO() {
        return UrlConstant.BASE_URL + "student_center/info";
    }

    private static final String SYNC_CONFIG = "student_center/syncConfig";

    /**
     * Shares its name with the path constant above, which Java allows because fields and methods
     * live in separate namespaces.
     */
    public static String SYNC_CONFIG() {
        return UrlConstant.BASE_URL + SYNC_CONFIG;
    }

    private static final String SAVE_INTEREST_LABEL = "sapi/memberLogic/student/update";
    private static final String SUSPENSION_BALL = "sapi/classroom/currentLesson";

    public static String getSaveInterestLabelUrl() {
        return UrlConstant.BASE_URL + SAVE_INTEREST_LABEL;
    }

    public static String getDiscovery() {
        return UrlConstant.BASE_URL + "sapi/viewLogic/discovery/entry";
    }

    public static String getSuspensionBallInfoUrl() {
        return UrlConstant.BASE_URL + SUSPENSION_BALL;
    }

    /**
     * Uses BASE_UPDATE_URL instead of BASE_URL, like getCheckUpdateUrl.
     */
    public static String getAlphaUrl() {
        return UrlConstant.BASE_UPDATE_URL + "sapi/v/callback/alpha";
    }

    public static String getStudentStatusUrl() {
        return UrlConstant.BASE_URL + "sapi/student/status";
    }

    public static String getStagePreferUrl() {
        return UrlConstant.BASE_URL + "sapi/memberLogic/stagePrefer/list";
    }

    /**
     * 检查更新
     */
    public static String getCheckUpdateUrl() {
        return UrlConstant.BASE_UPDATE_URL + "sapi/v/getNewestAppVersion";
    }

    public static String getShortUrlUrl() {
        return UrlConstant.BASE_URL + "sapi/shortUrl/getScheme";
    }
}
