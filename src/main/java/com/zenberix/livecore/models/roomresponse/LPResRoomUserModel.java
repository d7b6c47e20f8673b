/*
 * Adds nothing to LPUserModel and gives room messages their own user type.
 */
package com.zenberix.livecore.models.roomresponse;

import com.zenberix.livecore.models.LPUserModel;

public class LPResRoomUserModel extends LPUserModel {

    public LPResRoomUserModel() {
    }
}
