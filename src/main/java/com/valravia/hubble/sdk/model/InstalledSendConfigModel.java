package com.valravia.hubble.sdk.model;

/**
 * Reply of the send-config request: code 0 with the interval in seconds and the hours of the day
 * in which to send.
 */
public class InstalledSendConfigModel {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public long interval;
        public int beginHour;
        public int endHour;
    }
}
