/*
 * Adds a full-screen custom-view toast on top of the shared ToastUtils helpers, and re-exposes
 * makeToast and showToast as static methods of this class. The custom toast wraps the given view
 * in a new FrameLayout sized to the screen and shows it centred.
 */
package com.hk.brivonix.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class LiveToastUtils extends ToastUtils {

    public static void showCustomCenterToastView(Context context, View contentView, int duration){
        // Nothing is shown when ToastUtils reports the context as not alive or when no view is
        // given.
        if(!ToastUtils.isContextAlive(context)) return;
        if(null == contentView) return;
        // Made with null text and centre gravity; setView below replaces its default content.
        Toast toast = ToastUtils.makeToast(context, null, duration, Gravity.CENTER);
        FrameLayout innerView = new FrameLayout(context);
        // A view can have only one parent, so the content view is first detached from any previous
        // ViewGroup. This also lets the same view be shown again in a later toast.
        if(contentView.getParent() != null && contentView.getParent() instanceof ViewGroup){
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        // The content is laid out at the full screen size in pixels, for example 1080 by 2340,
        // instead of wrapping its own size.
        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        innerView.addView(contentView, new FrameLayout.LayoutParams(width, height));
        toast.setView(innerView);
        // The flag is applied to the toast's root view.
        innerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        LiveToastUtils.showToast(toast);
    }

    public static Toast makeToast(Context context, String text) {
        // Short form that uses toastType 0 and bottom gravity.
        return makeToast(context, text, 0, Gravity.BOTTOM);
    }

    public static Toast makeToast(Context context, String text, int toastType, int gravity) {
    	return ToastUtils.makeToast(context, text, toastType, gravity);
    }

    public  static void  showToast(Toast toast){
        ToastUtils.showToast(toast);
    }
}
