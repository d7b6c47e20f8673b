/*
 * Rotates pages -90 degrees per unit of position around the Y axis. The pivot sits on the top
 * edge, at the left for positive positions and at the right otherwise.
 */
package com.valravia.student.ui.viewsupport.convenientbanner.transforms;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer{

	@Override
	public boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position > 0 ? 0 : view.getWidth());
		view.setPivotY(0f);
		view.setRotationY(-90f * position);
	}
}
