/*
 * A toolbar whose single child is a full-size RelativeLayout holding up to three slots (left,
 * middle, right) and a one-pixel-high bottom line. The constructor reads XML attributes into
 * fields, then builds the container first and the slots after it, because every slot method adds
 * its views to mRelativeLayout. Each public setter stores one field and reruns that slot's init
 * method, which rebuilds or updates the slot from all of its fields. Clicks from every slot go to
 * one onClick, which maps the clicked view to a click-type code and passes it to the registered
 * OnTitleBarClickListener.
 */
package com.dralania.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dralania.base.R;

public class CommonTitleBar extends Toolbar implements View.OnClickListener {
    /**
     * Slot type codes are separate per slot and NONE is 0 for all three; the click codes further
     * down are a separate set of values, so a click code equal to a type code means nothing.
     */
    public static final int LEFT_VIEW_NONE = 0;
    public static final int MIDDLE_VIEW_NONE = LEFT_VIEW_NONE;
    public static final int RIGHT_VIEW_NONE = LEFT_VIEW_NONE;
    public static final int LEFT_VIEW_IMAGE = 1;
    public static final int LEFT_VIEW_CUSTOM = 2;
    public static final int MIDDLE_VIEW_TEXT = 1;
    public static final int MIDDLE_VIEW_CUSTOM = 2;
    public static final int RIGHT_VIEW_TEXT = 1;
    public static final int RIGHT_VIEW_IMAGE = 2;
    public static final int RIGHT_VIEW_CUSTOM = 3;
    public static final int LEFT_IMAGE_CLICK = 3;
    public static final int LEFT_CUSTOM_VIEW_CLICK = 4;
    public static final int MIDDLE_TEXT_CLICK = 5;
    public static final int MIDDLE_CUSTOM_VIEW_CLICK = 6;
    public static final int RIGHT_TEXT_CLICK = 7;
    public static final int RIGHT_IMAGE_CLICK = 8;
    public static final int RIGHT_CUSTOM_VIEW_CLICK = 9;
    /**
     * Type values not matched by a named branch fall into the custom-view branch of each init
     * method, e.g. a left type of 5 behaves like LEFT_VIEW_CUSTOM.
     */
    private int mLeftType, mMiddleType, mRightType;
    private int mLeftIcon, mRightICon;
    private String mMiddleText, mRightText;
    private int mLeftViewId, mMiddleViewId, mRightViewId;
    private View mLeftView, mMiddleView, mRightView;
    private ImageView mIvLeft, mIvRight;
    private TextView mTvMiddle, mTvRight;
    private Button mBtnLeft;
    private RelativeLayout mRelativeLayout;
    private int mMarginLeft, mMarginRight;
    private int mMiddleColor = Color.parseColor("#000000");
    private int mRightColor = Color.parseColor("#000000");
    private int mMiddleSize, mRightSize;
    private OnTitleBarClickListener mTitleBarClickListener;
    private View mBottomLine;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The third argument goes only to the superclass; init reads the attributes without a default
     * style, so the slot fields come from the XML attributes and the theme alone.
     */
    public CommonTitleBar(Context context, @Nullable AttributeSet attrs, int attributeIntergerSet) {
        super(context, attrs, attributeIntergerSet);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With no attributes every type stays 0, so no slot views are created and only the empty
        // container and bottom line exist until a setter runs.
        TypedArray typedArray = null == attrs ? null : context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        if (typedArray != null) {
            mLeftType = typedArray.getInteger(R.styleable.CommonTitleBar_leftType, LEFT_VIEW_NONE);
            mLeftIcon = typedArray.getResourceId(R.styleable.CommonTitleBar_leftIcon, 0);
            mMarginLeft = typedArray.getDimensionPixelSize(R.styleable.CommonTitleBar_marginLeft, 0);
            mLeftViewId = typedArray.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0);

            mMiddleType = typedArray.getInteger(R.styleable.CommonTitleBar_middleType, MIDDLE_VIEW_NONE);
            mMiddleText = typedArray.getString(R.styleable.CommonTitleBar_middleText);
            // Text sizes are read as plain integers and later passed to
            // TextView.setTextSize(float), which treats them as sp; 0 means keep the TextView's
            // default size.
            mMiddleSize = typedArray.getInteger(R.styleable.CommonTitleBar_middleTextSize, 0);
            mMiddleColor = typedArray.getColor(R.styleable.CommonTitleBar_middleTextColor, mMiddleColor);

            mMiddleViewId = typedArray.getResourceId(R.styleable.CommonTitleBar_middleCustomView, 0);

            mRightType = typedArray.getInteger(R.styleable.CommonTitleBar_rightType, RIGHT_VIEW_NONE);
            mRightICon = typedArray.getResourceId(R.styleable.CommonTitleBar_rightIcon, 0);
            mMarginRight = typedArray.getDimensionPixelSize(R.styleable.CommonTitleBar_marginRight, 0);
            mRightText = typedArray.getString(R.styleable.CommonTitleBar_rightText);
            mRightColor = typedArray.getColor(R.styleable.CommonTitleBar_rightTextColor, mRightColor);
            mRightSize = typedArray.getInteger(R.styleable.CommonTitleBar_rightTextSize, 0);
            mRightViewId = typedArray.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0);

