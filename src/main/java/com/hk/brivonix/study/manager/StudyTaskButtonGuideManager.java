/*
 * Shows the study-task button guide: a rounded hole over the target rectangle, trimmed 10dp at the
 * bottom, plus a full-width tip inflated from a layout whose text is set to a fixed hint. The tip
 * is placed from the rectangle's bottom edge. The constructor makes the instance its own
 * visibility listener. onVisible turns off the show flag, adds the tip and logs a show event,
 * while onInvisible forwards to an optional outside listener.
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
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

public class StudyTaskButtonGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    /**
     * 学习任务按钮
     */
    public static final String KEY_MY_COURSE_STUDY_TASK_BUTTON = "guide_my_course_study_task_button";

    private Rect mRect;
    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;

    public StudyTaskButtonGuideManager(Context context, Rect rect) {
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
        GuideManager.saveShowEnable(context, KEY_MY_COURSE_STUDY_TASK_BUTTON, false);

        View valView = LayoutInflater.from(context).inflate(R.layout.study_graph_guide_layout_1, null);
        TextView textView = (TextView) valView.findViewById(R.id.study_graph_guide_text);
        textView.setText("完成学习任务得学分，点击查看");
        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guideLayout == null) return;
                guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reads mRect.bottom, which sits 10dp higher if createBuilder has already run, so the tip
        // then starts at the trimmed hole's edge.
        params.setMargins(0, mRect.bottom, 0, 0);
        guideLayout.addView(valView, params);

        // Logs the show event with a fixed id and an empty extra value.
        HubbleUtil.onShowEventV2(context, "5597799050078208", "");
    }

    public void setOutGuideVisibleListener(HoleGuideLayout.OnGuideVisibleListener listener) {
        mGuideVisibleListener = listener;
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        int dp10 = DpPx.dip2px(context, 10);
        // Trims only the bottom edge by 10dp, in place on the shared rect, so each call trims it
        // again.
        mRect.bottom -= dp10;
        return new HoleGuideLayout.Builder(context)
                .rectF(new RectF(mRect))
                .radius(DpPx.dip2px(context, 5));
    }

}
