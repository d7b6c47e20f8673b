// Stand-in for QuickSideBar (com.bigkoo:quicksidebar), which Maven Central does not serve.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A column of letters, one equal-height row each. Touching or sliding over it reports the letter
 * under the finger.
 */
public class QuickSideBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private int choose = -1;
    private OnQuickSideBarTouchListener listener;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size and the gray and black letter colours are fixed here; the library's bar reads
        // size, colours and item height from its sidebar XML attributes.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        choose = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Rows split the padded height equally here; the library gives each row its set item height
     * and centres the column vertically.
     */
    private float rowHeight() {
        return letters.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float x = getWidth() / 2f;
        for (int index = 0; index < letters.size(); index++) {
            paint.setColor(index == choose ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(index == choose);
            float centerY = getPaddingTop() + rowHeight * index + rowHeight / 2;
            canvas.drawText(letters.get(index), x, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = rowHeight();
        if (rowHeight <= 0) {
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / rowHeight);
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index, getPaddingTop() + rowHeight * index + rowHeight / 2);
                    }
                    invalidate();
                }
                if (listener != null) {
                    listener.onLetterTouching(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
