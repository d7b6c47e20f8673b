/*
 * Gson wrapper; results is null when the JSON has no list.
 */
package com.ixtavan.rock.http.pojo;

import java.util.List;

/**
 * The toggles of a namespace, as the server sends them and the cache keeps them.
 */
public class TogglesData {
    public List<Toggle> results;
}
