/*
 * Tracks one private-chat partner: the user, a summary of the latest message and an unread count.
 * The update methods copy content, id, time and data from a full message into the summary,
 * creating the summary first when it is null.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPWhisperTeacherModel extends LPDataModel {
    @SerializedName("from")
    private LPUserModel from;
    @SerializedName("message")
    public LPWhisperMessageLastedModel lastedMessage;
    @SerializedName("unreadCount")
    public int unreadCount;

    public LPWhisperTeacherModel(LPUserModel user) {
        // A new partner starts with zero unread and an empty summary, so getLastedMessage is not
        // null for models built here.
        this.from = user;
        this.unreadCount = 0;
        this.lastedMessage = new LPWhisperMessageLastedModel();
    }

    public LPUserModel getFrom() {
        return from;
    }

    public LPWhisperMessageLastedModel getLastedMessage() {
        return lastedMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * 更新老师对象的最新消息
     */
    public void resetLastedMessage(LPWhisperMessageModel whisperMessageModel) {
        if (lastedMessage == null) {
            lastedMessage = new LPWhisperMessageLastedModel();
        }
        lastedMessage.lastedMessageContent = whisperMessageModel.getContent();
        lastedMessage.lastedMessageID = whisperMessageModel.getMessageId();
        lastedMessage.lastedMessageTime = whisperMessageModel.getTimestamp();
        lastedMessage.lastedMessageData = whisperMessageModel.getData();
    }

    /**
     * 更新老师对象的未读数
     */
    public void resetUnread(int unreadCount) {
        // Overwrites the count; to add one per incoming message, use resetUnreadAndLastedMessage.
        this.unreadCount = unreadCount;
    }


    public void resetUnreadAndLastedMessage(LPWhisperMessageModel whisperMessageModel) {
        if (lastedMessage == null) {
            lastedMessage = new LPWhisperMessageLastedModel();
        }
        // Each call adds one unread, for example 2 becomes 3, and also refreshes the summary as
        // resetLastedMessage does.
        this.unreadCount++;
        lastedMessage.lastedMessageContent = whisperMessageModel.getContent();
        lastedMessage.lastedMessageID = whisperMessageModel.getMessageId();
        lastedMessage.lastedMessageTime = whisperMessageModel.getTimestamp();
        lastedMessage.lastedMessageData = whisperMessageModel.getData();
    }
}
