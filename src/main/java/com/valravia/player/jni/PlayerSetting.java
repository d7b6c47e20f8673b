/*
 * Holds render-mode, video-quality and error constants, plus a render choice based on the running
 * Android API level.
 */
package com.valravia.player.jni;

import android.os.Build;

public class PlayerSetting {

    /**
     * Returns NATIVE_BITMAP (2) on API 15 (ICE_CREAM_SANDWICH_MR1) and above, otherwise
     * NATIVE_SURFACE (1). NATIVE_BUFFER is never returned here.
     */
    public static int getRenderType() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? NATIVE_BITMAP : NATIVE_SURFACE;
    }

    public final static int NATIVE_BUFFER = 0;
    public final static int NATIVE_SURFACE = 1;
    public final static int NATIVE_BITMAP = 2;

    /**
     * video type
     */
    public static class VideoType {
        /**
         * Quality levels are numbered 0 to 6, with 0 meaning unknown.
         */
        public static final int FF_UNKOWN_DEF_VIDEO = 0;
        public static final int FF_SMOOTH_DEF_VIDEO = 1;   //Smooth(流畅)
        public static final int FF_HIGH_DEF_VIDEO = 2;     //高清
        public static final int FF_HD2_DEF_VIDEO = 3;      //超清
        public static final int FF_LIVE_DEF_VIDEO = 4;     //实时
        public static final int FF_LOCAL_DEF_VIDEO = 5;    //本地
        public static final int FF_ORIGINAL_DEF_VIDEO = 6; //原画
    }


    // error codes
    public static class Error {
        /**
         * Consecutive codes from 0x200000; the network code equals
         * MediaPlayerConstants.Error.NETWORK_ERR.
         */
        public static final int CODE_UNSUPPORTED_FORMAT = 0x200000;
        public static final int CODE_OPEN_MEDIA_FAILED = 0x200001;
        public static final int CODE_NETWORK_FAILED = 0x200002;

    }


}
