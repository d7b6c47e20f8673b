/*
 * The user a media state belongs to, with their audio and video each on or off.
 */
package com.zenberix.pbvm.models;

/**
 * The media state of a user of a room.
 */
public interface IMediaModel {
    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();
}
