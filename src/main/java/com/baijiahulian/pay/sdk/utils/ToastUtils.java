/*
 * Shows short or long toasts from text or string resources, after rejecting null contexts and
 * destroyed activities. On API levels from N up to but not including O, each toast is first
 * patched by reflection. The static block looks up Toast's private mTN field and that object's
 * mHandler field once, and hook swaps that handler for a wrapper that drops
 * WindowManager.BadTokenException while the toast's messages are handled. On other levels toasts
 * are shown unchanged.
 */
package com.baijiahulian.pay.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    private static final String TAG = "ToastUtils";
    private static Field sField_mTN;
    private static Field sField_mHandler;

    static {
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
     * Any non-null context that is not an Activity is accepted; an Activity is rejected once it is
     * destroyed.
     */
    private static boolean checkContextAvailable(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Depends on the static block having resolved both fields. The wrapper keeps the original
     * handler and forwards every message to it.
     */
    public static void hook(Toast toast) {
        try {
            Object tn = sField_mTN.get(toast);
            Handler preHandler = (Handler) sField_mHandler.get(tn);
            sField_mHandler.set(tn, new SafeToastHandler(preHandler));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * calls showToast, and that thread must have one.
     */
    private static class SafeToastHandler extends Handler {
        private Handler mImp;

        SafeToastHandler(Handler impl) {
            mImp = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Any other exception still propagates.
                mImp.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // 窗口已失效时忽略
            }
        }
    }

    /**
     * 显示长Toast
     */
    public static void showLongToast(Context context, String text) {
        if (!checkContextAvailable(context)) return;
        showToast(Toast.makeText(context, text, Toast.LENGTH_LONG));
    }

    /**
     * 显示长Toast
     */
    public static void showLongToast(Context context, int text) {
        if (!checkContextAvailable(context)) return;
        showToast(Toast.makeText(context, context.getText(text), Toast.LENGTH_LONG));
    }

    /**
     * 显示短Toast
     */
    public static void showShortToast(Context context, String text) {
        if (!checkContextAvailable(context)) return;
        showToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    /**
     * 显示短Toast
     */
    public static void showShortToast(Context context, int text) {
        if (!checkContextAvailable(context)) return;

        showToast(Toast.makeText(context, context.getText(text), Toast.LENGTH_SHORT));

    }

    private static void showToast(Toast toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hook(toast);
        }

        toast.show();
    }

}
