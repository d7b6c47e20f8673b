/*
 * Holds one shared Gson built once at class load, and checks whether a string parses as a JSON
 * array or a JSON object.
 */
package com.valravia.hubble.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class GsonUtil {

    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static Gson getGson() {
        return gson;
    }


    //判断一个json串是否可以解析成json数组
    public static boolean isJsonArray(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            // Malformed text throws and is caught as false. A valid value of another kind also
            // gives false, for example "5" passed to isJsonArray.
            JsonElement je = parser.parse(jsonStr);
            if (je == null)
                return false;
            return je.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isJsonObject(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement je = parser.parse(jsonStr);
            if (je == null)
                return false;
            return je.isJsonObject();
        } catch (Exception e) {
            return false;
        }
    }
}
