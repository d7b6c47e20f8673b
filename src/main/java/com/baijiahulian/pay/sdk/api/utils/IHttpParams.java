/*
 * Lets request code fill parameters with any value type and read them back as a string map.
 */
package com.baijiahulian.pay.sdk.api.utils;

import java.util.HashMap;

/**
 * Form parameters of a pay SDK request; each value is sent as its string form.
 */
public interface IHttpParams {

    void put(String key, Object value);

    HashMap<String, String> getParams();
}
