/*
 * A TextView that paints a solid band behind the lower half of its height before drawing its text,
 * with the band colour set from XML or at runtime.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hk.brivonix.bizbase.R;

public class HalfBackgroundTextView extends AppCompatTextView {
    private Paint paint;

    /**
     * White applies only when the view is built without attributes; when XML attributes are
     * present the colour falls back to transparent if halfBackgroundColor is unset.
     */
    private int color = Color.WHITE;

    public HalfBackgroundTextView(Context context) {
        this(context, null);
    }

    public HalfBackgroundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfBackgroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfBackgroundTextView);
            if (typedArray != null) {
                color = typedArray.getColor(R.styleable.HalfBackgroundTextView_halfBackgroundColor, Color.TRANSPARENT);
                typedArray.recycle();
            }
        }
        initPaint();
    }

    /**
     * A new Paint is built on each colour change, so the paint always matches the current color
     * field.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The band runs from half the measured height to the bottom, using integer division, so an
        // odd height of 41 starts the band at 20; drawing it before super.onDraw keeps the text on
        // top.
        canvas.drawRect(0, getMeasuredHeight() / 2, getMeasuredWidth(), getMeasuredHeight(), paint);
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        initPaint();
        // invalidate schedules a redraw, so the new band colour shows without a layout pass.
        invalidate();
    }
}
