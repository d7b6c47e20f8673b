/*
 * Times each phase of an OkHttp call and reports the durations. The factory gives each call its
 * own listener. callStart assigns a sequential id and stores the start time and the URL without
 * its query in the shared pool's bean. Each later phase callback stores a
 * SystemClock.elapsedRealtime timestamp under its event key in that bean. callEnd adds the end
 * time, computes eight phase durations and reports them with the host and DNS details, so the pool
 * must receive callStart's id before any other event.
 */
package com.hk.zenvenix.common.network.helper;

import android.os.SystemClock;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.OkHttpDns;
import com.hk.zenvenix.common.network.host.ChangeHostManager;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkListener extends EventListener {
    /**
     * Set only in callStart; every other callback uses it to find this call's bean.
     */
    private String mRequestId;
    /**
     * Static, so ids are unique across all listeners: the first call gets "0", the next "1", and
     * so on.
     */
    private static AtomicInteger mAtomicInteger = new AtomicInteger(0);

    public NetworkListener() {
    }

    /**
     * A new listener per Call keeps concurrent calls from sharing one request id.
     */
    public static Factory get() {
        return new Factory() {
            @Override
            public EventListener create(Call call) {
                return new NetworkListener();
            }
        };
    }

    /**
     * 保存事件
     */
    private void saveEvent(String event) {
        // Stores the timestamp by event name, so a repeated event, such as a second connect
        // attempt, overwrites the earlier time.
        NetworkTraceBean traceBean = NetworkDataPoolHandle.getInstance().getNetTraceBean(mRequestId);
        if (traceBean != null) {
            traceBean.getNetworkEventsMap().put(event, SystemClock.elapsedRealtime());
        }
    }

    /**
     * 处理数据
     */
    private void handleTraceData() {
        NetworkTraceBean traceBean = NetworkDataPoolHandle.getInstance().getNetTraceBean(mRequestId);
        // No report is made until callStart has stored a URL.
        if (traceBean == null || traceBean.getUrl() == null) {
            return;
        }
        Map<String, Long> networkEventsMap = traceBean.getNetworkEventsMap();
        // 统计--各项耗时时间
        Map<String, Long> traceItemList = traceBean.getTraceItemList();

        // For example, CALL_START at 1000 and CALL_END at 1350 give a total of 350 ms; a phase
        // that never happened, such as secure connect on plain HTTP, gives 0.
        traceItemList.put(NetworkTraceBean.TRACE_NAME_TOTAL, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));
        traceItemList.put(NetworkTraceBean.TRACE_NAME_DNS, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
        traceItemList.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
        traceItemList.put(NetworkTraceBean.TRACE_NAME_CONNECT, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
        traceItemList.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));
        traceItemList.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));
        traceItemList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));
        traceItemList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, NetworkUtil.getEventCostTime(networkEventsMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));

        // All eight durations were just put, so each get returns a value. The host flag comes from
        // checking the URL's host with ChangeHostManager.
        HubbleUtil.requestApiFullReport(BaseApplication.getInstance().getApplicationContext(), traceBean.getUrl(),
                ChangeHostManager.getInstance().isContainsHost(URI.create(traceBean.getUrl()).getHost()),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_TOTAL).longValue(),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_DNS).longValue(),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT).longValue(),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_CONNECT).longValue(),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS).longValue(),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_REQUEST_BODY).longValue(),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS).longValue(),
                traceItemList.get(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY).longValue(),
                OkHttpDns.handleAddress());
    }

    private void saveUrl(String url) {
        NetworkTraceBean traceBean = NetworkDataPoolHandle.getInstance().getNetTraceBean(mRequestId);
        if (traceBean != null) {
            traceBean.setUrl(url);
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // The end time is stored before handleTraceData so the total duration can be computed.
        saveEvent(NetworkTraceBean.CALL_END);
        handleTraceData();
    }

    /**
     * No CALL_END is stored and no report is sent, so a failed call only writes a log line.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        NetworkLogUtil.log(NetworkListener.class, "NetworkListener_callFailed");
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // 标记一次网络请求，用于聚合各项链路数据
        mRequestId = String.valueOf(mAtomicInteger.getAndIncrement());
        saveEvent(NetworkTraceBean.CALL_START);
        // The query string is removed so reports for the same endpoint share one URL.
        saveUrl(NetworkUtil.getUrlNoArgu(call.request().url().toString()));
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol p) {
        super.connectEnd(call, inetSocketAddress, proxy, p);
        saveEvent(NetworkTraceBean.CONNECT_END);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol p, IOException ioe) {
        // Nothing is recorded here; a retry's connectStart then overwrites the failed attempt's
        // start time.
        super.connectFailed(call, inetSocketAddress, proxy, p, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        saveEvent(NetworkTraceBean.CONNECT_START);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        saveEvent(NetworkTraceBean.DNS_END);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        saveEvent(NetworkTraceBean.DNS_START);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        saveEvent(NetworkTraceBean.REQUEST_BODY_END);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        saveEvent(NetworkTraceBean.REQUEST_BODY_START);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        saveEvent(NetworkTraceBean.REQUEST_HEADERS_END);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        saveEvent(NetworkTraceBean.REQUEST_HEADERS_START);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        saveEvent(NetworkTraceBean.RESPONSE_BODY_END);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        saveEvent(NetworkTraceBean.RESPONSE_BODY_START);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        saveEvent(NetworkTraceBean.RESPONSE_HEADERS_END);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        saveEvent(NetworkTraceBean.RESPONSE_HEADERS_START);
        NetworkLogUtil.log(NetworkListener.class, "NetworkListener_callFailed");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        saveEvent(NetworkTraceBean.SECURE_CONNECT_END);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        saveEvent(NetworkTraceBean.SECURE_CONNECT_START);
    }
}
