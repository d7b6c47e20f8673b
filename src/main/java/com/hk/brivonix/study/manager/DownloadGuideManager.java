/*
 * Shows the course-download guide: a hole with 2dp rounded corners around a slightly enlarged
 * target rectangle, plus a fixed-size hint image aligned to the right edge just below it. The
 * rectangle is enlarged once in the constructor, so both the hole and the image position use the
 * enlarged bounds. onVisible turns off the show flag and then forwards to an optional listener of
 * this class's own interface, and onInvisible forwards the same way.
 */
package com.hk.brivonix.study.manager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valravia.common.utils.DipPixUtil;
import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;

public class DownloadGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    /**
     * 课程下载
     */
    public static final String KEY_DOWNLOAD = "guide_download";

    private Rect mRect;
    private DownloadGuideVisibleListener downloadGuideVisibleListener;

    public DownloadGuideManager(Context context, Rect rect) {
        super(context);
        super.setGuideVisibleListener(this);
        mRect = rect;

        // Both margins are 6dp, so the hole grows by 6dp on every side. The Rect passed in is
        // modified in place.
        int dp2 = DipPixUtil.dip2px(context, 6);
        int dp = DipPixUtil.dip2px(context, 6);
        mRect.top -= dp;
        mRect.bottom += dp;
        mRect.left -= dp2;
        mRect.right += dp2;
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        RectF rectF = new RectF(mRect);
        return new HoleGuideLayout.Builder(context)
                .rectF(rectF)
                .radius(DipPixUtil.dip2px(context, 2));
    }

    @Override
    public void onInvisible() {
        if (downloadGuideVisibleListener != null) {
            downloadGuideVisibleListener.onInvisible();
        }
    }

    @Override
    public void onVisible() {
        ImageView valView = new ImageView(context);
        valView.setImageResource(R.drawable.study_download_guide);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(DpPx.dip2px(context, 216), DpPx.dip2px(context, 52));
        params.rightMargin = DipPixUtil.dip2px(context, 16);
        // Top plus height is the enlarged bottom, so the 216x52dp image starts 8dp under the hole
        // and 16dp from the right edge.
        params.topMargin = mRect.top + mRect.height() + DipPixUtil.dip2px(context, 8);
        params.gravity = Gravity.RIGHT;
        guideLayout.addView(valView, params);

        GuideManager.saveShowEnable(context, KEY_DOWNLOAD, false);
        // Fires after the image has been added and the flag saved.
        if (downloadGuideVisibleListener != null) {
            downloadGuideVisibleListener.onVisible();
        }
    }

    public void setDownloadGuideVisibleListener(DownloadGuideVisibleListener listener) {
        downloadGuideVisibleListener = listener;
    }

    /**
     * Lets the caller react when the guide appears and disappears.
     */
    public interface DownloadGuideVisibleListener {
        void onVisible();
        void onInvisible();
    }
}
