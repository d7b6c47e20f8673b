/*
 * Converts a raw response string into a typed result; implementations may throw JSONException.
 */
package com.valravia.player.sdk.base.parser;

import org.json.JSONException;

public interface Parser<T> {

    String TAG = "Parser";

    T parse(String param) throws JSONException;

}
