/*
 * SeekBar that paints a white text label near the top of the view, following the thumb.
 * setOverlayText stores the label and requests a redraw. onSizeChanged shrinks the paint's text
 * size until the label fits the width. onDraw then places the label horizontally from the current
 * progress and sets the text size from the thumb's width before drawing.
 */
package com.valravia.student.ui.activities.question.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.valravia.jinyou.R;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SeekBarWithText extends SeekBar {

	protected Paint textPaint;

	protected String overlayText = "0";
	private static final int minTextSize = 10;
	private static final int maxTextSize = 50;
	private static final int minFontSize = 10;
	private static final int maxFontSize = 18;

	/**
	 * Subtracted from the view width both when fitting the font and when positioning the label.
	 */
	private static final int leftPlusRightTextMargins = 12;
	private static final int textMargin = (int) (6);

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
		textPaint.setColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The label must fit within the new width minus the 12-pixel margin allowance.
		setFontSmallEnoughToFit(w - leftPlusRightTextMargins);
	}

	/**
	 * Starts at size 50 and drops one unit at a time while the measured label is wider than the
	 * limit, never going below 10. For example, a label 60 px wide at size 50 with a 48 px limit
	 * ends near size 40.
	 */
	protected void setFontSmallEnoughToFit(int width) {
		int fontSize = maxTextSize;

		textPaint.setTextSize(fontSize);

		while (textPaint.measureText(overlayText) > width && fontSize > minTextSize) {
			--fontSize;

			textPaint.setTextSize(fontSize);
		}
	}

	public void setOverlayText(String string) {
		overlayText = string;

		invalidate();
	}
	/**
	 * Last label position, reassigned on every draw.
	 */
	int x;
	int y;
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// An empty label draws nothing beyond the standard SeekBar.
		if (overlayText.length() != 0) {

			canvas.save();

			// --------------------------------------------------------------------------
			// PLOTTING AN OVERLAY CENTERED TEXT

			int width = getWidth() - leftPlusRightTextMargins;
			int height = getHeight();

			int textWidth = (int) textPaint.measureText("1234567");
			int middleOfTextWidth = (int) textPaint.measureText(overlayText);

			// %'age progress of thumb along seekBar length
			int progress = getProgress();
			int maxProgress = getMax();
			// Progress as a fraction of max, computed in double so that integer division does not
			// truncate it to 0.
			double percentProgress = (double) progress / maxProgress;

			// ascent is negative, so its absolute value plus descent gives the full line height,
			// plus one pixel.
			int textHeight = (int) (Math.abs(textPaint.ascent()) + textPaint.descent() + 1);

			int thumbOffset = this.getThumbOffset();
			// The thumb's approximate centre along the usable width; width 300 at progress 25 of
			// 100 gives 75.
			int middleOfThumbControl = (int) (width * percentProgress);

			int leftEdgeOfTextCenter = middleOfThumbControl - textWidth;
			int rightEdgeOfTextCenter = width - middleOfThumbControl - textWidth;

			int absoluteLeftEdgeOfTextCenter = middleOfThumbControl - thumbOffset;
			int absoluteRightEdgeOfTextCenter = width - middleOfThumbControl - thumbOffset;

			int bottomOfText = getPaddingBottom() + textHeight;

			int topOfText = getPaddingTop() + textHeight;

			Rect thumbBounds = this.getThumb().getBounds();
			int halfThumbWidth = thumbBounds.width() / 2;
			int thumbHeight = thumbBounds.height();
			
			// Below half of max (integer half), the label is nudged right by halfThumbWidth times
			// (0.5 minus the fraction). With halfThumbWidth 20 and fraction 0.25 that adds 5, so x
			// is 80; from half upward it sits on the thumb centre.
			if (progress < maxProgress / 2)
				x = (int) (middleOfThumbControl + halfThumbWidth * (0.5 - percentProgress));
			else
				x = middleOfThumbControl;

			// The baseline is one text height below the view's top, and because the paint is
			// centre-aligned, x is the label's centre.
			y = textHeight;

			// The size is reset to half the thumb width on every draw, so the label scales with
			// the thumb drawable.
			textPaint.setTextSize(halfThumbWidth);

			canvas.drawText(overlayText, x, y, textPaint);

			canvas.restore();

		}
	}

}
