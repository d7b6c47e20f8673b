/*
 * Collects timing data for one network request. One map takes event names to the moment each event
 * happened, and the other takes phase names to timings. The string constants supply those names:
 * the event keys pair a start and an end for the call, DNS, connect, secure connect, request and
 * response phases, and the phase names are the same groups plus Total. Both maps are final and
 * created empty, and their getters hand out the maps themselves, so callers fill them directly.
 */
package com.hk.zenvenix.common.network.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次网络请求的链路数据：各事件的时刻和各阶段的耗时
 */
public class NetworkTraceBean {

    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * Phase names in the same groups as the event keys above, plus Total.
     */
    public static final String TRACE_NAME_TOTAL = "Total";
    public static final String TRACE_NAME_DNS = "DNS";
    public static final String TRACE_NAME_SECURE_CONNECT = "Secure Connect";
    public static final String TRACE_NAME_CONNECT = "Connect";
    public static final String TRACE_NAME_REQUEST_HEADERS = "Request Headers";
    public static final String TRACE_NAME_REQUEST_BODY = "Request Body";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "Response Headers";
    public static final String TRACE_NAME_RESPONSE_BODY = "Response Body";

    private String id;
    private String url;
    private long time;
    /**
     * The getter returns this map itself, so entries that callers add land here.
     */
    private final Map<String, Long> networkEventsMap = new HashMap<>();
    /**
     * Although the name says list, this is a map keyed by name.
     */
    private final Map<String, Long> traceItemList = new HashMap<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    public Map<String, Long> getTraceItemList() {
        return traceItemList;
    }
}
