/*
 * Carries from and to users plus a long duration; its fields match JSON keys by their own names.
 */
package com.zenberix.livecore.models.roomresponse;

import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IForbidChatModel;
import com.zenberix.livecore.models.imodels.IUserModel;

public class LPRoomForbidChatModel extends LPResRoomModel implements IForbidChatModel {

    public LPUserModel from;

    public LPUserModel to;

    public long duration;

    /**
     * Returns to, never from; from is reachable only through the field.
     */
    @Override
    public IUserModel getForbidUser() {
        return to;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
