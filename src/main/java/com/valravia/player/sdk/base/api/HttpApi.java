/*
 * Contract for the HTTP layer. getHttpClient exposes the underlying Apache HttpClient, and
 * createHttpRequest turns a URL and RequestParam into an HttpRequestBase. executeHttpRequest sends
 * that request and returns the raw Apache response, while doHttpRequest is the typed entry point
 * that yields T. That raw response is org.apache.http.HttpResponse, not this package's
 * HttpResponse.
 */
package com.valravia.player.sdk.base.api;

import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * HTTP接口, 默认实现为 BasicHttpApi
 */
public interface HttpApi {

	/**
	 * Interface constants are implicitly public static final, so every implementer shares this
	 * tag.
	 */
	final static String TAG = "HttpApi";

	/**
	 * <P>
	 * desc:获取此BasicHTTPAPI使用的HttpClient.
	 * </p>
	 */
	HttpClient getHttpClient();

	/**
	 * 一次请求参数信息
	 * 
	 * @param request 请求参数
	 * @throws PlayerException
	 */
	<T> T doHttpRequest(String url, RequestParam<T> request)
			throws ParseException, com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException,
			IOException;

	/**
	 * 根据请求参数信息生成HttpRequestBase
	 * 
	 * @param request 请求参数对象
	 * @return HttpRequestBase
	 */
	HttpRequestBase createHttpRequest(String url, RequestParam<?> request);

	/**
	 * 真实执行http请求操作，获得返回的HttpResponse对象
	 * 
	 * @param request HttpRequestBase
	 * @return 返回的HttpResponse对象
	 */
	org.apache.http.HttpResponse executeHttpRequest(HttpRequestBase request) throws IOException;
}
