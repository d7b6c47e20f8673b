package com.valravia.common.http;

/**
 * http请求监听器
 */
public interface HttpListener {

	/**
	 * 请求成功时的监听
	 *
	 * @param httpResponse 服务器返回的http请求信息
	 * @param params 请求时的原始参数
	 */
	public void onSuccess(HttpResponse httpResponse, RequestParams params);

	/**
	 * 请求失败时的监听
	 *
	 * @param errorCode 错误码
	 * @param errorMsg 服务器或本地抛出的错误信息
	 * @param params 原始请求的参数
	 */
	public void onFailure(final int errorCode, final String errorMsg, RequestParams params);
}
