/*
 * Carries one video's identifiers, URL list, snapshot data and playback state. Gson fills
 * annotated fields from snake_case keys and the others from their field names. needReq reports
 * true while urls is null or empty, and reSetUrls replaces that array. startTime uses -1 as its
 * unset value, which resetStartTime restores.
 */
package com.zenberix.wzzbvideoplayer.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectVideoItem implements Serializable {
    /**
     * Fixed serialization id, so serialized instances stay readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 5002009728837435190L;

    public String entityType;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("partner_id")
    public String partnerId;
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("session_id")
    public int sessionId;
    @SerializedName("size")
    public long size;
    @SerializedName("type")
    public String type;
    public String vid;
    //截图地址前缀
    public String snapshotPrefix;
    //截图地址播放索引
    public String[] snapshotPlayerIndex;
    @SerializedName("urls")
    public String[] urls;
    @SerializedName("video_signal")
    public String videoSignal;
    @SerializedName("pure_video")
    public int pureVideo;

    public int duration;
    /**
     * -1 means no start time is set.
     */
    public int startTime = -1;
    public long syncTimestamp = 0;
    public boolean isOffline;

    public String getEntityType() {
        return entityType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public long getSize() {
        return size;
    }

    /**
     * Returns snapshotPlayerIndex; the getter name differs from the field name.
     */
    public String[] getSnapshotPlayIndex() {
        return snapshotPlayerIndex;
    }

    public String getSnapshotPrefix() {
        return snapshotPrefix;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String[] getUrls() {
        return urls;
    }

    public String getVid() {
        // Falls back to "0" when vid is null or empty, so this getter never returns null.
        return TextUtils.isEmpty(vid) ? "0" : vid;
    }

    public String getVideoSignal() {
        return videoSignal;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean needReq() {
        // True for null or zero-length urls. Any non-empty array returns false, even one holding
        // null entries.
        return (null == urls || urls.length <= 0);
    }

    /**
     * Returns the raw int despite the is- prefix; no conversion to boolean happens here.
     */
    public int isPureVideo() {
        return pureVideo;
    }

    public void reSetUrls(String[] urls) {
        this.urls = urls;
    }

    public void resetStartTime() {
        startTime = -1;
    }
}
