/*
 * Gson-bound login reply with user id, team, client IP, room and chat servers, and uplink and
 * downlink server lists. It also holds a stream token, a base value, CDN domains keyed by integer,
 * and proxy chat and room server lists, with each server stored as an LPIpAddress.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserListModel;

import java.util.ArrayList;
import java.util.TreeMap;

public class LPLoginModel extends LPDataModel {

    @SerializedName("id")
    public long userId;  //服务器返回

    @SerializedName("team_id")
    public String teamId;   //服务器返回

    @SerializedName("user_ip")
    public String userIp;  //服务器返回

    /**
     * Has no annotation, so Gson binds it from the JSON key "message_type", the field name as
     * written.
     */
    public String message_type;

    @SerializedName("room_server")
    public LPIpAddress roomServer;  //服务器返回

    @SerializedName("active_user_list")
    public LPResRoomActiveUserListModel activeUser;  //服务器返回

    @SerializedName("chat_server")
    public LPIpAddress chatServer;  //服务器返回

    @SerializedName("downlink_server_list")
    public ArrayList<LPIpAddress> downlinkServerList;  //服务器返回

    @SerializedName("uplink_server_list")
    public ArrayList<LPIpAddress> uplinkServerList;  //服务器返回

    @SerializedName("xstream_token")
    public String xStreamToken;  //服务器返回

    @SerializedName("base")
    public int base;

    /**
     * Gson converts the JSON object's keys to Integer. TreeMap then keeps entries sorted, so
     * iteration runs from the lowest key up.
     */
    @SerializedName("cdn_domain")
    public TreeMap<Integer, LPNetworkCDN> cdnDomains;  //服务器返回

    @SerializedName("proxy_chat_server_list")
    public ArrayList<LPIpAddress> chatServerProxyList;  //服务器返回

    @SerializedName("proxy_room_server_list")
    public ArrayList<LPIpAddress> roomServerProxyList;  //服务器返回

    /**
     * Pull and push address strings for one CDN entry.
     */
    public static class LPNetworkCDN {

        public String pull;
        public String push;
    }

    /**
     * Network settings: base value plus downlink and uplink link types.
     */
    public static class LPNetworkConfig extends LPDataModel {

        @SerializedName("base")
        public int base;

        @SerializedName("downlink_type")
        public LPConstants.LPLinkType downlinkType;

        @SerializedName("uplink_type")
        public LPConstants.LPLinkType uplinkType;

    }
}
