/*
 * User record extended with media state (audio and video flags, publish server and index, link
 * type), filled either by Gson or by copying from an LPMediaModel.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomActiveUserModel extends LPResRoomUserModel {

    /**
     * audio_on : true
     * video_on : false
     * publish_server : {"ip":"","port":8080}
     * publish_index : 0
     */
    @SerializedName("audio_on")
    public boolean audioOn;
    @SerializedName("video_on")
    public boolean videoOn;
    @SerializedName("publish_index")
    public int publishIndex;
    @SerializedName("publish_server")
    public LPIpAddress publishServer;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;

    /**
     * Gives Gson a no-arg constructor to use when deserializing.
     */
    public LPResRoomActiveUserModel() {}

    /**
     * Copies the user through setUser and each media field from mediaModel, sharing object
     * references; a null mediaModel throws NullPointerException at the first field access.
     */
    public LPResRoomActiveUserModel(LPMediaModel mediaModel) {
        super.setUser(mediaModel.user);
        this.videoOn = mediaModel.videoOn;
        this.audioOn = mediaModel.audioOn;
        this.publishIndex = mediaModel.publishIndex;
        this.publishServer = mediaModel.publishServer;
        this.linkType = mediaModel.link_type;
    }
}
