/*
 * Shows a one-time knowledge-graph guide: a rounded hole over the target rectangle, with an
 * inflated tip layout placed right beneath it. The constructor makes the instance its own
 * visibility listener, so the base class calls back into onVisible and onInvisible. createBuilder
 * supplies the hole shape, and onVisible turns off the guide's show flag and adds the tip. The
 * Rect passed in is shared and is changed in place by createBuilder, so the bottom edge that
 * onVisible reads depends on whether the hole was built first.
 */
package com.hk.brivonix.study.manager;

import android.content.Context;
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
import com.hk.zenvenix.common.util.HubbleUtil;

public class CourseCenterKnowGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    /**
     * 知识图谱引导
     */
    public static final String KEY_COURSE_CENTER_KNOW_ALTAS = "guide_course_center_know_altas";

    private Rect mRect;
    /**
     * Optional outside listener. Only onInvisible is forwarded to it; onVisible is not.
     */
    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;

    public CourseCenterKnowGuideManager(Context context, Rect rect) {
        super(context);
        super.setGuideVisibleListener(this);
        mRect = rect;
    }

    @Override
    public void onInvisible() {
        if (mGuideVisibleListener != null)
            mGuideVisibleListener.onInvisible();
    }

    @Override
    public void onVisible() {
        // 设置状态
        GuideManager.saveShowEnable(context, KEY_COURSE_CENTER_KNOW_ALTAS, false);

        View valView = LayoutInflater.from(context).inflate(R.layout.study_guide_course_center_know_altas, null);

        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guideLayout == null) return;
                guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equals the hole's bottom edge, so the full-width tip starts directly
        // under the highlighted area.
        params.setMargins(0, mRect.bottom, 0, 0);
        guideLayout.addView(valView, params);

        // Logs the show event with a fixed id and an empty extra value.
        HubbleUtil.onShowEventV2(context, "4795186404943872", "");
    }

    public void setOutGuideVisibleListener(HoleGuideLayout.OnGuideVisibleListener listener) {
        mGuideVisibleListener = listener;
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        int dp10 = DpPx.dip2px(context, 10);
        // Expands the hole by 10dp above and below. The shared rect is changed in place, so each
        // call widens it again.
        mRect.top -= dp10;
        mRect.bottom += dp10;
        return new HoleGuideLayout.Builder(context)
                .rectF(new RectF(mRect))
                .radius(DpPx.dip2px(context, 5));
    }

}
