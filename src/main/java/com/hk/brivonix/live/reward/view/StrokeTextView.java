/*
 * Draws outlined text by pairing the view with a second TextView built from the same attributes.
 * The second view's paint fills and strokes the text in the stroke color, and onDraw paints it
 * first so the normal text lands on top. onMeasure copies the text across, measures the outline
 * view and widens this view by half the stroke width. onLayout shifts both views by that half
 * width, and layout params are mirrored onto the outline view.
 */
package com.hk.brivonix.live.reward.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hk.brivonix.live.R;

public class StrokeTextView extends AppCompatTextView {

    private TextView outlineTextView;
    //自定义字体描边的宽度
    private int mStrokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Never attached to a window; it is measured, laid out and drawn only by hand from this
        // view's callbacks.
        outlineTextView = new TextView(context, attrs, defStyleAttr);
        // With no attributes init is skipped, so the stroke width stays 0 and the outline keeps
        // its default paint and color.
        if (attrs != null) {
            init(attrs);
        }
    }

    private void init(AttributeSet attrs) {
        //获取xml中定义描边的颜色
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        int mStrokeColor = a.getColor(R.styleable.StrokeTextView_stroke_color, Color.WHITE);//描边颜色
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.StrokeTextView_stroke_width, 0);//描边宽度
        a.recycle();

        TextPaint tp = outlineTextView.getPaint();
        tp.setStrokeWidth(mStrokeWidth);//设置描边宽度
        tp.setStyle(Paint.Style.FILL_AND_STROKE);//设置填充并描边
        tp.setAntiAlias(true);//设置抗锯齿效果
        outlineTextView.setTextColor(mStrokeColor);
        // Gravity is copied only once, here, so later setGravity calls on this view do not reach
        // the outline.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Half the stroke width is added to both left and right. For example, a 6 px stroke moves
        // the text 3 px to the right without changing its width.
        super.onLayout(changed, left + (mStrokeWidth / 2), top, right + (mStrokeWidth / 2), bottom);
        outlineTextView.layout(left + (mStrokeWidth / 2), top, right + (mStrokeWidth / 2), bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text is synced on each measure, so text set after construction reaches the outline
        // before it is measured.
        if (outlineTextView.getText() == null || (!outlineTextView.getText().equals(getText()))) {
            outlineTextView.setText(getText());// 使两个TextView上的文字保持一致
            invalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);//用outlineTextView的大小来影响自定义textview
        // The outline view's size drives this view, with half the stroke width added so the
        // shifted text still fits.
        setMeasuredDimension(outlineTextView.getMeasuredWidth() + (mStrokeWidth / 2), outlineTextView.getMeasuredHeight());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }
}
