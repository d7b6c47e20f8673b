/*
 * Clickable span that hands its stored URL to a GenerationHyperLinkUtil.OnLinkClickListener and
 * draws the text in the paint's link color.
 */
package com.baijiahulian.live.ui.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class WzzbClickSpan extends ClickableSpan {

    private GenerationHyperLinkUtil.OnLinkClickListener listener;
    private String url;

    public WzzbClickSpan(String url, GenerationHyperLinkUtil.OnLinkClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View view) {
        // A null listener makes the click a no-op.
        if(null != listener) listener.click(url);
    }

    /**
     * The overridden method does not call super, so only the color is applied and ClickableSpan's
     * default underline is not drawn.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        //修改高亮效果
        ds.setColor(ds.linkColor);
    }
}
