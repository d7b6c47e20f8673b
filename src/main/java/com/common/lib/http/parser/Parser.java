package com.common.lib.http.parser;

import org.json.JSONException;

/**
 * Turns a response body string into a typed result.
 */
public interface Parser<T> {

    final static String TAG = "Parser";


    /**
     * 解析
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public T parse(String json) throws JSONException;

}
