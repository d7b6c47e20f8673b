/*
 * On every frame the pager calls transformPage for each attached page. The page is first reset to
 * a plain state, and only then does the subclass apply its own effect on top.
 */
package com.valravia.student.ui.viewsupport.convenientbanner.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner's page transformers: resets a page's transformation, keeps it in place
 * unless paging is enabled (then the pager moves it), and lets the subclass transform it.
 * position is the page's place relative to the shown page: -1 left, 0 shown, 1 right.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View page, float position) {
		// The reset runs first so that values the subclass set in an earlier frame never stack on
		// the new ones.
		onPreTransform(page, position);
		onTransform(page, position);
	}

	/** False when the transformer moves the pages itself, so the pager's own sliding is undone. */
	protected boolean isPagingEnabled() {
		return false;
	}

	protected void onPreTransform(View page, float position) {
		final float width = page.getWidth();
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		// The pager shifts a page by position times its width, and this cancels that shift. For
		// example, width 1080 at position 0.5 gives -540, so the page stays over the shown one.
		page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
	}
}
