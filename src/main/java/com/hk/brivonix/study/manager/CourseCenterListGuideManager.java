/*
 * Shows the course-list mode guide: a hole exactly over the given rectangle, with a hint image
 * above it whose picture depends on whether chapter mode is on. The image is added invisible at a
 * fixed 216x80dp size. On the first global layout, once its height is known, it is positioned. It
 * is made visible only after a second layout pass has applied the new margins, so it never appears
 * at its first spot. Visibility callbacks reach the class itself, and only onInvisible is passed
 * on to the optional outside listener.
 */
package com.hk.brivonix.study.manager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

// 课程列表
// true 章节模式， false 进度模式， 用于区分展示不同的引导页
public class CourseCenterListGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    /**
     * 课程列表模式切换
     */
    public static final String KEY_COURSE_CENTER_LIST = "guide_course_center_list";

    /**
     * Set at construction. True selects the chapter-mode image and false selects the other one.
     */
    private boolean mChapterMode;
    private Rect mRect;
    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;

    public CourseCenterListGuideManager(Context context, Rect rect, boolean chapterConfig) {
        super(context);
        super.setGuideVisibleListener(this);
        mRect = rect;
        mChapterMode = chapterConfig;
    }

    @Override
    public void onInvisible() {
        if (mGuideVisibleListener != null)
            mGuideVisibleListener.onInvisible();
    }

    @Override
    public void onVisible() {
        // 设置状态
        GuideManager.saveShowEnable(context, KEY_COURSE_CENTER_LIST, false);

        // 模式切换
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(mChapterMode
                ? R.drawable.study_guide_chapter_mode_yes
                : R.drawable.study_guide_chapter_mode_no);
        // Kept hidden until its final margins have been laid out.
        imageView.setVisibility(View.INVISIBLE);

        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Returns without doing anything if the guide layout field has been cleared by the
                // time layout runs.
                if (guideLayout == null) return;
                guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The cast holds because the view is added below with FrameLayout.LayoutParams.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                lp.leftMargin = DpPx.dip2px(context, 16);
                // Places the image 8dp above the hole. With density 2, a rect top of 600 and an
                // image height of 160, the margin is 600 - 160 - 16 = 424 px.
                lp.topMargin = mRect.top - imageView.getHeight() - DpPx.dip2px(context, 8);

                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
                // Starts the second layout pass, whose listener reveals the image.
                imageView.requestLayout();
            }
        });

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(DpPx.dip2px(context, 216), DpPx.dip2px(context, 80));
        // Although it is added after the listener is registered, the listener fires only when
        // layout runs, by which time the image is attached and measured.
        guideLayout.addView(imageView, params);

        HubbleUtil.onShowEventV2(context, "4439905917233152", "");
    }

    public void setOutGuideVisibleListener(HoleGuideLayout.OnGuideVisibleListener listener) {
        mGuideVisibleListener = listener;
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        return new HoleGuideLayout.Builder(context).rectF(new RectF(mRect));
    }
}
