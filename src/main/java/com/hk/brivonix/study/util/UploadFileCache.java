/*
 * Tracks the upload status of files per task in a static two-level map, from task id to file path
 * to status, that lives as long as the process. put creates entries, while update and remove
 * change only pairs that already exist, and clear drops a whole task. getStatus, hasStatusCache
 * and isExist read the map. Every method ignores empty task ids, and all except clear and
 * hasStatusCache also ignore empty paths.
 */
package com.hk.brivonix.study.util;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UploadFileCache {
    public static final int UPLOAD_STATUS_NOT_EXIST = 0;
    public static final int UPLOAD_STATUS_UPLOADING = 1;
    public static final int UPLOAD_STATUS_SUCCESS = 2;
    public static final int UPLOAD_STATUS_FAILED = 3;
    private static HashMap<String, HashMap<String, Integer>> cache = new HashMap<>();

    @IntDef({UPLOAD_STATUS_NOT_EXIST, UPLOAD_STATUS_UPLOADING, UPLOAD_STATUS_SUCCESS, UPLOAD_STATUS_FAILED})
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadStatus {
    }

    /**
     * Creates the task's inner map on first use, and overwrites any earlier status for the same
     * path.
     */
    public static void put(String taskId, String filePath, int status) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(filePath)) {
            return;
        }
        HashMap<String, Integer> subCache = cache.get(taskId);
        if (subCache == null) {
            subCache = new HashMap<>();
            cache.put(taskId, subCache);
        }
        subCache.put(filePath, status);
    }

    /**
     * Unlike put, this does nothing for a task or path that is not already cached.
     */
    public static void update(String taskId, String filePath, int status) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(filePath)) {
            return;
        }
        HashMap<String, Integer> subCache = cache.get(taskId);
        if (subCache != null && subCache.containsKey(filePath)) {
            subCache.put(filePath, status);
        }
    }

    public static void remove(String taskId, String filePath) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(filePath)) {
            return;
        }
        HashMap<String, Integer> subCache = cache.get(taskId);
        if (subCache != null && subCache.containsKey(filePath)) {
            subCache.remove(filePath);
        }
    }

    /**
     * Removing the task entry makes isExist and hasStatusCache return false for it afterwards.
     */
    public static void clear(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        HashMap<String, Integer> subCache = cache.get(taskId);
        if (subCache != null) {
            subCache.clear();
            cache.remove(taskId);
        }
    }

    /**
     * Empty keys give -1, which is different from UPLOAD_STATUS_NOT_EXIST (0), the value returned
     * for an unknown task or path.
     */
    public static int getStatus(String taskId, String filePath) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(filePath)) {
            return -1;
        }
        HashMap<String, Integer> subCache = cache.get(taskId);
        if (subCache != null) {
            Integer status = subCache.get(filePath);
            if (status != null) {
                return status.intValue();
            }
        }
        return UPLOAD_STATUS_NOT_EXIST;
    }

    public static boolean hasStatusCache(String taskId, int status) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        HashMap<String, Integer> subCache = cache.get(taskId);
        if (subCache != null) {
            Set<Map.Entry<String, Integer>> entries = subCache.entrySet();
            for (Map.Entry<String, Integer> entry : entries) {
                // The stored Integer is unboxed for the comparison. The first matching file
                // returns true.
                if (entry.getValue() == status) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports presence only, so this is true even when the stored status is
     * UPLOAD_STATUS_NOT_EXIST.
     */
    public static boolean isExist(String taskId, String filePath) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        HashMap<String, Integer> subCache = cache.get(taskId);
        if (subCache != null) {
            return subCache.containsKey(filePath);
        }
        return false;
    }
}
