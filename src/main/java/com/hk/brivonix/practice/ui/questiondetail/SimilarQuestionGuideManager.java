/*
 * Shows a tip bubble with an arrow above a target rectangle, on a transparent hole guide around
 * that rectangle. When the guide becomes visible, onVisible saves the show flag as false, inflates
 * the tip hidden, and places it with layoutView after the guide layout has been laid out.
 * updateGuideView repeats that placement for a new rectangle. layoutView removes the tip whenever
 * it can't put the arrow over the rectangle's centre; otherwise it reveals the tip after the next
 * layout and starts its animation. Tapping the tip hides the guide, and the guide turning
 * invisible destroys the manager.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

public class SimilarQuestionGuideManager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener{

    /**
     * Key under which onVisible saves false as this guide's show-enable flag.
     */
    public final static String KEY_SIMILAR_Q = "guide_similar_q";
    private View mGuideView;
    private Rect mRect;

    public SimilarQuestionGuideManager(Context context, Rect rect) {
        super(context);
        mRect = rect;
        // Turns off the guide's own click handling and makes this object receive its visible and
        // invisible callbacks.
        disableGuideClick();
        setGuideVisibleListener(this);
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        return new HoleGuideLayout.Builder(context)
                .rectF(new RectF(mRect))
                .guideBgColor(Color.TRANSPARENT);
    }

    @Override
    public void onVisible() {
        saveShowEnable(context, KEY_SIMILAR_Q, false);
        // Inflated with the guide layout as parent, for its layout params, but not attached; it is
        // added below. It starts invisible because its size, which placement needs, is known only
        // after layout.
        mGuideView = LayoutInflater.from(context).inflate(R.layout.practice_guide_similar_question_layout, guideLayout, false);
        mGuideView.setVisibility(View.INVISIBLE);
        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so placement runs once; the null check covers a
                // guide destroyed before that layout happened.
                if (guideLayout == null) return;
                guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutView(mGuideView, mRect);
            }
        });
        guideLayout.addView(mGuideView);

        HubbleUtil.onShowEventV2(context,"4439962066839552","");
    }

    public void updateGuideView(Rect rect) {
        // Does nothing until onVisible has inflated the tip, or when the rectangle is null or
        // empty.
        if (rect == null || rect.isEmpty() || mGuideView == null) {
            return;
        }
        mRect = rect;
        layoutView(mGuideView, mRect);
    }

    private void layoutView(View view, Rect touchRect) {
        view.clearAnimation();

        View guide1 = view.findViewById(R.id.guide_tip1);
        View guide2 = view.findViewById(R.id.guide_tip2);

        int width = view.getWidth();
        int height = view.getHeight();
        // Half the bubble height is used as the arrow's inset when the bubble is pinned to a side.
        int arrowMargin = height / 2;
        int guideWidth = guideLayout.getWidth();
        int sideMargin = DpPx.dip2px(context, 16);
        int gapRight = DpPx.dip2px(context, 16);
        int arrowHeaderMargin = DpPx.dip2px(context, 33);
        //提示框最大左边距
        int maxTextWidth = Math.max(sideMargin, guideWidth - gapRight - width);
        //可显示的安全区域
        int[] guide1Region = new int[]{guide2.getLeft() + sideMargin + arrowMargin + guide1.getWidth() / 2, maxTextWidth + width - arrowMargin - guide1.getWidth() / 2};
        int[] guide2Region = new int[]{sideMargin + arrowHeaderMargin + guide1.getWidth() / 2, maxTextWidth + width - arrowHeaderMargin - guide1.getWidth() / 2};
        //最小安全margin
        if (maxTextWidth <= sideMargin || maxTextWidth - sideMargin < width || guide1Region[0] >= guide1Region[1] || guide1Region[1] <= 0
                || guide2Region[0] >= guide2Region[1] || guide2Region[1] <= 0
                || guide1Region[0] > guide2Region[0] || guide1Region[1] < guide2Region[1]) {
            //隐藏
            guideLayout.removeView(view);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // The bubble's bottom sits 5 dp above the target's top edge.
            layoutParams.topMargin = touchRect.top - DpPx.dip2px(context, 5) - height;

            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) guide1.getLayoutParams();
            // When possible, the bubble slides with the arrow at a fixed 33 dp from its near edge;
            // otherwise it is pinned to that side and the arrow moves along it. Either way the
            // arrow's centre lands on the target's centre x.
            if (touchRect.centerX() < guideWidth / 2) {
                if (touchRect.centerX() < guide2Region[0] || touchRect.centerX() > guide2Region[1]) {
                    if (touchRect.centerX() < guide1Region[0] || touchRect.centerX() > guide1Region[1]) {
                        guideLayout.removeView(view);
                        return;
                    }
                    layoutParams.leftMargin = sideMargin;
                    layoutParams1.reset();
                    layoutParams1.leftToLeft = R.id.guide_tip2;
                    layoutParams1.topToBottom = R.id.guide_tip2;
                    layoutParams1.leftMargin = touchRect.centerX() - sideMargin - guide1.getWidth() / 2;
                } else {
                    // Example at density 1 with a 20 px arrow and target centre 200: the left
                    // margin is 200 - 10 - 33 = 157, and the arrow starts 33 further at 190,
                    // centred on 200.
                    int leftMargin = touchRect.centerX() - guide1.getWidth() / 2 - arrowHeaderMargin;
                    if (leftMargin < sideMargin || leftMargin > maxTextWidth) {
                        guideLayout.removeView(view);
                        return;
                    }
                    layoutParams.leftMargin = leftMargin;
                    layoutParams1.reset();
                    layoutParams1.leftToLeft = R.id.guide_tip2;
                    layoutParams1.topToBottom = R.id.guide_tip2;
                    layoutParams1.leftMargin = arrowHeaderMargin;
                }
            } else {
                if (touchRect.centerX() < guide2Region[0] || touchRect.centerX() > guide2Region[1]) {
                    if (touchRect.centerX() < guide1Region[0] || touchRect.centerX() > guide1Region[1]) {
                        guideLayout.removeView(view);
                        return;
                    }
                    layoutParams.leftMargin = maxTextWidth;
                    layoutParams1.reset();
                    layoutParams1.rightToRight = R.id.guide_tip2;
                    layoutParams1.topToBottom = R.id.guide_tip2;
                    // Measured from the bubble's right edge, this puts the arrow's centre at the
                    // target's centre x.
                    layoutParams1.rightMargin = width - (touchRect.centerX() - maxTextWidth) - guide1.getWidth() / 2;
                } else {
                    // Bubble left is chosen so the arrow, 33 dp in from the bubble's right edge,
                    // is centred on the target.
                    int leftMargin = touchRect.centerX() - (width - arrowHeaderMargin - guide1.getWidth() / 2);
                    if (leftMargin < sideMargin || leftMargin > maxTextWidth) {
                        guideLayout.removeView(view);
                        return;
                    }
                    layoutParams.leftMargin = leftMargin;
                    layoutParams1.reset();
                    layoutParams1.rightToRight = R.id.guide_tip2;
                    layoutParams1.topToBottom = R.id.guide_tip2;
                    layoutParams1.rightMargin = arrowHeaderMargin;
                }
            }
            // The tip is revealed, made clickable and animated only after the new margins are laid
            // out, so it doesn't appear at the old position.
            guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (guideLayout == null) return;
                    guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    view.setVisibility(View.VISIBLE);
                    view.invalidate();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.clearAnimation();
                            hide();
                        }
                    });
                    animateUpDown(view);
                }
            });
            // Both views must lay out again for the changed params to apply, and that layout
            // triggers the listener above.
            guide1.requestLayout();
            view.requestLayout();
        }
    }

    @Override
    public void onInvisible() {
        this.destroy();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void hide() {
        if (guideLayout != null) {
            // Animations on all children are cleared first, so the animateUpDown animation stops
            // along with the guide.
            for (int i = 0; i < guideLayout.getChildCount(); i++) {
                guideLayout.getChildAt(i).clearAnimation();
            }
        }
        super.hide();
    }

    public boolean isShowing() {
        return guideLayout != null && guideLayout.isShowing();
    }

}
