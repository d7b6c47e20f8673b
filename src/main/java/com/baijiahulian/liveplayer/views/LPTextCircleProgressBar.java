/*
 * A ProgressBar that writes the secondary progress as a percentage label, placed around the bar's
 * center at the angle that matches that progress. setSecondaryProgress recomputes the label text,
 * and onDraw places it on an ellipse whose radii depend on the view width and the label size, then
 * lets ProgressBar draw. In inverse mode both the angle and the percentage count the remaining
 * part of max.
 */
package com.baijiahulian.liveplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zenberix.livecore.utils.DisplayUtils;
import com.baijiahulian.liveplayer.R;

public class LPTextCircleProgressBar extends ProgressBar {

    private static final int marginCircle = 12;
    private boolean isInverse = false;// false 正序 适用于进度条 true 逆序 适用于延迟
    private Paint mPaint;
    private String text;

    public LPTextCircleProgressBar(Context context) {
        super(context);
        initText();
    }

    public LPTextCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public LPTextCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    protected synchronized void onDraw(Canvas canvas) {
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        float cent_x = getWidth() / 2.0f;
        float cent_y = getHeight() / 2.0f;

        float alpha;
        if (isInverse) {
            alpha = (float) (2 * Math.PI * (getMax() - getSecondaryProgress()) / (float) getMax());// secondaryProgress对应的圆心角
        } else {
            alpha = (float) (2 * Math.PI * getSecondaryProgress() / (float) getMax());// secondaryProgress对应的圆心角
        }
        // 利用 alpha 的正弦、余弦 获取坐标x,y
        float radius_x = getWidth() / 3.5f + DisplayUtils.dip2px(getContext(), 3) + rect.width() / 2.0f + marginCircle;
        float radius_y = getWidth() / 3.5f + DisplayUtils.dip2px(getContext(), 3) + rect.height() / 2.0f + marginCircle;
        // The angle is measured from the top, and x = cx - r·sin, y = cy - r·cos move the label
        // counterclockwise on screen: for max 100 and secondary 25, alpha is π/2 and the label
        // sits left of center.
        float x = (float) (cent_x - radius_x * (Math.sin(alpha)));
        float y = (float) (cent_y - radius_y * (Math.cos(alpha)));
        // Subtracting the bounds' exact center puts the middle of the text, not the start of its
        // baseline, on the computed point.
        canvas.drawText(text, x - rect.exactCenterX(), y - rect.exactCenterY(), mPaint);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        // The text is derived here, so setInverse must be called before the progress is set for
        // the label to match.
        setText(secondaryProgress);
        super.setSecondaryProgress(secondaryProgress);
    }

    private void initText() {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.lp_override_main_teacher));
        mPaint.setTextSize(DisplayUtils.dip2px(getContext(), 14.0f));
        mPaint.setAntiAlias(true);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setInverse(boolean b) {
        isInverse = b;
    }

    private void setText(int progress) {
        if (isInverse){
            // Integer math truncates: with max 100 and progress 25 the label is 75% when inverse
            // and 25% otherwise; with max 200 and progress 1 it is 0%.
            progress = (getMax() - progress) * 100 / getMax();
        }else {
            progress = progress * 100 / getMax();
        }
        text = String.valueOf(progress) + "%";
    }


}
