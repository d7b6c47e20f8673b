/*
 * Wraps one shared Gson instance; the caller's target type T decides the cast of the parsed
 * object.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson parsing of server responses; a body that does not parse gives null instead of throwing.
 */
public class MyGson {

    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(Context context, String json, Class<?> clazz) {
        try {
            // The cast is unchecked, so a T that does not match clazz fails at the caller. A null
            // json gives null.
            return (T) GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.e("MyGson", "parse failed: " + clazz.getName(), e);
            return null;
        }
    }
}
