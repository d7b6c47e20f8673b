/*
 * Encrypts and decrypts byte arrays with AES in ECB mode without padding, using either the
 * built-in default key or a caller-supplied string key. getKey turns the key string into exactly
 * 16 bytes. Each encode or decode call builds a fresh Cipher from that key, runs one doFinal and
 * returns the result. It returns null when anything in key handling, cipher setup or block
 * processing fails. Decoding with the same key reverses encoding.
 */
package com.hk.brivonix.study.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Aes {
    private final static String DEFAULT_KEY = "AES_KEY_PLACEHOLDER";
    /**
     * With NoPadding the input must be a whole number of 16-byte blocks: 32 bytes works, while 30
     * bytes fails in doFinal and the method returns null. Output length equals input length, and
     * ECB processes each block separately.
     */
    private final static String MODEL = "AES/ECB/NoPadding";

    public static final int CONFUSION_LENGTH = 48;

    // 将密钥补零或截断为16字节
    private static SecretKeySpec getKey(String key) throws UnsupportedEncodingException {
        // The key is always 16 bytes, which gives AES-128. A 5-byte UTF-8 key keeps bytes 5 to 15
        // as zero, and a 20-byte key uses only its first 16 bytes; multi-byte characters count by
        // their UTF-8 byte length.
        byte[] keyByte = new byte[16];
        Arrays.fill(keyByte, (byte) 0);
        byte[] temp = key.getBytes("UTF-8");
        System.arraycopy(temp, 0, keyByte, 0, temp.length < keyByte.length ? temp.length : keyByte.length);
        return new SecretKeySpec(keyByte, "AES");
    }

    public static byte[] decode(byte[] input) {
        return decode(DEFAULT_KEY, input);
    }

    public static byte[] encode(byte[] input) {

        return encode(DEFAULT_KEY, input);
    }

    /**
     * Every checked exception is printed and swallowed, so callers of both decode and encode must
     * treat null as failure.
     */
    public static byte[] decode(String key, byte[] input) {
        try {
            SecretKeySpec secretKeySpec = getKey(key);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(input);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encode(String key, byte[] input) {
        try {
            SecretKeySpec keySpec = getKey(key);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(input);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

}
