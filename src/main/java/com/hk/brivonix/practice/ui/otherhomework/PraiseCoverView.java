/*
 * Lays out one row of equal square images that overlap by coverWidth, showing as many data items
 * as fit the measured width. setData adds one child per item, reusing cached ImageViews or
 * creating them through the adapter. onMeasure copies the visible prefix into showData and sizes
 * the row, and onLayout binds each visible item through the adapter and places it.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hk.brivonix.practice.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PraiseCoverView<T> extends ViewGroup {

    public static final int STYLE_LEFT_TO_RIGHT = 0;
    public static final int STYLE_RIGHT_TO_LEFT = 1;

    /**
     * Overlap between neighbouring items in pixels. itemDia is each item's width and height and
     * must exceed coverWidth, because their difference is a divisor in onMeasure.
     */
    private int coverWidth = 0;
    private int itemDia;
    private int showCount = 0;           // 来控制图像的边界
    private int displayStyle;            // 图片显示的方向：0 ：从左到右  1：从右到左
    private List<T> data;                // item 的数据
    private List<T> showData = new ArrayList<>();
    private PraiseCoverAdapter<T> adapter;
    private List<ImageView> imageViewList = new ArrayList<>();

    public PraiseCoverView(Context context) {
        this(context, null);
    }

    public PraiseCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PraiseCoverView);
        coverWidth = (int) ta.getDimension(R.styleable.PraiseCoverView_coverWidth, 0);
        itemDia = (int) ta.getDimension(R.styleable.PraiseCoverView_itemDia, 10);
        displayStyle = ta.getInt(R.styleable.PraiseCoverView_display_style, STYLE_LEFT_TO_RIGHT);
        ta.recycle();
    }

    /**
     * Returns the cached view for this index, or else creates and caches one through the adapter;
     * returns null when no adapter is set.
     */
    private ImageView getImageView(int index) {
        if (index < imageViewList.size()) {
            return imageViewList.get(index);
        } else if (adapter != null) {
            ImageView imageView = adapter.generateImageView(getContext());
            imageViewList.add(imageView);
            return imageView;
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (showData != null && adapter != null) {
            if (displayStyle == STYLE_RIGHT_TO_LEFT) {
                Collections.reverse(showData);   // 从右边到左边显示，需要将显示数据反转
            }

            // Assumes the first showCount children are the ImageViews that setData added, in item
            // order.
            for (int i = 0; i < showCount; i++) {
                ImageView child = (ImageView) getChildAt(i);
                adapter.onDisplayImage(getContext(), child, showData.get(i));
                // Slots step by itemDia - coverWidth from the left padding; right-to-left fills
                // them from the last slot back, so child 0 sits rightmost.
                int left = displayStyle == STYLE_RIGHT_TO_LEFT ? getPaddingLeft() + (itemDia - coverWidth) * (showCount - i - 1) :
                        getPaddingLeft() + (itemDia - coverWidth) * i;
                int right = left + itemDia;
                int top = getPaddingTop();
                int bottom = top + itemDia;
                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (data != null && !data.isEmpty()) {
            // The first item takes itemDia and each further one takes itemDia - coverWidth; e.g.
            // width 200, no padding, coverWidth 5 and itemDia 30 give 195 / 25 = 7.
            int show = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft() - coverWidth) / (itemDia - coverWidth);
            showData.clear();
            if (show < data.size()) {
                for (int i = 0; i < show; i++) {
                    showData.add(data.get(i));
                }
            } else {
                showData.addAll(data);
            }
            showCount = showData.size();
            // Width is the overlapped row, without horizontal padding: 7 * 30 - 6 * 5 = 180 in
            // that example. Height is one item plus vertical padding.
            setMeasuredDimension(showCount * itemDia - (showCount - 1) * coverWidth, itemDia + getPaddingTop() + getPaddingBottom());
        }
    }

    public void setAdapter(PraiseCoverAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Null or empty data only hides the view, keeping the previous data and children. Adding stops
     * at the first index with no view, which happens when no adapter is set.
     */
    public void setData(List<T> data) {
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.data = data;

        for (int i = 0; i < this.data.size(); i++) {
            ImageView view = getImageView(i);

            if (view == null) {
                return;
            }
            addView(view, generateDefaultLayoutParams());

        }
        requestLayout();
    }
}
