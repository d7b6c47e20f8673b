/*
 * Room reply to a document-attach request whose only added field is the numeric status code.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocAttachModel extends LPResRoomModel {

    /**
     * code
     * 404 文档不存在
     * 60001 参数错误
     * 61007 文档已经上架
     * 70009 上传文档总数达到上限
     */
    @SerializedName("code")
    public int code;
}
