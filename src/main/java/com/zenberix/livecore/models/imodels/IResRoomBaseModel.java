/*
 * Getters only, and all three values, the message type included, are plain strings.
 */
package com.zenberix.livecore.models.imodels;

/** A message of the room server: who sent it, in which class, and its message type. */
public interface IResRoomBaseModel {

    String getSenderUserId();

    String getClassId();

    String getMessageType();
}
