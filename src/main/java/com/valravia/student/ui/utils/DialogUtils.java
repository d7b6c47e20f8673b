/*
 * Translucent, title-less dialog that looks up its views in onCreate, so show() must run before
 * initCustemView or any setter. initCustemView switches between a single-button layout and a
 * left/right button layout, and sets the title, message and listeners. Any part whose argument is
 * null is left as it is.
 */
package com.valravia.student.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;

public class DialogUtils extends Dialog {

	private TextView txtOne;
	private TextView txtLeft;
	private TextView txtRight;
	private TextView txtMess;
	private TextView txtTitle;
	private LinearLayout llBtnContainer;

	public DialogUtils(Context context) {
		super(context, R.style.Translucent_NoTitle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_utils);
		// A tap outside dismisses the dialog without calling either button listener.
		this.setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		txtOne = (TextView) findViewById(R.id.dialog_utils_txt_one);
		txtLeft = (TextView) findViewById(R.id.dialog_utils_txt_left);
		txtMess = (TextView) findViewById(R.id.dialog_utils_txt_message);
		txtRight = (TextView) findViewById(R.id.dialog_utils_txt_right);
		txtTitle = (TextView) findViewById(R.id.dialog_utils_txt_title);
		llBtnContainer = (LinearLayout) findViewById(R.id.dialog_utils_ll_btnContainer);
	}

	/**
	 * 按传入的文字设置标题、内容和按钮；为null的项不设置，strLeft不为空时显示左右双按钮
	 */
	public void initCustemView(final String strTitle, final String mess, final String strOne, final View.OnClickListener oneListener,
							   final String strLeft, final View.OnClickListener leftListener, final String strRight, final View.OnClickListener rightListener) {
		if (strTitle != null) {
			txtTitle.setText(strTitle);
		} else {
			// A null title hides the title view instead of leaving an empty line.
			txtTitle.setVisibility(View.GONE);
		}
		if (strOne != null) {
			llBtnContainer.setVisibility(View.GONE);
			txtOne.setVisibility(View.VISIBLE);
			txtOne.setText(strOne);
			txtOne.setOnClickListener(oneListener);
		}
		// This runs after the strOne branch, so passing both makes the two-button row win. For
		// example, strOne "OK" with strLeft "Cancel" ends with txtOne gone and the button
		// container visible.
		if (strLeft != null) {
			llBtnContainer.setVisibility(View.VISIBLE);
			txtOne.setVisibility(View.GONE);
			txtLeft.setText(strLeft);
			txtLeft.setOnClickListener(leftListener);
		}
		if (strRight != null) {
			txtRight.setText(strRight);
			txtRight.setOnClickListener(rightListener);
		}
		// A null message keeps whatever text the layout already defines.
		if (mess != null) {
			txtMess.setText(mess);
		}
	}

	public void setLeftTextSize(float size) {
		txtLeft.setTextSize(size);
	}

	public void setRightTextSize(float size) {
		txtRight.setTextSize(size);
	}

	public void setLeftTextColor(int color) {
		txtLeft.setTextColor(color);
	}

	public void setRightTextColor(int color) {
		txtRight.setTextColor(color);
	}

}
