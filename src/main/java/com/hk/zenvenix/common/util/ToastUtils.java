/*
 * Shows toasts from any thread; the many overloads all end in a long or short variant taking a
 * context, a message or string resource, and a gravity. Calls from a thread without a looper are
 * re-posted to the main thread. Messages with Latin letters but no Chinese characters are reported
 * to an analytics SDK and prefixed with a fixed notice line. On some API levels the toast's
 * internal handler is wrapped, so exceptions it throws while handling messages are reported to
 * Bugly instead of propagating; the reflected fields for that wrapping are looked up once in the
 * static initializer.
 */
package com.hk.zenvenix.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ToastUtils {
    static Pattern englishPattern = Pattern.compile("[a-zA-Z]");
    static Pattern chinesePattern = Pattern.compile("[一-龥]");
    private static Field sField_mTN;
    private static Field sField_mHandler;

    public ToastUtils() {
    }

    /**
     * A destroyed Activity gets no toast, and any other non-null context counts as alive.
     */
    protected static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        } else {
            return context instanceof Activity ? !((Activity)context).isDestroyed() : true;
        }
    }

    /**
     * The duration is 0 for LENGTH_SHORT or 1 for LENGTH_LONG. Gravity 80 is Gravity.BOTTOM and
     * keeps the default offsets; any other gravity keeps the x offset but sets the y offset to 0.
     */
    protected static Toast makeToast(Context context, String msg, int ms, int pos) {
        Toast toast = Toast.makeText(context, englishTochinese(msg, context), ms);
        if (pos == 80) {
            toast.setGravity(pos, toast.getXOffset(), toast.getYOffset());
        } else {
            toast.setGravity(pos, toast.getXOffset(), 0);
        }

        return toast;
    }

    /**
     * Null or empty input gives an empty string, and a message with any Chinese character is kept
     * as is. Otherwise a message with any ASCII letter is logged as an analytics event, with the
     * text under "content", and shown with a fixed notice line above it; so "timeout" appears
     * below the notice. Digits or symbols alone pass through unchanged.
     */
    private static String englishTochinese(String msg, Context context) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        } else if (chinesePattern.matcher(msg).find()) {
            return msg;
        } else if (englishPattern.matcher(msg).find()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", msg);
            HubbleStatisticsSDK.onEvent(context, "6", "7048326621325312", "", map);
            msg = "出问题啦，请联系技术支持!\r\n" + msg;
            return msg;
        } else {
            return msg;
        }
    }

    /** A thread without a looper (a network callback's) can't show a toast: it is shown from the main thread. */
    private static boolean postedToMain(Runnable show) {
        return Looper.myLooper() == null && new Handler(Looper.getMainLooper()).post(show);
    }

    /**
     * Only on API 24 and 25, or on Huawei devices at API 26, the toast's internal TN handler is
     * replaced by a SafeToastHandler that still forwards every message to the original handler.
     */
    public static void hook(Toast toast) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.N && sdkInt < Build.VERSION_CODES.O || DeviceUtil.isHuaWei() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                Object tn = sField_mTN.get(toast);
                Handler preHandler = (Handler)sField_mHandler.get(tn);
                sField_mHandler.set(tn, new SafeToastHandler(preHandler));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    public static void showLongToast(String msg) {
        showLongToast(msg, 80);
    }

    public static void showShortToast(String msg) {
        showShortToast(msg, 80);
    }

    protected static void showToast(Toast toast) {
        hook(toast);
        toast.show();
    }

    public static void showLongToast(String msg, int pos) {
        showLongToast(BaseApplication.getInstance(), msg, pos);
    }

    public static void showShortToast(String msg, int pos) {
        showShortToast(BaseApplication.getInstance(), msg, pos);
    }

    public static void showLongToast(Context context, String msg) {
        showLongToast(context, msg, 80);
    }

    public static void showShortToast(Context context, String msg) {
        showShortToast(context, msg, 80);
    }

    public static void showLongToast(Context context, String msg, int pos) {
        // On a looperless thread this schedules the same call on the main thread, where
        // postedToMain returns false and the toast is built. The context is checked only on the
        // thread that builds the toast.
        if (!postedToMain(() -> showLongToast(context, msg, pos)) && isContextAlive(context)) {
            showToast(makeToast(context, msg, 1, pos));
        }

    }

    public static void showShortToast(Context context, String msg, int pos) {
        if (!postedToMain(() -> showShortToast(context, msg, pos)) && isContextAlive(context)) {
            showToast(makeToast(context, msg, 0, pos));
        }

    }

    public static void showLongToast(int l) {
        showLongToast(l, 80);
    }

    public static void showShortToast(int l) {
        showShortToast(l, 80);
    }

    public static void showLongToast(int l, int pos) {
        showLongToast(BaseApplication.getInstance(), l, pos);
    }

    public static void showShortToast(int l, int pos) {
        showShortToast(BaseApplication.getInstance(), l, pos);
    }

    public static void showLongToast(Context context, int l) {
        showLongToast(context, l, 80);
    }

    public static void showShortToast(Context context, int l) {
        showShortToast(context, l, 80);
    }

    public static void showLongToast(Context context, int l, int pos) {
        if (!postedToMain(() -> showLongToast(context, l, pos)) && isContextAlive(context)) {
            showToast(makeToast(context, context.getResources().getString(l), 1, pos));
        }

    }

    public static void showShortToast(Context context, int l, int pos) {
        if (!postedToMain(() -> showShortToast(context, l, pos)) && isContextAlive(context)) {
            showToast(makeToast(context, context.getResources().getString(l), 0, pos));
        }

    }

    static {
        // Looks up Toast.mTN, and the mHandler field of its type, once per process. Any failure is
        // printed and leaves the fields null.
        try {
            sField_mTN = Toast.class.getDeclaredField("mTN");
            sField_mTN.setAccessible(true);
            sField_mHandler = sField_mTN.getType().getDeclaredField("mHandler");
            sField_mHandler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards every message to the wrapped handler and reports any Exception it throws to Bugly
     * as a ToastException carrying only the message text.
     */
    private static class SafeToastHandler extends Handler {
        private Handler mImp;

        SafeToastHandler(Handler impl) {
            this.mImp = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                this.mImp.handleMessage(msg);
            } catch (Exception e) {
                CrashReport.postCatchedException(new ToastException(e.getMessage()));
            }

        }
    }

    private static class ToastException extends Exception {
        public ToastException(String msg) {
            super(msg);
        }
    }
}
