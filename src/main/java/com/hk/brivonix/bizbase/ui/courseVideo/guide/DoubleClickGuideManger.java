/*
 * Covers a parent view group with a full-screen double-click guide overlay. show() builds the
 * overlay from createBuilder, inflates the guide layout into it, adds it to the parent given at
 * construction and reports onVisible. Any touch on the overlay hides it and reports onInvisible.
 * Both callbacks go to the listener set through setGuideVisibleListener, so that listener must be
 * set before show() or the visible callback is lost.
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
 * @des 视频列表页 双击点赞 引导蒙层
 */
public class DoubleClickGuideManger extends GuideManager {

    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;
    private ViewGroup mGuideParent;

    public DoubleClickGuideManger(Context context, ViewGroup parent) {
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
        // The overlay is built and attached only while guideLayout is null. Once it is set, show()
        // returns without doing anything.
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
                    // This runs for every touch event the overlay receives, not only the first.
                    // Returning false lets the event go on to the overlay's own handling, which is
                    // clickable.
                    guideLayout.hide();
                    if (mGuideVisibleListener != null) {
                        mGuideVisibleListener.onInvisible();
                    }
                    return false;
                }
            });

            if (!guideLayout.isShowing()) {
                LayoutInflater.from(guideLayout.getContext())
                        .inflate(R.layout.bizbase_guide_double_click_layout, guideLayout, true);

                // MATCH_PARENT in both directions makes the overlay fill the parent and receive
                // touches over its whole area.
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
                .extraGuide(R.layout.bizbase_guide_double_click_layout);
    }
}
