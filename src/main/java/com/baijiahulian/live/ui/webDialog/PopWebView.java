/*
 * A WebView subclass that adds no behaviour.
 */
package com.baijiahulian.live.ui.webDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Its three standard constructors allow it to be created in code or inflated from XML.
 */
public class PopWebView extends WebView {

    public PopWebView(Context context) {
        super(context);
    }

    public PopWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PopWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

}
