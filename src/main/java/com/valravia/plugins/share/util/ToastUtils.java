/*
 * Shows toasts only after checking that the context is usable. On API levels from N up to, but not
 * including, O, each toast's internal handler is replaced with a wrapper that swallows
 * WindowManager.BadTokenException while handling messages. The handler is reached by reflection on
 * Toast's private mTN field and its mHandler field. Both fields are resolved once, in the static
 * initializer. Every show method goes through showToast, which applies the hook before calling
 * show.
 */
package com.valravia.plugins.share.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 解决android 7.x toast引起的crash问题
 */
public class ToastUtils {

    /**
     * Reflective handles shared by all toasts, set once when the class loads.
     */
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

    private static class SafeToastHandler extends Handler {
        private Handler mImp;

        SafeToastHandler(Handler impl) {
            mImp = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Passes every message to the original handler, so normal show and hide behaviour
                // is kept; only BadTokenException is caught.
                mImp.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                //抛出异常，不闪退，不断吐司
            }
        }
    }

    private static boolean checkContextAvailable(Context ctx) {
        if (ctx == null) return false;
        // A null context or a destroyed Activity is rejected; any other Context passes.
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) return false;

        return true;
    }

    public static void hook(Toast t) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build
                .VERSION_CODES.O) {
            try {
                // The wrapper replaces the handler inside this toast's TN object; showToast calls
                // this before show(), so the wrapper handles the show message.
                Object tn = sField_mTN.get(t);
                Handler preHandler = (Handler) sField_mHandler.get(tn);
                sField_mHandler.set(tn, new SafeToastHandler(preHandler));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showLongToast(Context ctx, String msg) {
        if (checkContextAvailable(ctx))
            showToast(Toast.makeText(ctx, msg, Toast.LENGTH_LONG));
    }

    public static void showShortToast(Context ctx, String msg) {
        if (checkContextAvailable(ctx))
            showToast(Toast.makeText(ctx, msg, Toast.LENGTH_SHORT));
    }

    private static void showToast(Toast toast) {
        hook(toast);
        toast.show();
    }

    public static void showLongToast(Context ctx, int msgid) {
        if (checkContextAvailable(ctx))
            showToast(Toast.makeText(ctx, ctx.getText(msgid), Toast.LENGTH_LONG));
    }

    public static void showShortToast(Context ctx, int msgid) {
        if (checkContextAvailable(ctx))
            showToast(Toast.makeText(ctx, ctx.getResources().getString(msgid), Toast.LENGTH_SHORT));
    }
}
