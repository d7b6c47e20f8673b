/*
 * Gson-mapped bundle of room entry data: partner id, token, a nested user block (name, avatar,
 * number, role) and the class data parsed as LPRoomInfo.
 */
package com.baijiahulian.liveplayer.platform;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.google.gson.annotations.SerializedName;

public class LPEnterRoomNative {

  public static class LPEnterRoomUser {

    @SerializedName("user_name")
    public String name;

    @SerializedName("user_avatar")
    public String avatar;

    @SerializedName("user_number")
    public String number;

    /**
     * Parsed straight into the LPUserType enum, so JSON role values must match how that enum is
     * serialized.
     */
    @SerializedName("user_role")
    public LPConstants.LPUserType type;
  }

  @SerializedName("partner_id")
  public String partnerId;

  @SerializedName("user_data")
  public LPEnterRoomUser userData;

  @SerializedName("token")
  public String token;

  @SerializedName("class_data")
  public LPRoomInfo roomInfo;
}
