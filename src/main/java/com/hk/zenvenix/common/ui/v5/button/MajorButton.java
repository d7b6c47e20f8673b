/*
 * A V5Button that supplies the major-button background and a white colour resource for its text,
 * and adds no layout setup of its own.
 */
package com.hk.zenvenix.common.ui.v5.button;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.zenvenix.common.R;

/**
 * 主按钮：橙色底白字
 */
public class MajorButton extends V5Button {

	public MajorButton(Context context) {
		super(context);
	}

	public MajorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
	}

	@Override
	protected int getBackgroundRes() {
		return R.drawable.resource_library_selecter_major_button;
	}

	@Override
	protected int getTextColorRes() {
		// A plain colour resource, whereas the minor buttons take their text colour from the
		// drawable folder.
		return R.color.resource_library_FFFFFF;
	}
}
