/*
 * Getters only. getMessageType tells which values matter: text in getContent, or an emoji or image
 * through getUrl, getKey and the image size. getMessageDataModel has the type that
 * LPChatMessageParser.getDataFromContent builds.
 */
package com.zenberix.livecore.models.imodels;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPMessageDataModel;

import java.util.Date;

/** A chat message: text, emoji or image, its sender and channel. */
public interface IMessageModel {

    int getIndex();

    String getUrl();

    String getKey();

    IUserModel getFrom();

    LPMessageDataModel getMessageDataModel();

    String getId();

    String getContent();

    Date getTimestamp();

    LPConstants.MessageType getMessageType();

    String getChannel();

    int getImageWidth();

    int getImageHeight();

    LPChatExtension getChatExtension();
}
