/*
 * Clickable text span that opens its URL in the H5 web page route on click. It draws with its own
 * colour and underline setting instead of the theme's link style.
 */
package com.hk.zenvenix.common.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.web.WebPageParams;

public class ClickUrlSpan extends URLSpan {

    private String mUrl;
    /**
     * Defaults are black text and no underline until the setters are called.
     */
    private int mColor = Color.BLACK;
    private boolean mShowUnderLine;

    public ClickUrlSpan(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        CommonJumper.toWebPage(WebPageParams.newBuilder().url(mUrl).build());
    }

    public void setColor(@ColorInt int color) {
        mColor = color;
    }

    public void setHost(String host) {
        // Prepends rather than replaces, so each call adds another prefix: "/p" after setHost("x")
        // becomes "x/p".
        mUrl = host + mUrl;
    }

    public void setShowUnderLine(boolean showUnderLine) {
        mShowUnderLine = showUnderLine;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(mShowUnderLine);
        ds.setColor(mColor);
    }
}
