/*
 * Login response with the user id, the room and chat servers, the uplink, downlink and proxy
 * server lists, the network config and the user IP. Every server entry is an LPIpAddress.
 */
package com.baijiahulian.liveplayer.models;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 登录返回model
 */
public class LPLoginModel extends LPDataModel {

    @SerializedName("id")
    public long userId;//用户id

    /**
     * A separate base is also read inside config, so the top-level and config values can differ.
     */
    @SerializedName("base")
    public int base;

    @SerializedName("room_server")
    public LPIpAddress roomServer;//房间服务

    @SerializedName("chat_server")
    public LPIpAddress chatServer;//聊天服务

    @SerializedName("uplink_server_list")//up对端
    public ArrayList<LPIpAddress> uplinkServerList;

    @SerializedName("downlink_server_list")//down对端
    public ArrayList<LPIpAddress> downlinkServerList;

    @SerializedName("proxy_room_server_list")
    public ArrayList<LPIpAddress> roomServerProxyList;//room代理服务列表

    @SerializedName("proxy_chat_server_list")
    public ArrayList<LPIpAddress> chatServerProxyList;//chat代理服务列表

    @SerializedName("config")
    public LPNetworkConfig config;//服务配置

    @SerializedName("user_ip")
    public String userIp;//用户ip

    /**
     * Read from "config". Gson maps each enum field by matching the JSON string to an LPConstants
     * constant, and an unmatched value leaves the field null.
     */
    public static class LPNetworkConfig extends LPDataModel {

        @SerializedName("uplink_type")
        public LPConstants.LPLinkType uplinkType;//up对端类型

        @SerializedName("downlink_type")
        public LPConstants.LPLinkType downlinkType;//down对端类型

        @SerializedName("cdn")
        public LPConstants.LPMediaCDN cdn;//CDN线路

        @SerializedName("base")
        public int base;

    }

}
