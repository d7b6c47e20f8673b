/*
 * Turns UTF-8 text into cipher text written as Base64 without line breaks.
 */
package com.valravia.hubble.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the upload payloads: AES/ECB/PKCS5Padding with a 16-byte key, the cipher text
 * in Base64 on one line.
 */
public class AESUtil {

    public static String encode(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key, so there must be 16, 24 or 32 of them; any other
        // length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
