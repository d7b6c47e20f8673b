/*
 * User model extended with app version, device id from "did", an integer group and an app group id
 * string.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPSignalUserLoginModel extends LPUserModel {

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("did")
    public String deviceId;

    @SerializedName("group")
    public int groupId;

    @SerializedName("app_group_id")
    public String appGroupId;

}
