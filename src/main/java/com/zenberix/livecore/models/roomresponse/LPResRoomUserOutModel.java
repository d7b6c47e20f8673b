/*
 * Holds only inherited fields; toString prints the inherited userId and timestamp.
 */
package com.zenberix.livecore.models.roomresponse;

public class LPResRoomUserOutModel extends LPResRoomModel {

    public LPResRoomUserOutModel() {
    }

    @Override
    public String toString() {
        return "[UserOut:[userID:" + userId + ", tm:" + timestamp + "]]";
    }
}
