/*
 * Keeps a list of up to 100 playback positions keyed by string, saved as JSON in SharedPreferences
 * and read back once in the constructor. onCounter writes an entry when forced or when the
 * position is a multiple of INTERVAL, moving it to the front so the list runs from most to least
 * recently saved. The lookup methods search that list with the shared probe and treat a position
 * within INTERVAL of the end as finished. After release, isDataLoaded is false, so the lookups
 * return their "not found" values and onCounter does nothing.
 */
package com.zenberix.wzzbvideoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenberix.wzzbvideoplayer.bean.BreakPointMemoryModel;

import java.lang.reflect.Type;
import java.util.LinkedList;

class BreakPointMemoryHelper {

    private final static String FILE_NAME = "BreakPointMemory";
    private final static String KEY = "BreakPointMemoryInfo";
    /**
     * Cap on stored entries; onCounter trims from the tail after each insert, so the least
     * recently saved key is dropped first.
     */
    private final static int MAX_SIZE = 100;
    /**
     * Serves as both the write throttle (only positions divisible by 5) and the end margin (fewer
     * than 5 remaining counts as finished).
     */
    private final static int INTERVAL = 5;

    private int lastN = INTERVAL;

    private LinkedList<BreakPointMemoryModel> linkedList;
    private boolean isDataLoaded = false;
    private Gson gson;
    private SharedPreferences sp;
    // Reused as the lookup probe for indexOf, only its key is changed
    private BreakPointMemoryModel foo;

    BreakPointMemoryHelper(Context context) {
        gson = new Gson();
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        foo = new BreakPointMemoryModel("", 0, 0, 0, "");
        loadData();
    }

    /**
     * A missing or empty preference, or JSON that fails to parse, gives an empty list rather than
     * an error; either way the flag is then set so the other methods start working.
     */
    private void loadData() {
        String spInfo = sp.getString(KEY, null);
        if (TextUtils.isEmpty(spInfo)) {
            linkedList = new LinkedList<>();
        } else {
            try {
                Type type = new TypeToken<LinkedList<BreakPointMemoryModel>>() {}.getType();
                linkedList = gson.fromJson(spInfo, type);
            } catch (Exception e) {
                e.printStackTrace();
                linkedList = new LinkedList<>();
            }
        }

        isDataLoaded = true;
    }

    @VisibleForTesting
    public static void main(String[] args) {
        BreakPointMemoryHelper helper = new BreakPointMemoryHelper(null);
        helper.onCounter("1", 5, 10, "");
        helper.onCounter("2", 5, 10, "");
        helper.onCounter("3", 5, 10, "");
        helper.onCounter("4", 5, 10, "");
        helper.onCounter("5", 5, 10, "");
        helper.onCounter("6", 5, 10, "");

        System.out.println(helper.linkedList);

        helper.onCounter("2", 10, 10, "");
        helper.onCounter("3", 10, 10, "");

        System.out.println(helper.linkedList);
    }

    void release() {
        isDataLoaded = false;
        gson = null;
        linkedList = null;
        foo = null;
        sp = null;
    }

    public void updateImmediately(String key, int pos, int duration, String storageSessionId) {
        onCounter(key, pos, duration, storageSessionId, true);
    }

    public void onCounter(String key, int pos, int duration, String storageSessionId) {
        onCounter(key, pos, duration, storageSessionId, false);
    }

    /**
     * Returns 0 for an unknown key or a nearly finished video. Example: duration 100 and pos 97
     * leave 3 (under 5), so 0; pos 90 leaves 10, so 90.
     */
    int getPlayedPositionByKey(String key) {
        if (!isDataLoaded) return 0;
        foo.key = key;
        int storePos = 0;
        int index = linkedList.indexOf(foo);
        if (index >= 0) {
            if (linkedList.get(index).duration - linkedList.get(index).pos >= INTERVAL) {
                storePos = linkedList.get(index).pos;
            }
        }

        return storePos;
    }

    /**
     * Returns -1 when there is no entry, or when the entry's timestamp is not newer than the given
     * sync time. Otherwise it returns 0 or the position, using the same end-margin rule as the
     * one-argument overload.
     */
    int getPlayedPositionByKey(String key, long storageSessionSyncTime) {
        if (!isDataLoaded) return -1;
        foo.key = key;
        int index = linkedList.indexOf(foo);
        if (index >= 0 && linkedList.get(index).syncTimestamp > storageSessionSyncTime) {
            if (linkedList.get(index).duration - linkedList.get(index).pos < INTERVAL) {
                return 0;
            } else {
                return linkedList.get(index).pos;
            }
        }
        return -1;
    }

    /**
     * Gives the stored timestamp in seconds, or -1 if the key is absent or the data was released.
     */
    long getStorageSessionSyncTime(String key) {
        if (!isDataLoaded) return -1L;
        foo.key = key;
        int index = linkedList.indexOf(foo);
        if (index >= 0) {
            return linkedList.get(index).syncTimestamp;
        }
        return -1L;
    }

    public void onCounter(String key, int pos, int duration, String storageSessionId, boolean immediate) {
        if (TextUtils.isEmpty(key)) return;
        if (!isDataLoaded) return;
        // Example: pos 12 is skipped and pos 15 is saved, unless immediate forces the write.
        if (immediate || pos % INTERVAL == 0) {
            foo.key = key;
            int index = linkedList.indexOf(foo);

            BreakPointMemoryModel model;
            if (index < 0) {
                model = new BreakPointMemoryModel(key, pos, duration, System.currentTimeMillis() / 1000, storageSessionId);
            } else {
                // The entry is removed and re-added at the front rather than edited in place,
                // which keeps the list in recency order for the trim below.
                model = linkedList.remove(index);
                model.pos = pos;
                model.duration = duration;
                model.syncTimestamp = System.currentTimeMillis() / 1000;
                model.storageSessionId = storageSessionId;
            }
            linkedList.addFirst(model);

            if (linkedList.size() > MAX_SIZE)
                linkedList.removeLast();

            // Rewrites the whole list on each save; apply() commits asynchronously.
            sp.edit().putString(KEY, gson.toJson(linkedList)).apply();
        }
    }

}
