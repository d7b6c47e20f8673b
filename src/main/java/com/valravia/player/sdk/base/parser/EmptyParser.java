/*
 * Returns the raw response text unchanged, including null, with no parsing at all.
 */
package com.valravia.player.sdk.base.parser;

import org.json.JSONException;

/**
 * 用于返回空解析
 */
public class EmptyParser implements Parser<String> {

    @Override
    public String parse(String content) throws JSONException {
        return content;
    }
}
