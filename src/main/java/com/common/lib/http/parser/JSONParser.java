/*
 * Parser that maps JSON text with fastjson into the class given at construction.
 */
package com.common.lib.http.parser;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

public class JSONParser<T> implements Parser<T> {

    @SuppressWarnings("rawtypes")
    private Class clzz;

    public JSONParser(@SuppressWarnings("rawtypes") Class clz) {
        clzz = clz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parse(String json) throws JSONException {
        // Null input returns null without calling fastjson.
        if (json == null)
            return null;

        // The cast is unchecked, so a class that doesn't match T fails only where the caller uses
        // the result.
        return (T) JSON.parseObject(json, clzz);
    }
}
