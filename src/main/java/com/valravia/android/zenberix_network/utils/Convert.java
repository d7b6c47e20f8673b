/*
 * Static Gson helpers for the network layer; OkObservableOnSubscribe maps JSON trees through
 * fromJson(JsonElement, Class).
 */
package com.valravia.android.zenberix_network.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * JSON to and from objects, with one shared Gson.
 */
public class Convert {

    private static final Gson gson = new Gson();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * Type overload for generic targets, such as a List of some class, which a Class object cannot
     * express.
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
