/*
 * Room message whose key defaults to "cloud_record". It carries a value with an integer status and
 * an SDK flag, and options with an "all" flag and a cache flag.
 */
package com.zenberix.livecore.models;

import com.zenberix.livecore.models.roomresponse.LPResRoomModel;

public class LPCloudRecordModel extends LPResRoomModel {

    public String key = "cloud_record";
    public LPRecordValueModel value;
    public LPRecordOptionModel options;

    public static class LPRecordValueModel {
        public int status;
        public boolean is_sdk;
    }

    public static class LPRecordOptionModel {
        public boolean all;
        public boolean cache;  // 用户缓存
    }

}
