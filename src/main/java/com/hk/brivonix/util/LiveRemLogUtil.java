/*
 * Writes remote log lines through BJRemoteLog.w at level 2. Each line is either a JSON object
 * built from a caller's map plus the event flag and point flag, or a label followed by JSON. The
 * nested classes hold the string codes callers pass as those flags and labels.
 */
package com.hk.brivonix.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.HashMap;

/**
 *
 * 日志打印工具
 */
public class LiveRemLogUtil {

    /**
     * Event codes sent as log_flag; each _DESC constant is a text name paired with code 7, 6 or 8.
     */
    public static class LogFlag {
        /**
         * 留下错误标记
         */
        public static final String INTERACTION_CARD = "3";
        /**
         * 互动答题日志
         */
        public static final String INTERACT_QUESTION = "4";
        /**
         * 语音答题日志
         */
        public static final String LANGUAGE_QUESTION = "5";

        /**
         * 课后练习标记
         */
        public static final String EXERCISE = "1";

        /**
         * 选择题错误标记
         */
        public static final String SELECTION_CARD = "2";

        /**
         * 课程回放当前播放到的位置
         */
        public static final String PLAY_POS_HISTORY = "7";
        /**
         * 课程回放当前播放到的位置
         */
        public static final String PLAY_POS_HISTORY_DESC = "cloud_play_pos";

        /**
         * 课程回放完成率
         */
        public static final String PLAYBACK_COMPLETION_RATE = "6";
        /**
         * 课程回放完成率
         */
        public static final String PLAYBACK_COMPLETION_RATE_DESC = "rate_of_completely";

        /**
         * 回放页面所在时间
         */
        public static final String PAGE_PLAYBACK_STAY_TIME = "8";
        /**
         * 回放页面所在时间
         */
        public static final String PAGE_PLAYBACK_STAY_TIME_DESC = "page_stay_time";
    }

    //测试标记
    public static class PointFlag {
        /**
         * Test point codes sent as log_pointFlag, each holding its own number as a string.
         */
        public static final String FLAG1 = "1";
        public static final String FLAG2 = "2";
        public static final String FLAG3 = "3";
        public static final String FLAG4 = "4";
        public static final String FLAG5 = "5";
        public static final String FLAG6 = "6";
        public static final String FLAG7 = "7";
        public static final String FLAG8 = "8";
        public static final String FLAG9 = "9";
        public static final String FLAG10 = "10";
        public static final String FLAG11 = "11";
        public static final String FLAG12 = "12";
        public static final String FLAG13 = "13";
    }

    public static class LogLabel {
        /**
         * Used when writeLogWithLabel is given a null or empty label.
         */
        public static final String LABEL_NULL = "[NULL]";
        public static final String LABEL_UPLOAD_PROGRESS = "[上报进度]";
    }

    /**
     * 写入请求数据
     * @param log_flag 事件标记
     * @param pointFlag 测试标记
     * @param hashMap 请求参数
     */
    public static void writeLog(String log_flag, String pointFlag, HashMap<String, String > hashMap) {
        // A null map becomes an empty one, but a non-null map is changed in place: the caller's
        // map gains log_flag and log_pointFlag, overwriting any values already under those keys.
        if (hashMap == null) hashMap = new HashMap<>();
        hashMap.put("log_flag", log_flag);
        hashMap.put("log_pointFlag", pointFlag);
        // The values are copied into an Object-valued map because this JSONObject constructor
        // takes Map<String, Object>; for example, flag "4", point "2" and {"id":"9"} give a JSON
        // object with the keys id, log_flag and log_pointFlag.
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(hashMap);
        JSONObject jsonObject = new JSONObject(map);
        String string = jsonObject.toJSONString();
        BJRemoteLog.w(string, 2);
    }

    /**
     * 写入日志
     * @param log_flag 事件标记
     * @param pointFlag 测试标记
     * @param hashMap 请求参数
     */
    public static void writeLogJson(String log_flag, String pointFlag, HashMap<String, Object> hashMap) {
        // Works like writeLog, but values can be any object and the map goes to JSONObject
        // directly; the caller's map is still modified.
        if (hashMap == null) hashMap = new HashMap<>();
        hashMap.put("log_flag", log_flag);
        hashMap.put("log_pointFlag", pointFlag);
        JSONObject jsonObject = new JSONObject(hashMap);
        String string = jsonObject.toJSONString();
        BJRemoteLog.w(string, 2);
    }

    public static void writeLogWithLabel(String label, HashMap<String, Object> hashMap){
        StringBuilder stringBuilder = new StringBuilder();
        if(TextUtils.isEmpty(label)){
            label = LogLabel.LABEL_NULL;
        }
        if(hashMap == null){
            hashMap = new HashMap<>();
        }
        // The result has the form label:json; for example, a null label with an empty map gives
        // [NULL]:{}.
        stringBuilder.append(label).append(":").append(new JSONObject(hashMap).toJSONString());
        BJRemoteLog.w(stringBuilder.toString(), 2);
    }
}
