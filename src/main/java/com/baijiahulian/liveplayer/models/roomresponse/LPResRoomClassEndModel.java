/*
 * Room reply for class end, carrying only the inherited base fields.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

public class LPResRoomClassEndModel extends LPResRoomModel {
}
