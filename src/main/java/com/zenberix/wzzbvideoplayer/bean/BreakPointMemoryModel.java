/*
 * Records a saved playback position for one key, together with its duration, a sync timestamp and
 * a storage session id. Two models count as equal when their keys match, whatever the other fields
 * hold.
 */
package com.zenberix.wzzbvideoplayer.bean;

public class BreakPointMemoryModel {
    public String key;
    public int pos;
    public int duration;
    public long syncTimestamp;
    public String storageSessionId;

    public BreakPointMemoryModel(String key, int pos, int duration, long syncTimestamp, String storageSessionId) {
        this.key = key;
        this.pos = pos;
        this.duration = duration;
        this.syncTimestamp = syncTimestamp;
        this.storageSessionId = storageSessionId;
    }

    @Override
    public boolean equals(Object obj) {
        // A Long argument matches when its decimal string equals key, so a model with key "42"
        // equals 42L. key must be non-null for either branch to run.
        if (obj instanceof Long) {
            return key.equals(String.valueOf(obj));
        }

        if (obj instanceof BreakPointMemoryModel) {
            return key.equals(((BreakPointMemoryModel) obj).key);
        }
        return false;
    }

    @Override
    public String toString() {
        // The key is printed under the label videoId.
        return "BreakPointMemoryModel{" +
                "videoId=" + key +
                ", pos=" + pos +
                ", duration=" + duration +
                ", syncTimestamp=" + syncTimestamp +
                ",storageSessionId" + storageSessionId +
                '}';
    }
}
