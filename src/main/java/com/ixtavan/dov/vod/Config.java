/*
 * Holds a compile-time debug switch, which is set to false.
 */
package com.ixtavan.dov.vod;

public class Config {
    public static final boolean DEBUG = false;
}
