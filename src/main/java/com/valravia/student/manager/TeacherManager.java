/*
 * Wraps four teacher requests (simple teacher list, teacher detail, follow and unfollow) and hands
 * each outcome to listeners as an app-wide notification instead of a return value. Each method
 * returns the network call so the caller can cancel it. Every bundle carries the request's subject
 * id ("flag") or teacher number ("number"), so a receiver can match a result to the request it
 * made. There is no state beyond the shared instance.
 */
package com.valravia.student.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.student.api.TeacherApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.model.TabModel;
import com.valravia.student.model.TeacherDetailModel;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

import java.util.ArrayList;

/**
 * Turns request results into broadcasts; code TYPE_OPERATION_SUCCEED marks success and TYPE_OPERATION_FAILED marks failure.
 */
public class TeacherManager {
	private static TeacherManager mInstance;

	/**
	 * Returns the shared instance, creating it under the class lock when none exists yet.
	 */
	public static TeacherManager getInstance() {
		if (mInstance == null) {
			synchronized (TeacherManager.class) {
				mInstance = new TeacherManager();
			}
		}
		return mInstance;
	}

	private TeacherManager() {
	}

	/**
	 * isProfessional selects the response shape: professional results come from the subject_list
	 * array inside the result object, while others parse the whole result text as an array.
	 */
	public BJNetCall getSimpleTeacherList(final String subjectId, final boolean isProfessional) {
		BJNetCall call = TeacherApi.getSimpleTeacherList(subjectId, isProfessional, new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				ArrayList<TabModel> list;
				// Empty result text is not an error; it yields an empty list and still sends the
				// success notice.
				if (TextUtils.isEmpty(result.result)) {
					list = new ArrayList<TabModel>();
				} else {
					try {
						if (isProfessional) {
							list = (ArrayList<TabModel>) result.parseArray(result.getResultJSONObject().getJSONArray("subject_list"), TabModel.class);
						} else {
							list = (ArrayList<TabModel>) JSON.parseArray(result.result, TabModel.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure sends a fixed message and the flag but no "code", unlike
						// onFailure, which includes it.
						Bundle bundle = new Bundle();
						bundle.putString("message", "解析错误");
						bundle.putString("flag", subjectId);
						AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_SIMPLE_TEACHER_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
						return;
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list);
				bundle.putString("flag", subjectId);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_SIMPLE_TEACHER_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				Bundle bundle = new Bundle();
				bundle.putString("message", message);
				bundle.putInt("code", code);
				bundle.putString("flag", subjectId);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_SIMPLE_TEACHER_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
			}
		});
		return call;
	}
	public BJNetCall getTeacherInfo(final String number) {
		BJNetCall call = TeacherApi.getTeacherDetail(number, new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				TeacherDetailModel tdm = result.getResult(TeacherDetailModel.class);
				Bundle bundle = new Bundle();
				// The teacher number is echoed back, so a screen that shows one teacher can ignore
				// results for others.
				bundle.putString("number", number);
				bundle.putSerializable("model", tdm);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_TEACHER_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				Bundle bundle = new Bundle();
				bundle.putString("number", number);
				// A failed detail request carries the server message but no error code.
				bundle.putString("message", message);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_TEACHER_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
			}
		});
		return call;
	}

	public BJNetCall addFollowTeacher(final String number) {
		BJNetCall call = TeacherApi.followTeacher(number, new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				Bundle bundle = new Bundle();
				bundle.putString("number", number);
				// The server's message is forwarded on success so the receiver can show it to the
				// user.
				bundle.putString("message", result.message);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				Bundle bundle = new Bundle();
				bundle.putString("number", number);
				bundle.putString("message", message);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
			}
		});
		return call;
	}

	public BJNetCall deleteFollowTeacher(final String number) {
		BJNetCall call = TeacherApi.unFollowTeacher(number, new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				Bundle bundle = new Bundle();
				bundle.putString("number", number);
				// Mirrors addFollowTeacher under the delete-follow action, with the same number
				// and message keys.
				bundle.putString("message", result.message);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				Bundle bundle = new Bundle();
				bundle.putString("number", number);
				bundle.putString("message", message);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
			}
		});
		return call;
	}
}
