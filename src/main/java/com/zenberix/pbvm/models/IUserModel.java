package com.zenberix.pbvm.models;

import com.zenberix.pbvm.LPConstants;

import java.io.Serializable;

/**
 * A user of a room.
 */
public interface IUserModel extends Serializable {
    String getUserId();

    String getNumber();

    LPConstants.LPUserType getType();

    String getName();

    String getAvatar();

    LPConstants.LPEndType getEndType();
}
