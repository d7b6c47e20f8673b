package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

/**
 * Base room message; ordering by compareTo uses only timestamp, so two messages with equal
 * timestamps compare as 0 even when their contents differ.
 */
public class LPResRoomModel extends BaseDataModel implements IResRoomBaseModel, Comparable<LPResRoomModel>{

    /**
     * {
     * <p>
     * remote_msg_id	string	消息ID，接收消息时会带上。(message_type为ordinary_chat的消息无此字段)
     * class_id	string	房间编号
     * message_type	string	消息类型  chat_message：聊天信息, broadcast_bulletin：公告消息,markpoint:打点信息, offline_chat_message:聊天回放补充消息
     * user_id	string	发消息的用户ID， 接收消息时会带上。(message_type为ordinary_chat的消息此ID为服务器端随机生成的id字符串)
     * offset_timestamp	int	网校猫端发广播后会带上偏移时间戳, 微课堂数据无此字段
     * timestamp	int	服务器收到此包时候的 13 位时间戳，单位：毫秒
     * is_audio_on	bool	true-开启音频，false-关闭音频, 是否激活音频 (服务器端写在data data中)
     * is_video_on	bool	true-开启视频，false-关闭视频, 是否激活视频 (服务器端写在data data中)
     * content	string	消息体 如果是网校猫，微课堂需broadcast_bulletin消息时读取的信息在content下的data中 (message_type为ordinary_chat的消息会把所有信息放在此属性中)
     * toggle_info	bool	true-单个，false-批量 批量开启(房间内全体生效)
     * data	string（json）	发消息的用户信息 (message_type为ordinary_chat的消息无此字段)
     * target_user_id	string	消息目标的用户ID (message_type为ordinary_chat的消息无此字段)
     * }
     **/

    /**
     * 房间ID
     */
    @SerializedName("class_id")
    public String classId;

    /**
     * 消息类型
     */
    @SerializedName("message_type")
    public String messageType;

    /**
     * 发消息的用户ID，接收信息会带上
     */
    @SerializedName("user_id")
    public String userId;

    /**
     * 13位时间戳
     */
    public long timestamp;

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public String getSenderUserId() {
        return userId;
    }

    @Override
    public int compareTo(LPResRoomModel o) {
        // Long.compare avoids the overflow a subtraction of two timestamps could cause.
        return Long.compare(timestamp, o.timestamp);
    }
}
