/*
 * Process-wide holder of one OkHttpClient plus shared request settings: common headers and params,
 * the app context, a main-thread Handler and an optional config. init builds the client from
 * defaults, initWithConfig builds it from the config's OkHttpClient.Builder, and getClient builds
 * a default one lazily if neither ran. Each build creates a NetMonitorInterceptor with the current
 * monitor listener and routes DNS through the ZenbeRixDns singleton with the current lookup
 * callback. The setters forward later changes to the live interceptor and DNS.
 */
package com.valravia.android.zenberix_network;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_network.config.OkCoreConfig;
import com.valravia.android.zenberix_network.dns.ZenbeRixDns;
import com.valravia.android.zenberix_network.interceptor.NetMonitorInterceptor;
import com.valravia.android.zenberix_network.model.OkHeaders;
import com.valravia.android.zenberix_network.request.GetRequest;
import com.valravia.android.zenberix_network.request.PostRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class OkCore {
    private static final String Tag = "ZenbeRix-OkCore";

    /**
     * Set only by initWithConfig; while it is null, getSussCode answers 0.
     */
    private OkCoreConfig config;

    private OkHttpClient okHttpClient;

    private OkHeaders headers;
    private HashMap<String, String> params;

    private Application context;

    private ZenbeRixDns.OnHttpDnsLookUpCallback httpDnsLookUpCallback;

    private NetMonitorListener monitorListener;
    private NetMonitorInterceptor netMonitorInterceptor;

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private OkCore() {
    }

    /**
     * The nested class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class Holder {
        public static OkCore INSTANCE = new OkCore();
    }

    public static OkCore getInstance() {
        return Holder.INSTANCE;
    }

    public void init(@NonNull Application context) {
        this.context = context;
        createClientByDefConfig();
    }

    /**
     * Stores both the context and the config.
     */
    public void initWithConfig(@NonNull Application context, @NonNull OkCoreConfig config) {
        this.context = context;
        this.config = config;
        // If the config carries no builder, the previous client stays, or getClient later builds a
        // default one.
        createClientByConfig(config);
    }

    /**
     * Only clears the stored listener, so the next client build creates its interceptor with a
     * null listener.
     */
    public void release() {
        monitorListener = null;
    }

    /**
     * 取消全局请求
     */
    public void cancelAll() {
        // Queued calls are cancelled before running ones; getClient builds a default client first
        // if none exists.
        for (Call call : getClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * 取消指定 tag 的请求
     */
    public void cancelTag(Object tag) {
        // A null tag cancels nothing; otherwise each queued and running call whose request tag
        // equals it is cancelled.
        if (tag == null) return;
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void createClientByDefConfig() {
        netMonitorInterceptor = new NetMonitorInterceptor(monitorListener);
        ZenbeRixDns.getInstance().setOnHttpDnsLookUpCallback(httpDnsLookUpCallback);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All timeouts are 60 seconds. Only HTTP/1.1 is negotiated. DNS goes through ZenbeRixDns.
        builder.readTimeout(60, TimeUnit.SECONDS) //读取超时
                .writeTimeout(60, TimeUnit.SECONDS) //写入超时
                .connectTimeout(60, TimeUnit.SECONDS) //连接超时
                .retryOnConnectionFailure(true)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .dns(ZenbeRixDns.getInstance())
                .addInterceptor(netMonitorInterceptor);

        okHttpClient = builder.build();
    }

    private void createClientByConfig(OkCoreConfig config) {
        if (config == null) return;
        netMonitorInterceptor = new NetMonitorInterceptor(monitorListener);
        ZenbeRixDns.getInstance().setOnHttpDnsLookUpCallback(httpDnsLookUpCallback);
        // The config's own builder is changed in place: the monitor interceptor is appended and
        // its DNS is replaced by ZenbeRixDns, overriding any DNS set there.
        if (config.getOkBuilder() != null) {
            config.getOkBuilder().addInterceptor(netMonitorInterceptor);
            config.getOkBuilder().dns(ZenbeRixDns.getInstance());
            okHttpClient = config.getOkBuilder().build();
        }
    }

    public OkHttpClient getClient() {
        // Lazy fallback, so a caller that arrives before any init still gets a default-config
        // client.
        if (okHttpClient == null) {
            createClientByDefConfig();
        }

        return okHttpClient;
    }

    public OkCore setCommonHeaders(@NonNull OkHeaders headers) {
        this.headers = headers;
        return this;
    }

    public HashMap<String, String> getCommonParams() {
        return params;
    }

    public OkCore setCommonParams(@NonNull HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public OkHeaders getCommonHeaders() {
        return headers;
    }

    public Application getContext() {
        return context;
    }

    public Handler getHandler() {
        return uiHandler;
    }

    /**
     * Returns 0 when no config was passed; otherwise returns the config's success code.
     */
    public int getSussCode() {
        if (config == null) return 0;
        return config.getSuccessCode();
    }

    /**
     * Stored for later rebuilds and also set on the DNS singleton right away, so the current
     * client sees it too.
     */
    public void setOnHttpDnsLookUpCallback(ZenbeRixDns.OnHttpDnsLookUpCallback callback) {
        this.httpDnsLookUpCallback = callback;
        ZenbeRixDns.getInstance().setOnHttpDnsLookUpCallback(callback);
    }

    public ZenbeRixDns.OnHttpDnsLookUpCallback getHttpDnsCallback() {
        return httpDnsLookUpCallback;
    }

    /**
     * If no interceptor exists yet, the listener is picked up when the next client is built.
     */
    public void setNetMonitorListener(NetMonitorListener listener) {
        monitorListener = listener;
        if (netMonitorInterceptor != null) {
            netMonitorInterceptor.setNetMonitorListener(monitorListener);
        }
    }

    public interface NetMonitorListener {
        void log(HashMap<String, String> args);
    }

    /**
     * T is chosen by the caller, for example OkCore.<String>get(url); each call creates a new
     * request.
     */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
