/*
 * Fields common to room server messages: the sender's user id, the class id and the message type.
 */
package com.zenberix.pbvm.models;

/**
 * A message of the room server.
 */
public interface IResRoomBaseModel {
    String getSenderUserId();

    String getClassId();

    String getMessageType();
}
