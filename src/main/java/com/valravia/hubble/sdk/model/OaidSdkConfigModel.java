/*
 * Plain holder with public fields for the server reply, with data nested as its own class.
 */
package com.valravia.hubble.sdk.model;

/**
 * Reply of the OAID switch request: code 0, and allowFlag 1 when the OAID SDK may be used.
 */
public class OaidSdkConfigModel {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public int allowFlag;
    }
}
