/*
 * One static method hashes the text with MessageDigest and writes each of the 16 digest bytes as
 * two hex digits.
 */
package com.valravia.student.utils;

import java.security.MessageDigest;

/**
 * MD5 digest of a text (UTF-8) as 32 lower-case hex digits; the request signature of ServiceApi.
 */
public class MD5 {

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into an int from 0 to 255, so -1 becomes 255 and
                // prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null text lands here as an IllegalStateException, and so does a missing algorithm
            // or charset.
            throw new IllegalStateException(e);
        }
    }
}
