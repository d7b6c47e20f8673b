/*
 * Extends a seek bar with a row of marker rectangles over the track. Each marker sits at a
 * position proportional to its PBDotModel's second, and its colour comes from its dotType. Markers
 * stay hidden until showPoint(). onDraw paints them and also writes each model's hit range
 * (startPosition/endPosition), so findPointPosition can only match markers that have been drawn at
 * least once. Touch handling records the x on DOWN. A move or release more than 10 px away goes to
 * normal seeking. A release within 10 px is matched against the hit ranges, selects that marker
 * and calls the point-click listener.
 */
package com.zenberix.playback.widget.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.listener.OnSBClickListener;
import com.zenberix.playback.ui.listener.OnSBStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记点进度条
 */
public class WzzbSeekBar extends AppCompatSeekBar {

    /**
     * Its colour is reset for each marker inside onDraw, so it only carries pointColor until the
     * first marker is drawn.
     */
    private Paint markPaint;
    private Paint stockPaint;
    /**
     * Cached in onLayout; marker positions scale from viewWidth and marker sizes from viewHeight.
     */
    private float viewWidth;
    private float viewHeight;
    private int maxProgress;

    /**
     * Shared between the public setters and onDraw, which writes each model's hit range back into
     * it.
     */
    private List<PBDotModel> markPoints = new ArrayList<>(); //点集合
    /**
     * Index into markPoints of the selected marker, which is drawn larger.
     */
    private int markPointClickPosition = NO_CLICK_EVERY_THING; //被点击的点的下标
    private final static int NO_CLICK_EVERY_THING = -1; //未点击任何一个位置
    /**
     * DOWN x minus left padding, the same padding-relative coordinates as the stored hit ranges.
     */
    float clickX = 0;
    float nowClickX = 0;

    /**
     * Reused for every marker, so onDraw allocates no rectangles.
     */
    private RectF rectF = new RectF();

    private float zoomWidth = 5;
    private float zoomHeight = 2;

    private OnSBStateChangeListener onMarkPointSeekBarChangeListener;
    private OnSBClickListener onPointClickListener;

    /**
     * Starts true, so no markers are drawn until showPoint() is called.
     */
    private volatile boolean isHidePoint = true;

    //属性
    private float pointRadius;  //标记点的半径
    private int pointColor;     //标记点颜色
    private int strokePintColor;//标记点的线的颜色
    /**
     * Read as plain integers and applied through setPadding, so both the track and the marker
     * positions start from them.
     */
    private int markPaddingLeft;    //左间距
    private int markPaddingRight;   //右间距

    public WzzbSeekBar(Context context) {
        this(context, null);
    }

