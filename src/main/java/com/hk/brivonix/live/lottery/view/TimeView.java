/*
 * Draws a minutes:seconds clock as two card bitmaps with a colon bitmap between them, centres the
 * two-digit values on the cards, and counts up once per second. setSecond sets the value and
 * starts a Handler that posts mCountRunnable every 1000 ms; each tick adds one second and redraws.
 * The count is clamped to mMaxSecond and stops there when that limit is non-negative, so
 * setMaxSecond must be called before setSecond for the first value to be clamped. release cancels
 * pending ticks. onMeasure, drawBitmap and drawText share one layout: card, gap, colon, gap, card.
 */
package com.hk.brivonix.live.lottery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.util.DpPx;

public class TimeView extends View {

    /**
     * Number of cards drawn: one for minutes and one for seconds, which gives one colon between
     * them.
     */
    private static final int TEXT_LENGTH = 2;
    /**
     * Gap in pixels on each side of the colon, set from 5 dp in init; being static, it is shared
     * by every instance and rewritten each time one is constructed.
     */
    private static int TEXT_INTERVAL;

    private Handler handler;

    private int mBgHeight;
    private int mBgWidth;
    private int mColonWidth;
    private int mColonHeight;

    /**
     * Upper limit for the count; the default of -1 means no limit, so the clock keeps ticking.
     */
    private long mMaxSecond = -1;  // 最大秒数
    private long mSecond;

    /**
     * Each tick reposts itself until the limit is reached; on reaching it, it clamps and redraws
     * without reposting, which ends the chain.
     */
    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            mSecond++;
            if (mSecond >= mMaxSecond && mMaxSecond >= 0) {
                mSecond = mMaxSecond;
                invalidate();
            } else {
                invalidate();
                handler.postDelayed(this, 1000);
            }

        }
    };

    public TimeView(Context context) {
        super(context);
        init();
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Draws the backgrounds only and records the bitmap sizes in fields that drawText reads, so it
     * must run before drawText in onDraw.
     */
    private void drawBitmap(Canvas canvas) {
        Bitmap colon = BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_lottery_colon);
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.live_bg_lottery_number_card_big);

        mBgWidth = bg.getWidth();
        mBgHeight = bg.getHeight();
        mColonWidth = colon.getWidth();
        mColonHeight = colon.getHeight();


        // Centres the colon vertically inside the card height.
        float colonY = (mBgHeight - mColonHeight) / 2f;

        int offset = 0;
        for (int i = 0; i < TEXT_LENGTH; i++) {
            canvas.drawBitmap(bg, offset, 0, null);

            // Advances past the card plus one gap, so the colon starts TEXT_INTERVAL after the
            // card.
            offset = offset + mBgWidth + TEXT_INTERVAL;

            // A colon goes only between cards, not after the last one.
            if (i < TEXT_LENGTH - 1) {
                canvas.drawBitmap(colon, offset, colonY, null);

                offset = offset + mColonWidth + TEXT_INTERVAL;
            }

        }
    }

    /**
     * Text size 20 sp, centre-aligned, so each x value below is the horizontal middle of a card.
     */
    private void drawText(Canvas canvas) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DpPx.sp2px(getContext(), 20));
        textPaint.setColor(Color.parseColor("#C23ED6"));

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float offsetX = mBgWidth / 2f;
        // Baseline that centres the glyphs vertically, since top is negative. For example, height
        // 100, top -40, bottom 10 gives (100 + 40 - 10) / 2 = 65.
        float offsetY = (mBgHeight - fontMetrics.top - fontMetrics.bottom) / 2f;

        String[] timeText = getTimeArray();
        for (int i = 0; i < timeText.length; i++) {
            if (!TextUtils.isEmpty(timeText[i])) {
                // The x for card i skips i cards, 2i gaps and i colons. With card 100, gap 15 and
                // colon 20, the second text sits at 50 + 100 + 30 + 20 = 200, the middle of the
                // card that starts at 150.
                canvas.drawText(timeText[i], offsetX + mBgWidth * i + TEXT_INTERVAL * i * 2 + mColonWidth * i, offsetY, textPaint);
            }
        }
    }

    /**
     * EXACTLY takes the parent size, AT_MOST caps the content size at the parent size, and
     * UNSPECIFIED keeps the content size.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    /**
     * Splits mSecond into zero-padded minutes and seconds. For example, 125 gives "02" and "05";
     * minutes are not capped, so 6000 gives "100".
     */
    private String[] getTimeArray() {
        String[] result = new String[TEXT_LENGTH];
        long time = mSecond;

        int min = (int) (time / 60);
        int second = (int) (time % 60);

        if (min < 10) {
            result[0] = "0" + String.valueOf(min);
        } else {
            result[0] = String.valueOf(min);
        }

        if (second < 10) {
            result[1] = "0" + String.valueOf(second);
        } else {
            result[1] = String.valueOf(second);
        }

        return result;
    }

    /**
     * Runs from every constructor, so the gap is known before the first measure.
     */
    private void init() {
        TEXT_INTERVAL = DpPx.dip2px(getContext(), 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBitmap(canvas);
        drawText(canvas);
    }

    /**
     * Width follows the same layout as drawBitmap. For example, card 100, gap 15 and colon 20 give
     * 200 + 30 + 20 = 250; height is the card height, and a missing bitmap counts as 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.live_bg_lottery_number_card_big);
        Bitmap colon = BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_lottery_colon);

        int bgWidth = bg == null ? 0 : bg.getWidth();
        int colonWidth = colon == null ? 0 : colon.getWidth();

        int width = bgWidth * TEXT_LENGTH + TEXT_INTERVAL * (TEXT_LENGTH - 1) * 2 + colonWidth * (TEXT_LENGTH - 1);
        int height = bg == null ? 0 : bg.getHeight();

        setMeasuredDimension(measureDimension(width , widthMeasureSpec), measureDimension(height , heightMeasureSpec));

    }

    /**
     * Stops the ticking; handler is set to null so a later setSecond creates a new one.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(mCountRunnable);
            handler = null;
        }
    }

    /**
     * Only stores the limit; a negative value removes it. It takes effect at the next tick or
     * setSecond.
     */
    public void setMaxSecond(long maxSecond) {
        mMaxSecond = maxSecond;
    }

    /**
     * A value at or above a non-negative limit is clamped and shown without ticking; otherwise
     * ticking restarts from this value.
     */
    public void setSecond(long second) {
        mSecond = second;
        if (mSecond >= mMaxSecond && mMaxSecond >= 0) {
            mSecond = mMaxSecond;
            invalidate();
        } else {
            if (handler == null) {
                handler = new Handler();
            }

            // Removing the pending tick first keeps repeated calls from running several ticking
            // chains at once, which would advance the count faster than once a second.
            handler.removeCallbacks(mCountRunnable);
            handler.postDelayed(mCountRunnable, 1000);

            invalidate();
        }
    }
}
