/*
 * Holds two ints, action and duration. It does not extend LPResRoomModel, so it has no sender,
 * class or timestamp fields.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * 上私聊把麦 倒计时消息
 */
public class LPResRoomTimerSync {

    @SerializedName("action")
    public int action;

    @SerializedName("duration")
    public int duration;

}
