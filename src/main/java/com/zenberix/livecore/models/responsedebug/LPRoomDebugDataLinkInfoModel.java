/*
 * Debug payload reporting one user's publishing link: who publishes and in which role, the publish
 * index, media flags, link type, servers, stream name and buffer statistics. The outer class adds
 * a link_info object to the command type inherited from its parent. The nested LinkInfo holds the
 * data and itself nests a further link_info of the separate LPLinkInfoModel type. Setters let the
 * whole structure be filled in code as well as parsed by Gson.
 */
package com.zenberix.livecore.models.responsedebug;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPIpAddress;

import java.util.ArrayList;

public class LPRoomDebugDataLinkInfoModel extends LPRoomDebugDataModel {

    /**
     * Package-private with no getter here, so code outside the package can only set it through
     * setLinkInfo.
     */
    @SerializedName("link_info")
    LinkInfo linkInfo;

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public static class LinkInfo{
        @SerializedName("userId")
        String userId;
        @SerializedName("userRole")
        LPConstants.LPUserType userRole;
        /**
         * StreamInfo carries no SerializedName annotations, so its JSON keys must be the Java
         * field names, such as bufferTimeMax.
         */
        @SerializedName("buffer")
        public StreamInfo buffer;

        public void setAudioOn(boolean audioOn) {
            this.audioOn = audioOn;
        }

        @SerializedName("publish_index")
        public int publishIndex;
        @SerializedName("video_on")
        public boolean videoOn;
        @SerializedName("audio_on")
        public boolean audioOn;
        @SerializedName("link_type")
        public LPConstants.LPLinkType linkType;
        @SerializedName("publish_server")
        public LPIpAddress publishServer;
        @SerializedName("uplink_stream_name")
        public String uplinkStreamName;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserRole(LPConstants.LPUserType userRole) {
            this.userRole = userRole;
        }

        public void setPublishIndex(int publishIndex) {
            this.publishIndex = publishIndex;
        }

        public void setVideoOn(boolean videoOn) {
            this.videoOn = videoOn;
        }

        public void setLinkType(LPConstants.LPLinkType linkType) {
            this.linkType = linkType;
        }

        public void setPublishServer(LPIpAddress publishServer) {
            this.publishServer = publishServer;
        }

        public void setUplinkStreamName(String uplinkStreamName) {
            this.uplinkStreamName = uplinkStreamName;
        }

        public void setUplinkServerList(ArrayList<LPIpAddress> uplinkServerList) {
            this.uplinkServerList = uplinkServerList;
        }

        @SerializedName("uplink_server_list")
        public ArrayList<LPIpAddress> uplinkServerList;
        /**
         * Same JSON key as the outer class's field but a different type, so a link_info object
         * nested inside LinkInfo is parsed as LPLinkInfoModel.
         */
        @SerializedName("link_info")
        public LPLinkInfoModel linkInfo;

        public void setLinkInfo(LPLinkInfoModel linkInfo) {
            this.linkInfo = linkInfo;
        }
    }

    /**
     * Buffer, throughput, loss and connection figures for one stream; without annotations Gson
     * maps each field by its exact Java name, and absent numbers stay 0.
     */
    public static class StreamInfo{
        public double bufferTimeMax;
        public int videoBytesPerSecond;
        public int audioBytesPerSecond;
        public int videoLossRate;
        public int audioLossRate;
        public int connectStatus;
        public double videoBufferLength;
        public double audioBufferLength;
        public String connectIp;
        public String tcpOrUdp;
    }
}
