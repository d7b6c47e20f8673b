/*
 * Full-window guide overlay: a translucent layer laid over an Activity's decor view, with one
 * rectangular, optionally rounded region cleared so the content below shows through. The Builder
 * collects settings and copies them into a new instance through the public setters, and nothing is
 * attached until show(). show() inflates any extra guide layout into the overlay, adds the overlay
 * to the decor view and fires onVisible; hide() detaches it and fires onInvisible. onDraw reads
 * the hole rectangle and radius fields on every draw, so setters called while showing take effect
 * on the next redraw.
 */
package com.hk.zenvenix.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 挖空蒙层
 */
public class HoleGuideLayout extends BaseFrameLayout implements View.OnClickListener {

    //默认蒙层背景色（半透明黑色）
    private static final int DEF_BACKGROUND = 0x7F000000;
    //默认宽高
    private static final int DEF_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * By default the overlay fills the decor view in both directions.
     */
    private static final int DEF_HEIGHT = ViewGroup.LayoutParams.MATCH_PARENT;
    //洞口默认背景色
    private static final int DEF_HOLE_COLOR = Color.WHITE;
    //洞口的角度，默认均为0
    private int mRadius;
    /**
     * Per-corner radii; if any one of them is non-zero, onDraw uses all four and ignores mRadius.
     */
    private int mRadiusTopLeft, mRadiusTopRight, mRadiusBottomRight, mRadiusBottomLeft;
    //洞口区域
    private RectF mHoleRf;
    /**
     * Created in onCreate with CLEAR mode; onDraw paints the hole path with it so those pixels of
     * this view's layer become transparent.
     */
    private PorterDuffXfermode mPorterDuffXfermode;
    //遮罩层宽高
    private int mLayoutWidth = DEF_WIDTH, mLayoutHeight = DEF_HEIGHT;
    //蒙层背景色
    @ColorInt
    private int mGuideBgColor = DEF_BACKGROUND;
    //洞口背景色
    @ColorInt
    private int mHoleColor = DEF_HOLE_COLOR;
    //点击事件
    private OnClickListener mClickListener;
    //蒙层可见性监听
    private OnGuideVisibleListener mOnGuideVisibleListener;
    //额外的引导页布局
    @LayoutRes
    private int mExtraResId;

    public HoleGuideLayout(@NonNull Context context) {
        super(context);
    }

    public HoleGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HoleGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HoleGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 洞口区域是否可画
     *
     * @return boolean
     */
    private boolean drawHoleEnable() {
        // A null rectangle, or one with zero or negative width or height (RectF.isEmpty() is true
        // when left >= right or top >= bottom), means no hole is cut.
        return mHoleRf != null && !mHoleRf.isEmpty();
    }

    /**
     * 隐藏蒙层
     */
    public void hide() {
        // Safe to call repeatedly: the listener fires only when there was a parent to remove from,
        // so an overlay that is not attached never reports onInvisible.
        setVisibility(GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (mOnGuideVisibleListener != null) {
                mOnGuideVisibleListener.onInvisible();
            }
        }
    }

    /**
     * 是否正在展示
     *
     * @return boolean
     */
    public boolean isShowing() {
        // Both checks are needed: hide() detaches the view, but visibility could also be changed
        // directly while the view is still attached.
        return getParent() != null && getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // The listener is registered on the overlay itself in onCreate, so a tap anywhere on
            // it is forwarded with the overlay as the argument.
            mClickListener.onClick(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the whole overlay with the dim colour; onDraw later cuts the hole out of this
        // background.
        setBackgroundColor(mGuideBgColor);
        setOnClickListener(this);
        // The CLEAR xfermode needs an offscreen layer: with a hardware layer only this view's own
        // pixels are cleared, so the window content beneath shows through the hole instead of
        // being wiped.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        //ViewGroup默认不回调onDraw，关闭WILL_NOT_DRAW标志位使onDraw生效
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawHoleEnable()) {
            return;
        }
        // Paint and Path are rebuilt on each draw, so the current field values are always used.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(mPorterDuffXfermode);

        if (mHoleColor != DEF_HOLE_COLOR) {
            paint.setColor(mHoleColor);
        }
        Path path = new Path();
        // Example: with all four corner radii 0 and mRadius 12, every corner gets radius 12; with
        // mRadiusTopLeft 20 and the rest 0, only the top-left corner is rounded and mRadius is
        // ignored.
        if (mRadiusTopLeft == 0 && mRadiusTopRight == 0 && mRadiusBottomRight == 0 && mRadiusBottomLeft == 0) {
            path.addRoundRect(mHoleRf, mRadius, mRadius, Path.Direction.CW);
        } else {
            // Radii go in (x, y) pairs clockwise from the top-left corner: top-left, top-right,
            // bottom-right, bottom-left. Each corner is circular because x equals y.
            path.addRoundRect(mHoleRf, new float[]{mRadiusTopLeft, mRadiusTopLeft, mRadiusTopRight, mRadiusTopRight,
                    mRadiusBottomRight, mRadiusBottomRight, mRadiusBottomLeft, mRadiusBottomLeft}, Path.Direction.CW);
        }
        // Drawn after super.onDraw, and View.draw paints the background before onDraw, so the
        // background is already in the layer when the path clears it inside the hole.
        canvas.drawPath(path, paint);
    }

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * 设置额外的引导页
     *
     * @param resId 布局资源
     */
    public void setExtraGuide(@LayoutRes int resId) {
        mExtraResId = resId;
    }

