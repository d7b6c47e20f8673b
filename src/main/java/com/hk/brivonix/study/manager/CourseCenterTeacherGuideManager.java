/*
 * Shows the switch-teacher guide as a floating tip with no dimmed background and no hole, placed
 * under the target rectangle and centred on it. The tip is inflated hidden and positioned on the
 * first global layout, once its child sizes are known. On the next pass it is shown and animated.
 * It closes on tap or automatically after GuideManager.TIME_DELAYED through a Handler, and both
 * hide and destroy cancel that pending callback. Unlike the sibling guides, it notifies no outside
 * listener.
 */
package com.hk.brivonix.study.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

public class CourseCenterTeacherGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    /**
     * 课程切换老师
     */
    public static final String KEY_COURSE_TEACHER = "guide_course_teacher";
    private Rect mRect;
    /**
     * Created on the first reveal and reused afterwards. Null means no auto-hide callback is
     * pending.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    public CourseCenterTeacherGuideManager(Context context, Rect rect) {
        super(context);
        mRect = rect;
        super.setGuideVisibleListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mHandler != null) {
            // Cancels any pending auto-hide before dropping the references.
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }
    }

    @Override
    public void hide() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }
        // Stops the up-and-down animation on every child before the base class hides the layout.
        if (guideLayout != null) {
            for (int i = 0; i < guideLayout.getChildCount(); i++) {
                View child = guideLayout.getChildAt(i);
                child.clearAnimation();
            }
        }

        super.hide();
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {

        // 设置状态
        GuideManager.saveShowEnable(context, KEY_COURSE_TEACHER, false);

        // Inflated with the guide layout as parent but not attached, so it gets FrameLayout params
        // that can be cast below.
        final View teacherView = LayoutInflater.from(context).inflate(R.layout.study_guide_course_center_teacher, guideLayout, false);
        teacherView.setVisibility(View.INVISIBLE);
        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guideLayout == null) return;
                guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View tipView1 = teacherView.findViewById(R.id.guide_tip1);
                teacherView.findViewById(R.id.guide_tip2);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) teacherView.getLayoutParams();

                // Shifts the tip so the centre of guide_tip1 lines up with the rectangle's centre.
                // With centerX 540, a tip width of 200 and a tip left of 40, the margin is 400,
                // and the tip's centre lands at 400 + 40 + 100 = 540.
                lp.leftMargin = (mRect.centerX()
                        - tipView1.getWidth() / 2
                        - tipView1.getLeft()
                );
                // Leaves a 4dp gap below the target rectangle.
                lp.topMargin = mRect.bottom + DpPx.dip2px(context, 4);

                guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (guideLayout == null) return;
                        guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        teacherView.setVisibility(View.VISIBLE);
                        animateUpDown(teacherView);
                        teacherView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                teacherView.clearAnimation();
                                hide();
                            }
                        });
                        // A Handler built with no arguments binds to the looper of the thread that
                        // runs this layout callback.
                        if (mHandler == null) {
                            mHandler = new Handler();
                            mRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Skips hiding when the guide has already been closed by a tap
                                    // or by hide.
                                    if (guideLayout != null && guideLayout.isShowing()) {
                                        teacherView.clearAnimation();
                                        hide();
                                    }
                                }
                            };
                        }
                        // Each reveal posts one more delayed hide using the same runnable.
                        mHandler.postDelayed(mRunnable, GuideManager.TIME_DELAYED);
                    }
                });
                teacherView.requestLayout();
            }
        });

        guideLayout.addView(teacherView);

        HubbleUtil.onShowEventV2(context, "4439900129028096", "");
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        return new HoleGuideLayout.Builder(context)
                .guideBgColor(Color.TRANSPARENT);
    }
}
