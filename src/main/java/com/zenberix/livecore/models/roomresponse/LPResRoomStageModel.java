/*
 * Adds nothing to LPResRoomUserModel and parses exactly like it, under its own type.
 */
package com.zenberix.livecore.models.roomresponse;

public class LPResRoomStageModel extends LPResRoomUserModel {
}
