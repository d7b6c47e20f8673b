/*
 * Alias of Convert.toJson, sharing the same Gson instance.
 */
package com.valravia.android.zenberix_network.utils;

public class GsonUtil {

    /**
     * The object as JSON text.
     */
    public static String toString(Object src) {
        return Convert.toJson(src);
    }
}