    /**
     * 设置蒙层背景色
     *
     * @param color 背景色
     */
    public void setGuideBgColor(@ColorInt int color) {
        mGuideBgColor = color;
    }

    /**
     * 设置挖空区域的背景色
     *
     * @param holeBackgroundColor 挖空的背景色
     */
    public void setHoleBackgroundColor(@ColorInt int holeBackgroundColor) {
        mHoleColor = holeBackgroundColor;
    }

    public void setHoleRectF(RectF holeRectF) {
        mHoleRf = holeRectF;
    }

    public void setLayoutHeight(int layoutHeight) {
        mLayoutHeight = layoutHeight;
    }

    public void setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
    }

    public void setOnGuideVisibleListener(OnGuideVisibleListener onGuideVisibleListener) {
        mOnGuideVisibleListener = onGuideVisibleListener;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    /**
     * 左下角弧度
     *
     * @param radiusBottomLeft 弧度
     */
    public void setRadiusBottomLeft(int radiusBottomLeft) {
        mRadiusBottomLeft = radiusBottomLeft;
    }

    /**
     * 右下角弧度
     *
     * @param radiusBottomRight 弧度
     */
    public void setRadiusBottomRight(int radiusBottomRight) {
        mRadiusBottomRight = radiusBottomRight;
    }

    /**
     * 左上角弧度
     *
     * @param radiusTopLeft 弧度
     */
    public void setRadiusTopLeft(int radiusTopLeft) {
        mRadiusTopLeft = radiusTopLeft;
    }

    /**
     * 右上角弧度
     *
     * @param radiusTopRight 弧度
     */
    public void setRadiusTopRight(int radiusTopRight) {
        mRadiusTopRight = radiusTopRight;
    }

    /**
     * 展示蒙层
     */
    public void show() {
        if (getParent() == null) {
            // Requires the view's context to be an Activity; the cast fails otherwise, so the
            // Builder must be given an Activity context.
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            //添加额外的引导布局
            if (mExtraResId != 0) {
                // The inflated children are attached to the overlay and are drawn after onDraw, so
                // they appear above both the dim background and the hole.
                LayoutInflater.from(getContext()).inflate(mExtraResId, this, true);
            }
            decor.addView(this, new ViewGroup.LayoutParams(mLayoutWidth, mLayoutHeight));
            // Moves the overlay above any decor children that were added earlier.
            bringToFront();
        }
        // Runs on every call, even when the overlay is already showing, so onVisible can fire more
        // than once.
        setVisibility(VISIBLE);
        if (mOnGuideVisibleListener != null) {
            mOnGuideVisibleListener.onVisible();
        }
    }

    /**
     * 构造者模式构建HoleGuideLayout
     */
    public static class Builder {

        //洞口的角度，默认均为0
        private int mRadius;
        private int mRadiusTopLeft, mRadiusTopRight, mRadiusBottomRight, mRadiusBottomLeft;
        //洞口区域
        private RectF mHoleRf;
        //遮罩层宽高
        private int mLayoutWidth = DEF_WIDTH, mLayoutHeight = DEF_HEIGHT;
        /**
         * Used only by build() to construct the view; show() later casts the view's context to
         * Activity.
         */
        private Context mContext;
        //蒙层背景色
        @ColorInt
        private int mGuideBgColor = DEF_BACKGROUND;
        //洞口背景色
        @ColorInt
        private int mHoleColor = DEF_HOLE_COLOR;
        //点击事件
        private OnClickListener mClickListener;

        private OnGuideVisibleListener mOnGuideVisibleListener;
        //额外的引导页布局
        @LayoutRes
        private int mExtraResId;

        public Builder(Context context) {
            mContext = context;
        }

        public HoleGuideLayout build() {
            // Each build() creates a fresh overlay from the current values, so one Builder can
            // produce several independent instances.
            HoleGuideLayout guideLayout = new HoleGuideLayout(mContext);
            //背景颜色
            guideLayout.setHoleBackgroundColor(mHoleColor);
            guideLayout.setBackgroundColor(mGuideBgColor);
            //挖空区域
            guideLayout.setHoleRectF(mHoleRf);
            //宽高
            guideLayout.setLayoutWidth(mLayoutWidth);
            guideLayout.setLayoutHeight(mLayoutHeight);
            //角度
            guideLayout.setRadius(mRadius);
            guideLayout.setRadiusTopLeft(mRadiusTopLeft);
            guideLayout.setRadiusTopRight(mRadiusTopRight);
            guideLayout.setRadiusBottomRight(mRadiusBottomRight);
            guideLayout.setRadiusBottomLeft(mRadiusBottomLeft);
            //额外的引导页
            guideLayout.setExtraGuide(mExtraResId);
            guideLayout.setOnGuideVisibleListener(mOnGuideVisibleListener);
            //点击事件
            guideLayout.setClickListener(mClickListener);
            return guideLayout;
        }

        /**
         * 设置额外的引导页
         *
         * @param resId 布局资源
         */
        public Builder extraGuide(@LayoutRes int resId) {
            mExtraResId = resId;
            return this;
        }

        /**
         * 设置蒙层背景色
         *
         * @param color 背景色
         */
        public Builder guideBgColor(@ColorInt int color) {
            mGuideBgColor = color;
            return this;
        }

        /**
         * 蒙层视图的高度
         *
         * @param height 高度
         */
        public Builder guideHeight(int height) {
            mLayoutHeight = height;
            return this;
        }

        /**
         * 蒙层视图的宽度
         *
         * @param width 宽度
         */
        public Builder guideWidth(int width) {
            mLayoutWidth = width;
            return this;
        }

        /**
         * 洞口的背景色
         *
         * @param color 洞口的背景色
         */
        public Builder holeColor(@ColorInt int color) {
            mHoleColor = color;
            return this;
        }

        /**
         * 设置弧度
         *
         * @param radius 弧度
         */
        public Builder radius(int radius) {
            mRadius = radius;
            return this;
        }

        /**
         * 左下角弧度
         *
         * @param radius 弧度
         */
        public Builder radiusBL(int radius) {
            mRadiusBottomLeft = radius;
            return this;
        }

        /**
         * 右下角弧度
         *
         * @param radius 弧度
         */
        public Builder radiusBR(int radius) {
            mRadiusBottomRight = radius;
            return this;
        }

        /**
         * 左上角弧度
         *
         * @param radius 弧度
         */
        public Builder radiusTL(int radius) {
            mRadiusTopLeft = radius;
            return this;
        }

        /**
         * 右上角弧度
         *
         * @param radius 弧度
         */
        public Builder radiusTR(int radius) {
            mRadiusTopRight = radius;
            return this;
        }

        /**
         * 在蒙层挖空的区域
         *
         * @param rectF 挖空的区域
         */
        public Builder rectF(RectF rectF) {
            // The RectF is stored by reference here and in setHoleRectF, so later changes to the
            // caller's object move the hole.
            mHoleRf = rectF;
            return this;
        }

        public Builder setClickListener(OnClickListener clickListener) {
            mClickListener = clickListener;
            return this;
        }

        public Builder setOnGuideVisibleListener(OnGuideVisibleListener onGuideVisibleListener) {
            mOnGuideVisibleListener = onGuideVisibleListener;
            return this;

        }
    }

    /**
     * onVisible is sent every time show() runs; onInvisible is sent from hide() only when the
     * overlay was actually detached.
     */
    public interface OnGuideVisibleListener {
        void onInvisible();

        void onVisible();
    }

}
