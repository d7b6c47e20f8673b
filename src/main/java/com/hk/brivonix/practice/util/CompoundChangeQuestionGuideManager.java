/*
 * Shows a one-time guide overlay whose hole is the caller's Rect, then adds a hint image placed
 * relative to that rect. The constructor registers the manager as its own visibility listener, so
 * the GuideManager base builds the layout through createBuilder and calls onVisible here. As soon
 * as the overlay is visible, onVisible stores false under this guide's key and then adds the
 * image.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

public class CompoundChangeQuestionGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    public static final String KEY_GUIDE_COMPOUND_CHANGE_QUESTION = "guide_compound_change_question";

    private Rect mRect;

    public CompoundChangeQuestionGuideManager(Context context, Rect rect) {
        super(context);
        mRect = rect;
        setGuideVisibleListener(this);
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        return new HoleGuideLayout.Builder(context).rectF(new RectF(mRect));
    }

    @Override
    public void onVisible() {
        saveShowEnable(context, KEY_GUIDE_COMPOUND_CHANGE_QUESTION, false);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.practice_icon_guide_compound_left_right);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DpPx.dip2px(context, 160), DpPx.dip2px(context, 52));
        int topMargin = DpPx.dip2px(context, 57);
        // Places the 52dp-high image 57dp above the hole, so its bottom sits 5dp above the hole's
        // top; at density 2 with mRect.top 400px, topMargin is 400-114=286px and the image ends at
        // 390px.
        layoutParams.topMargin = mRect.top - topMargin;
        // The left edge is a fixed 108dp from the layout and does not follow the rect
        // horizontally.
        int leftMargin = DpPx.dip2px(context, 108);
        layoutParams.leftMargin = leftMargin;
        guideLayout.addView(imageView, layoutParams);
        HubbleUtil.onShowEventV2(context, "4439954989541376", "");
    }

    @Override
    public void onInvisible() {

    }
}
