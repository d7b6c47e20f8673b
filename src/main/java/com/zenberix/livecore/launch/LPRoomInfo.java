/*
 * Room details that Gson fills from JSON and that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. CREATOR is the object the platform uses to rebuild instances from a parcel.
 */
package com.zenberix.livecore.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPDataModel;
import com.zenberix.livecore.wrapper.LPPlayerType;

public class LPRoomInfo extends LPDataModel implements Parcelable {

    public LPRoomInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeString(this.title);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // A null type is written as -1 and any other type as its ordinal, so the writing side and
        // the reading side must share the same enum ordering.
        dest.writeInt(this.roomType == null ? -1 : this.roomType.ordinal());
        dest.writeString(this.cover);
        dest.writeString(this.adminCode);
        dest.writeString(this.teacherCode);
        dest.writeString(this.userCode);
        // Only these ten fields are written. autoStartCloudRecord, speakCameraTurnOn,
        // linkCapability, roomEngineType, mediaType and xmpp come back with default values after a
        // round trip through a parcel.
        dest.writeInt(this.audioCodec);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    protected LPRoomInfo(Parcel in) {
        this.roomId = in.readLong();
        this.title = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        int tmpRoomType = in.readInt();
        // Example: 2 becomes values()[2], the third constant, and -1 becomes null.
        this.roomType = tmpRoomType == -1 ? null : LPConstants.LPRoomType.values()[tmpRoomType];
        this.cover = in.readString();
        this.adminCode = in.readString();
        this.teacherCode = in.readString();
        this.userCode = in.readString();
        this.audioCodec = in.readInt();
    }

    public static final Parcelable.Creator<LPRoomInfo> CREATOR = new Parcelable.Creator<LPRoomInfo>() {
        @Override
        public LPRoomInfo createFromParcel(Parcel source) {
            return new LPRoomInfo(source);
        }

        @Override
        public LPRoomInfo[] newArray(int size) {
            return new LPRoomInfo[size];
        }
    };

    @SerializedName("room_id")
    public long roomId;
    @SerializedName("title")
    public String title;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("type")
    public LPConstants.LPRoomType roomType;
    @SerializedName("cover")
    public String cover;
    @SerializedName("admin_code")
    public String adminCode;
    @SerializedName("teacher_code")
    public String teacherCode;
    @SerializedName("user_code")
    public String userCode;
    /*下行音频编码类型*/
    @SerializedName("live_audio_codec")
    public int audioCodec;
    /*
    *自动开启录制
    */
    @SerializedName("auto_playback_record")
    public int autoStartCloudRecord;
    /*
    *发言时自动开启摄像头
    */
    @SerializedName("speak_camera_turnon")
    public int speakCameraTurnOn;

    /*连接能力*/
    @SerializedName("link_capability")
    public int linkCapability;

    /*直播房间的播放器的类型*/
    @SerializedName("room_engine_type")
    public LPPlayerType roomEngineType;

    /*直播媒体类型*/
    @SerializedName("media_type")
    public LPConstants.LPMediaType mediaType;

    /*xmpp地址*/
    @SerializedName("xmpp")
    public String xmpp;

}
