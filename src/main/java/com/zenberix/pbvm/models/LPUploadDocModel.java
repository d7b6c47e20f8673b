/*
 * Gson-mapped record of an uploaded document: name, url, key, size, pixel dimensions and server
 * identifiers.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPUploadDocModel {

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("key")
    public String key;

    /**
     * Held as a long, so sizes beyond the int limit of about 2.1 billion still parse.
     */
    @SerializedName("size")
    public long size;

    /**
     * 服务器文件唯一id
     */
    @SerializedName("fid")
    public long fileId;

    @SerializedName("sn")
    public String sn;

    @SerializedName("fext")
    public String fext;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;
}
