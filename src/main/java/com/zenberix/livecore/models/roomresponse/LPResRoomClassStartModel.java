package com.zenberix.livecore.models.roomresponse;

/**
 * This has no fields of its own. The message type marks the class as started.
 */
public class LPResRoomClassStartModel extends LPResRoomModel {

    /**
     * from : Ted
     * to : Ted
     */

}
