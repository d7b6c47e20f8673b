/*
 * Room reply for a user joining, with that user and an override flag.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

public class LPResRoomUserInModel extends LPResRoomModel {

    public LPResRoomUserModel user;

    public boolean override;
}
