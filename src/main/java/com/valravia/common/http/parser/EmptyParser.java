/*
 * A Parser that returns the response text unchanged, for callers that want the raw string.
 */
package com.valravia.common.http.parser;

import org.json.JSONException;

public class EmptyParser implements Parser<String> {

    @Override
    public String parse(String string) throws JSONException {
        return string;
    }
}
