/*
 * Static names for logging and native libraries. Both shared flags are false, so the FFmpeg and
 * OpenSSL library names both resolve to "dovplayer", the same as LIBRARY_PLAYER_NAME.
 */
package com.ixtavan.dov.media;

@SuppressWarnings("unused")
public class Config {
    public static final String TAG = "bjplayer";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_DIR_NAME = TAG;

    public static final boolean FFMPEG_SHARED = false;
    public static final boolean OPENSSL_SHARED = false;

    public static final String LIBRARY_FFMPEG_NAME = FFMPEG_SHARED
            ? "dovffmpeg" : "dovplayer";
    public static final String LIBRARY_OPENSSL_NAME = OPENSSL_SHARED
            ? "dovopenssl" : LIBRARY_FFMPEG_NAME;

    public static final String LIBRARY_PLAYER_NAME = "dovplayer";
    public static final String LIBRARY_PLUGIN_NAME = "dovplayer_plugin";
}
