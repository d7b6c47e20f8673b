/*
 * Wraps one private SharedPreferences file per message kind, chosen by the factory methods, and
 * stores the ids of messages whose deletion failed. Each id is saved under the key delete_failure
 * plus the id, with the id itself as a long value. Ids can then be read back or cleared as a group
 * by key prefix, while other keys in the file are left alone. Writes use apply, so they reach disk
 * asynchronously.
 */
package com.valravia.hubble.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageSpHelper {
    private static final String TAG = "MessageSpHelper";
    //  即时消息
    private static final String KEY_FILE_INSTANT = "hubble_instant_message";
    //    普通消息
    private static final String KEY_FILE_ORDINARY = "hubble_ordinary_message";
    //    性能统计消息
    private static final String KEY_FILE_PERFORMANCE = "hubble_performance_message";
    // 删除失败的消息ID的键前缀
    private static final String KEY_DELETE_FAILURE = "delete_failure";

    /**
     * The file is named by the factory, and each factory call creates a new helper over that same
     * file.
     */
    private final SharedPreferences mSp;

    private MessageSpHelper(Context context, String fileName) {
        mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static MessageSpHelper createInstantSp(Context context) {
        return new MessageSpHelper(context, KEY_FILE_INSTANT);
    }

    public static MessageSpHelper createOrdinarySp(Context context) {
        return new MessageSpHelper(context, KEY_FILE_ORDINARY);
    }

    public static MessageSpHelper createPerformanceSp(Context context) {
        return new MessageSpHelper(context, KEY_FILE_PERFORMANCE);
    }

    public List<Long> getAllDeleteFailure() {
        Map<String, ?> map = mSp.getAll();
        List<Long> longList = new ArrayList<>();
        if (map == null || map.size() <= 0) {
            return longList;
        }
        Set<String> set = map.keySet();
        for (String key : set) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (!key.startsWith(KEY_DELETE_FAILURE)) {
                continue;
            }
            Object object = map.get(key);
            // Only Long values count; a prefixed key holding another type is skipped.
            if (object instanceof Long) {
                longList.add((Long) object);
            }
        }
        Logger.d(TAG, "getAllDeleteFailure: " + longList.toString());
        return longList;
    }

    public void removeDeleteFailure() {
        Logger.d(TAG, "removeDeleteFailure");
        Map<String, ?> map = mSp.getAll();
        if (map == null || map.size() <= 0) {
            return;
        }
        Set<String> set = map.keySet();

        SharedPreferences.Editor editor = mSp.edit();
        for (String key : set) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (!key.startsWith(KEY_DELETE_FAILURE)) {
                continue;
            }
            // Only prefixed keys are removed, and all removals are committed in one apply.
            editor.remove(key);
        }
        editor.apply();
    }

    public void saveDeleteFailure(long... ids) {
        // Null or empty input returns without opening an editor.
        if (ids == null || ids.length == 0) {
            return;
        }
        Logger.d(TAG, "saveDeleteFailure ids... : " + Arrays.toString(ids));
        SharedPreferences.Editor editor = mSp.edit();
        for (long id : ids) {
            // Id 42 becomes key delete_failure42 holding 42, so saving the same id twice keeps
            // only one entry.
            editor.putLong(KEY_DELETE_FAILURE + id, id);
        }
        editor.apply();
    }

    public void saveDeleteFailure(Iterable<Long> ids) {
        if (ids == null) {
            return;
        }
        Logger.d(TAG, "saveDeleteFailure ids : " + ids.toString());
        SharedPreferences.Editor editor = mSp.edit();
        for (Long id : ids) {
            // Null elements are skipped, and a null iterable returns at once.
            if (id == null)
                continue;
            editor.putLong(KEY_DELETE_FAILURE + id, id);
        }
        editor.apply();
    }
}
