/*
 * A check box drawn by its background drawable. Each constructor calls init after super. init
 * removes the button drawable, centers the text and applies the common checkbox background.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.hk.zenvenix.common.R;

public class CommonCheckBox extends AppCompatCheckBox {

	public CommonCheckBox(Context context) {
		super(context);

		init();
	}

	private void init() {
		// With no button drawable, no separate check mark is drawn beside the text.
		setButtonDrawable(null);
		setGravity(Gravity.CENTER);
		setBackground(getResources().getDrawable(R.drawable.common_checkbox));
	}

	public CommonCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public CommonCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}
}
