/*
 * Read-only fields of a replayed user: ids, name, avatar, and the user and end types from
 * LPConstants.
 */
package com.zenberix.pbvm.models;

import com.zenberix.pbvm.LPConstants;

/**
 * A user of a replayed room, as the chat shows them.
 */
public interface IPBUserModel {
    String getUserId();

    String getNumber();

    LPConstants.LPUserType getType();

    String getName();

    String getAvatar();

    LPConstants.LPEndType getEndType();
}
