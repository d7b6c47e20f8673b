/*
 * A V5Button that supplies the orange minor-button background and text resources, and adds no
 * layout setup of its own.
 */
package com.hk.zenvenix.common.ui.v5.button;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.zenvenix.common.R;

/**
 * 次按钮：橙色描边
 */
public class MinorOrangeButton extends V5Button {

	public MinorOrangeButton(Context context) {
		super(context);
	}

	public MinorOrangeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
	}

	@Override
	protected int getBackgroundRes() {
		return R.drawable.resource_library_selecter_minor_orange_button;
	}

	@Override
	protected int getTextColorRes() {
		// Comes from the drawable folder rather than from colours, in the same way as the grey
		// minor button.
		return R.drawable.resource_library_selecter_minor_orange_text;
	}
}
