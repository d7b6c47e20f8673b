/*
 * Server address with host string, port and optional URL; getAll joins host and port into one
 * string.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPIpAddress extends LPDataModel {

    @SerializedName("ip")
    public String ipAddr;

    @SerializedName("port")
    public int port;

    public String url;

    public LPIpAddress(String ipAddr, int port) {
        this.port = port;
        this.ipAddr = ipAddr;
    }

    public LPIpAddress() {
    }

    /**
     * Port is appended only when positive: host "srv" with port 8080 gives "srv:8080", while port
     * 0 gives "srv". A null host is appended as "null".
     */
    public String getAll() {
        StringBuilder ipAddr = new StringBuilder();
        ipAddr.append(this.ipAddr);
        if (port > 0) {
            ipAddr.append(":").append(port);
        }
        return ipAddr.toString();
    }
}
