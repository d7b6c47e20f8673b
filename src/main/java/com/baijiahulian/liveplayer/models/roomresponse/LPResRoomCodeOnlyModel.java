/*
 * Room reply whose only added field is a numeric status code.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

public class LPResRoomCodeOnlyModel extends LPResRoomModel {

    /**
     * code : 200
     */

    public int code;
}
