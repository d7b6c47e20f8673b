/*
 * Gson data class; cityCode stays 0 when the field is missing.
 */
package com.ixtavan.rock.http.pojo;

/**
 * The city that the server finds for a coordinate.
 */
public class Location {
    private int cityCode;

    public int getCityCode() {
        return cityCode;
    }
}
