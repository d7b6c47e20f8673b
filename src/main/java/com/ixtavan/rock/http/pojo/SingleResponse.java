/*
 * Gson wrapper that holds the one toggle, or null when the answer lacks it.
 */
package com.ixtavan.rock.http.pojo;

/**
 * Answer to the request for one toggle.
 */
public class SingleResponse {
    public Toggle data;
}
