/*
 * Extends VideoItem's id, duration and play info with a signal name and URL pair, a group id and
 * snapshot fields.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.annotations.SerializedName;

public class PBRoomData extends VideoItem {

    @SerializedName("signal")
    public Signal signal;
    /**
     * group_id maps to an int here, while DirectVideoItem keeps the same key as a string.
     */
    @SerializedName("group_id")
    public int group;
    //截图地址前缀
    @SerializedName("snapshot_prefix")
    public String snapshotPrefix;
    //截图地址播放索引
    @SerializedName("player_index")
    public String[] snapshotIndex;

    public static class Signal {
        public FileUrl all;
    }

    public static class FileUrl {
        public String url;
        public String name;
    }
}
