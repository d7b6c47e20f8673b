/*
 * Getters only: the sender and receiver as id strings, a float amount and an int type.
 */
package com.zenberix.livecore.models.imodels;

/** A gift sent in the room, from one user to another. */
public interface IGiftModel {

    String getFromUserId();

    String getToUserId();

    float getMoney();

    int getType();
}
