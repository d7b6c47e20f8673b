/*
 * Carries the user who entered, plus an override flag, for IUserInModel.
 */
package com.zenberix.livecore.models.roomresponse;

import com.zenberix.livecore.models.imodels.IUserInModel;
import com.zenberix.livecore.models.imodels.IUserModel;

public class LPResRoomUserInModel extends LPResRoomModel implements IUserInModel {

    public LPResRoomUserModel user;

    public boolean override;

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isOverride() {
        return override;
    }

    @Override
    public String toString() {
        // Reads user.userId, so it needs user to be non-null; the timestamp is the one inherited
        // from LPResRoomModel.
        return "[UserIn[userID:" + user.userId + ", tm:" + timestamp + "]]";
    }
}
