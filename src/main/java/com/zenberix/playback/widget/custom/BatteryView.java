/*
 * Draws a battery level bar: a filled rectangle across the padded content area whose width is a
 * fraction of that area, plus an optional charging icon. Callers push state through the setters
 * (fraction, charge status, icon resource, icon flag), and onDraw reads those fields. None of the
 * setters calls invalidate, so a change shows only on the next redraw. Padding is read once at
 * construction, and later padding changes do not affect drawing.
 */
package com.zenberix.playback.widget.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenberix.playback.ui.R;

/**
 * @描述：电池电量view
 */

public class BatteryView extends View {

    /**
     * Fraction of the content width to fill. It is used as given with no clamping, so 0.5 on a 200
     * px content area gives a 100 px bar.
     */
    private double currentElePercent = 0;

    // View paint
    private Paint backgroundPaint;
    private Paint imagePaint;
    private Paint textPaint;

    /**
     * Compared with BatteryManager.BATTERY_STATUS_CHARGING to pick the fill colour and to decide
     * whether the icon is drawn.
     */
    private int chargeStatus;
    private String chargeText;

    /**
     * Padding snapshot taken in init(); onDraw uses these copies, not the live padding.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private int chargeImageResourceId;
    private boolean isPaintImageIcon = false;

    public BatteryView(Context context) {
        super(context);
        init();
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //init bg paint
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        // chargeStatus still holds its default 0 here, which is not the charging constant, so the
        // else colour is the one set at construction.
        if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
            //charging
            backgroundPaint.setColor(getResources().getColor(R.color.base_white));
        } else {
            //not charging
            backgroundPaint.setColor(getResources().getColor(R.color.liveback_battary_bg));
        }

        //init charge icon paint
        imagePaint = new Paint();

        //init text paint
        textPaint = new TextPaint();

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 120 with 10 px padding on each side gives a content width of 100; a
        // fraction of 0.4 gives a rectangle from x=10 to x=50.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        int left = paddingLeft;
        int top = paddingTop;
        //画电量
        canvas.drawRect(new Rect(left, top, (int)(contentWidth * currentElePercent) + left, contentHeight + top), backgroundPaint);
        // The icon needs both the flag and charging status. The resource must be a BitmapDrawable
        // or the cast throws. It is drawn at the horizontal content midpoint and at y=0, not at
        // the top padding.
        if (isPaintImageIcon && chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
            //画icon
            Bitmap iconBitmap = ((BitmapDrawable) getResources().getDrawable(chargeImageResourceId)).getBitmap();
            canvas.drawBitmap(iconBitmap, contentWidth / 2, 0, imagePaint);
        }
    }

    /**
     * Only the id is stored; the drawable is loaded from resources on each draw.
     */
    public void setChargeImageResourceId(int chargeImageResourceId) {
        this.chargeImageResourceId = chargeImageResourceId;
    }

    /**
     * Sets the fill colour and the view's selected state together, so a selector background can
     * follow the charge status.
     */
    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
        if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
            //is charging
            backgroundPaint.setColor(getResources().getColor(R.color.liveback_battary_bg));
            this.setSelected(true);
        } else {
            backgroundPaint.setColor(getResources().getColor(R.color.base_white));
            this.setSelected(false);
        }
    }

    public void setChargeText(String chargeText) {
        this.chargeText = chargeText;
    }

    public void setCurrentElePercent(double currentElePercent) {
        this.currentElePercent = currentElePercent;
    }

    public void setIsPaintImage(boolean paintImage) {
        isPaintImageIcon = paintImage;
    }
}
