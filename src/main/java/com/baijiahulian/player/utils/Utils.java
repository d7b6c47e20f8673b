/*
 * Adds px-to-dp conversion next to the inherited dp helpers.
 */
package com.baijiahulian.player.utils;

import android.content.Context;

import com.common.lib.utils.DipPixUtil;

/**
 * dp / px conversion of the player; dip2px is the library's.
 */
public class Utils extends DipPixUtil {

    /**
     * Divides by the screen density and adds 0.5 before truncating. With density 2.0, 45 px gives
     * 22.5 + 0.5 = 23 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
