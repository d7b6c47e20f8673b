/*
 * Draws a four-digit counter as four copies of a card bitmap laid side by side with a 3dp gap,
 * with one zero-padded digit centred on each card. onMeasure sizes the view from the same bitmap.
 * drawBitmap records the card size, which drawText then uses to place the digits. setCount stores
 * the value and requests a redraw.
 */
package com.hk.brivonix.live.lottery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.util.DpPx;

public class PeopleCountView extends View {
    private int mCount;
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Number of cards and digits; the width, the digit loop and the wrap in setCount all derive
     * from it.
     */
    private static final int TEXT_LENGTH = 4;

    /**
     * Static, so every instance shares the gap last written by any instance's init.
     */
    private static int TEXT_INTERVAL;


    public PeopleCountView(Context context) {
        super(context);
        init();
    }

    public PeopleCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeopleCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_bg_lottery_number_card_small);

        // A resource that fails to decode gives a default size of 0.
        int bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        int bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();

        // Four cards plus three gaps; e.g. 40px cards and a 9px gap give 4*40 + 3*9 = 187.
        int width = bitmapWidth * TEXT_LENGTH + TEXT_INTERVAL * (TEXT_LENGTH - 1);

        int widthSize = measureDimension(width, widthMeasureSpec);
        int heightSize = measureDimension(bitmapHeight, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Returns the spec size for EXACTLY, the smaller of the default and the spec size for AT_MOST,
     * and the default for UNSPECIFIED.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //match_parent或固定值
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //wrap_content
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawBitmap must run first, because it sets mBitmapWidth and mBitmapHeight, which
        // drawText reads to place the digits.
        drawBitmap(canvas);
        drawText(canvas);
    }

    private void drawBitmap(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_bg_lottery_number_card_small);

        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        int startX = 0;

        for (int i = 0; i < TEXT_LENGTH; i++) {
            canvas.drawBitmap(bitmap, startX, 0, null);
            startX += bitmap.getWidth() + TEXT_INTERVAL;
        }
    }

    private void drawText(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(DpPx.sp2px(getContext(), 20));
        paint.setColor(Color.parseColor("#C23ED6"));

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float startX = mBitmapWidth * 1f / 2;
        // Baseline that centres the text vertically: top is negative and bottom positive, so
        // subtracting both shifts the glyph box into the middle of the card.
        float startY = (mBitmapHeight - fontMetrics.top - fontMetrics.bottom) / 2;

        for (int i = 0; i < TEXT_LENGTH; ++i) {
            // digital is 10^(4-i): 10000, 1000, 100, 10. Digit i is (count % digital) / (digital /
            // 10), so 385 gives 0, 3, 8, 5 and is drawn as 0385.
            int digital = (int) Math.pow(10d, (TEXT_LENGTH - i));
            String text = String.valueOf((mCount % digital) / (digital / 10));
            // Each digit is centred on its card: half a card width, plus i cards and i gaps, from
            // the left.
            canvas.drawText(text, startX + mBitmapWidth * i + TEXT_INTERVAL * i, startY, paint);
        }
    }

    private void init() {
        TEXT_INTERVAL = DpPx.dip2px(getContext(), 3);
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // Values above 10^4 keep only their last four digits, e.g. 12345 becomes 2345; smaller
        // values are stored unchanged.
        if (count > (int) Math.pow(10, TEXT_LENGTH)) {
            mCount = count % (int) Math.pow(10, TEXT_LENGTH);
        } else {
            mCount = count;
        }
        invalidate();
    }
}
