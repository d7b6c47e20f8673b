/*
 * Host and port pair read from "ip" and "port", which getAll formats as host or host:port.
 */
package com.baijiahulian.liveplayer.models;

import com.google.gson.annotations.SerializedName;

/**
 * 通用ip类
 */
public class LPIpAddress extends LPDataModel {

    @SerializedName("ip")
    public String ipAddr;

    @SerializedName("port")
    public int port;

    public LPIpAddress() {
    }

    public LPIpAddress(String ip, int port) {
        this.port = port;
        ipAddr = ip;
    }

    /**
     * Appends the port only when it is above zero: ("host", 80) gives "host:80" and ("host", 0)
     * gives "host"; a null ipAddr appends the text "null".
     */
    public String getAll(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ipAddr);
        if (port > 0) {
            stringBuilder.append(":").append(port);
        }
        return stringBuilder.toString();
    }
}
