package com.baijiahulian.liveplayer.models.roomresponse;

/**
 * User left; carries only the base fields.
 */
public class LPResRoomUserOutModel extends LPResRoomModel {
}
