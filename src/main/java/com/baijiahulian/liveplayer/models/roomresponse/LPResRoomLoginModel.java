/*
 * Room login reply: timestamp, code and started match their JSON keys by field name, user_count is
 * renamed, and speak_state deserializes into the LPSpeakState enum.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.google.gson.annotations.SerializedName;

public class LPResRoomLoginModel extends LPResRoomModel {

    /**
     * userCount : 0
     */
    public long timestamp;
    public int code;
    public boolean started;
    @SerializedName("user_count")
    public int userCount;
    /*
    * 当用户对象为主讲老师时才有这些字段定义：
       0 表示禁言，
       1 表示正常(默认)，
       2 表示全体禁言，
       3 连麦模式
      */
    @SerializedName("speak_state")
    public LPConstants.LPSpeakState speakState;
}
