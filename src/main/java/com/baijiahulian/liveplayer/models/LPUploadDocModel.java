/*
 * Gson model for an uploaded document: serial, key, name, extension, URL, size, dimensions and
 * file id; it does not extend LPDataModel.
 */
package com.baijiahulian.liveplayer.models;

import com.google.gson.annotations.SerializedName;

/**
 * @上传文档model
 */
public class LPUploadDocModel {

    @SerializedName("sn")
    public String sn;

    @SerializedName("key")
    public String key;

    @SerializedName("name")
    public String name;

    @SerializedName("fext")
    public String fext;

    @SerializedName("url")
    public String url;

    @SerializedName("size")
    public long size;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    /**
     * JSON key "fid" is read into the long fileId.
     */
    @SerializedName("fid")
    public long fileId;

}
