/*
 * Shows a one-time guide whose hole is a square grown around the caller's Rect, then adds a hint
 * image just below it. It also relays visibility changes to an optional listener. The constructor
 * reshapes the rect once, and createBuilder and onVisible both read the reshaped bounds.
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

public class CompoundDragGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    public static final String KEY_GUIDE_COMPOUND_DRAG = "guide_compound_drag";

    private OnCompoundDragGuideVisibleListener mOnCompoundDragGuideVisibleListener;

    private Rect mRect;

    public CompoundDragGuideManager(Context context, Rect rect) {
        super(context);
        // mRect is the caller's own Rect object, so the resizing below changes it in place for the
        // caller too.
        mRect = rect;
        //扩展一下rect
        int centerX = mRect.centerX();
        int centerY = mRect.centerY();
        int extent = DpPx.dip2px(this.context, 9);
        // Only the width sets the size: the rect becomes a square of side 2*radius on the same
        // center. Example at density 2 with rect (100,300,200,360): extent 18, radius 68, center
        // (150,330), giving (82,262,218,398); the original 60px height is dropped.
        int radius = mRect.width() / 2 + extent;
        mRect.left = centerX - radius;
        mRect.top = centerY - radius;
        mRect.right = centerX + radius;
        mRect.bottom = centerY + radius;
        setGuideVisibleListener(this);
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        // The radius passed is half the square's side, 68 in the example above.
        return new HoleGuideLayout.Builder(context).rectF(new RectF(mRect)).radius(mRect.width() / 2);
    }

    @Override
    public void onInvisible() {
        if (mOnCompoundDragGuideVisibleListener != null) {
            mOnCompoundDragGuideVisibleListener.onInvisible();
        }
    }

    @Override
    public void onVisible() {
        saveShowEnable(context, KEY_GUIDE_COMPOUND_DRAG, false);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.practice_icon_guide_compound_up_down);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DpPx.dip2px(context, 176), DpPx.dip2px(context, 52));
        int topMargin = DpPx.dip2px(context, 6);
        // The image starts 6dp below the hole's bottom, and its left edge is 22dp left of the
        // hole's center.
        layoutParams.topMargin = mRect.bottom + topMargin;
        int leftMargin = DpPx.dip2px(context, 22);
        layoutParams.leftMargin = mRect.centerX() - leftMargin;
        guideLayout.addView(imageView, layoutParams);
        // The listener is told only after the image is added; a null listener is allowed and
        // skipped.
        if (mOnCompoundDragGuideVisibleListener != null) {
            mOnCompoundDragGuideVisibleListener.onVisible();
        }
        HubbleUtil.onShowEventV2(context, "4439938345166848", "");
    }

    public void setOnCompoundDragGuideVisibleListener(OnCompoundDragGuideVisibleListener onCompoundDragGuideVisibleListener) {
        mOnCompoundDragGuideVisibleListener = onCompoundDragGuideVisibleListener;
    }

    public interface OnCompoundDragGuideVisibleListener {

        void onInvisible();

        void onVisible();
    }
}
