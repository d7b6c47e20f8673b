/*
 * A lazily created singleton that turns the guide-page HTTP call into application broadcasts.
 * Screens get the result by registering for ACTION_LAUNCH instead of passing a listener. On
 * success the response is parsed into a LaunchGuideModel and sent with the server message. On
 * failure only the message is sent.
 */
package com.valravia.student.ui.activities;

import android.os.Bundle;

import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

public class LauncherManager {

	private static LauncherManager mInstance;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static LauncherManager getInstance() {
		if (mInstance == null)
			synchronized (QuestionManager.class) {
				mInstance = new LauncherManager();
			}
		return mInstance;
	}

	/**
	 * 获取引导页图片
	 */
	public void getGuidePage() {
		// Results are relayed as "ACTION_LAUNCH" broadcasts: type TYPE_OPERATION_SUCCEED with "model" and
		// "message" on success, and type TYPE_OPERATION_FAILED with "message" on failure. GuideActivity listens
		// for both.
		LauncherApi.getGuidePicture(new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				// The body is parsed into LaunchGuideModel, which must be Serializable to go into
				// the Bundle on the next lines.
				LaunchGuideModel model = result.getResult(LaunchGuideModel.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				bundle.putString("message", result.message);
				AppContext
						.getBroadcast()
						.sendBroadcast(
								Const.NOTIFY_ACTION.ACTION_LAUNCH,
								Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
								bundle);
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				Bundle bundle = new Bundle();
				bundle.putString("message", message);
				AppContext
						.getBroadcast()
						.sendBroadcast(
								Const.NOTIFY_ACTION.ACTION_LAUNCH,
								Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED,
								bundle);
			}
		});
	}

}
