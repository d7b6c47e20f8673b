/*
 * Active room user that also serves as an IMediaModel, joining the inherited user fields with
 * publishing state: media flags, codec, publish index and server, link type, group and source
 * resolution. It converts both ways with LPMediaModel: the constructor and setMedia copy from one,
 * and getMediaModel builds a fresh one, which isSamePullAddressWith uses to compare streams of
 * either kind. Neither direction copies videoResolution, and only getMediaModel carries groupId.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPMediaResolutionModel;
import com.zenberix.livecore.models.imodels.IMediaModel;

/**
 * Room User model
 */
public class LPResRoomActiveUserModel extends LPResRoomUserModel implements IMediaModel {

    @SerializedName("video_on")
    public boolean videoOn;
    @SerializedName("audio_on")
    public boolean audioOn;
    /**
     * Raw codec number; getVideoCodec reports H.265 only when it equals the H.265 code and H.264
     * for any other value.
     */
    @SerializedName("video_codec")
    public int videoCodec;
    @SerializedName("publish_index")
    public int publishIndex;
    @SerializedName("publish_server")
    public LPIpAddress publishServer;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("group")
    public String groupId;
    /**
     * May be null, in which case both original video dimensions report 0.
     */
    @SerializedName("video_resolution")
    public LPMediaResolutionModel videoResolution;

    /**
     * No-argument constructor, which Gson can use before filling the fields directly.
     */
    public LPResRoomActiveUserModel() {

    }

    /**
     * Copies the user and the publishing fields from a non-null media model; groupId and
     * videoResolution are not set here.
     */
    public LPResRoomActiveUserModel(LPMediaModel mediaModel) {
        super.setUser(mediaModel.user);
        videoOn = mediaModel.videoOn;
        audioOn = mediaModel.audioOn;
        publishIndex = mediaModel.publishIndex;
        publishServer = mediaModel.publishServer;
        linkType = mediaModel.link_type;
        videoCodec = mediaModel.videoCodec;
    }
    
    /**
     * Same copy as the constructor for an existing instance; groupId and videoResolution keep
     * whatever values they already had.
     */
    public void setMedia(LPMediaModel mediaModel) {
        super.setUser(mediaModel.user);
        videoOn = mediaModel.videoOn;
        audioOn = mediaModel.audioOn;
        publishIndex = mediaModel.publishIndex;
        publishServer = mediaModel.publishServer;
        linkType = mediaModel.link_type;
        videoCodec = mediaModel.videoCodec;
    }

    /*
      IMediaModel
     */

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    /**
     * Works on LPMediaModel form: an active user is converted through getMediaModel, a media model
     * is used as is, and any other implementation compares unequal.
     */
    @Override
    public boolean isSamePullAddressWith(IMediaModel otherMediaModel) {
        LPMediaModel other = null;
        if (otherMediaModel instanceof LPResRoomActiveUserModel) {
            other = ((LPResRoomActiveUserModel) otherMediaModel).getMediaModel();
        } else if (otherMediaModel instanceof LPMediaModel) {
            other = (LPMediaModel) otherMediaModel;
        } else {
            // A null argument also fails both instanceof checks and lands here.
            return false;
        }

        // Rejects a media model without a user before its user id is read below.
        if (other.getUser() == null) {
            return false;
        }

        // All of these must hold: both servers present, same user id, same publish index, same
        // server address string and same port; media flags and codec are not compared. Example:
        // same user and index 0 on the same host with ports 1935 and 1935 gives true, while ports
        // 1935 and 1936 give false. This model's userId must be non-null because equals is called
        // on it.
        return (publishServer != null && other.publishServer != null && userId.equals(other.getUser().getUserId())
                && publishIndex == other.publishIndex && publishServer.ipAddr.equals(other.publishServer.ipAddr) && publishServer.port == other.publishServer.port);
    }

    @Override
    public int getOriginalVideoWidth() {
        // Example: no resolution gives 0, a 1280 by 720 resolution gives 1280 here and 720 for the
        // height.
        return videoResolution == null ? 0 : videoResolution.width;
    }

    @Override
    public int getOriginalVideoHeight() {
        return videoResolution == null ? 0 : videoResolution.height;
    }

    @Override
    public LPConstants.LPVideoCodec getVideoCodec() {
        // Example: if videoCodec matches the H.265 code the result is H.265; an unmatched number
        // or the default 0 from a missing key yields H.264 unless 0 is that code.
        return videoCodec == LPConstants.LPVideoCodec.VIDEO_CODECH265.getLPVideoCodec() ? LPConstants.LPVideoCodec.VIDEO_CODECH265 : LPConstants.LPVideoCodec.VIDEO_CODECH264;
    }

    /**
     * Builds a new LPMediaModel on each call, with a new LPResMediaUserModel so the group id
     * travels with the user; publishServer is shared by reference rather than duplicated.
     */
    public LPMediaModel getMediaModel() {
        LPMediaModel media = new LPMediaModel();
        LPResMediaUserModel user = new LPResMediaUserModel();
        user.userId = this.userId;
        user.number = this.number;
        user.type = this.type;
        user.name = this.name;
        user.avatar = this.avatar;
        user.endType = this.endType;
        user.status = this.status;
        user.groupId = this.groupId;
        media.user = user;
        media.videoOn = this.videoOn;
        media.audioOn = this.audioOn;
        media.link_type = this.linkType;
        media.publishIndex = this.publishIndex;
        media.publishServer = this.publishServer;
        media.videoCodec = this.videoCodec;
        return media;
    }
}
