/*
 * Holds app and user context as public fields (environment, user, city, channel, version,
 * location, device id, device platform and an IMEI flag) and lets it cross component or process
 * boundaries as a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, with devicePlatform between version and type. Android rebuilds instances
 * through CREATOR. Message.setAppInfo copies most of these fields into each event.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AppInfo implements Parcelable {

    public int environment;
    public String userId;
    public String userRole;
    public String cityId;
    public String channel;
    public String version;
    public String longitude;
    public String latitude;
    /**
     * deviceId and enableCollectIMEI are parcelled, but Message.setAppInfo does not copy them into
     * events.
     */
    public String deviceId;
    public String type;
    public DevicePlatform devicePlatform;
    public boolean enableCollectIMEI;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.environment);
        dest.writeString(this.userId);
        dest.writeString(this.userRole);
        dest.writeString(this.cityId);
        dest.writeString(this.channel);
        dest.writeString(this.version);
        // The platform travels as the string from getValue(), or as null when unset, and is turned
        // back with DevicePlatform.valueOf on read.
        dest.writeString(this.devicePlatform == null ? null : this.devicePlatform.getValue());
        dest.writeString(this.type);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.deviceId);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte((byte) (this.enableCollectIMEI ? 1 : 0));
    }

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        this.environment = in.readInt();
        this.userId = in.readString();
        this.userRole = in.readString();
        this.cityId = in.readString();
        this.channel = in.readString();
        this.version = in.readString();
        String value = in.readString();
        // A null or empty string leaves devicePlatform null instead of being passed to valueOf.
        if (!TextUtils.isEmpty(value)) {
            this.devicePlatform = DevicePlatform.valueOf(value);
        }
        this.type = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.deviceId = in.readString();
        this.enableCollectIMEI = in.readByte() != 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
