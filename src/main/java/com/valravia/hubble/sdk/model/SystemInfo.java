/*
 * Holds device and environment details as public fields and makes them Parcelable, so they can be
 * carried in Android Parcels. String fields default to empty strings, density to 0 and root to
 * false. writeToParcel and the Parcel constructor must handle the fields in exactly the same order
 * and with the same types, and CREATOR connects that constructor to the framework.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemInfo implements Parcelable {
    /**
     * 版本号
     */
    public String version = "";
    public String deviceId = "";
    /**
     * 手机型号
     */
    public String deviceModel = "";
    /**
     * 手机屏幕宽度
     */
    public String deviceWidth = "";
    /**
     * 手机屏幕高度
     */
    public String deviceHeight = "";
    /**
     * 移动运营商
     */
    public String Operator = "";
    /**
     * 屏幕分辨率
     */
    public String resolution = "";
    /**
     * 屏幕密度
     */
    public double density = 0;

    public boolean root = false;

    public String cpu_abi = "";
    public String cpu_abi2 = "";

    public String language = "";

    public String app_size = "";

    public String aid = "";
    public String did = "";
    public String oaid = "";

    public String imei = "";
    public String uuid = "";

    @Override
    public String toString() {
        // The hex identity hash comes first so that log lines from different instances can be told
        // apart. Every field then follows, separated by slashes.
        return Integer.toHexString(this.hashCode()) + "{" + "version=" + version +
                "/deviceId=" + deviceId + "/deviceModel=" + deviceModel +
                "/deviceWidth=" + deviceWidth + "/deviceHeight=" + deviceHeight +
                "/Operator=" + Operator + "/resolution=" + resolution +
                "/density=" + density + "/root=" + root + "/cpu_abi=" + cpu_abi +
                "/cpu_abi2=" + cpu_abi2 + "/language=" + language + "/app_size=" + app_size + "/aid=" + aid +
                "/did=" + did + "/oaid=" + oaid + "/imei=" + imei + "/uuid=" + uuid + "}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads the same sequence,
        // so adding or moving a field means changing both places in the same way.
        dest.writeString(this.version);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceWidth);
        dest.writeString(this.deviceHeight);
        dest.writeString(this.Operator);
        dest.writeString(this.resolution);
        dest.writeDouble(this.density);
        // root is stored as a single byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.root ? (byte) 1 : (byte) 0);
        dest.writeString(this.cpu_abi);
        dest.writeString(this.cpu_abi2);
        dest.writeString(this.language);
        dest.writeString(this.app_size);
        dest.writeString(this.aid);
        dest.writeString(this.did);
        dest.writeString(this.oaid);
        dest.writeString(this.imei);
        dest.writeString(this.uuid);
    }

    /**
     * Creates an instance with all the defaults, whose fields are then filled in directly.
     */
    public SystemInfo() {
    }

    /**
     * If a string field was null when it was written, it comes back as null here rather than as
     * the empty-string default.
     */
    protected SystemInfo(Parcel in) {
        this.version = in.readString();
        this.deviceId = in.readString();
        this.deviceModel = in.readString();
        this.deviceWidth = in.readString();
        this.deviceHeight = in.readString();
        this.Operator = in.readString();
        this.resolution = in.readString();
        this.density = in.readDouble();
        this.root = in.readByte() != 0;
        this.cpu_abi = in.readString();
        this.cpu_abi2 = in.readString();
        this.language = in.readString();
        this.app_size = in.readString();
        this.aid = in.readString();
        this.did = in.readString();
        this.oaid = in.readString();
        this.imei = in.readString();
        this.uuid = in.readString();
    }

    /**
     * The framework uses CREATOR to rebuild instances when unparcelling. newArray returns an array
     * of the requested size filled with nulls.
     */
    public static final Creator<SystemInfo> CREATOR = new Creator<SystemInfo>() {
        public SystemInfo createFromParcel(Parcel source) {
            return new SystemInfo(source);
        }

        public SystemInfo[] newArray(int size) {
            return new SystemInfo[size];
        }
    };
}
