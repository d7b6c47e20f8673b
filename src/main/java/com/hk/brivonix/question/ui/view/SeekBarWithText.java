/*
 * Draws a text label over a SeekBar, placed horizontally according to the progress ratio.
 * onSizeChanged shrinks the text size until the current label fits the width. onDraw then sets the
 * size to half the thumb's width before drawing, so the drawn size comes from the thumb.
 */
package com.hk.brivonix.question.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.hk.brivonix.question.R;

public class SeekBarWithText extends SeekBar {

    /**
     * Pixels taken off the view width before placing or fitting the text.
     */
    private static final int leftPlusRightTextMargins = 12;
    private static final int maxTextSize = 50;
    private static final int minTextSize = 10;
    private static final int minFontSize = 10;
    private static final int maxFontSize = 18;
    private static final int textMargin = 6;

    protected Paint textPaint;
    /**
     * Label drawn by onDraw. An empty string skips drawing.
     */
    protected String overlayText = "0";

    public SeekBarWithText(Context context) {
        super(context);
        initPaint();
    }

    public SeekBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SeekBarWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.white));// 这里把画笔初始化一下，颜色有需要可以自己改
    }

    int textX, textY;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 当文本为空时，就可以不画
        if (overlayText.length() == 0)
            return;
        canvas.save();
        int width = getWidth() - leftPlusRightTextMargins;
        int height = getHeight();
        float padding = textPaint.measureText("1234567");
        float textWidth = textPaint.measureText(overlayText);

        int progress = getProgress();
        int max = getMax();
        double rate = (double) progress / max;
        // Baseline sits at the font's ascent plus descent plus one pixel from the top. It uses the
        // text size left over from the previous draw or fit, because the size is only set later in
        // this method.
        textY = (int) (Math.abs(textPaint.ascent()) + textPaint.descent() + 1);
        int offset = getThumbOffset();
        // A 312 px wide view gives 300 px of track, so progress 20 of 100 puts the text centre at
        // 60.
        textX = (int) (rate * width);

        int bottom = getPaddingBottom();
        int top = getPaddingTop();
        Rect rect = getThumb().getBounds();
        // h holds half the width of the thumb bounds.
        int h = rect.width() / 2;
        int w = rect.height() / 2;
        if (progress < max / 2) {
            // Below half of the maximum, the centre moves right by h times (0.5 - rate). With a 40
            // px thumb and rate 0.2 that is 20 times 0.3 = 6, so 60 becomes 66.
            textX = (int) (textX + h * (0.5 - rate));
        }

        textPaint.setTextSize(h);
        canvas.drawText(overlayText, textX, textY, textPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int maxTextWidth = w - leftPlusRightTextMargins;
        setFontSmallEnoughToFit(maxTextWidth);
    }

    // 设置可以绘制字体的大小
    protected void setFontSmallEnoughToFit(int maxTextWidth) {
        // Starts at 50 and drops by one until the label fits maxTextWidth or the size reaches 10.
        // It measures whatever label was set when the size last changed.
        int currentSize = maxTextSize;
        textPaint.setTextSize(currentSize);

        while (textPaint.measureText(overlayText) > maxTextWidth && currentSize > minTextSize) {
            currentSize -= 1;
            textPaint.setTextSize(currentSize);
        }
    }

    public void setOverlayText(String text) {
        // Only triggers a redraw. The size fit is not rerun for the new text.
        this.overlayText = text;
        invalidate();
    }
}
