/*
 * AbstractHttpApi reads the public fields directly. The parser, validator and validate flag are
 * fixed when the object is built, while the URL, method and params can change afterwards.
 */
package com.valravia.player.sdk.base.api;

import com.valravia.player.sdk.base.api.validator.Validator;
import com.valravia.player.sdk.base.parser.Parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the player SDK: its URL, method and parameters, the parser that turns the
 * answer text into T and the validator that checks the parsed answer.
 */
public class RequestParam<T> {

    public enum HttpMethod {
        GET, POST
    }

    public String baseURL;
    /**
     * A request stays a GET unless setHttpMethod changes it.
     */
    public HttpMethod method = HttpMethod.GET;
    /**
     * Putting the same key again replaces its value but keeps the key's first position.
     */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Parser<T> parser;
    public final Validator<T> validator;
    /** Whether the answer is checked by the validator. */
    public final boolean validate;

    public RequestParam(Parser<T> parser, Validator<T> validator, boolean validate) {
        this.parser = parser;
        this.validator = validator;
        this.validate = validate;
    }

    /** A request whose answer is not validated. */
    public RequestParam(Parser<T> parser) {
        this(parser, null, false);
    }

    public void setURL(String url) {
        baseURL = url;
    }

    public void setHttpMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * A null key or value is skipped, so put("a", null) neither adds "a" nor removes an earlier
     * value.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }
}
