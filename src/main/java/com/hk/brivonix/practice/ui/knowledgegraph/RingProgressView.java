/*
 * Draws a circular progress ring: a full background circle, then a coloured arc that starts at
 * twelve o'clock and runs clockwise with a round cap on each end, plus up to two centred lines of
 * text inside the ring. init reads sizes and colours from XML attributes and builds the paints and
 * the arc rectangle once, and onDraw reads the state set by setProgress, setText1 and setText2.
 * Nothing is drawn until setProgress has been called. The filled fraction value * progress / 100
 * picks one of three colours, used alike for arc, caps and text.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.util.DpPx;

public class RingProgressView extends View {

    /**
     * 外圆直径
     */
    private float outWidth;
    /**
     * 内圆直径
     */
    private float insWidth;
    /**
     * 背景环颜色
     */
    private int baseColor;
    /**
     * 一阶段的颜色
     */
    private int firstColor;
    /**
     * 二阶段的颜色
     */
    private int secondColor;
    /**
     * 三阶段的颜色
     */
    private int thirdColor;
    /**
     * 进度百分比
     */
    private float progress;

    /**
     * Multiplied with progress / 100 to give the filled fraction; its own size also chooses the
     * sweep branch in onDraw.
     */
    private float value;

    /**
     * 圆弧的外接矩形
     */
    private RectF rectF;
    /**
     * 圆环宽度
     */
    private float ringRadius;
    /**
     * 主标题大小
     */
    private float boldTopTextSize;
    /**
     * 副标题大小
     */
    private float normalBottomTextSize;

    private Paint paint;
    private Paint paintStart;
    private Paint textPaint1;
    private Paint textPaint2;

    /**
     * 文字1
     */
    private String text1;
    /**
     * 文字2
     */
    private String text2;
    /**
     * Scratch bounds shared by getStringHeight and getStringWidth, so each call overwrites the
     * previous measurement.
     */
    private Rect rect;

    /**
     * Set only by setProgress; while false onDraw returns without drawing anything.
     */
    private boolean isInit = false;// 判断是否初始化完毕
    private Context context;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private int getStringHeight(String string, Paint paint) {
        paint.getTextBounds(string, 0, string.length(), rect);
        return rect.height();
    }

    private int getStringWidth(String string, Paint paint) {
        paint.getTextBounds(string, 0, string.length(), rect);
        return rect.width();
    }


    /**
     * Attributes not set in XML fall back to zero sizes, a white base and red, yellow and green
     * stage colours.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0);
        if (typedArray == null) {
            return;
        }
        try {
            outWidth = typedArray.getDimension(R.styleable.CustomView_ring_outWidth, getResources().getDimension(R.dimen.resource_library_0dp));
            insWidth = typedArray.getDimension(R.styleable.CustomView_ring_insWidth, getResources().getDimension(R.dimen.resource_library_0dp));
            baseColor = typedArray.getColor(R.styleable.CustomView_ring_colorBase, getResources().getColor(R.color.resource_library_FFFFFF));
            firstColor = typedArray.getColor(R.styleable.CustomView_ring_colorFirst, Color.RED);
            secondColor = typedArray.getColor(R.styleable.CustomView_ring_colorSecond, Color.YELLOW);
            thirdColor = typedArray.getColor(R.styleable.CustomView_ring_colorThird, Color.GREEN);
            boldTopTextSize = typedArray.getDimension(R.styleable.CustomView_ring_boldTopTextSize, getResources().getDimension(R.dimen.resource_library_0dp));
            normalBottomTextSize = typedArray.getDimension(R.styleable.CustomView_ring_normalBottomTextSize, getResources().getDimension(R.dimen.resource_library_0dp));

        } finally {
            typedArray.recycle();
        }
        // Stroke thickness is half the difference of the two diameters, e.g. outWidth 100 and
        // insWidth 80 give a 10px ring.
        ringRadius = (outWidth - insWidth) / 2;
        paint = new Paint();
        paint.setStrokeWidth(ringRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paintStart = new Paint();
        paintStart.setStyle(Paint.Style.FILL);
        paintStart.setAntiAlias(true);

        textPaint1 = new Paint();
        textPaint1.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint1.setAntiAlias(true);
        textPaint1.setTextSize(boldTopTextSize);

        textPaint2 = new Paint();
        textPaint2.setStrokeWidth(8);
        textPaint2.setAntiAlias(true);
        textPaint2.setTextSize(normalBottomTextSize);

        rect = new Rect();

        // Inset by half the stroke because the stroke is centred on the arc path, so it stays
        // inside the outWidth square: with a 10px ring the path runs from 5 to 95.
        rectF = new RectF(ringRadius / 2, ringRadius / 2, outWidth - ringRadius / 2, outWidth - ringRadius / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInit) {
            return;
        }

        // 画背景
        paint.setColor(baseColor);
        // Starts at 270 degrees, the top of the circle, and sweeps the full 360 to draw the track.
        canvas.drawArc(rectF, 270, 360, false, paint);

        // A second or third colour of 0 (fully transparent) turns off the staging, and everything
        // uses firstColor.
        if (secondColor == 0 || thirdColor == 0) {
            paint.setColor(firstColor);
            paintStart.setColor(firstColor);
            textPaint1.setColor(firstColor);
            textPaint2.setColor(firstColor);
        } else {
            // A fraction below 0.5 uses firstColor, 0.5 up to 0.75 uses secondColor, and anything
            // else uses thirdColor; e.g. value 0.6 with progress 100 gives 0.6, the second colour.
            if (0 <= value * progress / 100 && value * progress / 100 < 0.5) {
                paint.setColor(firstColor);
                paintStart.setColor(firstColor);
                textPaint1.setColor(firstColor);
                textPaint2.setColor(firstColor);
            } else if (0.5 <= value * progress / 100 && value * progress / 100 < 0.75) {
                paint.setColor(secondColor);
                paintStart.setColor(secondColor);
                textPaint1.setColor(secondColor);
                textPaint2.setColor(secondColor);
            } else {
                paint.setColor(thirdColor);
                paintStart.setColor(thirdColor);
                textPaint1.setColor(thirdColor);
                textPaint2.setColor(thirdColor);
            }
        }

        // 画活动的圆圈
        canvas.drawCircle(outWidth / 2, ringRadius / 2, ringRadius / 2, paintStart);

        // 画弧度
        if (value <= 89) {
            // The sweep is value * 360 * progress / 100 degrees clockwise from the top, e.g. value
            // 0.5 with progress 50 gives 90 degrees.
            canvas.drawArc(rectF, 270, value * 360 * progress / 100, false, paint);
            canvas.save();
            // Rotating about the ring centre by the sweep moves the top cap circle, drawn again
            // below, to the arc's end; save lets restore undo the rotation before the text is
            // drawn.
            canvas.rotate(value * 360 * progress / 100, outWidth / 2, outWidth / 2);
        } else if (89 < value && value <= 99 && value * 360 * progress / 100 > 320) {
            // For value above 89 up to 99 with a computed sweep over 320, the sweep becomes value
            // + 231 degrees instead, e.g. value 95 gives 326.
            canvas.drawArc(rectF, 270, value + 320 - 89, false, paint);
            canvas.save();
            canvas.rotate(value + 320 - 89, outWidth / 2, outWidth / 2);
        } else if (89 < value && value <= 99) {
            canvas.drawArc(rectF, 270, value * 360 * progress / 100, false, paint);
            canvas.save();
            canvas.rotate(value * 360 * progress / 100, outWidth / 2, outWidth / 2);
        } else {
            canvas.drawArc(rectF, 270, value * 360 * progress / 100, false, paint);
            canvas.save();
            canvas.rotate(value * 360 * progress / 100, outWidth / 2, outWidth / 2);
        }

        // 画末尾的圆
        canvas.drawCircle(outWidth / 2, ringRadius / 2, ringRadius / 2, paintStart);
        canvas.restore();

        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            // Each line is centred horizontally in the inner circle, offset by the ring thickness.
            // The block of both heights plus a 5dp gap is centred vertically, and the first
            // baseline sits one text1 height below its top. For example, an inner diameter of 100
            // with heights 30 and 14 gives a block top of 25.5 and a baseline 55.5 inside the ring
            // edge.
            canvas.drawText(text1, ringRadius + (insWidth - getStringWidth(text1, textPaint1)) / 2, ringRadius + (insWidth - getStringHeight(text1, textPaint1) - getStringHeight(text2, textPaint2) - DpPx.dip2px(context, 5)) / 2 + getStringHeight(text1, textPaint1), textPaint1);
            // The second baseline is the block top plus the gap and both heights, 74.5 in the same
            // example.
            canvas.drawText(text2, ringRadius + (insWidth - getStringWidth(text2, textPaint2)) / 2, ringRadius + (insWidth - getStringHeight(text1, textPaint1) - getStringHeight(text2, textPaint2) - DpPx.dip2px(context, 5)) / 2 + DpPx.dip2px(context, 5) + getStringHeight(text1, textPaint1) + getStringHeight(text2, textPaint2), textPaint2);
        } else if (!TextUtils.isEmpty(text1)) {
            // A single line is centred on its own, with its baseline one text height below the
            // centred top.
            canvas.drawText(text1, ringRadius + (insWidth - getStringWidth(text1, textPaint1)) / 2, ringRadius + (insWidth - getStringHeight(text1, textPaint1)) / 2 + getStringHeight(text1, textPaint1), textPaint1);
        } else if (!TextUtils.isEmpty(text2)) {
            canvas.drawText(text2, ringRadius + (insWidth - getStringWidth(text2, textPaint2)) / 2, ringRadius + (insWidth - getStringHeight(text2, textPaint2)) / 2 + getStringHeight(text2, textPaint2), textPaint2);
        }
    }

    /**
     * None of the setters call invalidate, so new values appear on the next draw pass.
     */
    public void setProgress(float progress, float value) {
        this.progress = progress;
        this.value = value;
        isInit = true;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
