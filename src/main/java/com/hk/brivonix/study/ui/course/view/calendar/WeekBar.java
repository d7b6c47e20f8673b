/*
 * Builds a row of seven equally weighted, bold weekday labels, Monday first unless startDay is 1.
 */
package com.hk.brivonix.study.ui.course.view.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 周头
 */
public class WeekBar extends LinearLayout {
		private String[] weeks = new String[]{"一", "二", "三", "四", "五", "六", "日"};

		public WeekBar(Context context) {
				this(context, null);
		}

		public WeekBar(Context context, AttributeSet attrs) {
				this(context, attrs, 0);
		}

		public WeekBar(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
		}

		/**
		 * Call this once after construction; each call appends seven more labels.
		 */
		public void init(Context context,float textSize, int textColor, int startDay) {
				setOrientation(HORIZONTAL);
				// With startDay 1 the labels rotate so Sunday comes first: i = 0 reads weeks[6],
				// and i = 1 reads weeks[0].
				for (int i = 0; i < 7; i++) {
						TextView tv = new TextView(context);
						if (startDay == 1) {
								tv.setText(weeks[(i + 6) % 7]);
						} else {
								tv.setText(weeks[i]);
						}
						tv.setTextColor(textColor);
						tv.setGravity(Gravity.CENTER);
						// The size is taken in pixels, matching the dimension pixel size
						// CalendarView passes.
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
						tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						LinearLayout.LayoutParams params = new LayoutParams(
										0, LayoutParams.WRAP_CONTENT, 1);
						params.gravity = Gravity.CENTER;
						addView(tv, params);
				}
		}

		/**
		 * Unlike init, this goes through TextView.setTextSize(float), which uses scaled pixels.
		 */
		public void setTextSize(int textSize) {
				for (int i = 0; i < getChildCount(); i++) {
						if (getChildAt(i) instanceof TextView) {
								((TextView) getChildAt(i)).setTextSize(textSize);
						}
				}
		}
}
