/*
 * Room description that Gson fills from snake_case JSON keys and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order: id, title, start, end, room type, media type, then the four strings. A Parcel is read
 * back by position, so any mismatch shifts every later field. The two enums travel as ordinals,
 * with -1 standing for null.
 */
package com.baijiahulian.liveplayer.platform;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

public class LPRoomInfo extends LPDataModel implements Parcelable {

  //room_id
  @SerializedName("room_id")
  public long roomId;
  //type
  @SerializedName("type")
  public LPConstants.LPClassType roomType;
  @SerializedName("title")
  public String title;
  //start_time
  @SerializedName("start_time")
  public long startTime;
  //end_time
  @SerializedName("end_time")
  public long endTime;
  //media_type
  @SerializedName("media_type")
  public LPConstants.LPMediaType mediaType;
  //封面
  @SerializedName("cover")
  public String cover;
  //admin_code
  @SerializedName("admin_code")
  public String adminCode;
  //teacher_code
  @SerializedName("teacher_code")
  public String teacherCode;
  //user_code
  @SerializedName("user_code")
  public String userCode;

  public LPRoomInfo() {
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.roomId);
    dest.writeString(this.title);
    dest.writeLong(this.startTime);
    dest.writeLong(this.endTime);
    // Ordinal encoding ties the parcel to the enum's declaration order, so reordering LPClassType
    // constants changes which value is read back.
    dest.writeInt(this.roomType == null ? -1 : this.roomType.ordinal());
    // -1 marks a null mediaType, stored by ordinal in the same way.
    dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
    dest.writeString(this.cover);
    dest.writeString(this.adminCode);
    dest.writeString(this.teacherCode);
    dest.writeString(this.userCode);
  }

  protected LPRoomInfo(Parcel in) {
    this.roomId = in.readLong();
    this.title = in.readString();
    this.startTime = in.readLong();
    this.endTime = in.readLong();
    int tmpRoomType = in.readInt();
    // For example, a stored 1 becomes values()[1], and -1 restores null.
    this.roomType = tmpRoomType == -1 ? null : LPConstants.LPClassType.values()[tmpRoomType];
    int tmpMediaType = in.readInt();
    this.mediaType = tmpMediaType == -1 ? null : LPConstants.LPMediaType.values()[tmpMediaType];
    this.cover = in.readString();
    this.adminCode = in.readString();
    this.teacherCode = in.readString();
    this.userCode = in.readString();
  }

  /**
   * Android uses this to rebuild single instances through the protected Parcel constructor and to
   * allocate typed arrays.
   */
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
}
