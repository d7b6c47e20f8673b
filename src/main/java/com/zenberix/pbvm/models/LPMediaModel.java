/*
 * Gson-mapped audio and video on/off state plus the owning user, exposed through IMediaModel;
 * getUser returns the concrete LPUserModel typed as IUserModel.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPMediaModel extends LPResRoomModel implements IMediaModel{

    @SerializedName("audio_on")
    public boolean audioOn;

    @SerializedName("video_on")
    public boolean videoOn;

    public LPUserModel user;

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }
}
