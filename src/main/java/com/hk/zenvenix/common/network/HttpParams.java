/*
 * Collects everything one request needs, exposed through RequestParams: query or form fields in
 * urlParams, JSON body fields in jsonParams, files, and headers. The constructor seeds the common
 * device fields, a timestamp and a set of baggage headers, all stamped with the same time value
 * that configSignatrue later signs with. Keys added with addV1 go into both maps, and
 * getUrlPublicParam leaves them out of the query string. getType needs setUrl to have been called
 * first.
 */
package com.hk.zenvenix.common.network;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.enums.BodyType;
import com.valravia.plugins.rxnetwork.interfac.RequestParams;
import com.valravia.plugins.rxnetwork.model.FileWrapper;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.util.Md5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;

public class HttpParams implements RequestParams {
    private String url;
    private String requestType;
    private BodyType mBodyType;
    /**
     * Every added field lands here, including those also held in jsonParams; getUrlParams returns
     * this same map.
     */
    protected HashMap<String, String> urlParams = new HashMap<>();
    /**
     * Keys present here count as body fields and are left out of the query string built by
     * getUrlPublicParam.
     */
    protected HashMap<String, Object> jsonParams = new HashMap<>();
    protected HashMap<String, String> requestHeaders = new HashMap<String, String>();
    protected HashMap<String, FileWrapper> fileParams = new HashMap<>();
    /**
     * When true, getType reports JSON whatever the URL or mBodyType.
     */
    private boolean isPoetry = false;
    /**
     * Static, so a value set once applies to every HttpTask created afterwards; while it is empty,
     * HttpTask falls back to the system http.agent property.
     */
    public static String userAgent;

    /**
     * Set once in the constructor and reused for the timestamp field, the baggage-ts and
     * baggage-sign headers and configSignatrue, which keeps them all equal.
     */
    private long time;

    public HttpParams() {
        createLoggerId();
        urlParams.put("version", AppParam.VERSION_2);
        urlParams.put("platform", AppParam.PLATFORM);
        urlParams.put("uuid", AppParam.IMEI);
        urlParams.put("os", AppParam.OS);
        urlParams.put("channel", AppParam.CHANNEL);
        urlParams.put("l-imei", AppParam.IMEI);
        urlParams.put("l-mac", AppParam.MAC);
        urlParams.put("cid", AppParam.CHANNEL_ID);
        urlParams.put("did", AppParam.DID);
        urlParams.put("oaid", AppParam.OAID);
        // configSignatrue puts timestamp again with this same value, so that later put leaves it
        // unchanged.
        time = System.currentTimeMillis();
        urlParams.put("timestamp", String.valueOf(time));
        requestHeaders.put("Connection", "close");
        requestHeaders.put("baggage-biz-code", AppParam.BAGGAGE_BIZ_CODE);
        requestHeaders.put("baggage-app", AppParam.BAGGAGE_APP);
        requestHeaders.put("baggage-app-version", AppParam.VERSION_2);
        requestHeaders.put("baggage-ts", String.valueOf(time));
        requestHeaders.put("baggage-platform", AppParam.BAGGAGE_PLATFORM);
        requestHeaders.put("baggage-os-version", AppParam.BAGGAGE_OS_VERSION);
        requestHeaders.put("baggage-download-channel", AppParam.CHANNEL);
        requestHeaders.put("baggage-from-channel", AppParam.BAGGAGE_FROM_CHANNEL);
        // MD5 of the decimal millisecond time followed by the fixed salt, independent of URL or
        // token.
        requestHeaders.put("baggage-sign", Md5Util.getMD5Str(time + "SIGN_SALT_PLACEHOLDER"));
        requestHeaders.put("baggage-did", AppParam.DID);
        requestHeaders.put("baggage-ostype", AppParam.BAGGAGE_OS_TYPE);
        requestHeaders.put("baggage-device-name", AppParam.BAGGAGE_DEVICE_NAME);
        requestHeaders.put("baggage-system-version", AppParam.BAGGAGE_SYSTEM_VERSION);
        requestHeaders.put("baggage-network-type", AppParam.BAGGAGE_NETWORK_TYPE);
    }

    public void add(String k, String v) {
        urlParams.put(k, v);
        // Unless the config status is 1, each key and value is echoed to standard output.
        if (AppParam.APP_CONFIG_STATUS != 1) {
            System.out.println("HTTP_DEBUG:KEY=" + k);
            System.out.println("HTTP_DEBUG:VALUE=" + v);
        }

    }

