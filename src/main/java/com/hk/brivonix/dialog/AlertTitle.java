/*
 * A fixed title row that the alert adapter places first; its Title type gives it its own view type
 * and no click handler.
 */
package com.hk.brivonix.dialog;

import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;

class AlertTitle implements IAlertItem {

	private int mTitleStyle;
	private String mTitle;

	AlertTitle(int style, String title) {
		mTitleStyle = style;
		mTitle = title;
	}

	@Override
	public String getContent() {
		return mTitle;
	}

	@Override
	public int getStyle() {
		return mTitleStyle;
	}

	@Override
	public AlertItemEnum getType() {
		return AlertItemEnum.Title;
	}
}
