/*
 * Room media message describing one user's stream: operation code, type, publish server and index,
 * audio and video switches, resolution, link type and codec number. As an IMediaModel it maps
 * missing data to defaults. Resolution reads 0 when unset, the group id is null, and the codec is
 * H264 unless the number matches H265. isSamePullAddressWith treats two streams as one source when
 * user id, publish index, server host and port all match.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.roomresponse.LPResMediaUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;

public class LPMediaModel extends LPResRoomModel implements IMediaModel {

    @SerializedName("op_code")
    public int operationCode;

    /**
     * Unannotated, so Gson binds it from the JSON key "user".
     */
    public LPResMediaUserModel user;

    @SerializedName("type")
    public String type;

    @SerializedName("publish_server")
    public LPIpAddress publishServer;

    @SerializedName("video_on")
    public boolean videoOn;

    @SerializedName("video_resolution")
    public LPMediaResolutionModel videoResolution;

    @SerializedName("audio_on")
    public boolean audioOn;

    @SerializedName("link_type")
    public LPConstants.LPLinkType link_type;

    @SerializedName("video_codec")
    public int videoCodec;

    @SerializedName("publish_index")
    public int publishIndex;

    @Override
    public String getGroupId() {
        // Always null; this model carries no group id.
        return null;
    }

    @Override
    public int getOriginalVideoHeight() {
        // Zero when no resolution was parsed or set.
        return videoResolution == null ? 0 : videoResolution.height;
    }

    @Override
    public int getOriginalVideoWidth() {
        return videoResolution == null ? 0 : videoResolution.width;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public LPConstants.LPVideoCodec getVideoCodec() {
        // Any other codec number, including 0 when the field was absent, maps to H264.
        if (videoCodec == LPConstants.LPVideoCodec.VIDEO_CODECH265.getLPVideoCodec()) {
            return LPConstants.LPVideoCodec.VIDEO_CODECH265;
        }
        return LPConstants.LPVideoCodec.VIDEO_CODECH264;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isSamePullAddressWith(IMediaModel mediaModel) {
        boolean result = false;
        LPMediaModel out;
        // An active-user model is compared through its embedded media model. Any IMediaModel that
        // is neither type returns false at once.
        if (mediaModel instanceof LPResRoomActiveUserModel) {
            // Can yield null; then the result is false.
            out = ((LPResRoomActiveUserModel) mediaModel).getMediaModel();
        } else if (mediaModel instanceof LPMediaModel) {
            out = (LPMediaModel) mediaModel;
        } else {
            return false;
        }
        // All five references must be present; otherwise the result stays false instead of
        // throwing.
        if (out != null && out.getUser() != null && user != null && publishServer != null && out.publishServer != null) {
            // Same user id "u1", publish index 0 on both, and both servers at srv:8080 give true;
            // a port of 8081 on one side gives false. This user's userId and server host must be
            // non-null.
            if (user.userId.equals(out.getUser().getUserId()) &&
                    this.publishIndex == out.publishIndex &&
                    this.publishServer.ipAddr.equals(out.publishServer.ipAddr) &&
                    this.publishServer.port == out.publishServer.port) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    public void setVideoResolution(LPMediaResolutionModel resolution) {
        this.videoResolution = resolution;
    }
}
