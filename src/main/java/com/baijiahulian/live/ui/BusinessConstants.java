/*
 * Holds millisecond durations for one minute and one second, plus the key string pk.
 */
package com.baijiahulian.live.ui;

public class BusinessConstants {
    public static final int BUSINESS_SECONDS_1_MINUTE = 60 * 1000;
    public static final int BUSINESS_SECONDS_1_SECOND = 1 * 1000;
    public static final String BUSINESS_ADD_VIEW_KEY_PK = "pk";
}
