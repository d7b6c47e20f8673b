/*
 * Contract behind AbstractHttpApi: when handleError returns true the listener's onFailure is not
 * called for default requests, and consumeAuth supplies name-value pairs appended to POST bodies.
 * The two doHttpRequest overloads are the entry points for data and file requests, left to
 * implementers.
 */
package com.valravia.common.http;

import com.valravia.common.http.exception.ParseException;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public interface HttpApi {
	public static final String TAG = "HttpApi";

	/**
	 * 处理错误码，返回是否已处理
	 */
	public boolean handleError(final int code, final String msg, final RequestParams params);

	/**
	 * 请求数据API
	 */
	public HttpCall doHttpRequest(RequestParams params, HttpListener listener) throws ParseException, IOException;

	/**
	 * 下载文件请求
	 */
	public HttpCall doHttpRequest(RequestParams params, HttpFileListener fileListener) throws IOException;

	/**
	 * 提供认证信息的组合
	 */
	public List<NameValuePair> consumeAuth(RequestParams params);
}
