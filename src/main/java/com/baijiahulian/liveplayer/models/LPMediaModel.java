/*
 * Audio and video state of one media user: link type, video and audio switches, publish server and
 * index, and the linked LPUserModel.
 */
package com.baijiahulian.liveplayer.models;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomModel;
import com.baijiahulian.liveplayer.utils.LPMediaUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 音视频内部使用的user，和存储于数据库中的user是分开的
 */
public class LPMediaModel extends LPResRoomModel {

    @SerializedName("link_type")
    public LPConstants.LPLinkType link_type;

    @SerializedName("video_on")
    public boolean videoOn;

    @SerializedName("audio_on")
    public boolean audioOn;

    @SerializedName("publish_server")
    public LPIpAddress publishServer;

    @SerializedName("publish_index")
    public int publishIndex;

    public LPUserModel user;

    /**
     * Overwrites publishServer, including any value read from "publish_server", with a host built
     * from the CDN name and the fixed port 1935. For example, if getStreamCDNName returns "X", the
     * host becomes "pushX-stream.example".
     */
    public void setPublishServerInfo( LPConstants.LPMediaCDN cdn){
         publishServer = new LPIpAddress();
         publishServer.ipAddr = String.format("push%s-%s", LPMediaUtil.getStreamCDNName(cdn), "stream.example");
         publishServer.port = 1935;
    }
}
