/*
 * Cloud recording message: a key, a value holding status and recording source, and options holding
 * all and cache flags.
 */
package com.baijiahulian.liveplayer.models;

import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomModel;

/**
 * 录制model
 */
public class LPRecordModel extends LPResRoomModel {

    /**
     * Every new instance starts with this key; value and options stay null until set.
     */
    public String key = "cloud_record";

    public LPRecordValueModel value;

    public LPRecordOptionModel options;

    public static class LPRecordValueModel {
        public int status;

        public boolean is_sdk;//true为sdk录制,false为后台录制
    }

    public static class LPRecordOptionModel {
        public boolean all;
        public boolean cache;
    }
}
