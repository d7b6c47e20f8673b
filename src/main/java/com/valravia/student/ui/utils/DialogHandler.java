/*
 * Maps a server result code to a confirmation dialog. Each of the two known codes shows a
 * two-button DialogUtils dialog with its own message, and any other code shows nothing.
 */
package com.valravia.student.ui.utils;

import android.content.Context;
import android.view.View;

public class DialogHandler {
	private Context mContext;

	public DialogHandler(Context mContext) {
		this.mContext = mContext;
	}

	public static final int CODE_IS_TEACHER_NOT_STUDENT = 2014000015;
	public static final int CODE_HAS_NOT_BIND_THIRD_PLATFORM = 2014000017;

	public static void showDialog(Context context, int code) {
		switch (code) {
			case CODE_IS_TEACHER_NOT_STUDENT:
				DialogUtils dialogUtils = new DialogUtils(context);
				// show() must come before initCustemView because the dialog looks up its views in
				// onCreate, which the first show triggers; until then those fields are null.
				dialogUtils.show();
				dialogUtils.initCustemView(null, "您还没开通学生身份,是否自动开通?", null, null, "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				break;
			case CODE_HAS_NOT_BIND_THIRD_PLATFORM:
				DialogUtils dialogUtils2 = new DialogUtils(context);
				dialogUtils2.show();
				dialogUtils2.initCustemView(null, "第三方账户还没有绑定星辰课堂账号?", null, null, "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				break;

			default:
				break;

		}
	}
}
