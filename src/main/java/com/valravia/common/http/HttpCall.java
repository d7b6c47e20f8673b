/*
 * Handle returned for each request; cancel does nothing without a call, and isCanceled then
 * reports true.
 */
package com.valravia.common.http;

import com.squareup.okhttp.Call;

public class HttpCall {
	protected Call call;

	/**
	 * 取消请求
	 */
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}

	/**
	 * 判断请求是否取消
	 */
	public boolean isCanceled() {
		if (call != null) {
			return call.isCanceled();
		}
		return true;
	}
}
