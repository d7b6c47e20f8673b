/*
 * Sends HTTP requests through OkHttp for subclasses that supply the common parameters, the POST
 * bodies and the error handling. JSON requests first pass their RequestParams through
 * verifySecurity and build a URL with the common parameters appended to the query string. They are
 * then either enqueued, with the body parsed into an HttpResponse for an HttpListener, or executed
 * on the calling thread and returned. File downloads enqueue a GET on a copy of the client whose
 * interceptor reports read progress to an HttpFileListener. In both asynchronous paths, HTTP
 * errors and transport failures are offered to handleError before the listener is told.
 */
package com.common.lib.http;

import com.alibaba.fastjson.JSON;
import com.common.lib.appcompat.IAppContext;
import com.common.lib.common.NetworkState;
import com.common.lib.http.period.AgePeriodManager;
import com.common.lib.utils.Logger;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public abstract class AbstractHttpApi implements HttpApi {
    /**
     * Timeouts in seconds, applied by createHttpClient: connect and write 10, read 30.
     */
    private static final int TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 10;
    private static final int READ_TIMEOUT = 30;

    /**
     * One client per instance; executeFileRequest adds its progress interceptor to a copy of it,
     * so other responses from this instance are not wrapped.
     */
    protected OkHttpClient client = createHttpClient();

    /**
     * Enqueues a JSON request and returns at once with a handle to it; the listener and
     * handleError are called later on an OkHttp dispatcher thread, not the caller's. POST keeps
     * the request params out of the URL and sends createRequestBody's body, while GET puts them in
     * the query string. Either way the common params from configCommonParams are appended after
     * them.
     */
    public HttpCall executeDefaultRequest(final RequestParams param, final HttpListener listener) {
        param.verifySecurity();
        Logger.d(TAG, "HttpRequest | " + param.toString());
        Request.Builder requestBuilder;
        if (param.method == RequestParams.HttpMethod.POST) {
            String url = param.getUrl();
            List<BasicNameValuePair> commonParamsList = configCommonParams(param);
            url = getUrlWithCommonString(url, commonParamsList);
            // The list from configCommonParams is emptied once it is in the URL; an implementation
            // that hands back a list it keeps will find that list empty afterwards.
            commonParamsList.clear();
            requestBuilder = new Request.Builder().url(url);
            // For POST the body comes only from createRequestBody; the base version returns null.
            RequestBody requestBody = createRequestBody(param);
            requestBuilder.post(requestBody);
        } else {
            String url = param.getUrlWithParams();
            List<BasicNameValuePair> commonParamsList = configCommonParams(param);
            url = getUrlWithCommonString(url, commonParamsList);
            commonParamsList.clear();
            requestBuilder = new Request.Builder().url(url);
        }

        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Response response) throws IOException {
                // HTTP 2xx: the body is read fully as a string, then parsed into HttpResponse.
                if (response.isSuccessful()) {
                    String responseContent = response.body().string();
                    Logger.i(TAG, "HttpResponse | response.code() " + response.code() + response.message()
                            + " responseContent : " + responseContent);
                    HttpResponse httpResult = null;
                    try {
                        httpResult = JSON.parseObject(responseContent, HttpResponse.class);
                        // A null parse result is sent through the same catch, so it is reported
                        // like a parse failure.
                        if (httpResult == null) {
                            throw new IllegalStateException("empty response body");
                        }
                    } catch (Exception e) {
                        // Parse failures never reach handleError. A trimmed body that starts with
                        // { and ends with } counts as malformed JSON (RESPONSE_ERROR_PARSE,
                        // -1001); anything else, such as an HTML page, counts as a server fault
                        // (RESPONSE_ERROR_SERVER, -1002).
                        Logger.e(TAG, e.fillInStackTrace());
                        if (listener != null) {
                            String content = responseContent.trim();
                            if (content.startsWith("{") && content.endsWith("}")) {
                                listener.onFailure(HttpResponse.RESPONSE_ERROR_PARSE, "数据解析错误!", param);
                            } else {
                                listener.onFailure(HttpResponse.RESPONSE_ERROR_SERVER, "服务器异常!", param);
                            }
                        }
                    }
                    if (httpResult != null) {
                        Logger.i(TAG, "HttpResponse | " + httpResult.toString() + "\nrequest url = " + param.getUrl());
                        // Server-level success is code 0 in the JSON, separate from the HTTP
                        // status.
                        if (httpResult.code == HttpResponse.RESPONSE_OK) {
                            // The period is recorded only on success with a positive age. It is
                            // keyed by the URL without query or common params, in its https form
                            // if verifySecurity rewrote it.
                            if (param.getAge() != null && param.getAge().age > 0) {
                                AgePeriodManager.putAge(param.getUrl(), param.getAge());
                            }
                            if (null != listener) {
                                listener.onSucceed(httpResult, param);
                            }
                        } else {
                            // A true from handleError suppresses the listener callback; the
                            // server's own code and message are passed through.
                            if (!handleError(httpResult.code, httpResult.message, param) && listener != null) {
                                listener.onFailure(httpResult.code, httpResult.message, param);
                            }
                        }
                    }
                } else {
                    // Non-2xx: if the device reports no connection, the failure becomes
                    // RESPONSE_ERROR_NETWORK_DISCONNECT (-1003). Otherwise handleError sees the
                    // HTTP status and message, while the listener gets that status with a generic
                    // text.
                    if (IAppContext.networkState.getNetworkType() == NetworkState.NETWORK_TYPE_UNCONNECT) {
                        String exceptionMessage = "当前网络不可用, 请检查网络连接";
                        if (!handleError(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, exceptionMessage, param)) {
                            if (null != listener) {
                                listener.onFailure(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, exceptionMessage, param);
                            }
                        }
                    } else {
                        if (!handleError(response.code(), response.message(), param) && null != listener) {
                            Logger.e(response.message());
                            listener.onFailure(response.code(), "系统出现错误，请稍候重试", param);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                exception.printStackTrace();
                // Transport failure such as a timeout or a refused connection: handleError gets
                // the exception text and the listener a fixed message. The code is -1003 when
                // offline and -1002 otherwise.
                if (IAppContext.networkState.getNetworkType() == NetworkState.NETWORK_TYPE_UNCONNECT) {
                    if (!handleError(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, exception.getMessage(), param)) {
                        if (null != listener) {
                            listener.onFailure(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, "当前网络不可用, 请检查网络连接", param);
                        }
                    }
                } else {
                    if (!handleError(HttpResponse.RESPONSE_ERROR_SERVER, exception.getMessage(), param)) {
                        if (null != listener) {
                            listener.onFailure(HttpResponse.RESPONSE_ERROR_SERVER, "系统出现错误，请稍候重试", param);
                        }
                    }
                }
            }
        });
        // The call is already enqueued when the handle is returned, so callbacks may run before
        // the caller has stored it.
        HttpCall httpCall = new HttpCall();
        httpCall.call = call;
        return httpCall;
    }

    /**
     * Downloads the resource at the bare url, always as a GET, with neither request params nor
     * common params appended. The listener is used without a null check, so it is required.
     * Progress arrives through onProgress as the body is read, which happens when the listener
     * reads the stream inside onResponse.
     */
    public HttpCall executeFileRequest(final RequestParams params, final HttpFileListener listener) {
        params.verifySecurity();
        Logger.i(TAG, "HttpRequest | " + params.toString());

        Request request = new Request.Builder()
                .url(params.getUrl())
                .build();

        // Each call adds its interceptor to its own copy of the client, so only this download's
        // response is wrapped and only this listener gets its progress.
        OkHttpClient fileClient = client.clone();
        // A network interceptor, so the body the callback sees is the progress-reporting wrapper.
        fileClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), listener))
                        .build();
            }
        });

        Call call = fileClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(final Response response) throws IOException {
                Logger.i(TAG, params.toString());
                if (response.isSuccessful()) {
                    // The stream is closed right after onResponse returns, so the listener must
                    // read everything it needs before returning.
                    final InputStream is = response.body().byteStream();
                    long length = response.body().contentLength();
                    Logger.i(TAG, "Response contentLength : " + length);
                    listener.onResponse(length, is, params);
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    // handleError's result is ignored here; the listener is told of the failure
                    // either way.
                    handleError(response.code(), response.message(), params);
                    listener.onFailure(response.code(), response.message(), params);
                }
            }

            @Override
            public void onFailure(final Request request, final IOException exception) {
                // Transport failures use code -1 rather than the HttpResponse constants.
                handleError(-1, exception.getMessage(), params);
                listener.onFailure(-1, exception.getMessage(), params);
            }
        });
        HttpCall httpCall = new HttpCall();
        httpCall.call = call;
        return httpCall;
    }

    /**
     * Builds the request exactly as executeDefaultRequest does, but runs it on the calling thread
     * and blocks for up to the client timeouts. Returns the parsed HttpResponse for a 2xx
     * response, and null for any other status, an IOException or a parse exception. Unlike the
     * async path it does not check the server code, record the age or call handleError.
     */
    public HttpResponse executeSyncRequest(final RequestParams param) {
        param.verifySecurity();
        Logger.d(TAG, "HttpRequest | " + param.toString());
        Request.Builder requestBuilder;
        if (param.method == RequestParams.HttpMethod.POST) {
            String url = param.getUrl();
            List<BasicNameValuePair> commonParamsList = configCommonParams(param);
            url = getUrlWithCommonString(url, commonParamsList);
            commonParamsList.clear();
            requestBuilder = new Request.Builder().url(url);
            RequestBody requestBody = createRequestBody(param);
            requestBuilder.post(requestBody);
        } else {
            String url = param.getUrlWithParams();
            List<BasicNameValuePair> commonParamsList = configCommonParams(param);
            url = getUrlWithCommonString(url, commonParamsList);
            commonParamsList.clear();
            requestBuilder = new Request.Builder().url(url);
        }

        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String responseContent = response.body().string();
                Logger.i(TAG, "HttpResponse | response.code() " + response.code() + response.message()
                        + " responseContent : " + responseContent);
                HttpResponse httpResult = JSON.parseObject(responseContent, HttpResponse.class);
                return httpResult;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Static, so the field initializer gives each instance a fresh client with these timeouts.
     */
    public static final OkHttpClient createHttpClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(TIMEOUT, TimeUnit.SECONDS);
        client.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        client.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        return client;
    }

    /**
     * Hook for POST bodies; this base version returns null, which is what post() receives unless
     * it is overridden.
     */
    public RequestBody createRequestBody(final RequestParams param) {
        return null;
    }

    private String getUrlWithCommonString(final String url, final List<BasicNameValuePair> commonParamsList) {
        String paramString = getParamsString(commonParamsList);
        String urlWithCommonString;
        if (url.indexOf("?") == -1) {
            urlWithCommonString = url + "?" + paramString;
        } else {
            urlWithCommonString = url + "&" + paramString;
        }
        Logger.d(TAG, "url with common string:" + urlWithCommonString);
        return urlWithCommonString;
    }

    private String getParamsString(final List<BasicNameValuePair> commonParamsList) {
        // Keys and values are form-encoded as UTF-8.
        return URLEncodedUtils.format(commonParamsList, "UTF-8");
    }

    /**
     * Wraps a response body so that each read from its source reports the running byte count to
     * the listener; content type and length come from the wrapped body.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private  final ResponseBody responseBody;
        private final HttpFileListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, HttpFileListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running total for this source; the body builds only one source, so the total
                // spans the whole download.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Called on every read, including the final one that returns -1, which reports
                    // done=true with the total unchanged. Reads of 8192 and 2048 bytes followed by
                    // end of stream report 8192, then 10240, then 10240 with done. totalLength is
                    // the wrapped body's length, which is -1 when the server gave none.
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }

        @Override
        public long contentLength() {
            // Falls back to 0 if the wrapped body throws while finding its length.
            try {
                return responseBody.contentLength();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public BufferedSource source() {
            // Created once and cached so every caller shares one stream and one progress counter.
            // If getting the wrapped source throws, the field stays null and the next call tries
            // again.
            if (bufferedSource == null) {
                try {
                    bufferedSource = Okio.buffer(source(responseBody.source()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bufferedSource;
        }
    }

}
