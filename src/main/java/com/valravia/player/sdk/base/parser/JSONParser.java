/*
 * Binds JSON text to the class given at construction using fastjson. Null input returns null, and
 * the cast to T is unchecked.
 */
package com.valravia.player.sdk.base.parser;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

public class JSONParser<T> implements Parser<T> {

    private Class<?> clzz;

    public JSONParser(Class<?> clz) {
        clzz = clz;
    }

    @Override
    public T parse(String param) throws JSONException {
        return param == null ? null : (T)JSON.parseObject(param, clzz);
    }
}
