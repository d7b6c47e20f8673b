/*
 * Declares what a view must offer: a bitmap snapshot, an animation range and an overlay bitmap.
 */
package com.baijiahulian.liveplayer.utils;

import android.graphics.Bitmap;

public interface LPScreenShotable {
    // 屏幕截取
    Bitmap takeScreenShot();
    void setAnimStart(int animStart, int animEnd);
    void setOverlay(Bitmap bitmap);
}
