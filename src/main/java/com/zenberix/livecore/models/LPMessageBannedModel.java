/*
 * Chat reply exposed as an IMessageModel whose type is always DenyMessage. Only index, sender,
 * data, id and content come from fields. url, key, timestamp, channel and extension return null,
 * and image width and height return 0, so callers must handle those empty values.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.chatresponse.LPResChatModel;
import com.zenberix.livecore.models.imodels.IMessageModel;
import com.zenberix.livecore.models.imodels.IUserModel;

import java.util.Date;

/**
 * 聊天禁言时，像自己发送的服务器返回数据
 */
public class LPMessageBannedModel extends LPResChatModel implements IMessageModel {

    public LPMessageUserModel from;
    public LPMessageDataModel data;
    public String id;
    public String content;
    /**
     * Bound from "message_index"; the other fields bind by their own names.
     */
    @SerializedName("message_index")
    public int index;
    public long time;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public LPMessageDataModel getMessageDataModel() {
        return data;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public Date getTimestamp() {
        // Returns null; the time field is not read here.
        return null;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return LPConstants.MessageType.DenyMessage;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public LPChatExtension getChatExtension() {
        return null;
    }
}
