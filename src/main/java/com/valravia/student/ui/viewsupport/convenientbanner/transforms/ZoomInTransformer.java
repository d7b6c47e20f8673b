/*
 * Scales pages around their center: by position plus one when negative, otherwise by |1 -
 * position|, so -0.5 gives 0.5. Pages beyond ±1 are hidden.
 */
package com.valravia.student.ui.viewsupport.convenientbanner.transforms;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer{
	
	@Override
	protected void onTransform(View view, float position) {
		float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}
}
