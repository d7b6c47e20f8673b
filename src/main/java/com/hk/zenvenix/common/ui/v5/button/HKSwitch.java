/*
 * A SwitchCompat toggle with no added behaviour, given its own class name for use in layouts.
 */
package com.hk.zenvenix.common.ui.v5.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关
 */
public class HKSwitch extends SwitchCompat {

	public HKSwitch(Context context) {
		super(context);
	}

	public HKSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