    public WzzbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WzzbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WzzbSeekBar, 0, 0);

        // TODO dp转px没有做处理

        //标记点的半径
        pointRadius = array.getFloat(R.styleable.WzzbSeekBar_mark_radius, 10);

        //标记点颜色
        pointColor = array.getColor(R.styleable.WzzbSeekBar_mark_color, getResources().getColor(R.color.liveback_blue_150));

        //标记点的线的颜色
        strokePintColor = array.getColor(R.styleable.WzzbSeekBar_mark_stroke_color, getResources().getColor(R.color.liveback_white));

        //左右间距
        markPaddingLeft = array.getInteger(R.styleable.WzzbSeekBar_mark_paddingLeft, 0);
        markPaddingRight = array.getInteger(R.styleable.WzzbSeekBar_mark_paddingRight, 0);
        // Replaces the left and right padding with the attribute values (0 by default) and keeps
        // the top and bottom padding.
        setPadding(markPaddingLeft, getPaddingTop(), markPaddingRight, getPaddingBottom());

        initPaint(); //初始化相应画笔
        initListener();

    }

    /**
     * Scans from the last marker backwards, so the later marker wins when ranges overlap. With
     * ranges 40..100 and 70..130, x=80 returns 1. Returns -1 when the list is empty or nothing
     * matches.
     */
    private int findPointPosition(float x) {
        if (markPoints != null) {
            for (int i = markPoints.size() - 1; i >= 0; i--) {
                if (x >= markPoints.get(i).startPosition && x <= markPoints.get(i).endPosition) return i;
            }
        }
        return NO_CLICK_EVERY_THING;
    }

    private void initListener() {
        // Redraws before forwarding, so the markers are repainted with every progress change,
        // whether from the user or from code.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WzzbSeekBar.this.invalidate();
                if (onMarkPointSeekBarChangeListener != null)
                    onMarkPointSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onMarkPointSeekBarChangeListener != null)
                    onMarkPointSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }


            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onMarkPointSeekBarChangeListener != null)
                    onMarkPointSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        });


    }

    private void initPaint() {
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setAlpha(255);
        markPaint.setColor(pointColor);
        stockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stockPaint.setAlpha(255);
        stockPaint.setColor(Color.WHITE);
    }

    /**
     * 添加多个点
     *
     * @param pointList
     */
    public void addMarkPoint(List<PBDotModel> pointList) {
        // Appends without removing duplicates; a null list makes addAll throw.
        markPoints.addAll(pointList);
        invalidate();
    }

    /**
     * 清除所有点
     */
    public void clearAllDot() {
        if (markPoints != null) {
            markPoints.clear();
            invalidate();
        }
    }

    /**
     * 删除点
     *
     * @param dotModel
     */
    public void deletePoint(PBDotModel dotModel) {
        // Matching uses equals(), and only the first equal element is removed.
        if (markPoints.indexOf(dotModel) != -1) {
            markPoints.remove(dotModel);
            invalidate();
        }
    }

    /**
     * 隐藏点
     */
    public void hidePoint() {
        isHidePoint = true;
        invalidate();
    }

    /**
     * 重置view的点
     *
     * @param pointList
     */
    public void invalidateMarkPoint(List<PBDotModel> pointList) {
        // Replaces the contents in place; the caller's list itself is not kept.
        markPoints.clear();
        markPoints.addAll(pointList);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The standard track and thumb are already drawn by this point, so hiding only skips the
        // markers.
        if (isHidePoint) return;

        for (int i = 0; markPoints != null && i < markPoints.size(); i++) {
            // Markers outside 0..max are neither drawn nor given a hit range.
            if (markPoints.get(i).second < 0 || markPoints.get(i).second > getMax()) continue;

            //标记点相对左内边距的位置
            final float point2SeekPaddingLeftPos = (viewWidth - getPaddingLeft() - getPaddingRight()) / getMax() * markPoints.get(i).second;
            // "1" is white and "0" is red. Any other value keeps the colour left by the previous
            // marker, or pointColor for the first one.
            if (markPoints.get(i).dotType.equals("1")) {
                markPaint.setColor(ContextCompat.getColor(getContext(), R.color.liveback_white));
            } else if (markPoints.get(i).dotType.equals("0")) {
                markPaint.setColor(ContextCompat.getColor(getContext(), R.color.liveback_red));
            }
            // The selected marker is 2 px wider and 5 px taller on each side. With viewHeight 44,
            // a normal marker's half-width is 2 and half-height 4.4, while a selected marker's are
            // 4 and 9.4.
            if (markPointClickPosition != NO_CLICK_EVERY_THING && markPointClickPosition == i) {

                rectF.set(
                        getPaddingLeft() + point2SeekPaddingLeftPos - viewHeight / 22 - 2,
                        viewHeight / 2 - viewHeight / 10 - 5,
                        getPaddingLeft() + point2SeekPaddingLeftPos + viewHeight / 22 + 2,
                        viewHeight / 2 + viewHeight / 10 + 5
                );

                canvas.drawRect(rectF, markPaint);
            } else {
                rectF.set(
                        getPaddingLeft() + point2SeekPaddingLeftPos - viewHeight / 22,
                        viewHeight / 2 - viewHeight / 10,
                        getPaddingLeft() + point2SeekPaddingLeftPos + viewHeight / 22,
                        viewHeight / 2 + viewHeight / 10
                );
                canvas.drawRect(rectF, markPaint);
            }

            // The hit window is ±3 × pointRadius around the marker, measured from the left
            // padding. With the default radius 10 and a marker at 240, it is 210..270.
            markPoints.get(i).startPosition = point2SeekPaddingLeftPos - pointRadius * 3;
            markPoints.get(i).endPosition = point2SeekPaddingLeftPos + pointRadius * 3;


        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The measured size is enough here, since this view's drawing starts at its own origin.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

    }

    /**
     * 获取到点击的位置，判断是否在点的位置，如果是点，就设置颜色改变。然后invalidate重绘
     *
     * @param event
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN returns true without calling super, so normal seeking only takes over when a later
        // MOVE or UP is passed to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                clickX = event.getX() - getPaddingLeft();
                return true;
            case MotionEvent.ACTION_UP:
                float releaseX = event.getX() - this.getPaddingLeft();
                // A release more than 10 px from the press counts as a drag, not a tap.
                if (Math.abs(clickX - releaseX) > 10) {
                    return super.onTouchEvent(event);
                }
                // Matches the press position, not the release position.
                markPointClickPosition = findPointPosition(clickX);

                if (markPointClickPosition == NO_CLICK_EVERY_THING) {
                    return super.onTouchEvent(event);
                }
                if (onPointClickListener != null) {
                    // The reported x is the centre of the hit range plus left padding, in view
                    // coordinates. A range of 210..270 with 20 px padding gives 260.
                    onPointClickListener.click(markPointClickPosition, (markPoints.get(markPointClickPosition).startPosition + markPoints.get(markPointClickPosition).endPosition) / 2 + getPaddingLeft(),
                            markPoints.get(markPointClickPosition));
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Small jitter within 10 px is consumed, so a tap does not move the thumb.
                if (Math.abs(event.getX() - this.getPaddingLeft() - clickX) > 10) {
                    return super.onTouchEvent(event);
                }

                return true;
            default:
                // Any other action, such as CANCEL, is consumed without reaching super.
                return true;
        }

    }

    //消除选中点
    public void setClickNothing() {
        // Clears the selection and redraws; setPosition() clears it without a redraw.
        markPointClickPosition = NO_CLICK_EVERY_THING;
        invalidate();
    }

    /**
     * 设置进度条的最大刻度
     *
     * @param maxProgress
     */
    public void setMarkProgress(int maxProgress) {
        // Also sets the seek bar max, which onDraw divides by to place the markers.
        this.maxProgress = maxProgress;
        setMax(maxProgress);
    }


    /**
     * 设置进度拖动监听
     *
     * @param listener
     */
    public void setOnMarkPointSeekBarChangeListener(OnSBStateChangeListener listener) {
        this.onMarkPointSeekBarChangeListener = listener;
    }

    /**
     * 设置点击事件监听
     *
     * @param listener
     */
    public void setOnPointClickListener(OnSBClickListener listener) {
        this.onPointClickListener = listener;
    }

    public void setPosition() {
        markPointClickPosition = -1;

    }

    /**
     * 显示点
     */
    public void showPoint() {
        // Turns marker drawing on; hit ranges are recorded on the following draw.
        isHidePoint = false;
        invalidate();
    }


}
