/*
 * Holds a request's URL, context, method, headers, params and body. The constructor creates all
 * three maps empty, so the setters never meet a null map. Callers fill the request through the
 * setters, read back the live maps, and get the body as JSON from getBody.
 */
package com.hk.brivonix.poetry.http.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.hk.brivonix.poetry.http.IRequest;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest implements IRequest {

    private String method;
    private String url;
    private Context context;
    private Map<String, String> header;
    private Map<String, String> params;
    private Map<String, Object> body;

    public BaseRequest(Context context, String url) {
        this.context = context;
        this.url = url;
        header = new HashMap<>();
        body = new HashMap<>();
        params = new HashMap<>();
    }

    @Override
    public void addParams(String key, String value) {
        // Putting a key twice keeps only the last value, because HashMap.put replaces it.
        this.params.put(key, value);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Map<String, String> getHeader() {
        // Returns the map itself, so any change a caller makes alters this request.
        return header;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setBody(String key, String value) {
        this.body.put(key, value);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setHeader(String key, String value) {
        this.header.put(key, value);
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Serializes the body map with Gson; for example, setBody("a","1") followed by getBody() gives
     * {"a":"1"}.
     */
    @Override
    public String getBody() {
        if (body != null) {
            Gson gson = new Gson();
            return gson.toJson(body, HashMap.class);
        } else {
            return "{}";
        }
    }
}
