/*
 * Contract for turning a response string into a typed result; it may throw JSONException.
 */
package com.valravia.common.http.parser;

import org.json.JSONException;

public interface Parser<T> {
    public static final String TAG = "Parser";
    public T parse(String string) throws JSONException;
}
