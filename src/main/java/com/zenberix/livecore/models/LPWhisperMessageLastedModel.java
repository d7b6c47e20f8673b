/*
 * Summarizes the latest private message of a conversation: its content, data, message id and time,
 * read from the JSON keys content, data, wspid and time.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPWhisperMessageLastedModel {
    @SerializedName("content")
    public String lastedMessageContent;
    @SerializedName("data")
    public LPWhisperMessageType lastedMessageData;
    @SerializedName("wspid")
    public String lastedMessageID;
    @SerializedName("time")
    public long lastedMessageTime;

    /**
     * 返回最新消息的内容
     */
    public String getLastedMessageContent() {
        return lastedMessageContent;
    }

    public LPWhisperMessageType getLastedMessageData() {
        return lastedMessageData;
    }

    /**
     * LPWhisperModel takes this id from the last teacher in a fetched batch and uses it as the
     * next teacher page offset.
     */
    public String getLastedMessageID() {
        return lastedMessageID;
    }

    public long getLastedMessageTime() {
        return lastedMessageTime;
    }
}
