/*
 * Flips pages around the X axis by -180 degrees per unit of position and hides them once the
 * rotation passes 90 degrees either way, which happens beyond position ±0.5.
 */
package com.valravia.student.ui.viewsupport.convenientbanner.transforms;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer{

	@Override
	protected void onTransform(View view, float position) {
		final float rotation = -180f * position;
		view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationX(rotation);
	}
}
