/*
 * Extends the smartrefresh ClassicsFooter with a factory that reserves space below its content,
 * plus accessors that read and write inherited fields directly.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hk.brivonix.bizbase.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 自定义底部添加获取更多footer
 * 上拉加载刷新footer
 */
public class CustomFooter extends ClassicsFooter {

    /**
     * Stays -1 unless bottomInset sets it. A value that is not positive is stored but causes no
     * layout change.
     */
    private int mBottomInset = -1;

    public CustomFooter(Context context) {
        this(context, null);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBottomInset() {
        return mBottomInset;
    }

    /**
     * For a positive bottom value, this re-anchors two inherited children to the top and bottom of
     * srl_classics_title instead of centering them vertically. A third child is centered
     * horizontally instead of centered in the parent. The footer then gets bottom padding of
     * bottom pixels, so the row sits above that space.
     */
    public static CustomFooter bottomInset(Context context, int bottom) {
        CustomFooter footer = new CustomFooter(context);
        footer.mBottomInset = bottom;
        if (bottom <= 0) {
            return footer;
        }

        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) footer.e.getLayoutParams();
        lpArrow.removeRule(RelativeLayout.CENTER_VERTICAL);
        lpArrow.addRule(RelativeLayout.ALIGN_TOP, R.id.srl_classics_title);
        lpArrow.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.srl_classics_title);

        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) footer.f.getLayoutParams();
        lpProgress.removeRule(RelativeLayout.CENTER_VERTICAL);
        lpProgress.addRule(RelativeLayout.ALIGN_TOP, R.id.srl_classics_title);
        lpProgress.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.srl_classics_title);

        RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) footer.d.getLayoutParams();
        lpTitle.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);

        footer.setPaddingRelative(0, 0, 0, bottom);
        return footer;
    }

    public void setLoadingText(String loadingText) {
        s = loadingText;
    }

    public void setNoMoreDataText(String noMoreData) {
        w = noMoreData;
    }

    public boolean isNoMoreData() {
        return x;
    }
}
