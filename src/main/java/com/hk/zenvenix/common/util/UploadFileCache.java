/*
 * Tracks upload status in memory as a two-level map from file path to key to one of the
 * UPLOAD_STATUS_* codes. put creates a file's inner map on first use, update and remove only touch
 * keys already present, and clear drops a file's whole entry. Readers report
 * UPLOAD_STATUS_NOT_EXIST for anything unknown, and writers ignore empty paths or keys. The map is
 * static, so its contents are shared across the process and stay until cleared.
 */
package com.hk.zenvenix.common.util;

import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

public class UploadFileCache {
    public static final int UPLOAD_STATUS_NOT_EXIST = 0;
    public static final int UPLOAD_STATUS_UPLOADING = 1;
    public static final int UPLOAD_STATUS_SUCCESS = 2;
    public static final int UPLOAD_STATUS_FAILED = 3;
    /**
     * The outer key is the file path and the inner key the per-upload key; for example,
     * put("a.jpg", "k1", 1) gives {a.jpg={k1=1}}.
     */
    private static HashMap<String, HashMap<String, Integer>> cache = new HashMap<>();

    public UploadFileCache() {
    }

    /**
     * A repeated key overwrites its previous status.
     */
    public static void put(String filePath, String key, int status) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(key)) {
            HashMap<String, Integer> ossTaskCache = cache.get(filePath);
            if (ossTaskCache == null) {
                ossTaskCache = new HashMap<>();
                cache.put(filePath, ossTaskCache);
            }

            ossTaskCache.put(key, status);
        }
    }

    public static void clear(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            HashMap<String, Integer> ossTaskCache = cache.get(filePath);
            if (ossTaskCache != null) {
                ossTaskCache.clear();
                cache.remove(filePath);
            }

        }
    }

    /**
     * Unlike put, this leaves an unknown file or key unknown rather than creating it.
     */
    public static void update(String filePath, String key, int status) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(key)) {
            HashMap<String, Integer> ossTaskCache = cache.get(filePath);
            if (ossTaskCache != null && ossTaskCache.containsKey(key)) {
                ossTaskCache.put(key, status);
            }

        }
    }

    public static void remove(String filePath, String key) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(key)) {
            HashMap<String, Integer> ossTaskCache = cache.get(filePath);
            if (ossTaskCache != null && ossTaskCache.containsKey(key)) {
                ossTaskCache.remove(key);
            }

        }
    }

    /**
     * Returns -1 for an empty path or key, and UPLOAD_STATUS_NOT_EXIST for an unknown file or
     * key.
     */
    public static int getStatus(String filePath, String key) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(key)) {
            HashMap<String, Integer> ossTaskCache = cache.get(filePath);
            if (ossTaskCache == null) {
                return UPLOAD_STATUS_NOT_EXIST;
            } else {
                Integer status = ossTaskCache.get(key);
                return status == null ? UPLOAD_STATUS_NOT_EXIST : status;
            }
        } else {
            return -1;
        }
    }

    public static boolean isExist(String filePath, String key) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(key)) {
            HashMap<String, Integer> ossTaskCache = cache.get(filePath);
            return ossTaskCache != null ? ossTaskCache.containsKey(key) : false;
        } else {
            return false;
        }
    }

    /**
     * Scans the file's keys and returns true at the first status equal to uploadStatus; with
     * {k1=1, k2=3}, asking for 3 gives true and asking for 2 gives false.
     */
    public static boolean hasStatusCache(String filePath, int uploadStatus) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            HashMap<String, Integer> ossTaskCache = cache.get(filePath);
            if (ossTaskCache != null) {
                for (Map.Entry<String, Integer> entry : ossTaskCache.entrySet()) {
                    if (entry.getValue() == uploadStatus) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Marker for status parameters, discarded at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface UploadStatus {
    }
}
