/*
 * Plain holder with a group id, a key, data and public params strings, and iframe JSON, URL and
 * layout sizes. It also has an operation name, a cache flag, value, and class, room, sub-room,
 * question and session ids; it has no logic.
 */
package com.zenberix.livecore.models;

import com.google.gson.JsonObject;

public class LPCommendModel {

    public int groupId;
    public String key;
    public String data;
    public String publicParams;
    public JsonObject iFrameData;

    public String iframeUrl;
    public int profiledWidth;
    public int profileRightMargin;
    public int profileBottomMargin;

    public boolean isParentRoom;

    //执行操作
    public String operation;

    public boolean isCache;
    public String value;
    public String classId;
    public String roomNum;
    public String subRoomNum;

    public String questionId;
    public String session;
}
