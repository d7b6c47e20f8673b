/*
 * Shows short or long toasts at a chosen gravity (bottom by default), from either a string or a
 * string resource. Each show path first checks that the context is non-null and not a destroyed
 * Activity, then builds the toast and calls hook before show. On Android N through N_MR1, and on
 * API O for one manufacturer, hook uses reflection to swap the toast's internal handler for a
 * wrapper that swallows exceptions thrown while handling messages.
 */
package com.ixtavan.net.diagnose;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {
    /**
     * Reflective handles to Toast's private mTN field and to the mHandler field inside its type,
     * resolved once in the static block below.
     */
    private static Field sField_mTN;
    private static Field sField_mHandler;

    static {
        try {
            sField_mTN = Toast.class.getDeclaredField("mTN");
            sField_mTN.setAccessible(true);
            // The handler field is looked up on the declared type of mTN, not on Toast itself.
            sField_mHandler = sField_mTN.getType().getDeclaredField("mHandler");
            sField_mHandler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected static Toast createToast(Context context, String msg, int duration, int gravity) {
        final Toast result =
                Toast.makeText(context, msg, duration);
        result.setGravity(gravity, 0, 0);
        return result;
    }

    /**
     * 在部分系统版本上用安全的 Handler 包装 Toast 内部的 Handler，吞掉其异常
     */
    public static void hook(Toast toast) {
        // Covers API levels 24 and 25: N is inclusive and O is exclusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Object mTN = sField_mTN.get(toast);
                Handler mHandler = (Handler) sField_mHandler.get(mTN);
                // The original handler is kept inside the wrapper, so messages still reach it;
                // only the exceptions it throws are discarded.
                sField_mHandler.set(mTN, new SafeToastHandler(mHandler));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("huawei", Build.MANUFACTURER.toLowerCase()) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)) {
            //华为平台注入
            try {
                // Same swap as above, applied only when the lowercased manufacturer equals the
                // fixed name and the API level is exactly O.
                Object mTN = sField_mTN.get(toast);
                Handler mHandler = (Handler) sField_mHandler.get(mTN);
                sField_mHandler.set(mTN, new SafeToastHandler(mHandler));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static class SafeToastHandler extends Handler {
        private Handler mImp;

        SafeToastHandler(Handler impl) {
            mImp = impl;
        }

        /**
         * Delegates each message to the wrapped handler and drops any Exception; an Error still
         * propagates.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                mImp.handleMessage(msg);
            } catch (Exception e) {
                // Ignored everything
            }
        }
    }

    private static class ToastException extends Exception {
        public ToastException(String s) {
            super(s);
        }
    }

    public static void showLongToast(Context context, String msg) {
        showLongToast(context, msg, Gravity.BOTTOM);
    }

    public static void showShortToast(Context context, String msg) {
        showShortToast(context, msg, Gravity.BOTTOM);
    }

    public static void showLongToast(Context context, String msg, int gravity) {
        if (isContextValid(context)) {
            showToast(createToast(context, msg, Toast.LENGTH_LONG, gravity));
        }
    }

    public static void showShortToast(Context context, String msg, int gravity) {
        if (isContextValid(context)) {
            showToast(createToast(context, msg, Toast.LENGTH_SHORT, gravity));
        }
    }

    protected static void showToast(Toast toast) {
        hook(toast);
        toast.show();
    }

    public static void showLongToast(Context context, int resId) {
        showLongToast(context, resId, Gravity.BOTTOM);
    }

    public static void showShortToast(Context context, int resId) {
        showShortToast(context, resId, Gravity.BOTTOM);
    }

    /**
     * A destroyed Activity is rejected; any other non-null context passes, including an Activity
     * that is finishing but not yet destroyed.
     */
    protected static boolean isContextValid(Context context) {
        if (null == context) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return false;
        } else {
            return true;
        }
    }

    public static void showLongToast(Context context, int resId, int gravity) {
        if (isContextValid(context)) {
            // The resource is resolved to text before the toast is built, so an unknown id throws
            // from getString.
            final Toast toast = createToast(context, context.getResources().getString(resId), Toast.LENGTH_LONG, gravity);
            showToast(toast);
        }
    }

    public static void showShortToast(Context context, int resId, int gravity) {
        if (isContextValid(context)) {
            final Toast toast = createToast(context, context.getResources().getString(resId), Toast.LENGTH_SHORT, gravity);
            showToast(toast);
        }
    }
}
