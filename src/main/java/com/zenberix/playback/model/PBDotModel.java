/*
 * Holds one playback dot. Gson fills the annotated fields from JSON. Java serialization stores the
 * fields named in serialPersistentFields, and writeObject appends the JSON message as text, which
 * readObject parses back.
 */
package com.zenberix.playback.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/**
 * Serializable so dots can be passed in a Bundle or Intent; JsonObject is not Serializable, so
 * the message is written as a JSON string and parsed back on read.
 */
public class PBDotModel implements Serializable {

    @SerializedName("second")
    public int second;

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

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

    /**
     * Lists exactly the fields that defaultWriteObject writes and defaultReadObject restores.
     * message is left out because JsonObject cannot be serialized. A field added to the class is
     * not stored unless it is also added here with a matching type.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("second", int.class),
            new ObjectStreamField("type", String.class),
            new ObjectStreamField("title", String.class),
            new ObjectStreamField("dotType", String.class),
            new ObjectStreamField("isHide", boolean.class),
            new ObjectStreamField("startPosition", float.class),
            new ObjectStreamField("endPosition", float.class),
            new ObjectStreamField("pointIndex", int.class),
            new ObjectStreamField("image", String.class),
            new ObjectStreamField("snapshotPrefix", String.class),
            new ObjectStreamField("titleType", String.class),
            new ObjectStreamField("id", Long.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, so readObject must read the string at the same
        // position; a null message is stored as null.
        out.writeObject(message == null ? null : message.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        message = json == null ? null : new Gson().fromJson(json, JsonObject.class);
    }
}
