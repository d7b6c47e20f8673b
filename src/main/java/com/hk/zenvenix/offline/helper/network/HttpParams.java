/*
 * Collects the parameters of one request in three maps: url params, JSON body params and request
 * headers. The constructor seeds the url params with device and app values and a millisecond
 * timestamp, and seeds the headers with a Logger-Id and Connection: close. Callers add entries,
 * then IntertentClient reads the maps through the getters when it builds a request. addV1 writes
 * to both the JSON map and the url map, and getUrlPublicParam leaves out keys present in both, so
 * such a value appears only in the JSON form there.
 */
package com.hk.zenvenix.offline.helper.network;

import android.text.TextUtils;

import com.hk.zenvenix.offline.helper.util.AppParam;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;

/**
 * @Description: http请求的参数
 */

public class HttpParams {

    public static String userAgent;

    protected HashMap<String, Object> jsonParams;

    /**
     * 请求头部
     */
    protected HashMap<String, String> requestHeaders;
    private String requestType;
    /**
     * url 追加参数
     */
    protected HashMap<String, String> urlParams;
    private String url;
    private long time;
    private boolean isPoetry = false;

    public HttpParams() {
        this.urlParams = new HashMap<>();
        this.jsonParams = new HashMap<>();
        this.requestHeaders = new HashMap<>();
        // Each instance gets a fresh Logger-Id header; calling createLoggerId again later replaces
        // it.
        createLoggerId();
        urlParams.put("version", AppParam.VERSION);
        urlParams.put("platform", AppParam.PLATFORM);
        urlParams.put("uuid", AppParam.IMEI);
        urlParams.put("os", AppParam.OS);
        urlParams.put("l-imei", AppParam.IMEI);
        urlParams.put("l-mac", AppParam.MAC);
        /**
         * 添加设备码
         */
        urlParams.put("did", AppParam.DID);

        /**
         * 添加oaid
         */
        urlParams.put("oaid", AppParam.OAID);
        // The timestamp param is the construction time in milliseconds, not the time the request
        // is sent.
        time = System.currentTimeMillis();
        urlParams.put("timestamp", String.valueOf(time));

        requestHeaders.put("Connection", "close");
    }

    /**
     * Writes only to the url map; a later add with the same key overwrites it, including default
     * params such as timestamp. Each key and value is also printed to standard output whenever
     * AppParam.APP_CONFIG_STATUS is not 1.
     */
    public void add(String key, String value) {
        this.urlParams.put(key, value);
        if (AppParam.APP_CONFIG_STATUS != 1) {
            System.out.println("HTTP_DEBUG:KEY=" + key);
            System.out.println("HTTP_DEBUG:VALUE=" + value);
        }
    }

    public void addRequestHeader(String key, String value) {
        this.requestHeaders.put(key, value);
    }

    /**
     * 统一处理json和url参数
     *
     * @param key
     * @param value
     */
    public void addV1(String key, Object value) {
        // A null value is stored as null in the JSON map but as the text "null" in the url map,
        // since String.valueOf is used.
        this.jsonParams.put(key, value);
        add(key, String.valueOf(value));
    }

    /**
     * The id is a random UUID followed directly by the current epoch time in whole seconds, with
     * no separator.
     */
    public void createLoggerId() {
        this.requestHeaders.put("Logger-Id",
                UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis() / 1000));
    }

    public HashMap<String, Object> getJsonParams() {
        return jsonParams;
    }

    public String getLoggerId() {
        return getRequestHeaders().get("Logger-Id");
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public String getUrl() {
        return this.url;
    }

    public HashMap<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * Joins key=value pairs in HashMap order, which is not fixed, and skips keys also in
     * jsonParams. Values are not URL-encoded. If every key is skipped, an empty string is
     * returned.
     */
    public String getUrlPublicParam() {
        if (this.urlParams == null || this.urlParams.isEmpty()) {
            return "";
        } else {
            Iterator<String> keyIterator = this.urlParams.keySet().iterator();
            StringBuilder paramStr = new StringBuilder();
            String key;
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                if (this.jsonParams.containsKey(key)) {
                    continue;
                }
                paramStr.append(key).append("=").append(this.urlParams.get(key)).append("&");
            }

            if (paramStr.length() > 0) {
                paramStr.deleteCharAt(paramStr.length() - 1);
            }
            return paramStr.toString();
        }
    }

    /**
     * With url "a/b" and params k=v it returns "a/b?k=v"; with no params left it returns url
     * unchanged. The "?" is added even when url already has a query.
     */
    public String getUrlWithPublicParam(String url) {
        String param = this.getUrlPublicParam();
        return !TextUtils.isEmpty(param) ? url + "?" + param : url;
    }

    public boolean isPoetry() {
        return isPoetry;
    }

    public void put(String key, File file) {
        put(key, file, null);
    }

    public void put(String key, File file, MediaType type) {
    }

    /**
     * Same as add: the value goes to the url map only, not to the JSON map.
     */
    public void put(String key, String value) {
        add(key, value);
    }

    /**
     * Removes the key from both maps, so a key added with addV1 disappears from the body and the
     * url params together.
     */
    public void remove(String key) {
        jsonParams.remove(key);
        urlParams.remove(key);
    }

    /**
     * Clears the default public params too, but leaves all headers, including Logger-Id and
     * Auth-Token, in place.
     */
    public void removeAll() {
        jsonParams.clear();
        urlParams.clear();
    }

    /**
     * Stored as the Auth-Token header; a second call replaces the earlier token.
     */
    public void setAuthToken(String authToken) {
        this.requestHeaders.put("Auth-Token", authToken);
    }

    public void setPoetry(boolean poetry) {
        this.isPoetry = poetry;
    }

    public void setRequestType(String type) {
        this.requestType = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStr() {
        return null;
    }
}
