/*
 * Draws a row of star bitmaps taken from layout attributes: the constructor loads and optionally
 * squares the empty, half and selected images, onMeasure sizes the view to fit the row exactly,
 * and onDraw picks a bitmap per star from mSelectedNumber and mStatus. The empty and selected
 * images are required, and the half image falls back to the selected one. setSelectedNumber and
 * setStartTotalNumber accept only in-range values and redraw.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.practice.R;

public class RatingBar extends View {


    private int mStartTotalNumber = 5;//总的星星数量
    private float mSelectedNumber;//选中的星星
    private int mStartDistance; //星星间距
    /**
     * From starIsFull, default true; when false a fractional rating may draw a half star.
     */
    private boolean isFull;

    private Bitmap mStarNormal;//普通状态星星
    private Bitmap mStarHalf;//半星状态
    private Bitmap mStarSelected;//选中的星星;

    private float mStarWidth;//星星的宽度

    private float mStarHeight;//星星的高度


    /**
     * Decided once in the constructor from the initial mSelectedNumber; FULL draws the partial
     * star as selected, HALF uses mStarHalf.
     */
    private Status mStatus = Status.FULL;

    private enum Status {
        FULL,
        HALF,
    }

    private Paint mPaint;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        int starNormalRes = typedArray.getResourceId(R.styleable.RatingBar_starEmptyRes, 0);
        // A missing required image stops construction with IllegalArgumentException; the selected
        // image is checked the same way below.
        if (starNormalRes == 0) {//没有设置属性 starNormal
            throw new IllegalArgumentException("请设置属性 starNormal");
        } else {
            mStarNormal = BitmapFactory.decodeResource(getResources(), starNormalRes);
        }

        //判断是否有半星
        int starHalfRes = typedArray.getResourceId(R.styleable.RatingBar_starHalfRes, 0);
        if (starHalfRes != 0) {
            mStarHalf = BitmapFactory.decodeResource(getResources(), starHalfRes);
        }

        //获取选中的资源
        int starSelectedRes = typedArray.getResourceId(R.styleable.RatingBar_starSelectedRes, 0);
        if (starSelectedRes == 0) {//没有设置属性 starSelected
            throw new IllegalArgumentException("请设置属性 starSelected");
        } else {
            mStarSelected = BitmapFactory.decodeResource(getResources(), starSelectedRes);
        }

        // Without a half image the half slot shares the selected bitmap.
        if (starHalfRes == 0) {//没有半星时使用选中的星星
            mStarHalf = mStarSelected;
        }
        mStartTotalNumber = typedArray.getInt(R.styleable.RatingBar_startTotalNumber, mStartTotalNumber);
        mSelectedNumber = typedArray.getFloat(R.styleable.RatingBar_selectedNumber, mSelectedNumber);
        // Dimensions arrive in pixels; the spacing is truncated to int.
        mStartDistance = (int) typedArray.getDimension(R.styleable.RatingBar_starDistance, 0);


        mStarWidth = typedArray.getDimension(R.styleable.RatingBar_starWidth, 0);
        mStarHeight = typedArray.getDimension(R.styleable.RatingBar_starHeight, 0);
        //判断是否满星
        isFull = typedArray.getBoolean(R.styleable.RatingBar_starIsFull, true);
        typedArray.recycle();

        // Stars are scaled to a square of the larger configured side, e.g. width 20px and height
        // 24px give 24×24; with neither set the decoded sizes stay.
        int starWidthHeight = (int) Math.max(mStarWidth, mStarHeight);
        if (starWidthHeight > 0) {
            mStarNormal = resetBitmap(mStarNormal, starWidthHeight);
            mStarSelected = resetBitmap(mStarSelected, starWidthHeight);
            mStarHalf = resetBitmap(mStarHalf, starWidthHeight);
        }

        if (!isFull) {
            // HALF when the fractional part is at most 0.5, e.g. 3.3 ≤ 3.5 gives HALF while 3.7
            // stays FULL; a whole number like 3 also gives HALF, though no partial star is then
            // drawn.
            if (mSelectedNumber <= (int) (mSelectedNumber) + 0.5f) {
                mStatus = Status.HALF;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mStartTotalNumber; i++) {
            float startLeft = getPaddingLeft();
            if (i > 0) {
                // Each star is offset by one star width plus the spacing, e.g. 40px stars with 8px
                // spacing start at 0, 48, 96.
                startLeft = getPaddingLeft() + (mStarNormal.getWidth() + mStartDistance) * i;
            }
            float startTop = getPaddingTop();

            // For 3.3: stars 0–2 satisfy i ≤ 2.3 and are fully selected, star 3 satisfies only i <
            // 3.3 and gets the partial image, star 4 is drawn empty.
            if (i < mSelectedNumber) {//画选中的星星 i=0
                if (i <= mSelectedNumber - 1) {
                    canvas.drawBitmap(mStarSelected, startLeft, startTop, mPaint);
                } else {//绘制半星
                    if (mStatus == Status.FULL) {
                        canvas.drawBitmap(mStarSelected, startLeft, startTop, mPaint);
                    } else {
                        canvas.drawBitmap(mStarHalf, startLeft, startTop, mPaint);
                    }
                }
            } else {
                //画普通的星星
                canvas.drawBitmap(mStarNormal, startLeft, startTop, mPaint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size the parent offers is replaced: e.g. five 40px stars with 8px spacing and no
        // padding measure 232 by 40.
        int height = getPaddingTop() + getPaddingBottom() + mStarNormal.getHeight();// 星星的高度
        int width = getPaddingLeft() + getPaddingRight() + mStarNormal.getWidth() * mStartTotalNumber + mStartDistance * (mStartTotalNumber - 1);
        setMeasuredDimension(width, height);
    }


    /**
     * 设置图片大小
     */
    public Bitmap resetBitmap(Bitmap bitmap, int size) {
        // Scales to a size × size square with filtering, so non-square images are stretched.
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public void setSelectedNumber(float selectedNumber) {
        // Values outside 0 to the total star count are ignored without redrawing.
        if (selectedNumber >= 0 && selectedNumber <= mStartTotalNumber) {
            mSelectedNumber = selectedNumber;
            invalidate();
        }
    }

    public void setStartTotalNumber(int startTotalNumber) {
        // Zero or negative counts are ignored.
        if (startTotalNumber > 0) {
            mStartTotalNumber = startTotalNumber;
            invalidate();
        }
    }

}
