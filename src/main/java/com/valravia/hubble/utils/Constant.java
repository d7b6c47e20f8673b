/*
 * Shared map keys and numeric identifiers, static but not final, so reassignable.
 */
package com.valravia.hubble.utils;

public class Constant {
    public static String KEY_DID = "did";
    public static String KEY_OAID = "oaid";
    public static String KEY_IS_Support = "isSupport";
    public static int REPLY_ID = 3;
    public static int GET_ID = 2;
}
