/*
 * Binds JSON text to the given class with fastjson. Any exception thrown while parsing is logged
 * and rethrown as ParseException, whose message carries the offending text.
 */
package com.valravia.common.http.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valravia.common.http.exception.ParseException;

public class HttpJSONUtil {
    public static <T> T consume(Class<T> cls, String json) throws ParseException {
        T entity = null;
        try {
            entity = JSON.parseObject(json, cls);
        } catch (Exception e) {
            Log.e("Parser", String.valueOf(e.getMessage()));
            e.printStackTrace();
            throw new ParseException("error parse JSON content:" + json);
        }

        return entity;
    }
}
