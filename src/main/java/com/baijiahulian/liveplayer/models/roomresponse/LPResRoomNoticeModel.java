/*
 * Room reply carrying the announcement text in its content field.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * 公告
 */
public class LPResRoomNoticeModel extends LPResRoomModel {

    @SerializedName("content")
    public String content;
}
