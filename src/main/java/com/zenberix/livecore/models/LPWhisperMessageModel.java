/*
 * Represents one private message between two users, with content, extra data, send time, an online
 * flag and the sender and receiver, exposed through IWhisperModel.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.imodels.IWhisperModel;

public class LPWhisperMessageModel extends LPDataModel implements IWhisperModel {
    @SerializedName("content")
    public String content;
    @SerializedName("data")
    public LPWhisperMessageType data;
    @SerializedName("online")
    public boolean isOnline;
    @SerializedName("from")
    public LPUserModel from;
    /**
     * The id comes from the wspid key; LPWhisperModel copies the first id of each history batch
     * into its message paging offset.
     */
    @SerializedName("wspid")
    public String id;
    @SerializedName("to")
    public LPUserModel to;
    @SerializedName("time")
    public long timestamp;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public LPWhisperMessageType getData() {
        return data;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getMessageId() {
        return id;
    }

    @Override
    public boolean getOnline() {
        return isOnline;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public IUserModel getTo() {
        return to;
    }
}
