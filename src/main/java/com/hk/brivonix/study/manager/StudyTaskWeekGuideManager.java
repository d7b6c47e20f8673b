/*
 * Draws a spotlight guide over a study-task week card. The hole comes from a caller-supplied Rect
 * shrunk by fixed dp insets. When the guide appears, two inflated hint views are placed above and
 * below the hole over a dimmed background. The instance is its own guide-visibility listener and
 * forwards only hiding to an optional outer listener.
 */
package com.hk.brivonix.study.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;

/**
 * 学习任务周卡片引导
 */
public class StudyTaskWeekGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {
    /**
     * When the guide becomes visible, onVisible stores false under this key through
     * GuideManager.saveShowEnable, before any view is added.
     */
    public static final String KEY_GUIDE_WEEK_CARD_STUDY_TASK = "guide_week_card_study_task";

    /**
     * Outer listener set through setOutGuideVisibleListener; kept apart from the base listener,
     * which is this object itself.
     */
    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;
    /**
     * Same Rect object the caller passed in, so createBuilder's in-place insets also change the
     * caller's Rect, and onVisible reads the inset edges.
     */
    private Rect mRect;

    public StudyTaskWeekGuideManager(Context context, Rect rect) {
        super(context);
        setGuideVisibleListener(this);
        mRect = rect;
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        int pixes10 = DpPx.dip2px(context, 16);
        int offset = DpPx.dip2px(context, 10);

        // Example at 3 px per dp: offset is 30 and pixes10 is 48, so (left 0, top 100, right 1080,
        // bottom 300) becomes (48, 130, 1032, 270), with a 48 px corner radius.
        mRect.top += offset;
        mRect.bottom -= offset;
        mRect.left += pixes10;
        mRect.right -= pixes10;

        return new HoleGuideLayout.Builder(context)
                .rectF(new RectF(mRect))
                .radius(pixes10);
    }

    @Override
    public void onInvisible() {
        if (mGuideVisibleListener != null) {
            mGuideVisibleListener.onInvisible();
        }
    }

    @Override
    public void onVisible() {
        GuideManager.saveShowEnable(context, KEY_GUIDE_WEEK_CARD_STUDY_TASK, false);

        View topView = LayoutInflater.from(context).inflate(R.layout.study_task_week_guide_top_layout, null);
        View bottomView = LayoutInflater.from(context).inflate(R.layout.study_task_week_guide_bottom_layout, null);

        guideLayout.setBackgroundColor(Color.parseColor("#CC000000"));
        // One-shot listener: it removes itself on the first layout pass and does nothing else.
        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guideLayout == null) {
                    return;
                }
                guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The top hint begins 124 dp above the hole's top edge, and the bottom hint starts exactly
        // at its bottom edge.
        topParams.setMargins(0, mRect.top - DpPx.dip2px(context, 124), 0, 0);
        bottomParams.setMargins(0, mRect.bottom, 0, 0);

        guideLayout.addView(topView, topParams);
        guideLayout.addView(bottomView, bottomParams);
    }

    public void setOutGuideVisibleListener(HoleGuideLayout.OnGuideVisibleListener listener) {
        mGuideVisibleListener = listener;
    }
}
