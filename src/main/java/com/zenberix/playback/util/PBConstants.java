/*
 * Gathers playback constants: API paths, request and error codes, annotation types and matching
 * enums for session, dot and list types, host tables, preload domains, preference keys and a
 * mutable point-status holder. The string annotations Session and EntityType restrict parameters
 * to their listed string codes at compile time. DotType does the same for int codes, and
 * RetentionPolicy.SOURCE means none of the three exists at runtime. Each host array lists its
 * test, beta and production entries in that order.
 */
package com.zenberix.playback.util;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PBConstants {

    // 问题反馈地址
    public static final String FEEDBACK_URL = "/feedback/submit";

    // 打点信息请求地址
    public static final String FETCH_DOT_INFO = "/dot/getDotInfo";

    // 老师端打点信息请求地址
    public static final String FETCH_TEA_DOT_INFO = "/openapi/dot/getDot";

    // 录播老师端打点信息请求地址
    public static final String FETCH_VIDEO_TEA_DOT_INFO = "/web/playback/getVideoDot";

    // 保存标注点
    public static final String SAVE_MARK_POINT = "/dot/setDotInfo";

    // 写存储权限请求码
    public static final int CODE_OF_WRITE_STORAGE_PERMISSION = 2001;

    // 载入参数列表为空
    public static final int ERROR_OF_PARAMS_LIST_SIZE_ZERO = 0x000003E9;

    // 点播参数为空, invalid params
    public final static int CODE_OF_ERROR_NO_PARAMS = -20200719;

    // 点播初始化接口返回成功，但是返回为空
    public final static int CODE_OF_ERROR_NET_WORK_NULL = -20200720;


    /**
     * 点播课次类型：
     * 预习课
     * 回放
     * 拼接课
     */
    @StringDef({Session.MAIN, Session.PRE, Session.SUFFIX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Session {
        // Session codes as strings: MAIN is "0", PRE is "1" and SUFFIX is "2".
        String PRE = "1";
        String MAIN = "0";
        String SUFFIX = "2";
    }

    public enum PlayBackSession {

        /**
         * Each constant carries the same code as the matching Session string, so PLAYBACK_PRE and
         * Session.PRE are both "1".
         */
        PLAYBACK_PRE("1"),
        PLAYBACK_MAIN("0"),
        PLAYBACK_SUF("2");

        private String mTypeCode;

        PlayBackSession(String typeCode) {
            mTypeCode = typeCode;
        }

        public String getTypeCode() {
            return mTypeCode;
        }
    }

    /*打点类型：kGenericMarkPoint                  //普通打点
      打点类型：kImportantMarkPoint                //重点打点
      打点类型：kWonderMarkPoint                  //疑问打点 */
    @IntDef({DotType.customDot, DotType.importantDot, DotType.unUnderstandDot})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DotType {
        // These values are what PBActionStatistics sends as click_type.
        int customDot = 0;
        int importantDot = 1;
        int unUnderstandDot = 2;
    }

    /**
     * 点播列表在底部或者在顶部
     * PLAYBACK_NO 该阶段没有列表
     */
    public enum PlayBackListType {

        /**
         * BOTTOM has code "1" and TOP has code "0", so the codes do not follow declaration order.
         */
        PLAYBACK_BOTTOM("1"),
        PLAYBACK_TOP("0"),
        PLAYBACK_NO("2");

        private String mTypeCode;

        PlayBackListType(String typeCode) {
            mTypeCode = typeCode;
        }

        public String getTypeCode() {
            return mTypeCode;
        }
    }


    /**
     * 公共点播地址：也就是回放地址
     */
    public static String[] HOST_FAST = new String[]{
            "https://test-fast-api.playback.example",  //测试环境
            "https://beta-fast-api.playback.example",   //beta 环境
            "https://fast-api.playback.example"         //正式环境
    };
    /**
     * 公共点播地址：也就是回放地址
     */
    public static String[] HOSTS = new String[]{
            "https://test-api.playback.example",  //测试环境
            "https://beta2-api.playback.example",   //beta 环境
            "https://api.playback.example"         //正式环境
    };

    public static String[] HOST_FEED = new String[]{
            "https://test-misc.playback.example",  //测试环境
            "https://beta-misc.playback.example",   //beta 环境
            "https://misc.playback.example"         //正式环境
    };

    public static String[] HOSTS_DOT = new String[]{
            "https://test-dot.playback.example",  //测试环境
            "https://beta2-dot.playback.example",   //beta 环境
            "https://dot.playback.example"         //正式环境
    };

    /**
     * Bare host names without a scheme, unlike the entries in the host arrays.
     */
    public static final String[] preLoadDomains = new String[]{
            "www.playback.example",
            "test-api.playback.example",
            "beta2-api.playback.example",
            "dal.playback.example",  //SDK 点播功能需要用到的域名
            "dws.playback.example" //SDK 点播需要用到的播放器相关域名
    };

    /**
     * getSpKey returns the string used as the preference key. Renaming a constant keeps stored
     * values, but changing its string leaves earlier values unread.
     */
    public enum SPKey {
        // 护眼模式
        IS_EYE_CARE("isEyeCare"),
        // 是否首次播放点播视频
        IS_FIRST_VIDEO_RUN("isVideoFirstRun"),
        // 是否首次播放点播 PPT 页面
        IS_FIRST_PLAY_BACK_RUN("isPlayBackFirstRun"),
        // 是否设置请勿打扰模式
        IS_DND_MODE("isDNDMode");

        private String key;

        SPKey(String s) {
            key = s;
        }

        public String getSpKey() {
            return key;
        }
    }

    @StringDef({EntityType.PLAY_BACK, EntityType.VIDEO, EntityType.PURE_PLAY_BACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntityType {
        // PBActionStatistics compares only against PLAY_BACK, so VIDEO and PURE_PLAY_BACK both
        // report type "3".
        String PLAY_BACK = "1"; //  巨蟹课
        String VIDEO = "2";
        String PURE_PLAY_BACK = "3"; //包含点赞 非巨蟹课
    }

    /**
     * Mutable holder whose int fields start at -1, except scoreType, which starts at 1;
     * pointStatusText starts as null.
     */
    public static class PointStatus {

        public int starCount = -1;
        public int pointStatusValue = -1;
        public int percentScore = -1;
        public int scoreType = 1;
        public int maxStarCount = -1;
        public String pointStatusText;
    }

}
