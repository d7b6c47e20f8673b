/*
 * Holds the fields reported for an uploaded document; each Gson key matches its field name except
 * fid, which fills fileId, and width and height are ints while size is a long.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPUploadDocModel {
    @SerializedName("fext")
    public String fext;
    @SerializedName("fid")
    public long fileId;
    @SerializedName("height")
    public int height;
    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public String name;
    @SerializedName("size")
    public long size;
    @SerializedName("sn")
    public String sn;
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public int width;
}
