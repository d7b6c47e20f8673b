package com.valravia.common.http;

import java.io.InputStream;

/**
 * http文件请求监听器
 */
public interface HttpFileListener {

	/**
	 * 请求成功后的监听
	 *
	 * @param contentLength 文件的大小
	 * @param inputStream 请求返回的信息
	 * @param params 原始请求参数
	 */
	public void onResponse(long contentLength, InputStream inputStream, RequestParams params);

	/**
	 * 请求失败后的监听
	 *
	 * @param errorCode 状态码
	 * @param errorMsg 错误信息
	 * @param params 原始请求参数
	 */
	public void onFailure(final int errorCode, final String errorMsg, RequestParams params);

	/**
	 * 请求过程监听
	 *
	 * @param bytesRead 已下载的字节数
	 * @param contentLength 总字节数
	 * @param done 下载是否完成
	 */
	public void onProgress(long bytesRead, long contentLength, boolean done);
}
