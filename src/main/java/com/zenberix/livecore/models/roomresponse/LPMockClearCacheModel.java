/*
 * Room reply with no fields; only its class distinguishes this message type.
 */
package com.zenberix.livecore.models.roomresponse;

public class LPMockClearCacheModel extends LPResRoomModel  {

}
