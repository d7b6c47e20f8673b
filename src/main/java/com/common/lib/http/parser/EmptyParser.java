/*
 * Parser that returns the raw response text unchanged, null included.
 */
package com.common.lib.http.parser;

import org.json.JSONException;

public class EmptyParser implements Parser<String> {

    @Override
    public String parse(String json) throws JSONException {
        return json;
    }

}
