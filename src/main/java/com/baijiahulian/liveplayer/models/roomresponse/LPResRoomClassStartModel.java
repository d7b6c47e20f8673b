/*
 * Room reply for class start, carrying only the inherited base fields.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

public class LPResRoomClassStartModel extends LPResRoomModel {
}
