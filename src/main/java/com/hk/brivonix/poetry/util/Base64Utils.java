/*
 * Converts between bytes and Base64 text through android.util.Base64, passing the same NO_WRAP
 * flag to both encode and decode.
 */
package com.hk.brivonix.poetry.util;

import android.util.Base64;

/**
 * Base64 text of the bytes AESUtils encrypts and decrypts (no line breaks).
 */
public class Base64Utils {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
