/*
 * Plain holder for one cookie's name, value, domain and path.
 */
package com.baijiahulian.pay.sdk.api.model;

public class CookieModel {
    public String name;
    public String value;
    public String domain;
    public String path;
}