    /**
     * Puts the raw object in the JSON body and its String.valueOf form in urlParams; a null v
     * becomes the string "null" there.
     */
    public void addV1(String k, Object v) {
        jsonParams.put(k, v);
        add(k, String.valueOf(v));
    }

    /**
     * Builds "k=v&k=v" from urlParams minus the JSON keys, in HashMap iteration order and without
     * URL encoding. For urlParams {a=1, b=2} where b is also a JSON key, the result is "a=1"; the
     * result is empty when nothing is left.
     */
    public String getUrlPublicParam() {
        String publicParams = "";
        if (urlParams != null && !urlParams.isEmpty()) {
            Iterator<String> it = urlParams.keySet().iterator();
            StringBuilder result = new StringBuilder();
            while (it.hasNext()) {
                String key = it.next();
                if (!jsonParams.containsKey(key)) { // 不是body里面的参数都是url参数
                    result.append(key);
                    result.append("=");
                    result.append(urlParams.get(key));
                    result.append("&");
                }
            }
            // Removes the trailing "&". If every key is a body key, the builder is empty here and
            // nothing is removed.
            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }
            publicParams = result.toString();
        }
        return publicParams;
    }

    /**
     * time was fixed by the constructor; the URL given should be the one the request goes to,
     * since its path is part of the signature.
     */
    public void configSignatrue(String url, String auth_token) {

        add("signature", GetSignatrueApi.getSignatrue(url, auth_token, time));
        add("timestamp", String.valueOf(time));

    }

    public void addRequestHeader(String k, String v) {
        requestHeaders.put(k, v);
    }

    @Override
    public HashMap<String, String> getUrlParams() {
        return urlParams;
    }

    @Override
    public HashMap<String, FileWrapper> getFileParams() {
        return fileParams;
    }

    /**
     * Always null, so this class never supplies a raw string body.
     */
    @Override
    public String getStr() {
        return null;
    }

    @Override
    public HashMap<String, Object> getJsonParams() {
        return jsonParams;
    }

    @Override
    public BodyType getType() {
        // A URL containing "/sapi/" after index 0 selects JSON; otherwise the value from
        // setBodyType is returned, which is null if never set. A null URL makes this throw
        // NullPointerException.
        if (getUrl().indexOf("/sapi/") > 0 || isPoetry()) {
            return BodyType.JSON;
        } else {
            return mBodyType;
        }
    }

    public void createLoggerId() {
        // A random UUID followed directly by whole seconds since the epoch, with no separator.
        requestHeaders.put("Logger-Id", UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis()/1000));
    }

    public String getLoggerId() {
        return getRequestHeaders().get("Logger-Id");
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public String getUrlWithPublicParam(String url){
        String urlParam = getUrlPublicParam();
        if(!TextUtils.isEmpty(urlParam)){
            return url +"?"+ urlParam;
        }
        return url;
    }

    public void put(String k, String v) {
        add(k, v);
    }

    public void put(String k, File file) {
        put(k, file, null);
    }

    public void put(String k, File file, MediaType contentType) {
        put(k, file, null, contentType);
    }

    /**
     * A null key is ignored; otherwise the file replaces any earlier one under that key, and the
     * request type is forced to POST.
     */
    public void put(String k, File file, String customFileName, MediaType contentType) {
        if (k != null) {
            fileParams.put(k, new FileWrapper(file, customFileName, contentType));
            setRequestType("POST");
        }
    }

    /**
     * Removes the key from both maps; headers and files stay.
     */
    public void remove(String k) {
        jsonParams.remove(k);
        urlParams.remove(k);
    }

    /**
     * Also clears the common fields and timestamp the constructor added, so a later request
     * carries only what is added afterwards.
     */
    public void removeAll() {
        jsonParams.clear();
        urlParams.clear();
    }

    public void setRequestType(String type) {
        this.requestType = type;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPoetry() {
        return isPoetry;
    }

    public void setPoetry(boolean poetry) {
        isPoetry = poetry;
    }

    /**
     * Sent as a header, unlike the auth_token field that AuthApi adds to urlParams and signs.
     */
    public void setAuthToken(String token){
        requestHeaders.put("Auth-Token", token);
    }

    public void setBodyType(BodyType bodyType) {
        mBodyType = bodyType;
    }
}
