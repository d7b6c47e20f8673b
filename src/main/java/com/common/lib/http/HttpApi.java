package com.common.lib.http;

import com.common.lib.http.exception.ParseException;

import java.io.IOException;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public interface HttpApi {
    /**
     * Log tag shared by every implementation.
     */
    public final String TAG = "HttpApi";

    public List<BasicNameValuePair> configCommonParams(RequestParams param);

    /**
     * 发起一个异步http请求, 与服务器交互数据格式默认为json, 返回数据对象HttpResponse
     *
     * @param param
     * @param listener
     * @return
     * @throws ParseException
     * @throws IOException
     */
    public HttpCall doHttpRequest(RequestParams param, HttpListener listener) throws ParseException, IOException;


    /**
     * 发起一个异步http请求，下载文件
     *
     * @param params
     * @param listener
     * @return
     * @throws IOException
     */
    public HttpCall doHttpRequest(RequestParams params, HttpFileListener listener) throws IOException;

    /**
     * 发起一个同步请求返回调用结果
     *
     * @param param
     * @return
     * @throws IOException
     * @throws ParseException
     */
    public HttpResponse doSyncHttpRequest(RequestParams param) throws ParseException, IOException;

    /**
     * 当请求出现错误时, 可以继承此方法做统一的错误处理
     *
     * @param errorCode
     * @param message
     * @return true  外面的Listener#onFailure不再被调用 false Listener#onFailure继续被调用
     */
    public boolean handleError(int errorCode, String message, RequestParams param);

}
