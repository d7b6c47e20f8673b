/*
 * Holds the fields for entering a room, filled by Gson from snake_case JSON keys through
 * @SerializedName; roomId is a number, userRole an int code, and the rest are strings.
 */
package com.baijiahulian.live.ui.model;

import com.google.gson.annotations.SerializedName;

public class EnterRoomInfo {

    /**
     * roomId : 房间id
     * partnerId : 合作方id
     * userNumber : 用户id
     * userName : 用户昵称
     * sign : 加密认证签名
     * userRole : 角色
     */

    @SerializedName("room_id")
    public long roomId;

    @SerializedName("partner_id")
    public String partnerId;

    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_avatar")
    public String userAvatar;

    @SerializedName("sign")
    public String sign;

    @SerializedName("user_role")
    public int userRole;
}
