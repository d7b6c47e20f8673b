/*
 * A chat message entity shared between JSON parsing and the message table. id, content, fromUserId
 * and timestamp map to columns, while from and alpha are not among the DAO's columns, so after a
 * database read they hold their defaults (null and 1).
 */
package com.baijiahulian.liveplayer.database;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A chat message: parsed from the chat server and kept in table "LPMESSAGE_MODEL"; its sender is
 * kept in LPMESSAGE_USER_MODEL under fromUserId.
 */
public class LPMessageModel extends LPDataModel {
    @SerializedName("id")
    public String id;
    @SerializedName("content")
    public String content;
    /**
     * Has no SerializedName, so Gson fills it only from a key named fromUserId; it is the column
     * that links the message to its sender row.
     */
    public String fromUserId;
    @SerializedName("time")
    public Date timestamp;
    @SerializedName("from")
    public LPMessageUserModel from;
    /**
     * Starts at 1 for every new message and is not stored in the table.
     */
    public double alpha = 1;

    public LPMessageModel() {
    }

    public LPMessageModel(String id) {
        this.id = id;
    }

    public LPMessageModel(String id, String content, String fromUserId, Date timestamp) {
        this.id = id;
        this.content = content;
        this.fromUserId = fromUserId;
        this.timestamp = timestamp;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setFrom(LPMessageUserModel from) {
        this.from = from;
    }
}
