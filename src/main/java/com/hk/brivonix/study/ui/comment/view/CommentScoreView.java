/*
 * Lays out a horizontal row of five score icons, each with a tip text below it, and keeps a single
 * one selected. Building the row waits for a non-zero width, because the gap between icons is
 * derived from that width; until then setScoreByIndex only remembers the request, and initView
 * replays it once the icons exist. Selecting an icon swaps it to its animated GIF, reports the
 * 1-based score to the listener, and puts the previously selected icon back to its static image.
 * The selection lives in each view's selected flag together with mClickImage.
 */
package com.hk.brivonix.study.ui.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CommentScoreView extends LinearLayout {

    public interface CommentScoreListener {
        /**
         * 评分变化监听
         *
         * @param start 1-5分
         */
        void onScoreChange(int start);
    }

    /**
     * The static icons and the GIFs share one index order: index i stands for score i+1.
     */
    private int[] mImgArray;
    private int[] mGifArray;
    /**
     * Tip strings, read by the same index; the resource array needs at least five entries.
     */
    private String[] mTipArray;
    private CommentScoreListener mCommentScoreListener;
    /**
     * The selected icon, or null before the first selection; the click handler uses it to undo the
     * previous selection.
     */
    private GifImageView mClickImage;
    /**
     * Index from a setScoreByIndex call made before the icons existed; -1 means nothing is
     * pending.
     */
    private int mInputIndex = -1;
    private int mImgWidth;//为了让分数图标的整体宽度和父容器一样，动态计算图标之间的距离
    /**
     * Gap placed to the left of every icon except the first.
     */
    private int mImgMarginLeft;
    private OnClickListener mImageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the icon that is already selected does nothing, so the listener is not
            // called twice for the same score.
            if (v.isSelected()) {
                return;
            }
            v.setSelected(true);

            // The tag holds the position 0..4 set in initView, which indexes both image arrays.
            int index = ViewUtil.getViewTagInt(v, R.id.adapter_item_index);
            GifImageView vImage = (GifImageView) v;
            vImage.setImageResource(mGifArray[index]);
            if (mCommentScoreListener != null) {
                mCommentScoreListener.onScoreChange(index + 1);
            }

            // Stops the old icon's GIF, then puts back its static image and clears its selection.
            if (mClickImage != null) {
                Drawable mDrawable = mClickImage.getDrawable();
                if (mDrawable != null) {
                    if (mDrawable instanceof GifDrawable) {
                        ((GifDrawable) mDrawable).stop();
                    }
                }
                int index2 = ViewUtil.getViewTagInt(mClickImage, R.id.adapter_item_index);
                mClickImage.setImageResource(mImgArray[index2]);
                mClickImage.setSelected(false);
            }
            mClickImage = vImage;
        }
    };

    public CommentScoreView(Context context) {
        this(context, null);
    }

    public CommentScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        mImgArray = new int[]{
                R.drawable.study_ic_comment_score_1,
                R.drawable.study_ic_comment_score_2,
                R.drawable.study_ic_comment_score_3,
                R.drawable.study_ic_comment_score_4,
                R.drawable.study_ic_comment_score_5,
        };
        mGifArray = new int[]{
                R.drawable.study_gif_comment_score_1,
                R.drawable.study_gif_comment_score_2,
                R.drawable.study_gif_comment_score_3,
                R.drawable.study_gif_comment_score_4,
                R.drawable.study_gif_comment_score_5,
        };
        mTipArray = getContext().getResources().getStringArray(R.array.comment_score_tip);
        mImgWidth = DpPx.dip2px(getContext(), 42);
        if(getWidth() == 0){
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int width = getWidth();
                    if(width!=0){
                        // The listener is removed before initView so that the icons are built only
                        // once.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // Spreads the leftover width over the four gaps; for example, a width of
                        // 1080 with mImgWidth 126 gives (1080 - 630) / 4 = 112 pixels per gap.
                        mImgMarginLeft = (width - mImgWidth * 5) / 4;
                        initView();
                    }
                    // Returning false cancels only the pass that builds the icons; passes while
                    // the width is still 0 draw normally.
                    return width == 0;
                }
            });
        }else{
            mImgMarginLeft = (getWidth() - mImgWidth * 5) / 4;
            initView();
        }

    }

    private void initView() {
        Context context = getContext();
        // Optional per-icon view ids; a missing entry falls back to adapter_item_event_id.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.comment_score_array);

        int tipPaddingTop = DpPx.dip2px(context, 5);
        int width = DpPx.dip2px(context, 42);
        int height = DpPx.dip2px(context, 37);

        int textColor = context.getResources().getColor(R.color.resource_library_2D2D2D);

        for (int i = 0; i < mImgArray.length; i++) {
            int marginLeft = i == 0 ? 0 : mImgMarginLeft;
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(marginLeft, 0, 0, 0);

            RelativeLayout layout = new RelativeLayout(context);

            //图标id取自comment_score_array，缺省为adapter_item_event_id
            int defEventId = R.id.adapter_item_event_id;
            if (ta != null) {
                defEventId = ta.getResourceId(i, defEventId);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            GifImageView vImage = new GifImageView(context);
            // Each icon sits in its own RelativeLayout, so even when icons share the fallback id,
            // the BELOW rule finds the icon in the same container.
            vImage.setId(defEventId);
            vImage.setTag(R.id.adapter_item_index, i);
            vImage.setImageResource(mImgArray[i]);
            vImage.setOnClickListener(mImageClickListener);
            layout.addView(vImage, layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.BELOW, defEventId);
            layoutParams2.setMargins(0, tipPaddingTop, 0, 0);
            TextView vTip = new TextView(context);
            vTip.setText(mTipArray[i]);
            vTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            vTip.setTextColor(textColor);
            vTip.setGravity(Gravity.CENTER);
            layout.addView(vTip, layoutParams2);

            addView(layout, params);
        }
        if (ta != null) {
            ta.recycle();
        }

        // Replays a score that was asked for before layout, then resets the pending value so it
        // applies once.
        if (mInputIndex >= 0) {
            setScoreByIndex(mInputIndex);
            mInputIndex = -1;
        }
    }

    public void setCommentScoreListener(CommentScoreListener commentScoreListener) {
        mCommentScoreListener = commentScoreListener;
    }

    /**
     * The index is 0-based (0 is score 1). Before the icons exist the index is stored for
     * initView; after that, a valid index clicks the icon, which runs the same path as a tap,
     * listener included. Out-of-range values are ignored.
     */
    public void setScoreByIndex(int index) {
        int childCount = getChildCount();
        if (childCount == 0) {
            mInputIndex = index;
        }
        if (index >= 0 && index < childCount) {
            View childView = getChildAt(index);
            if (childView instanceof RelativeLayout) {
                View vIcon = ((RelativeLayout) childView).getChildAt(0);
                vIcon.performClick();
            }
        }
    }
}
