package com.baijiahulian.common.networkv2;

import com.google.gson.annotations.SerializedName;

/**
 * class for monitor http response
 */
public class NetMonitorModel {
    /**
     * Body field read for the business result; 0 means success.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;
}
