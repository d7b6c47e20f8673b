/*
 * Rotates pages 90 degrees per unit of position around the Y axis. The pivot is at mid-height, on
 * the right edge for negative positions and on the left otherwise.
 */
package com.valravia.student.ui.viewsupport.convenientbanner.transforms;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer{
	
	@Override
	public boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position < 0f ? view.getWidth() : 0f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90f * position);
	}
}
