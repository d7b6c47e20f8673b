/*
 * Draws a row of square boxes over an EditText and shows each typed character centered in its own
 * box, like a code entry field. Attributes set the box count, line width, colors and gap between
 * boxes, and a length filter caps the text at the box count. onSizeChanged works out the box size
 * and left offset. onTextChanged tracks the next box index and reports a full entry to the
 * listener. onDraw paints the plain boxes, then the highlight on the next box, then the filled
 * boxes with their characters.
 */
package com.hk.brivonix.poetry.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.hk.brivonix.poetry.R;
import com.hk.zenvenix.common.util.DpPx;

public class PoetryInputView extends EditText {

    private Paint fillPaint;
    /**
     * Number of boxes; also used as the maximum text length in the length filter.
     */
    private int count = 6;
    private int lineWidth = 1;
    private int lineColor = Color.GRAY;
    private int stokesColor = Color.BLUE;
    private int focusStokeColor = Color.BLUE;
    private int focusLineColor = Color.BLUE;
    /**
     * Index of the box just after the last edit, highlighted by onDraw.
     */
    private int position = 0;
    private Paint borderPaint;
    private Paint focusBorderPaint;
    private Paint focusFillPaint;
    private Paint paintText;
    private int startX;
    private int height;
    private int spaceWidth = 0;
    private OnFinishListener onFinishListener;

    public PoetryInputView(Context context) {
        this(context, null);
    }

    public PoetryInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PoetryInputView);
        if (typedArray != null) {
            count = typedArray.getInt(R.styleable.PoetryInputView_count, 6);
            lineWidth = typedArray.getDimensionPixelSize(R.styleable.PoetryInputView_lineWidth, 1);
            lineColor = typedArray.getColor(R.styleable.PoetryInputView_lineColor, Color.GRAY);
            focusLineColor = typedArray.getColor(R.styleable.PoetryInputView_focusLineColor, Color.BLUE);
            focusStokeColor = typedArray.getColor(R.styleable.PoetryInputView_focusStokeColor, Color.BLUE);
            stokesColor = typedArray.getColor(R.styleable.PoetryInputView_stokesColor, Color.BLUE);
            // Gap in pixels between neighbouring boxes, 0 by default.
            spaceWidth = typedArray.getDimensionPixelOffset(R.styleable.PoetryInputView_spaceWidth, spaceWidth);
            typedArray.recycle();
        }
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        // Must run after the attributes are read, because the paints copy lineWidth and the colors
        // when they are created.
        init();
    }

    //画边框
    private void drawRectBorder(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // Box i starts at startX + i * (height + spaceWidth). The fill is inset by lineWidth
            // at the top, right and bottom, so the stroke drawn next stays visible around it.
            canvas.drawRect(startX + height * i + spaceWidth * i, lineWidth, startX + height * i + spaceWidth * i + height - lineWidth, height - lineWidth, fillPaint);
            canvas.drawRect(startX + height * i + spaceWidth * i, 0, startX + height * i + spaceWidth * i + height, height, borderPaint);
        }
    }

    //被选中时的边框
    private void drawRectFocused(Canvas canvas, int currentPosition) {
        // Once every box is filled, position equals count, so no highlight is drawn.
        if (currentPosition > count - 1) {
            return;
        }
        canvas.drawRect(startX + height * currentPosition + spaceWidth * currentPosition, lineWidth, startX + height * currentPosition + spaceWidth * currentPosition + height - lineWidth, height - lineWidth, focusFillPaint);
        canvas.drawRect(startX + height * currentPosition + spaceWidth * currentPosition, 0, startX + height * currentPosition + spaceWidth * currentPosition + height, height, focusBorderPaint);
    }

    //绘制数字
    private void drawText(Canvas canvas) {
        String text = this.getText().toString();
        char[] matrix = text.toCharArray();
        for (int i = 0; i < matrix.length; i++) {
            //先画边框
            drawRectFocused(canvas, i);
            Paint.FontMetrics fm = paintText.getFontMetrics();
            // Centers the glyph vertically by moving the midpoint of the font's top and bottom to
            // the middle of the box. For example, height 120, top -76 and bottom 20 give 60 + 38 -
            // 10 = 88.
            int baseLine = (int) (height / 2 - fm.top / 2 - fm.bottom / 2);
            canvas.drawText(String.valueOf(matrix[i]), startX + height * i + spaceWidth * i + height / 2, baseLine, paintText);
        }
    }

    private void init() {
        initPaint();
    }

    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(lineWidth);
        borderPaint.setColor(lineColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(stokesColor);
        focusBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusBorderPaint.setStrokeWidth(lineWidth);
        focusBorderPaint.setColor(focusLineColor);
        focusBorderPaint.setAntiAlias(true);
        focusBorderPaint.setStyle(Paint.Style.STROKE);
        focusFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusFillPaint.setAntiAlias(true);
        focusFillPaint.setStyle(Paint.Style.FILL);
        focusFillPaint.setColor(focusStokeColor);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setAntiAlias(true);
        // Text size and color are fixed pixel and color values, not taken from attributes.
        paintText.setTextSize(72.0f);
        paintText.setColor(Color.parseColor("#3D3D3E"));
    }

    public String getInputText() {
        // Trimmed, so surrounding spaces are dropped from the returned code.
        return this.getText().toString().trim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画边框
        drawRectBorder(canvas);
        //画被选中的边框
        drawRectFocused(canvas, position);
        //画字体
        drawText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box side is always 40 dp, whatever the measured height. startX centers the row:
        // width 1080, side 120, six boxes and no gap give (1080 - 720) / 2 = 180.
        height = DpPx.dip2px(getContext(), 40);
        startX = (w - height * count - (count - 1) * spaceWidth) / 2;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Index just past the inserted text. On a deletion lengthAfter is 0, so it falls back to
        // start.
        position = start + lengthAfter;
        // Fires each time the text reaches exactly count characters, including when it is reached
        // again after a deletion and retype.
        if (!TextUtils.isEmpty(text) && text.toString().length() == count && onFinishListener != null) {
            onFinishListener.onFinish(text.toString());
        }
        invalidate();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish(String password);
    }
}
