/*
 * Holds a callback code and a vendor number. The Gson @SerializedName annotations fix the JSON
 * keys as "callback_code" and "vendor", so renaming the fields does not change the JSON form.
 */
package com.valravia.xg.push.model;

import com.google.gson.annotations.SerializedName;

public class ReportMessage {

    @SerializedName("callback_code")
    private String callback_code;

    @SerializedName("vendor")
    private int vendor;

    public String getCallbackCode() {
        return callback_code;
    }

    public int getVendor() {
        return vendor;
    }

    public void setCallbackCode(String callback_code) {
        this.callback_code = callback_code;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

}
