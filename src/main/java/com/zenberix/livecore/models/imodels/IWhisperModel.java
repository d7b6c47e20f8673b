/*
 * Getters only. getData holds the LPWhisperMessageType that tells text from emoji or image, and
 * getTimestamp is a plain long.
 */
package com.zenberix.livecore.models.imodels;

import com.zenberix.livecore.models.LPWhisperMessageType;

/** A private message between two users. */
public interface IWhisperModel {

    String getContent();

    LPWhisperMessageType getData();

    IUserModel getFrom();

    String getMessageId();

    boolean getOnline();

    long getTimestamp();

    IUserModel getTo();
}
