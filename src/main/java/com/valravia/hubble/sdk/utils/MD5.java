/*
 * Hashes the UTF-8 bytes of a text, and turns any byte array into two lower-case hex digits per
 * byte.
 */
package com.valravia.hubble.sdk.utils;

import java.security.MessageDigest;

/**
 * MD5 digest of a text, and its lower-case hex form.
 */
public class MD5 {

    public static byte[] getMD5Bytes(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks drop the sign bits, so byte 0xA3 gives the digits a and 3; an empty array
            // gives an empty string.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
