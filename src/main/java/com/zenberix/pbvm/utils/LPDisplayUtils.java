/*
 * Returns the status bar height in pixels, first asking DisplayUtils and, only when that yields 0,
 * reading the platform's internal status_bar_height dimension by reflection.
 */
package com.zenberix.pbvm.utils;

import android.app.Activity;
import android.content.Context;

import com.zenberix.livecore.utils.DisplayUtils;

import java.lang.reflect.Field;

public class LPDisplayUtils {

    public static int getStatusBarHeight(Activity activity) {
        int height = DisplayUtils.getStatusBarHeight(activity);
        if(height != 0) {
            return height;
        }
        return getStatusBarHeightByReflect(activity);
    }

    public static int getStatusBarHeightByReflect(Context context) {
        // The 25 dp default is returned whenever any reflective step or the resource lookup
        // throws, because the catch only logs.
        int statusBarHeight = DisplayUtils.dip2px(context, 25);
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            //查找整型常量status_bar_height
            Field field = clazz.getField("status_bar_height");
            int id = Integer.parseInt(field.get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
