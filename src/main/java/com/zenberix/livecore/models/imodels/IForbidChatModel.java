/*
 * Getters only: the banned user as an IUserModel and a long duration.
 */
package com.zenberix.livecore.models.imodels;

/** A chat ban: the user it holds and for how long. */
public interface IForbidChatModel {

    IUserModel getForbidUser();

    long getDuration();
}
