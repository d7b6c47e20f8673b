/*
 * Version constants, written into PlayerLog's JSON and TrackLog's header.
 */
package com.ixtavan.dov.media;

public class Version {
    static public final int VersionCode = 12002;
    static public final String VersionName = "1.2.2";
}
