/*
 * Provides one shared AES/ECB/PKCS5Padding cipher helper whose key is the first 16 hex characters
 * of a SHA-256 digest of a fixed seed. encrypt produces NO_WRAP Base64 that decrypt reverses, and
 * both return null on any failure.
 */
package com.hk.zenvenix.common.util.sp;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class EncryptUtil {
    private String mKey;

    // Hex SHA-256 of the seed; falls back to the seed itself on failure
    private String SHA() {
        String str = "YOUR_KEY_SEED";

        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(str.getBytes());
            byte messageDigest[] = sha.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not
                // "ffffffff".
                String shaHex = Integer.toHexString(aMessageDigest & 0xFF);
                // Single digits are padded, so 0x0a gives "0a", and 32 bytes always make 64
                // characters.
                if (shaHex.length() == 1) hexString.append('0');
                hexString.append(shaHex);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private EncryptUtil() {
        // Sixteen ASCII hex characters become 16 key bytes, which selects AES-128.
        mKey = SHA().substring(0, 16);
    }

    public static EncryptUtil getInstance() {
        return EncryptUtilHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates exactly one instance even across threads.
     */
    private static class EncryptUtilHolder {
        private static final EncryptUtil instance = new EncryptUtil();
    }

    public String decrypt(String data) {
        try {
            // Input must be the NO_WRAP Base64 from encrypt. Bad Base64, a wrong key or bad
            // padding all end in the catch and return null.
            byte[] raw = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKey.getBytes(), "AES"));
            byte[] original = cipher.doFinal(raw);
            // Uses the platform default charset, matching data.getBytes() in encrypt.
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("TAG", "decrypt: ", e);
            return null;
        }
    }

    @Nullable
    public String encrypt(@NonNull String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey.getBytes(), "AES"));
            byte[] encrypted = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("TAG", "encrypt: ", e);
            return null;
        }
    }
}
