/*
 * Shared helpers: a background handler thread used to cancel network calls off the caller's
 * thread, numeric category and sex codes with a display lookup, and thumbnail URL building.
 */
package com.valravia.student.common;

import android.os.Handler;
import android.os.HandlerThread;

import com.baijiahulian.common.networkv2.BJNetCall;

/**
 * Description : 公共工具函数
 */

public class CommonUtils {

    /**
     * Bound to the looper of the HandlerThread started in the static block, so anything posted to
     * it runs on that thread in posting order.
     */
    public static Handler handler;

    public static final int CATEGORY_TEACHER = 1;
    public static final int CATEGORY_STUDENT = 2;
    public static final int CATEGORY_OTHER = 3;

    public static final int SEX_FEMALE = 0;
    public static final int SEX_MALE = 1;

    public static String THUMBNAILS_SUFFIX_ = "@150w_150h_1e_1c";

    static {
        HandlerThread hThread = new HandlerThread("common");
        hThread.start();
        handler = new Handler(hThread.getLooper());
    }

    /**
     * The cancel runs on the common thread, not the caller's. A null call or one already cancelled
     * is ignored, and any exception is only printed.
     */
    public static void cancelRequest(final BJNetCall call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getThumbnailsUrl(String url) {
        // Appends the suffix with no separator. For example, a.jpg becomes a.jpg@150w_150h_1e_1c,
        // and a null url becomes null@150w_150h_1e_1c.
        return url + THUMBNAILS_SUFFIX_;
    }

    public static String getSexDisplay(int sex) {
        // 0 gives 女, 1 gives 男, and any other value gives 未知.
        return sex == SEX_FEMALE ? "女" : sex == SEX_MALE ? "男" : "未知";
    }
}
