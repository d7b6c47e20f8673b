/*
 * Builds this layout's background from XML attributes: the constructor reads the styled attributes
 * once, then init() turns them into either a plain or two-color gradient GradientDrawable, or a
 * pressed/normal StateListDrawable. set() installs whichever one applies, picking the background
 * API by SDK level. init() reads every field, so it must run after the attributes are copied.
 * setSelectColor() recolors the single drawable later and installs the background again.
 */
package com.hk.brivonix.poetry.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hk.brivonix.poetry.R;

/**
 * des:通用形状-支持带选择器的
 */
public class CommonShapeSelector extends FrameLayout {

    /**
     * The background used when the state list is off, and the only drawable that setSelectColor()
     * recolors. It is built as a gradient or a plain shape depending on the gradient flag.
     */
    private GradientDrawable gradientDrawable;
    /**
     * 笔画宽度
     */
    private int stokeWidth = -1;
    /**
     * 笔画颜色
     */
    private int stokeCorlor = -1;
    /**
     * 固体颜色
     */
    private int solidColor = Integer.MIN_VALUE;
    /**
     * 边角半径
     */
    private int corner = -1;
    /**
     * 是不是渐变  默认为false
     */
    private boolean gradient = false;
    /**
     * 起始颜色
     */
    private int startColor = Integer.MIN_VALUE;
    /**
     * 结束颜色
     */
    private int endColor = Integer.MIN_VALUE;
    /**
     * 渐变方向（角度）
     * 0 左右
     * 90 下上
     * 180 右左
     * 270 上下
     */
    private int gradient_orientation = 0;
    /**
     * 是否带了状态选择器
     */
    private boolean stateDrawable = false;
    /**
     * Built only when stateDrawable is true. It holds pressDrawable for the pressed state and
     * normaltDrawable for every other state.
     */
    private StateListDrawable stateListDrawable;
    /**
     * Created on every init() call, but shown only through stateListDrawable. Its fill is
     * normalColor, and its stroke and corner match gradientDrawable.
     */
    private GradientDrawable normaltDrawable;
    /**
     * 默认的颜色状态
     */
    private int normalColor = -1;
    /**
     * 按下的颜色状态
     */
    private int pressColor = -1;
    /**
     * drawableLeft 居中
     */
    private boolean drawableCenter = false;
    /**
     * 按下之后的样式
     */
    private GradientDrawable pressDrawable;
    /**
     * 渐变方向
     */
    private GradientDrawable.Orientation orientation;

    /**
     * Passing null attrs skips attribute reading, so every field keeps its default: no stroke, no
     * fill, no corner and no state list.
     */
    public CommonShapeSelector(Context context) {
        this(context, null);
    }

    public CommonShapeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays null when there are no attrs, and the block that reads fields then does nothing.
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonShapeSelector);
        }
        if (typedArray != null) {
            // getDimensionPixelOffset truncates the dimension to whole pixels. The field defaults
            // (such as -1) come back when an attribute is absent, so the sentinels still mean
            // "unset".
            stokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CommonShapeSelector_stokeWidth, stokeWidth);
            stokeCorlor = typedArray.getColor(R.styleable.CommonShapeSelector_stokeColor, stokeCorlor);
            // solidColor uses Integer.MIN_VALUE as its unset marker because -1 is a real color
            // (opaque white, 0xFFFFFFFF). stokeCorlor, normalColor and pressColor fall back to
            // that white when they are not given.
            solidColor = typedArray.getColor(R.styleable.CommonShapeSelector_solidColor, solidColor);
            corner = typedArray.getDimensionPixelOffset(R.styleable.CommonShapeSelector_corners, corner);
            gradient = typedArray.getBoolean(R.styleable.CommonShapeSelector_gradient, gradient);
            startColor = typedArray.getColor(R.styleable.CommonShapeSelector_startColor, startColor);
            endColor = typedArray.getColor(R.styleable.CommonShapeSelector_endColor, endColor);
            gradient_orientation = typedArray.getInt(R.styleable.CommonShapeSelector_gradient_orientation, gradient_orientation);
            stateDrawable = typedArray.getBoolean(R.styleable.CommonShapeSelector_stateListDrawable, stateDrawable);
            normalColor = typedArray.getColor(R.styleable.CommonShapeSelector_normal_stateListDrawable, normalColor);
            pressColor = typedArray.getColor(R.styleable.CommonShapeSelector_press_stateListDrawable, pressColor);
            drawableCenter = typedArray.getBoolean(R.styleable.CommonShapeSelector_drawableCenter, drawableCenter);
            // The array must not be touched after recycle(), so every read happens above.
            typedArray.recycle();
        }
        // init() depends on every field read above, so it has to come last.
        init();
    }

    private void init() {
        /**颜色选择器或者渐变颜色*/
        if (gradient) {
            // The start and end colors form the gradient as given, even if one was left at its
            // Integer.MIN_VALUE default.
            int[] mColor = {startColor, endColor};
            // Only the four listed angles map to an orientation. Any other value leaves
            // orientation null when it is passed to the constructor.
            switch (gradient_orientation) {
                case 0:
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    break;
                case 90:
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                    break;
                case 180:
                    orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                    break;
                case 270:
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
            }
            gradientDrawable = new GradientDrawable(orientation, mColor);
        } else {
            gradientDrawable = new GradientDrawable();
        }
        normaltDrawable = new GradientDrawable();
        pressDrawable = new GradientDrawable();
        // The stroke is applied only when a width was set. All three drawables get the same
        // stroke, so the shape looks the same whether or not the state list is used.
        if (stokeWidth != -1) {
            gradientDrawable.setStroke(stokeWidth, stokeCorlor);
            normaltDrawable.setStroke(stokeWidth, stokeCorlor);
            pressDrawable.setStroke(stokeWidth, stokeCorlor);
        }
        // The solid fill goes only onto gradientDrawable. The state drawables take their fills
        // from normalColor and pressColor further down.
        if (solidColor != Integer.MIN_VALUE) {
            gradientDrawable.setColor(solidColor);
        }
        if (corner != -1) {
            gradientDrawable.setCornerRadius(corner);
            normaltDrawable.setCornerRadius(corner);
            pressDrawable.setCornerRadius(corner);
        }
        if (stateDrawable) {
            stateListDrawable = new StateListDrawable();
            normaltDrawable.setColor(normalColor);
            pressDrawable.setColor(pressColor);
            // The pressed entry must be added first: StateListDrawable uses the first matching
            // entry, and the empty state set below matches every state, so it would hide the
            // pressed entry if it came first.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//按下状态为：pressDrawable
            stateListDrawable.addState(new int[]{}, normaltDrawable);//默认状态为：normDrawable
        }
        set();
    }

    /**
     * setBackground does not exist before API 16 (Jelly Bean), so older devices use the deprecated
     * setBackgroundDrawable for the same effect.
     */
    private void set() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (stateDrawable)
                setBackgroundDrawable(stateListDrawable);
            else
                setBackgroundDrawable(gradientDrawable);
        } else {
            if (stateDrawable)
                setBackground(stateListDrawable);
            else
                setBackground(gradientDrawable);
        }
    }


    /**
     * Recolors gradientDrawable and installs the background again. When stateDrawable is true the
     * background is the state list, so this color does not show.
     */
    public void setSelectColor(int color) {
        gradientDrawable.setColor(color);
        set();
    }
}