            typedArray.recycle();
        }

        // initMain must run first because it creates mRelativeLayout, which every later init
        // method dereferences.
        initMain(context);
        initLeft(context);
        initMiddle(context);
        initRight(context);
        initBottomLine(context);
    }

    private void initBottomLine(Context context) {
        // The height is 1dp converted to pixels; the -1 in the rule is RelativeLayout.TRUE. The
        // View gets no background here, so it draws nothing until setBottomLineColor gives it one.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 1));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        mBottomLine = new View(context);
        mRelativeLayout.addView(mBottomLine, layoutParams);
    }

    private void initLeft(Context context) {
        // NONE tears down every left view and nulls its field, so a later type change recreates
        // them and onClick no longer matches the removed views.
        if (mLeftType == LEFT_VIEW_NONE) {
            if (mIvLeft != null) {
                mRelativeLayout.removeView(mIvLeft);
                mIvLeft = null;
            }
            if (mBtnLeft != null) {
                mRelativeLayout.removeView(mBtnLeft);
                mBtnLeft = null;
            }
            if (mLeftView != null) {
                mRelativeLayout.removeView(mLeftView);
                mLeftView = null;
            }
            return;
        }

        // These params, with the optional left margin, go to the icon or the custom view; the
        // transparent button built below uses its own params without the margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (0 != mMarginLeft) {
            layoutParams.leftMargin = mMarginLeft;
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        if (mLeftType == LEFT_VIEW_IMAGE) {
            if (mIvLeft == null) {
                mIvLeft = new ImageView(context);
                // Added without params first; setLayoutParams below applies the alignment and
                // margin on every call, so a later margin change is picked up by the existing
                // ImageView.
                mRelativeLayout.addView(mIvLeft);
            }
            if (0 != mLeftIcon) {
                mIvLeft.setBackgroundResource(mLeftIcon);
            }
            mIvLeft.setLayoutParams(layoutParams);

            // Transparent touch target covering the left icon area
            if (mBtnLeft == null) {
                // 40dp wide and the full bar height; it is added after the ImageView so it sits on
                // top and takes the touches, which is why clicks are reported with the button as
                // the view rather than mIvLeft.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(dip2px(context, 40), ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                mBtnLeft = new Button(context);
                mBtnLeft.setOnClickListener(this);
                mBtnLeft.setBackgroundColor(Color.TRANSPARENT);
                mRelativeLayout.addView(mBtnLeft, layoutParams1);
            }
        } else {
            if (0 != mLeftViewId) {
                if (mLeftView != null) {
                    mRelativeLayout.removeView(mLeftView);
                }
                // A new custom view is inflated on every call, replacing the previous one, so any
                // state set on the old view through getLeftDiyView is lost.
                mLeftView = LayoutInflater.from(context).inflate(mLeftViewId, null);
                mLeftView.setOnClickListener(this);
                mRelativeLayout.addView(mLeftView, layoutParams);
            }
        }
    }

    private void initMiddle(Context context) {
        if (mMiddleType == MIDDLE_VIEW_NONE) {
            if (mTvMiddle != null) {
                mRelativeLayout.removeView(mTvMiddle);
                mTvMiddle = null;
            }
            if (mMiddleView != null) {
                mRelativeLayout.removeView(mMiddleView);
                mMiddleView = null;
            }
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The TextView is built once with its one-line, end-ellipsized, 140dp-max settings; text,
        // size, color and listener are then reapplied on every call.
        if (mMiddleType == MIDDLE_VIEW_TEXT) {
            if (mTvMiddle == null) {
                mTvMiddle = new TextView(context);
                mTvMiddle.setMaxLines(1);
                mTvMiddle.setEllipsize(TextUtils.TruncateAt.END);
                mTvMiddle.setMaxWidth(dip2px(context, 140));
                mRelativeLayout.addView(mTvMiddle, layoutParams);
            }

            // An empty or null text leaves the previously shown text in place, so
            // setMiddleText(null) does not clear the title.
            if (!TextUtils.isEmpty(mMiddleText)) {
                mTvMiddle.setText(mMiddleText);
            }
            if (0 != mMiddleSize) {
                mTvMiddle.setTextSize(mMiddleSize);
            }
            mTvMiddle.setTextColor(mMiddleColor);
            mTvMiddle.setOnClickListener(this);
        } else {
            // Like the left slot, the custom middle view is inflated again on every call,
            // replacing the previous one; an id of 0 leaves the slot empty.
            if (0 != mMiddleViewId) {
                if (mMiddleView != null) {
                    mRelativeLayout.removeView(mMiddleView);
                }
                mMiddleView = LayoutInflater.from(context).inflate(mMiddleViewId, null);
                mMiddleView.setOnClickListener(this);
                mRelativeLayout.addView(mMiddleView, layoutParams);
            }
        }
    }

    /**
     * Converts dp to pixels with rounding to nearest: at density 2.0, 40dp gives 40*2.0+0.5 =
     * 80.5, cast to 80; at density 1.5, 1dp gives 2.0, so 2. A null context yields 0.
     */
    private int dip2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initMain(Context context) {
        // Toolbar.LayoutParams filling the toolbar, so the RelativeLayout's alignment rules are
        // measured against the whole bar.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRelativeLayout = new RelativeLayout(context);
        addView(mRelativeLayout, layoutParams);
    }

    private void initRight(Context context) {
        if (mRightType == RIGHT_VIEW_NONE) {
            if (mIvRight != null) {
                mRelativeLayout.removeView(mIvRight);
                mIvRight = null;
            }
            if (mTvRight != null) {
                mRelativeLayout.removeView(mTvRight);
                mTvRight = null;
            }
            if (mRightView != null) {
                mRelativeLayout.removeView(mRightView);
                mRightView = null;
            }
            return;
        }

        // Right-aligned and vertically centered; the right margin is set only when nonzero, so 0
        // leaves the margin at its default.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (0 != mMarginRight) {
            layoutParams.rightMargin = mMarginRight;
        }
        // Before building the chosen view, views of the other right types are removed so only one
        // right view is attached at a time.
        if (mRightType != RIGHT_VIEW_IMAGE && mIvRight != null) {
            mRelativeLayout.removeView(mIvRight);
            mIvRight = null;
        }
        if (mRightType != RIGHT_VIEW_TEXT && mTvRight != null) {
            mRelativeLayout.removeView(mTvRight);
            mTvRight = null;
        }
        // The custom view is kept whenever the type is anything other than image or text, which is
        // what lets the custom branch below reuse it.
        if ((mRightType == RIGHT_VIEW_IMAGE || mRightType == RIGHT_VIEW_TEXT) && mRightView != null) {
            mRelativeLayout.removeView(mRightView);
            mRightView = null;
        }

        if (mRightType == RIGHT_VIEW_IMAGE) {
            if (mIvRight == null) {
                mIvRight = new ImageView(context);
                mRelativeLayout.addView(mIvRight);
            }
            if (0 != mRightICon) {
                mIvRight.setBackgroundResource(mRightICon);
            }
            mIvRight.setOnClickListener(this);
            mIvRight.setLayoutParams(layoutParams);
        } else if (mRightType == RIGHT_VIEW_TEXT) {
            if (mTvRight == null) {
                mTvRight = new TextView(context);
                mRelativeLayout.addView(mTvRight);
            }
            if (!TextUtils.isEmpty(mRightText)) {
                mTvRight.setText(mRightText);
            }
            if (0 != mRightSize) {
                mTvRight.setTextSize(mRightSize);
            }
            mTvRight.setTextColor(mRightColor);
            mTvRight.setOnClickListener(this);
            mTvRight.setLayoutParams(layoutParams);
        } else {
            // Inflation happens only when no custom view exists yet, so while one is attached, a
            // new id from setRightViewId or a new margin from setMarginRight does not reach it
            // until the type is switched to image or text and back.
            if (0 != mRightViewId) {
                if (mRightView == null) {
                    mRightView = LayoutInflater.from(context).inflate(mRightViewId, null);
                    mRightView.setOnClickListener(this);
                    mRelativeLayout.addView(mRightView, layoutParams);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, clicks are dropped; views whose fields are null never match
        // because equals against null is false.
        if (mTitleBarClickListener != null) {
            // The order of these checks matters only in that each view field maps to exactly one
            // click code; for example, tapping the left icon area hits mBtnLeft and reports
            // LEFT_IMAGE_CLICK.
            if (v.equals(mBtnLeft)) {
                mTitleBarClickListener.onClick(v, LEFT_IMAGE_CLICK);
            } else if (v.equals(mLeftView)) {
                mTitleBarClickListener.onClick(v, LEFT_CUSTOM_VIEW_CLICK);
            } else if (v.equals(mTvMiddle)) {
                mTitleBarClickListener.onClick(v, MIDDLE_TEXT_CLICK);
            } else if (v.equals(mMiddleView)) {
                mTitleBarClickListener.onClick(v, MIDDLE_CUSTOM_VIEW_CLICK);
            } else if (v.equals(mIvRight)) {
                mTitleBarClickListener.onClick(v, RIGHT_IMAGE_CLICK);
            } else if (v.equals(mTvRight)) {
                mTitleBarClickListener.onClick(v, RIGHT_TEXT_CLICK);
            } else if (v.equals(mRightView)) {
                mTitleBarClickListener.onClick(v, RIGHT_CUSTOM_VIEW_CLICK);
            }
        }
    }

    //------------Left------

    public int getLeftType() {
        return mLeftType;
    }

    /**
     * Setting a type of 0 removes the whole left slot; any other value rebuilds it from the
     * current icon, margin and custom layout id.
     */
    public void setLeftType(int leftType) {
        mLeftType = leftType;
        initLeft(getContext());
    }

    /**
     * Returns null unless the left type is image, since initLeft creates the ImageView only in
     * that branch.
     */
    public ImageView getIvLeft() {
        return mIvLeft;
    }

    public View getLeftDiyView() {
        return mLeftView;
    }


    /**
     * Takes a drawable resource id applied as the ImageView background; 0 leaves the current
     * background unchanged.
     */
    public void setLeftIcon(int id) {
        mLeftIcon = id;
        initLeft(getContext());
    }

    public void setLeftViewId(int id) {
        mLeftViewId = id;
        initLeft(getContext());
    }

    //-----------Middle-----------

    public int getMiddleType() {
        return mMiddleType;
    }

    public void setMiddleType(int middleType) {
        mMiddleType = middleType;
        initMiddle(getContext());
    }

    /**
     * Has visible effect only while the middle type is text; otherwise the value is stored and
     * shown once the type is switched to text.
     */
    public void setMiddleText(String middleText) {
        mMiddleText = middleText;
        initMiddle(getContext());
    }

    public void setMiddleTextColor(int middleTextColor) {
        this.mMiddleColor = middleTextColor;
        initMiddle(getContext());
    }

    /**
     * The value is in sp, as with the XML attribute; 0 keeps whatever size the TextView already
     * has.
     */
    public void setMiddleTextSize(int middleSize) {
        mMiddleSize = middleSize;
        initMiddle(getContext());
    }

    public void setMiddleViewId(int id) {
        mMiddleViewId = id;
        initMiddle(getContext());
    }

    /**
     * Null unless the middle type is text.
     */
    public TextView getTvMiddle() {
        return mTvMiddle;
    }

    public View getMiddleDiyView() {
        return mMiddleView;
    }

    //-----------Right--------------

    public int getRightType() {
        return mRightType;
    }

    public void setRightType(int rightType) {
        mRightType = rightType;
        initRight(getContext());
    }

    /**
     * Like setLeftIcon, 0 keeps the current background, and the icon applies only while the right
     * type is image.
     */
    public void setRightICon(int id) {
        mRightICon = id;
        initRight(getContext());
    }

    /**
     * An empty or null string leaves the previously shown right text in place.
     */
    public void setRightText(String rightText) {
        mRightText = rightText;
        initRight(getContext());
    }

    public void setRightTextColor(int rightColor) {
        this.mRightColor = rightColor;
        initRight(getContext());
    }

    public void setRightTextSize(int rightSize) {
        this.mRightSize = rightSize;
        initRight(getContext());
    }

    public void setRightViewId(int id) {
        mRightViewId = id;
        initRight(getContext());
    }

    public ImageView getIvRight() {
        return mIvRight;
    }

    public TextView getTvRight() {
        return mTvRight;
    }

    public View getRightDiyView() {
        return mRightView;
    }


    //--------------------others----------------

    public void setMarginLeft(int marginLeft) {
        this.mMarginLeft = marginLeft;
        initLeft(getContext());
    }

    public void setMarginRight(int marginRight) {
        this.mMarginRight = marginRight;
        initRight(getContext());
    }

    public View getBottomLine() {
        return mBottomLine;
    }

    /**
     * Only one listener is kept; passing null stops click delivery.
     */
    public void setOnTitleBarClickListener(OnTitleBarClickListener titleBarClickListener) {
        this.mTitleBarClickListener = titleBarClickListener;
    }

    /**
     * clickType is one of the *_CLICK constants; view is the view that was touched, which for the
     * left icon is the transparent button, not the ImageView.
     */
    public interface OnTitleBarClickListener {
        void onClick(View view, int clickType);
    }

    /**
     * mBottomLine is always created in the constructor, so these visibility methods need no null
     * check.
     */
    public void hideBottomLine() {
        if (mBottomLine.getVisibility() != View.GONE)
            mBottomLine.setVisibility(GONE);
    }

    public void showBottomLine() {
        if (mBottomLine.getVisibility() != View.VISIBLE)
            mBottomLine.setVisibility(VISIBLE);
    }

    /**
     * Despite the parameter name, the value is a packed color passed straight to
     * setBackgroundColor, not a resource id.
     */
    public void setBottomLineColor(int id) {
        mBottomLine.setBackgroundColor(id);
    }
}
