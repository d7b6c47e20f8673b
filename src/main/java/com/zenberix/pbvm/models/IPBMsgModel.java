/*
 * Read-only view of a replayed chat message: channel, type, content and timestamp, image size and
 * URL, sender, extension and data model.
 */
package com.zenberix.pbvm.models;

import com.zenberix.pbvm.LPConstants;

/**
 * A replayed chat message.
 */
public interface IPBMsgModel {
    String getChannel();

    LPConstants.MessageType getMessageType();

    String getContent();

    long getTimestamp();

    String getKey();

    int getImageWidth();

    int getImageHeight();

    String getUrl();

    PBChatExtension getChatExtension();

    IPBUserModel getFrom();

    PBMsgDataModel getMessageDataModel();
}
