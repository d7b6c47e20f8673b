/*
 * Process-wide static fields with no locking, so every reader sees whatever the last write left.
 * The strings are blank until they are filled.
 */
package com.hk.zenvenix.offline.helper.util;

/**
 * Device and version fields that every offline request sends as headers; Config fills them at
 * init. They start empty, since a null header value is refused.
 */
public class AppParam {

    public static int APP_CONFIG_STATUS;

    public static String VERSION = "";

    public static String PLATFORM = "";

    public static String IMEI = "";

    public static String OS = "";

    public static String MAC = "";

    public static String DID = "";

    public static String OAID = "";
}
