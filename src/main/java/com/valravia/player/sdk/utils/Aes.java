/*
 * Both methods return the very array they are given, so a head passes through decode or encode
 * byte for byte unchanged.
 */
package com.valravia.player.sdk.utils;

/**
 * Head of an offline video file as the player hands it to the decoder. The scheme and key that
 * the download server used to protect the head are not part of this code, so no decoding is done
 * here: the bytes come back as they are and a protected file stays as stored.
 */
public class Aes {

    public static byte[] decode(byte[] bytes) {
        return bytes;
    }

    /** The counterpart of decode for a downloaded head: the bytes stay as they are. */
    public static byte[] encode(byte[] bytes) {
        return bytes;
    }
}
