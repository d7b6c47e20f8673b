/*
 * A V5Button that supplies the selector-button background and text resources, and sets its text
 * size during layout setup.
 */
package com.hk.zenvenix.common.ui.v5.button;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.zenvenix.common.R;

/**
 * 可选中的按钮：选中时橙色描边和文字，未选中时灰色描边
 */
public class SelectorButton extends V5Button {

	public SelectorButton(Context context) {
		super(context);
	}

	public SelectorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
		// The one-argument setTextSize works in scaled pixels, so this gives 14sp.
		setTextSize(14);
	}

	@Override
	protected int getBackgroundRes() {
		return R.drawable.resource_library_selecter_selector_button;
	}

	@Override
	protected int getTextColorRes() {
		return R.drawable.resource_library_selecter_selector_text;
	}
}
