/*
 * Wraps one shared Gson instance and JsonParser to convert between JSON text, JsonObject trees and
 * Java objects.
 */
package com.zenberix.pbvm.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class LPJsonUtils {
    private static final String TAG = LPJsonUtils.class.getSimpleName();
    public static final JsonParser jsonParser = new JsonParser();

    public static Gson gson = new GsonBuilder().create();


    public static <T> T parseString(String json, Class<T> t) {
        return gson.fromJson(json, t);
    }

    public static <T> T parseString(String json, Type type) {
        // A null json string or type returns null before Gson is called.
        if (json == null || type == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged with the offending text, then rethrown so callers still see
            // the failure.
            Log.e(TAG, "catch exception when format json str:" + json);
            throw e;
        }
    }


    public static <T> T parseJsonObject(JsonObject jsonObject, Class<T> t) {

        return gson.fromJson(jsonObject, t);
    }

    public static String toString(Object object) {
        return object == null ? "" : gson.toJson(object);
    }

    public static JsonObject toJsonObject(Object object) {
        // Serializes and then reparses, so the object must serialize to a JSON object; an array or
        // primitive makes getAsJsonObject throw.
        return jsonParser.parse(toString(object)).getAsJsonObject();
    }

    public static JsonObject toJsonObject(String json) {
        return jsonParser.parse(json).getAsJsonObject();
    }
}
