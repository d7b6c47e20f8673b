/*
 * Getters only: four boolean flags and the IUserModel they apply to.
 */
package com.zenberix.livecore.models.imodels;

/** A teacher's command on a user's audio and video (or on all users' when isAll). */
public interface IMediaControlModel {

    boolean isApplyAgreed();

    boolean isVideoOn();

    boolean isAudioOn();

    boolean isAll();

    IUserModel getUser();
}
