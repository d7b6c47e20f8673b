/*
 * Reads the system screen brightness setting through a content resolver taken once from the given
 * context, and returns 255 when the setting cannot be found.
 */
package com.baijiahulian.live.ui.gestureControl;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 亮度
 */

public class BrightnessHelper {

    private ContentResolver resolver;

    public BrightnessHelper(Context context) {
        this.resolver = context.getContentResolver();
    }

    //获取系统当前的亮度
    //亮度的范围是0-255
    public int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);

    }
}
