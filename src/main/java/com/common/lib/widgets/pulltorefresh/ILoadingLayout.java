package com.common.lib.widgets.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines an header/footer loading layout.
 */
public interface ILoadingLayout {

	/**
	 * Change the label which is shown during 'Pull to Refresh', or initial
	 * Header state.
	 * 
	 * @param pullLabel
	 *            - CharSequence to display.
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Change the label which is shown during 'Refreshing'.
	 * 
	 * @param refreshingLabel
	 *            - CharSequence to display.
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Change the label which is shown during 'Release To Refresh'.
	 * 
	 * @param releaseLabel
	 *            - CharSequence to display.
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the drawable used in the loading layout.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display.
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set the last update label.
	 * 
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the typeface for the layout's text labels. Unlike the other setters, this changes only
	 * styling, not the text or drawable shown.
	 */
	public void setTextTypeface(Typeface labelTypeface);

}
