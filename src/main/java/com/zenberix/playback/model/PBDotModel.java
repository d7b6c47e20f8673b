package com.zenberix.playback.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so dots can be passed in a Bundle or Intent; JsonObject is not Serializable, so
 * serializing a dot with a message set fails.
 */
public class PBDotModel implements Serializable {

    @SerializedName("second")
    public int second;

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    /**
     * Fields marked Expose(serialize = false) are left out of JSON output only by a Gson built
     * with excludeFieldsWithoutExposeAnnotation.
     */
    @Expose(serialize = false)
    public String dotType; // 打点类型

    @Expose(serialize = false)
    public JsonObject message; // 打点消息

    @Expose(serialize = false)
    public boolean isHide;

    @Expose(serialize = false)
    public float startPosition; // 起始位置

    @Expose(serialize = false)
    public float endPosition; // 结束位置

    @Expose(serialize = false)
    public int pointIndex; // 通过点下标

    @Expose(serialize = false)
    public String image;

    @Expose(serialize = false)
    public String snapshotPrefix;

    @SerializedName("titleType")
    public String titleType;

	@Expose(serialize = false)
	public Long id;
}
