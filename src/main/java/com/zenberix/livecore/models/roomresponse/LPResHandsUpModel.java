package com.zenberix.livecore.models.roomresponse;

/**
 * Only the inherited from and to fields are used here.
 */
public class LPResHandsUpModel extends LPResRoomModel {

    /**
     * from : Ted
     * to : Ted
     */
}
