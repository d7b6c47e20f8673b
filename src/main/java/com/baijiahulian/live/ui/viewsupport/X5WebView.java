/*
 * A thin subclass of the imported WebView that only forwards the three standard constructors, so
 * it can be created in code or inflated from XML with or without a default style.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 教室网页弹窗用的X5内核WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
