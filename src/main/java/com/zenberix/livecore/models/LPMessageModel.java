/*
 * Chat message model filled by Gson or by constructors and setters, and exposed through
 * IMessageModel. parse() must run before getMessageType, getUrl or getKey give parsed values. It
 * feeds the data key or the content, wrapped in brackets, to LPChatMessageParser and maps the
 * parser's numeric type to a MessageType. A data block typed "emoji" or "image" then overrides
 * type, url and key.
 */
package com.zenberix.livecore.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IMessageModel;
import com.zenberix.livecore.utils.LPChatMessageParser;

import java.util.Date;

/**
 * 自己发送消息的数据
 */
public class LPMessageModel extends LPDataModel implements IMessageModel {

    @SerializedName("data")
    public LPMessageDataModel data;
    @SerializedName("extension")
    public LPChatExtension extension;
    public double alpha = 1;
    @SerializedName("from")
    public LPMessageUserModel from;
    @SerializedName("message_type")
    public String messageType;
    @SerializedName("id")
    public String id;
    @SerializedName("content")
    public String content;
    @SerializedName("time")
    @Deprecated
    public Date timestamp;
    /**
     * getTimestamp and setTimestamp use this field, not the deprecated one bound from "time".
     */
    @SerializedName("timestamp")
    public Date newTime;
    /**
     * Assigned by parse(), which sets it on every path; getMessageType returns it unchanged.
     */
    public LPConstants.MessageType type;
    public String url;
    public String key;
    public String channel;
    @SerializedName("message_index")
    public int index;
    public String fromUserId;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getKey() {
        return key;
    }

    public String getFromUserId() {
        return fromUserId;
    }


    /**
     * Copies the listed profile fields into a new LPMessageUserModel, so reassigning fields on the
     * passed user later does not change this sender. Fields not listed keep their defaults, and a
     * null user throws NullPointerException.
     */
    public void setFrom(LPUserModel user) {
        LPMessageUserModel messageUser = new LPMessageUserModel();
        messageUser.actualName = user.actualName;
        messageUser.avatar = user.avatar;
        messageUser.endType = user.endType;
        messageUser.name = user.name;
        messageUser.number = user.number;
        messageUser.status = user.status;
        messageUser.type = user.type;
        messageUser.userId = user.userId;
        this.from = messageUser;
    }

    @Override
    public LPMessageUserModel getFrom() {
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
        return newTime;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return type;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public int getImageWidth() {
        // Zero when there is no data block; the same holds for the height.
        return data != null ? data.width : 0;
    }

    @Override
    public int getImageHeight() {
        return data != null ? data.height : 0;
    }

    @Override
    public LPChatExtension getChatExtension() {
        return extension;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFrom(LPMessageUserModel from) {
        this.from = from;
    }

    /**
     * Writes newTime, the field getTimestamp reads, not the deprecated timestamp.
     */
    public void setTimestamp(Date timestamp) {
        this.newTime = timestamp;
    }

    public void setMessageType(String type) {
        this.messageType = type;
    }

    public void parse(LPChatMessageParser parser) {
        // The input is data.key when data exists with a non-empty key, else content, wrapped in
        // brackets: content "hi" with no data sends "[hi]". The flag is true only when data is
        // null, and data with an empty key still falls back to content.
        parser.parseMessage("[" + (data == null || TextUtils.isEmpty(data.key) ? content : data.key) + "]", (data == null));
        // Parser codes are 0 text, 1 emoji, 2 emoji with name and 3 image; any other code falls
        // back to text. Text cases leave key and url as they were.
        switch (parser.getType()) {
            case 0:
                type = LPConstants.MessageType.Text;
                break;
            case 1:
                type = LPConstants.MessageType.Emoji;
                key = parser.getKey();
                url = parser.getUrl();
                break;

            case 2:
                type = LPConstants.MessageType.EmojiWithName;
                key = parser.getKey();
                url = parser.getUrl();
                break;
            // Image takes only the URL; key keeps its previous value.
            case 3:
                type = LPConstants.MessageType.Image;
                url = parser.getUrl();
                break;
            default:
                type = LPConstants.MessageType.Text;
                break;
        }
        // Data overrides the parsed type only for "emoji" or "image". Any other data type returns
        // early and keeps the parser's result.
        if (data != null) {
            if ("emoji".equals(data.type)) {
                type = LPConstants.MessageType.Emoji;
            } else if ("image".equals(data.type)) {
                type = LPConstants.MessageType.Image;
            } else {
                return;
            }
            // The parser URL is kept when data.url is empty, but key is always replaced by
            // data.key, even when that is empty or null.
            url = TextUtils.isEmpty(data.url) ? url : data.url;
            key = data.key;
        }
    }

    public LPMessageModel() {
    }

    public LPMessageModel(String id) {
        this.id = id;
    }

    /**
     * Stores the time in the deprecated timestamp field, so getTimestamp returns null until
     * setTimestamp is called.
     */
    public LPMessageModel(String id, String content, String fromUserId, Date timestamp) {
        this.id = id;
        this.content = content;
        this.fromUserId = fromUserId;
        this.timestamp = timestamp;
    }

}
