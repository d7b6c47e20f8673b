/*
 * Turns a string into Base64 text of its AES/CBC/PKCS5Padding ciphertext and back, and makes
 * random 16-character keys. encryptData takes its key as an argument, but decryptData always uses
 * DEFAULT_KEY, so text only comes back when it was encrypted with a key equal to DEFAULT_KEY. Both
 * directions use the same IV_STRING.
 */
package com.hk.brivonix.poetry.util;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 工具类
 */
public class AESUtils {

    /**
     * 默认密钥
     */
    public final static String DEFAULT_KEY = "YOUR_AES_KEY_16B";

    /**
     * 解密时,不能省略的 IV 参数
     */
    private final static String IV_STRING = "16-Bytes--String";

    /**
     * 解密
     */
    public static String decryptData(String data) {
        try {
            // 先用base64解密
            byte[] byte_data = Base64Utils.decode(data);
            // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw, and the
            // catch below handles it.
            byte[] byte_content = DEFAULT_KEY.getBytes();
            // 生成AES密钥
            SecretKeySpec skey = new SecretKeySpec(byte_content, "AES");
            // 解密时,不能省略的 IV 参数
            byte[] byte_iv = IV_STRING.getBytes();
            IvParameterSpec iv = new IvParameterSpec(byte_iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey, iv);
            byte[] output = cipher.doFinal(byte_data);

            return new String(output, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure, such as bad Base64, the wrong key or bad padding, returns the input string
        // unchanged.
        return data;
    }

    /**
     * 加密
     */
    public static String encryptData(String contentKey, String data) {
        try {
            byte[] byte_data = data.getBytes("UTF-8");
            byte[] byte_content = contentKey.getBytes();
            // 生成AES密钥
            SecretKeySpec skey = new SecretKeySpec(byte_content, "AES");
            // 加密时,不能省略的 IV 参数
            byte[] byte_iv = IV_STRING.getBytes();
            IvParameterSpec iv = new IvParameterSpec(byte_iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
            byte[] output = cipher.doFinal(byte_data);
            // AES加密后再使用base64转成字符串
            return Base64Utils.encode(output);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike decryptData, a failure here returns null.
        return null;
    }

    /**
     * 随机生成密钥
     */
    public static String generateKey() {
        // A UUID string has 36 characters. Removing its 4 dashes leaves 32 hex digits, and the
        // first 16 are kept, which gives a 16-byte key that encryptData accepts.
        return UUID.randomUUID().toString().replace("-", "").substring(0,16);
    }

}
