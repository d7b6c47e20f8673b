/*
 * Holds the "code" and "msg" JSON fields that the interceptor reads from response bodies.
 */
package com.valravia.android.zenberix_network.interceptor;

import com.google.gson.annotations.SerializedName;

public class NetMonitorModel {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;
}
