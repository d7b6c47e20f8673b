/*
 * Holds two public strings, source and scheme, which stay null until assigned.
 */
package com.valravia.jinyou.model;

public class ShortUrlModel {
    public String source;
    public String scheme;
}
