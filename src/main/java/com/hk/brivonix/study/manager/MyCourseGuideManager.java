/*
 * Shows the timetable course-select guide: a hole with 4dp rounded corners, plus a hint image
 * right-aligned just below it. The hole's height is stretched so that, at the target's width, it
 * matches a 76:37 box. An empty target rectangle is left unchanged and makes createBuilder return
 * null. onVisible adds the image, turns off the show flag, logs a show event and then notifies an
 * optional listener.
 */
package com.hk.brivonix.study.manager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

public class MyCourseGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    /**
     * 课表课程
     */
    public static final String KEY_COURSE_SELECT = "guide_course_select";

    private Rect mRect;
    private MyCourseGuideVisibleListener mMyCourseGuideVisibleListener;

    public MyCourseGuideManager(Context context, Rect rect) {
        super(context);
        super.setGuideVisibleListener(this);
        mRect = rect;

        // 按 76:37 的宽高计算上下扩边距
        if ( mRect.isEmpty()) return;
        // The target height is 76dp times 37dp divided by the width, and half the difference goes
        // on each side. At density 3 with a 228x60 rect, the target is 228*111/228 = 111, so
        // padding is (111 - 60) / 2 = 25 and the rect becomes 110 high. A taller rect gives
        // negative padding and shrinks. The empty check above ensures a positive width for this
        // division.
        int padding = (DpPx.dip2px(context, 76) * DpPx.dip2px(context, 37) / mRect.width() - mRect.height()) / 2;
        mRect.top -= padding;
        mRect.bottom += padding;
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        // With an empty target there is no hole to build, so null is returned.
        if (mRect.isEmpty()) return null;
        return new HoleGuideLayout.Builder(context)
                .rectF(new RectF(mRect))
                .radius(DpPx.dip2px(context, 4));
    }

    @Override
    public void onInvisible() {
        if (mMyCourseGuideVisibleListener != null) {
            mMyCourseGuideVisibleListener.onInvisible();
        }
    }

    @Override
    public void onVisible() {
        ImageView valView = new ImageView(context);
        valView.setImageResource(R.drawable.study_guide_mycourse_select);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DpPx.dip2px(context, 12);
        // Places the image 4dp under the stretched hole and 12dp from the right edge.
        params.topMargin = mRect.top + mRect.height() + DpPx.dip2px(context, 4);
        params.gravity = Gravity.RIGHT;
        guideLayout.addView(valView, params);

        GuideManager.saveShowEnable(context, KEY_COURSE_SELECT, false);

        HubbleUtil.onShowEventV2(context, "4439892975183872", "");

        if (mMyCourseGuideVisibleListener != null) {
            mMyCourseGuideVisibleListener.onVisible();
        }
    }

    public void setMyCourseGuideVisibleListener(MyCourseGuideVisibleListener listener) {
        mMyCourseGuideVisibleListener = listener;
    }

    public interface MyCourseGuideVisibleListener {
        void onVisible();

        void onInvisible();
    }
}
