/*
 * Keeps an in-memory, process-wide record of upload status, grouped under a key. It is a static
 * map from each key to a map from value to one of the UPLOAD_STATUS codes. put creates the inner
 * map on demand, update changes only entries that already exist, remove drops one value and clear
 * drops a whole key. Every method ignores an empty key or value.
 */
package com.hk.brivonix.practice.util;

import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

public class UploadFileCache {

    private static HashMap<String, HashMap<String, Integer>> cache = new HashMap<>();

    public static final int UPLOAD_STATUS_NOT_EXIST = 0;
    public static final int UPLOAD_STATUS_UPLOADING = 1;
    public static final int UPLOAD_STATUS_SUCCESS = 2;
    public static final int UPLOAD_STATUS_FAILED = 3;

    /**
     * Source-only marker for status parameters. It lists no allowed values, so any int is
     * accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface UploadStatus {
    }


    /**
     * Replaces any earlier status stored for the same key and value.
     */
    public static void put(String key, String value, @UploadStatus int status) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        HashMap<String, Integer> cacheMap = cache.get(key);
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            cache.put(key, cacheMap);
        }
        cacheMap.put(value, Integer.valueOf(status));
    }

    /**
     * Returns -1 for empty arguments. This differs from UPLOAD_STATUS_NOT_EXIST (0), which means
     * the value was never put under the key or has been removed.
     */
    public static int getStatus(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return -1;
        }
        HashMap<String, Integer> cacheMap = cache.get(key);
        if (cacheMap == null) {
            return UPLOAD_STATUS_NOT_EXIST;
        }
        Integer filePathValue = cacheMap.get(value);
        return filePathValue == null ? UPLOAD_STATUS_NOT_EXIST : filePathValue.intValue();
    }

    public static void remove(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        HashMap<String, Integer> cacheMap = cache.get(key);
        if (cacheMap != null && cacheMap.containsKey(value)) {
            cacheMap.remove(value);
        }
    }

    /**
     * Unlike put, this does nothing unless the value was put under the key first.
     */
    public static void update(String key, String value, @UploadStatus int status) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        HashMap<String, Integer> cacheMap = cache.get(key);
        if (cacheMap != null && cacheMap.containsKey(value)) {
            cacheMap.put(value, Integer.valueOf(status));
        }

    }

    public static void clear(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HashMap<String, Integer> cacheMap = cache.get(key);
        if (cacheMap != null) {
            // The inner map is emptied as well as detached, so anyone still holding a reference to
            // it also sees it empty.
            cacheMap.clear();
            cache.remove(key);
        }
    }


}
