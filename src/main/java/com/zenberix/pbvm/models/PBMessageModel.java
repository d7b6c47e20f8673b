/*
 * Chat message mapped from JSON that classifies itself through parse. parse runs the shared
 * PBChatMsgParser over the bracketed key or content, maps the parser's numeric type onto
 * LPConstants.MessageType and copies key and url from the parser. A data block typed emoji or
 * image then overrides type, url and key. The getters expose these derived fields through
 * IPBMsgModel.
 */
package com.zenberix.pbvm.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.utils.PBChatMsgParser;

public class PBMessageModel extends BaseDataModel implements IPBMsgModel {

    @SerializedName("from")
    public PBUserModel from;

    @SerializedName("class_id")
    public String classId;

    @SerializedName("content")
    public String content;

    /**
     * The JSON key is timestamps, in the plural, while the field and getTimestamp use the
     * singular.
     */
    @SerializedName("timestamps")
    public long timestamp;

    @SerializedName("offset_timestamp")
    public long offsetTimestamp;

    @SerializedName("extension")
    public PBChatExtension extension;

    public String fromUserId;

    @SerializedName("message_type")
    public String messageType;

    @SerializedName("data")
    public PBMsgDataModel data;

    public String url;

    public String key;

    public LPConstants.MessageType type;

    public String channel;

    @Override
    public String getChannel() {
        return channel;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return type;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getImageWidth() {
        // Zero when there is no data block, as in getImageHeight.
        return data != null ? data.width : 0;
    }

    @Override
    public int getImageHeight() {
        return data != null ? data.height : 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public PBChatExtension getChatExtension() {
        return extension;
    }

    @Override
    public IPBUserModel getFrom() {
        return from;
    }

    @Override
    public PBMsgDataModel getMessageDataModel() {
        return null;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void parse(PBChatMsgParser messageParser) {
        // The input is data.key when data exists and its key is non-empty, otherwise content; for
        // example, content hello with no data gives [hello]. The parser keeps this call's result
        // for the following getType, getKey and getUrl, so no other message may be parsed in
        // between.
        messageParser.parseMessage("[" + (data != null && !TextUtils.isEmpty(data.key) ? data.key : content) + "]");

        // Codes 0 to 3 map to Text, Emoji, EmojiWithName and Image, and any other code falls back
        // to Text. Case 0 and the default leave key and url as they were.
        switch (messageParser.getType()) {
            case 0:
                type = LPConstants.MessageType.Text;
                break;

            case 1:
                type = LPConstants.MessageType.Emoji;
                key = messageParser.getKey();
                url = messageParser.getUrl();
                break;

            case 2:
                type = LPConstants.MessageType.EmojiWithName;
                key = messageParser.getKey();
                url = messageParser.getUrl();
                break;

            case 3:
                type = LPConstants.MessageType.Image;
                url = messageParser.getUrl();
                break;

            default:
                type = LPConstants.MessageType.Text;
                break;
        }

        if (data != null) {
            // A data.type of emoji or image overrides the parser's type; any other data.type,
            // including null, returns here and keeps the parser's result.
            if ("emoji".equals(data.type)) {
                type = LPConstants.MessageType.Emoji;
            } else if ("image".equals(data.type)) {
                type = LPConstants.MessageType.Image;
            } else {
                return;
            }

            // An empty data.url keeps the parser's url, but key is always taken from data, even
            // when it is null.
            url = TextUtils.isEmpty(data.url) ? url : data.url;
            key = data.key;
        }
    }
}
