/*
 * Serializable read-only view of a room participant, exposing id, number, display and actual
 * names, avatar, user type and end type.
 */
package com.zenberix.livecore.models.imodels;

import com.zenberix.livecore.context.LPConstants;

import java.io.Serializable;

public interface IUserModel extends Serializable {

    String getUserId();

    String getNumber();

    String getName();

    String getAvatar();

    LPConstants.LPUserType getType();

    LPConstants.LPEndType getEndType();

    String getActualName();
}
