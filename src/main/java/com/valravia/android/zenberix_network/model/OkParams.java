/*
 * Ordered key-value parameters, held in the map shape that OkUtils.appendParams and
 * OkRequestBody's builders accept, plus the JSON media type those bodies use.
 */
package com.valravia.android.zenberix_network.model;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Request parameters, kept in the order they were put.
 */
public class OkParams {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * A null map is ignored; an existing key takes the new value but keeps its first position.
     */
    public void put(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
