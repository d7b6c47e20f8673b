/*
 * A Parser that binds JSON text to the class given at construction with fastjson, returning null
 * for null input. The cast to T is unchecked, so that class has to match T.
 */
package com.valravia.common.http.parser;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

public class JSONParser<T> implements Parser<T> {
    private Class<?> clzz;

    public JSONParser(Class<?> cls) {
        clzz = cls;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parse(String string) throws JSONException {
        if (string == null) return null;
        return (T) JSON.parseObject(string, clzz);
    }

}
