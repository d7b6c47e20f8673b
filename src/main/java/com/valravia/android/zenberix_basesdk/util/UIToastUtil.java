/*
 * Shows toasts with a custom layout from any thread, and lets callers switch all of them off.
 * Every showToast overload funnels into showCommonToastWG, which moves the call onto the main
 * thread if needed. show then inflates R.layout.toast_all and applies the text, gravity and
 * offsets before showing it. On Android 7.x, hook swaps the toast's internal handler for a wrapper
 * that catches BadTokenException; the static block finds that handler once by reflection. The
 * showAble flag lives on the shared instance, so setShowAble affects every later toast.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.valravia.android.zenberix_basesdk.R;

import java.lang.reflect.Field;

public class UIToastUtil {
    private final static String Tag = UIToastUtil.class.getSimpleName();
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UIToastUtil toastUtil;
    private  boolean showAble = true;

    public static UIToastUtil getInstance(){
        if(toastUtil == null){
            synchronized (UIToastUtil.class){
                if(toastUtil == null){
                    toastUtil = new UIToastUtil();
                }
            }
        }
        return toastUtil;
    }

    private static Field sField_mTN;
    private static Field sField_mHandler;

    static {
        // Reads Toast's private mTN field, and the mHandler field of mTN's type, once per class
        // load. If either lookup fails, the stack trace is printed and the field stays null.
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
     * 检查7.0系统中Toast未捕获的异常
     * @param toast 系统吐司
     */
    private static void hook(Toast toast) {
        // Runs only for API 24 and 25: N is included and O is excluded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Object tn = sField_mTN.get(toast);
                Handler preHandler = (Handler) sField_mHandler.get(tn);
                // The original handler is kept inside the wrapper, so messages are still handled
                // by it.
                sField_mHandler.set(tn, new SafeToastHandler(preHandler));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    private static class SafeToastHandler extends Handler {
        private Handler mImp;
        SafeToastHandler(Handler imp) {
            mImp = imp;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                // Delegates to the wrapped handler; a BadTokenException raised while the toast is
                // shown is dropped instead of propagating.
                mImp.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                /**
                 * Eat error
                 */
            }
        }
    }

    /**
     * 是否展示吐司
     * @param showAble
     */
    public void setShowAble(boolean showAble){
        this.showAble = showAble;
    }

    private void show(final Context context, final String msg, int gravity, int x, int y){
        // When toasts are disabled, the call returns before any view is inflated.
        if(!showAble){
            return;
        }

        if (context != null) {
            Toast toast = new Toast(context);
            hook(toast);
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_all, null);
            TextView textView = layout.findViewById(R.id.toast_textview);
            textView.setText(msg);
            toast.setView(layout);
            toast.setGravity(gravity, x, y);
            // Duration is fixed at LENGTH_LONG for every toast shown here.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } else {
            Log.e(Tag, "context must not be null");
        }
    }

    private void showCommonToastWG(final Context context, final String msg, final int gravity, final int x, final int y){
        // Compares the current thread with the main looper's thread to decide whether show can run
        // directly.
        if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
            // Off the main thread, an Activity context is posted to its UI thread, any other context to the main looper.
            if(context instanceof Activity){
                ((Activity)context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        show(context, msg,gravity, x, y);
                    }
                });
            }else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        show(context, msg,gravity, x, y);
                    }
                });
            }
        }else {
            show(context, msg,gravity, x, y);
        }
    }
    //显示自定义吐司
    public void showToast(Context context, @StringRes int resId){
        if(context != null){
            // The resource text is resolved here on the calling thread, and the toast is centred
            // with no offset.
            showCommonToastWG(context,context.getString(resId), Gravity.CENTER, 0, 0);
        }
    }
    //显示自定义吐司
    public void showToast(Context context, String msg, int gravity, int x, int y) {
        showCommonToastWG(context,msg, gravity, x, y);
    }
    //显示吐司
    public void showToast(Context context, String msg, int duration, int gravity) {
        showCommonToastWG(context,msg, gravity, 0, 0);
    }

    //显示吐司
    public void showToast(Context context, String msg, int gravity) {
        showCommonToastWG(context,msg, gravity, 0, 0);
    }

    //显示吐司
    public void showToast(Context context, String msg) {
        showCommonToastWG(context,msg, Gravity.CENTER, 0, 0);
    }
}
