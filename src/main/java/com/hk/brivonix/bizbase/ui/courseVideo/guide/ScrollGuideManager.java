/*
 * Puts a full-screen scroll-up guide over the parent view group passed to the constructor. The
 * first show() call builds the overlay through createBuilder, inflates the scroll-up layout into
 * it, adds it to that parent and tells the listener it is visible. Touching the overlay hides it
 * and reports onInvisible. Register the listener with setGuideVisibleListener before calling
 * show(), since the visible event fires only during that call.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;

/**
 * @des 视频列表页 上滑 引导蒙层
 */
public class ScrollGuideManager extends GuideManager {

    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;
    private ViewGroup mGuideParent;

    public ScrollGuideManager(Context context, ViewGroup parent) {
        super(context);
        mGuideParent = parent;
    }

    @Override
    public void setGuideVisibleListener(HoleGuideLayout.OnGuideVisibleListener listener) {
        mGuideVisibleListener = listener;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        // Nothing happens once guideLayout holds an overlay, so the build-and-attach steps run at
        // most once per non-null guideLayout.
        if (guideLayout == null) {
            HoleGuideLayout.Builder builder = createBuilder();
            if (builder == null) {
                return;
            }
            guideLayout = builder.build();
            guideLayout.setClickable(true);
            guideLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This is called for each touch event delivered to the overlay. Returning
                    // false hands the event on to the overlay's clickable touch handling.
                    guideLayout.hide();
                    if (mGuideVisibleListener != null) {
                        mGuideVisibleListener.onInvisible();
                    }
                    return false;
                }
            });

            if (!guideLayout.isShowing()) {
                LayoutInflater.from(guideLayout.getContext())
                        .inflate(R.layout.bizbase_guide_scroll_up_layout, guideLayout, true);

                // The overlay is added at full width and height, so it covers the whole parent.
                mGuideParent.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                guideLayout.setVisibility(View.VISIBLE);
                if (mGuideVisibleListener != null) {
                    mGuideVisibleListener.onVisible();
                }
            }
        }

    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        return new HoleGuideLayout.Builder(context)
                .extraGuide(R.layout.bizbase_guide_scroll_up_layout);
    }
}
