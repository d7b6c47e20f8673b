/*
 * Getters only: the entering user and a boolean flag.
 */
package com.zenberix.livecore.models.imodels;

/** A user who entered the room; override tells a second login of the same user. */
public interface IUserInModel {

    IUserModel getUser();

    boolean isOverride();
}
