/*
 * Contract for a detector that consumes motion events, reports whether it is scaling or dragging,
 * and calls a listener.
 */
package com.common.lib.widgets.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public boolean isDragging();

	public void setOnGestureListener(OnGestureListener listener);

}
