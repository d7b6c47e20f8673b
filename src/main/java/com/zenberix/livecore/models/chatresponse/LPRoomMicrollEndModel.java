/*
 * Room reply with no fields of its own; only its type distinguishes it.
 */
package com.zenberix.livecore.models.chatresponse;

import com.zenberix.livecore.models.roomresponse.LPResRoomModel;

public class LPRoomMicrollEndModel extends LPResRoomModel {

}
