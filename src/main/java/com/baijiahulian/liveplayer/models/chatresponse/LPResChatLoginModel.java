package com.baijiahulian.liveplayer.models.chatresponse;

import com.baijiahulian.liveplayer.database.LPMessageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 登录聊天服务器返回消息
 */
public class LPResChatLoginModel extends LPResChatModel {

    /**
     * code : 200
     */
    @SerializedName("code")
    public int code;
    /**
     * 登录聊天服务器过程中产生的消息
     */
    @SerializedName("message_list")
    public List<LPMessageModel> messageList;

}
