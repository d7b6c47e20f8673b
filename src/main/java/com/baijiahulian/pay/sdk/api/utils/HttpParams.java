/*
 * A plain string map. put converts each value, so 12 becomes "12" and true becomes "true", and a
 * repeated key replaces the old value.
 */
package com.baijiahulian.pay.sdk.api.utils;

import java.util.HashMap;

/**
 * The form parameters that ApiUtilsV2 signs and posts. A null value is sent as "".
 */
public class HttpParams implements IHttpParams {

    private final HashMap<String, String> params = new HashMap<>();

    @Override
    public void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    @Override
    public HashMap<String, String> getParams() {
        // Returns the live map, not a copy, so changes made through it change what is sent.
        return params;
    }
}
