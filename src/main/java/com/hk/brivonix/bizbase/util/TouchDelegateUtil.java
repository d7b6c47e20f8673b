/*
 * Enlarges a view's touchable area by px pixels on every side by installing a TouchDelegate on the
 * given parent.
 */
package com.hk.brivonix.bizbase.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

public class TouchDelegateUtil {

    public static void expandTouchArea(final View view, final int px, final ViewGroup parent) {
        // 显示然后点击扩展点击区域
        view.post(() -> {
            // 扩展点击区域
            Rect rect = new Rect();
            // getHitRect gives the view's bounds in its parent's coordinates, which is what
            // TouchDelegate expects; posting waits until layout, so the bounds are set.
            view.getHitRect(rect);
            // 4个位置分别下相应像素增加
            rect.right += px;
            rect.bottom += px;
            rect.top -= px;
            rect.left -= px;
            // A parent holds one TouchDelegate, so a second call on the same parent replaces the
            // first view's expanded area.
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
