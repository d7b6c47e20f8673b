/*
 * Extends the keyboard library's page indicator so callers can replace the selected and unselected
 * dot images at runtime. It decodes two drawable resources into the bitmaps the base view draws.
 */
package com.baijiahulian.liveplayer.keyboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import sj.keyboard.widget.EmoticonsIndicatorView;

/**
 * 定制指示器
 */
public class LPEmoticonsIndicatorView extends EmoticonsIndicatorView {
    public LPEmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置图片资源，选中状态和非选中状态
     *
     * @param resSelect   选中状态图片资源
     * @param resUnSelect 非选中状态图片资源
     */
    public void setIcon(int resSelect, int resUnSelect) {
        // decodeResource returns null when the resource cannot be decoded as a bitmap, for example
        // a vector drawable.
        mBmpSelect = BitmapFactory.decodeResource(getResources(), resSelect);
        mBmpNomal = BitmapFactory.decodeResource(getResources(), resUnSelect);
    }

}
