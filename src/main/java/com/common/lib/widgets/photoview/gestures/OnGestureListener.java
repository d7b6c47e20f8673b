/*
 * Callbacks for drag offsets, flings with their start point and velocity, and scaling about a
 * focus point.
 */
package com.common.lib.widgets.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
