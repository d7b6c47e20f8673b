/*
 * Wraps one BaseRequest and turns it into an OkHttp Call. The Call runs on the shared client from
 * OkHttp.getInstance(), or on a client derived from it when per-request timeouts or interceptors
 * were set. The chained setters connTimeOut, readTimeOut, writeTimeOut and addInterceptor must be
 * called before execute, because building the Call reads the state held at that moment. The built
 * Call and Request are kept in fields, so cancel, getCall and getRequest see the most recent ones.
 */
package com.valravia.plugins.rxnetwork.reconsitution.request;

import com.valravia.plugins.rxnetwork.SSLUtil;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.valravia.plugins.rxnetwork.interfac.RequestParams;
import com.valravia.plugins.rxnetwork.reconsitution.OkHttp;
import com.valravia.plugins.rxnetwork.reconsitution.callback.CallBack;
import com.valravia.plugins.rxnetwork.reconsitution.callback.DownloadCallBack;
import com.valravia.plugins.rxnetwork.reconsitution.callback.ProgressCallBack;
import com.valravia.plugins.rxnetwork.reconsitution.util.OkhttpConfig;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall implements IRequest {
    private BaseRequest baseRequest;
    private Call call;
    private Request request;
    /**
     * Set only when a derived client is built; it stays null while the shared client is used.
     */
    private OkHttpClient newOkHttpClient;
    /**
     * Milliseconds, where zero or below means unset. After a derived client is built, these hold
     * the resolved values, with each unset one replaced by its OkhttpConfig default.
     */
    private long connTimeOut, readTimeOut, writeTimeOut;
    /**
     * Null until addInterceptor is first called. Once it is non-null, it forces a derived client.
     */
    private List<Interceptor> interceptors;

    public RequestCall(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    /**
     * Builds the Request through the BaseRequest with the given callback, then creates the Call
     * and stores both in fields. For example, with only readTimeOut(5000) and the default config,
     * the derived client gets a 5000 ms read timeout and 60000 ms for both write and connect.
     */
    private Call buildCall(CallBack callBack) {
        request = generateRequest(callBack);
        // The shared client serves the call directly only when no timeout and no interceptor was
        // customised.
        if (readTimeOut <= 0 && writeTimeOut <= 0 && connTimeOut <= 0&&interceptors==null) {
            call = OkHttp.getInstance().getOkHttpClient().newCall(request);
        } else {
            // Custom timeouts or interceptors need a client derived from the shared one
            readTimeOut = readTimeOut <= 0 ? OkhttpConfig.with().getReadTimeOut() : readTimeOut;
            writeTimeOut = writeTimeOut <= 0 ? OkhttpConfig.with().getWriteTimeOut() : writeTimeOut;
            connTimeOut = connTimeOut <= 0 ? OkhttpConfig.with().getConnectTimeOut() : connTimeOut;
          // newBuilder starts from the shared client's settings, so only the timeouts and the
          // added interceptors differ.
          OkHttpClient.Builder builder =OkHttp.getInstance()
                    .getOkHttpClient().newBuilder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);

          // These are appended after any interceptors the shared client already has, in the order
          // addInterceptor received them.
          if (interceptors!=null){
              for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            newOkHttpClient = builder.build();
            call = newOkHttpClient.newCall(request);
        }
        return call;
    }

    private Request generateRequest(CallBack callBack) {
        return baseRequest.generateRequest(callBack);
    }

    public RequestCall addInterceptor(Interceptor interceptor) {
        if (interceptors==null) {
            interceptors = new ArrayList<>();
        }
        interceptors.add(interceptor);
        return this;
    }

    @Override
    public void cancel() {
        // The field is null until a Call has been built, so cancelling before any execute does
        // nothing.
        if (call != null) {
            call.cancel();
        }
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /**
     * Synchronous: builds with a null callback, then blocks the calling thread on the Call until a
     * response or an IOException arrives.
     */
    public Response execute() throws IOException {
        buildCall(null);
        return call.execute();
    }

    public Call getCall() {
        return call;
    }

    /**
     * Returns the wrapped BaseRequest, not the built OkHttp Request.
     */
    public BaseRequest getOkHttpRequest() {
        return baseRequest;
    }

    /**
     * Null until buildCall has run through one of the execute methods.
     */
    public Request getRequest() {
        return request;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    @Override
    public void execute(CallBack callBack) {
        // The Call is built first, so it is already in place when this object is passed with the
        // callback to OkHttp.getInstance().execute.
        buildCall(callBack);
        OkHttp.getInstance().execute(this, callBack);
    }

    @Override
    public IRequest baseUrl(String baseUrl) {
        return null;
    }

    @Override
    public IRequest build() {
        return null;
    }

    @Override
    public OkHttpClient.Builder buildOkHttpClient() {
        return null;
    }

    @Override
    public IRequest execute(ProgressCallBack progressCallBack) {
        // Same order as execute(CallBack). The ProgressCallBack also reaches generateRequest,
        // where an upload body can be wrapped for progress reporting.
        buildCall(progressCallBack);
        OkHttp.getInstance().execute(this, progressCallBack);
        return this;
    }

    @Override
    public IRequest execute(DownloadCallBack downloadCallBack) {
        return null;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public Proxy getProxy() {
        return null;
    }

    @Override
    public RequestParams getRequestParams() {
        return null;
    }

    @Override
    public SSLUtil.SSL getSsl() {
        return null;
    }

    @Override
    public IRequest setConnectTimeOut(long connectTimeout, TimeUnit timeUnit) {
        return null;
    }

    @Override
    public IRequest setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        return null;
    }

    @Override
    public IRequest setInterceptor(Interceptor interceptor) {
        return null;
    }

    @Override
    public IRequest setProxy(Proxy proxy) {
        return null;
    }

    @Override
    public IRequest setReadTimeOut(long readTimeout, TimeUnit timeUnit) {
        return null;
    }

    @Override
    public IRequest setRequestParams(RequestParams requestParams) {
        return null;
    }

    @Override
    public IRequest setSsl(SSLUtil.SSL ssl) {
        return null;
    }

    @Override
    public IRequest setWriteTimeOut(long writeTimeout, TimeUnit timeUnit) {
        return null;
    }
}
