/*
 * Gson wrapper whose data field is null when the answer has none.
 */
package com.ixtavan.rock.http.pojo;

/**
 * Answer to the request for all toggles of a namespace.
 */
public class BulkResponse {
    public TogglesData data;
}
