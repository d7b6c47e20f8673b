/*
 * Shows a hole-style guide overlay around a given screen rectangle, with the channel guide layout
 * as extra content, and positions that content once the overlay appears. The constructor registers
 * the instance as its own visibility listener with GuideManager. As a result, onVisible and
 * onInvisible run here first and are then forwarded to the optional outer listener set through
 * setVisibleListener.
 */
package com.hk.brivonix.bizbase.manager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;

/**
 * @description:  学段引导页管理类
 */
public class ChannelGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {


    public static final String KEY_CHANNEL = "guide_channel";


    /**
     * Screen rectangle kept open in the overlay; createBuilder and onVisible both read it, so it
     * must be non-null before the guide is shown.
     */
    private Rect mRect;
    private HoleGuideLayout.OnGuideVisibleListener mVisibleListener;


    public ChannelGuideManager(Context context, Rect rect) {
        super(context);
        mRect = rect;
        setGuideVisibleListener(this);
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        RectF rectF = new RectF(mRect);
        return new HoleGuideLayout.Builder(context)
                .rectF(rectF)
                .extraGuide(R.layout.bizbase_view_channel_guide);
    }


    @Override
    public void onInvisible() {
        if (mVisibleListener != null) {
            mVisibleListener.onInvisible();
        }
    }


    @Override
    public void onVisible() {
        // Places the guide image 20dp below the bottom edge of the hole: a bottom of 300px on a
        // density-2 screen gives a top margin of 340px. The cast assumes the image's parent uses
        // margin layout params.
        View view = guideLayout.findViewById(R.id.bizbase_guide_view_channel_image);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = mRect.bottom + DpPx.dip2px(context, 20.0F);
        view.setLayoutParams(layoutParams);
        if (mVisibleListener != null) {
            mVisibleListener.onVisible();
        }
    }


    public void setVisibleListener(HoleGuideLayout.OnGuideVisibleListener visibleListener) {
        this.mVisibleListener = visibleListener;
    }
}
