/*
 * Two reflective helpers. One reads whether the activity's window style is translucent or
 * floating; the other writes unspecified into the orientation stored in its ActivityInfo. Both
 * catch every exception and report failure only through their return value.
 */
package com.hk.zenvenix.common.aop;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Works around Android 8.0, which throws "Only fullscreen opaque activities can request
 * orientation" for a translucent or floating activity with a fixed orientation: such an activity
 * gets its orientation reset to unspecified before it is created.
 */
public class SystemfixIntercept {

    /**
     * Reads the window style the way ActivityInfo.isTranslucentOrFloating does.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        boolean result = false;
        try {
            // The Window styleable index array is internal, so it is looked up by name. If the
            // class or field is absent, the catch leaves result false.
            int[] styleableWindow = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            TypedArray array = activity.obtainStyledAttributes(styleableWindow);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // The hidden method is static, hence the null receiver.
            result = (boolean) method.invoke(null, array);
            array.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets the activity's requested orientation to unspecified; true when that worked.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            // Edits the activity's own ActivityInfo in place. true only means the field write ran,
            // not that the system honoured it.
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
