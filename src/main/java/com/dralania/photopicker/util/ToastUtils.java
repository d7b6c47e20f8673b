/*
 * Shows short or long toasts from a text string or a string resource, but only after checking that
 * the context is non-null and not a destroyed Activity. Every toast goes through showToast. On
 * Android 7.x it first swaps the toast's internal handler for a wrapper that ignores
 * WindowManager.BadTokenException. The static block looks up the reflective fields this needs
 * once, when the class loads.
 */
package com.dralania.photopicker.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Reflective handles to Toast's hidden mTN field and to that object's mHandler field, both
     * made accessible in the static block.
     */
    private static Field sField_mTN;
    private static Field sField_mHandler;

    static {
        // A failed lookup is only printed, so loading the class still succeeds.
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
     * Makes sure the context is valid
     */
    private static boolean checkContextAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A destroyed Activity is treated the same as null, and no toast is made.
        if (context instanceof Activity
                && ((Activity) context).isDestroyed()) {
            return false;
        }
        return true;
    }

    public static void hook(Toast toast) {
        // Only API levels 24 and 25 get the wrapper; other versions show the toast unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // Android 7.x
            // 只在7.0这个系列处理
            try {
                Object tn = sField_mTN.get(toast);
                Handler h = (Handler) sField_mHandler.get(tn);
                // The wrapper keeps the original handler and passes each message to it, so normal
                // show and hide handling still runs.
                sField_mHandler.set(tn, new SafeToastHandler(h));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示长时Toast
     */
    public static void showLongToast(Context context, String msg) {
        if (checkContextAvailable(context)) {
            Toast t = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            showToast(t);
        }
    }

    /**
     * 显示短时Toast
     */
    public static void showShortToast(Context context, String msg) {
        if (checkContextAvailable(context)) {
            Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            showToast(t);
        }
    }

    /**
     * The hook runs before show so that the wrapped handler is already in place when the toast's
     * messages are handled.
     */
    private static void showToast(Toast t) {
        hook(t);
        t.show();
    }

    /**
     * Wraps the toast's handler and swallows WindowManager.BadTokenException
     */
    private static class SafeToastHandler extends Handler {
        private Handler mImp;

        SafeToastHandler(Handler imp) {
            mImp = imp;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only BadTokenException is swallowed here; any other exception from the original
                // handler still propagates.
                mImp.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                /** ignore */
            }
        }
    }

    /**
     * 显示长时Toast
     */
    public static void showLongToast(Context context, int resId) {
        if (checkContextAvailable(context)) {
            // getText keeps any styling from the resource, while the short variant below reads a
            // plain String.
            CharSequence msg = context.getText(resId);
            Toast t = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            showToast(t);
        }
    }

    /**
     * 显示短时Toast
     */
    public static void showShortToast(Context context, int resId) {
        if (checkContextAvailable(context)) {
            String msg = context.getResources().getString(resId);
            Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            showToast(t);
        }
    }
}
