/*
 * Gson model of a client runtime snapshot for room debugging: media flags, the room server and its
 * proxy list, uplink servers, CDN domains, client version, user IP, device details, and the room's
 * class data with partner settings. Nested Device, RoomInfo and PartnerConfig types mirror the
 * JSON nesting. Every field has a setter, so the snapshot can be assembled in code as well as
 * parsed.
 */
package com.zenberix.livecore.models.responsedebug;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.launch.LPEnterRoomNative;
import com.zenberix.livecore.launch.LPRoomInfo;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;

import java.util.ArrayList;
import java.util.TreeMap;

public class LPRuntimeInfoModel extends LPResRoomModel {

    @SerializedName("audio_on")
    public boolean audio_on;
    @SerializedName("room_server")
    public LPIpAddress roomServer;
    @SerializedName("device")
    public Device device;
    @SerializedName("version_code")
    public String versionCode;
    @SerializedName("video_on")
    public boolean video_on;
    @SerializedName("user_ip")
    public String userIp;
    /**
     * Its JSON key is camel-case roomInfo, unlike the snake-case keys around it.
     */
    @SerializedName("roomInfo")
    public RoomInfo roomInfo;
    @SerializedName("proxy_room_server_list")
    public ArrayList<LPIpAddress> roomServerProxyList;
    /**
     * TreeMap keeps the CDN entries ordered by their integer keys; Gson converts the JSON object's
     * string keys to Integer and throws on a key that is not a number.
     */
    @SerializedName("cdn_domain")
    public TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnDomains;
    @SerializedName("uplink_server_list")
    public ArrayList<LPIpAddress> uplinkServerList;

    public void setAudio_on(boolean audio_on) {
        this.audio_on = audio_on;
    }

    public void setRoomServer(LPIpAddress roomServer) {
        this.roomServer = roomServer;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVideo_on(boolean video_on) {
        this.video_on = video_on;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setRoomServerProxyList(ArrayList<LPIpAddress> roomServerProxyList) {
        this.roomServerProxyList = roomServerProxyList;
    }

    public void setCdnDomains(TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnDomains) {
        this.cdnDomains = cdnDomains;
    }

    public void setUplinkServerList(ArrayList<LPIpAddress> uplinkServerList) {
        this.uplinkServerList = uplinkServerList;
    }


    /**
     * Device description whose fields are package-private with setters only, so outside the
     * package they can be written but not read directly.
     */
    public static class Device {
        /**
         * model : iPhone
         * systemVersion : 11.2
         */

        @SerializedName("model")
        String systemMode;
        /**
         * Together with the model key above, the JSON names differ from the fields: model fills
         * systemMode and name fills systemName.
         */
        @SerializedName("name")
        String systemName;
        @SerializedName("systemVersion")
        String systemVersion;

        public void setSystemMode(String systemMode) {
            this.systemMode = systemMode;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

    }

    /**
     * Wraps the class data and partner configuration; its own roomInfo field is separate from the
     * outer one despite the shared name.
     */
    public static class RoomInfo {

        @SerializedName("class_data")
        public LPRoomInfo roomInfo;
        @SerializedName("partner_config")
        public PartnerConfig partnerConfig;

        public void setRoomInfo(LPRoomInfo roomInfo) {
            this.roomInfo = roomInfo;
        }

        public void setPartnerConfig(PartnerConfig partnerConfig) {
            this.partnerConfig = partnerConfig;
        }

    }

    public static class PartnerConfig {

        /**
         * The short JSON keys av and ms map to LPEnterRoomNative.LPAVConfig and
         * LPEnterRoomNative.LPServerMS.
         */
        @SerializedName("av")
        public LPEnterRoomNative.LPAVConfig avConfig;
        @SerializedName("ms")
        public LPEnterRoomNative.LPServerMS ms;
        /**
         * JSON key customer_support_message fills a field with a different name.
         */
        @SerializedName("customer_support_message")
        public String customerDefaultExceptionMessage;

        public void setAvConfig(LPEnterRoomNative.LPAVConfig avConfig) {
            this.avConfig = avConfig;
        }

        public void setMs(LPEnterRoomNative.LPServerMS ms) {
            this.ms = ms;
        }

        public void setCustomerDefaultExceptionMessage(String customerDefaultExceptionMessage) {
            this.customerDefaultExceptionMessage = customerDefaultExceptionMessage;
        }

    }
}
