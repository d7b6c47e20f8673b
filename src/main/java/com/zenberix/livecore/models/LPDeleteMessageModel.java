/*
 * Gson binds the channel, the message id and two user models, "from" and "user", by their JSON
 * names; there is no logic beyond field binding.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端返回的删除数据
 */
public class LPDeleteMessageModel extends LPDataModel {
    @SerializedName("channel")
    public String channel;
    @SerializedName("id")
    public String id;
    @SerializedName("from")
    public LPUserModel from;
    @SerializedName("user")
    public LPUserModel user;
}
