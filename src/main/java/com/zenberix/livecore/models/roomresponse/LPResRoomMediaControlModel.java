/*
 * Deserializes a media control message and answers IMediaControlModel queries straight from its
 * fields; only isApplyAgreed derives a value.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IMediaControlModel;
import com.zenberix.livecore.models.imodels.IUserModel;

public class LPResRoomMediaControlModel extends LPResRoomModel implements IMediaControlModel {

    public LPResRoomMediaControlModel() {
    }

    // 学生: 是否可以开启摄像头，显示摄像头
    // 老师: 学生是否打开了摄像头，学生视频是否显示. 配合 audio_on 进行声音广播, 让所有人听学生声音
    @SerializedName("video_on")
    public boolean video_on;
    // 是否可以麦克风说话
    @SerializedName("audio_on")
    public boolean audio_on;
    // all ：true 是 总台控制，老师或者助教发来的
    @SerializedName("all")
    public boolean is_all;
    @SerializedName("user")
    public LPUserModel user;
    @SerializedName("speak_state")
    public int speak_state;

    /**
     * True only when speak_state is exactly 0: a message with speak_state 0 gives true, and 1 or 2
     * give false. A missing key leaves the int at its default 0, which also gives true.
     */
    @Override
    public boolean isApplyAgreed() {
        return this.speak_state == 0;
    }

    @Override
    public boolean isVideoOn() {
        return video_on;
    }

    @Override
    public boolean isAudioOn() {
        return audio_on;
    }

    @Override
    public boolean isAll() {
        return is_all;
    }

    /**
     * Returns the concrete LPUserModel as IUserModel; it is null when the message had no user
     * object.
     */
    @Override
    public IUserModel getUser() {
        return user;
    }
}
