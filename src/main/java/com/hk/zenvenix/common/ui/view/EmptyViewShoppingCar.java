/*
 * Reuses EmptyViewWall unchanged: the same image, tip text and optional button, under its own
 * class name.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订单列表的空数据页：与 EmptyViewWall 一样的图片、提示文字和“去选课”按钮
 */
public class EmptyViewShoppingCar extends EmptyViewWall {

    public EmptyViewShoppingCar(Context context) {
        super(context);
    }

    public EmptyViewShoppingCar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
