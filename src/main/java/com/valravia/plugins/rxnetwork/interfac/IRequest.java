/*
 * Contract for a request handle that is configured by chained setters and then run with one of
 * three kinds of callback. RequestCall, which the builders return, is assignable to it. Every
 * setter returns an IRequest so calls can be chained. The getters read back the configured proxy,
 * hostname verifier, SSL settings and parameters.
 */
package com.valravia.plugins.rxnetwork.interfac;

import com.valravia.plugins.rxnetwork.SSLUtil;
import com.valravia.plugins.rxnetwork.reconsitution.callback.CallBack;
import com.valravia.plugins.rxnetwork.reconsitution.callback.DownloadCallBack;
import com.valravia.plugins.rxnetwork.reconsitution.callback.ProgressCallBack;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface IRequest {


    /**
     * Only this execute returns nothing, so it cannot end a chain the way the other two can.
     */
    void execute(CallBack callBack);

    void cancel();

    IRequest execute(ProgressCallBack callBack);

    IRequest execute(DownloadCallBack callBack);

    IRequest setSsl(SSLUtil.SSL ssl);

    IRequest setHostnameVerifier(HostnameVerifier hostnameVerify);

    IRequest setConnectTimeOut(long timeout, TimeUnit timeUnit);

    IRequest setReadTimeOut(long timeout, TimeUnit timeUnit);

    IRequest setWriteTimeOut(long timeout, TimeUnit timeUnit);

    IRequest setRequestParams(RequestParams requestParams);

    IRequest setProxy(Proxy proxy);

    IRequest setInterceptor(Interceptor interceptor);

    IRequest baseUrl(String baseUrl);

    Proxy getProxy();

    HostnameVerifier getHostnameVerifier();

    SSLUtil.SSL getSsl();

    RequestParams getRequestParams();


    IRequest build();

    OkHttpClient.Builder buildOkHttpClient();
}
