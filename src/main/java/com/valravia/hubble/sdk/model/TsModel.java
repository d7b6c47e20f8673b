/*
 * Plain reply holder with public fields; the server time sits as a long in the nested Data.
 */
package com.valravia.hubble.sdk.model;

/**
 * Reply of the server time request: code 0 with the server time in data.
 */
public class TsModel {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public long sysTime;
    }
}
