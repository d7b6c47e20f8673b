/*
 * Carries one speech evaluation result (an integer Overall score, a Status string and a TraceId)
 * together with the status strings a result may carry. transferMap flattens a result into a string
 * map.
 */
package com.hk.brivonix.live.language.model;

import java.util.HashMap;

public class AudioResultModel {
    public int Overall;
    public String Status;
    public String TraceId;

    /**
     * Each constant's value is the same text as its name, so a Status string can be compared
     * against these with equals.
     */
    public static class StatusCode {
        public static final String UNKOWN_ERROR = "UNKOWN_ERROR"; // 通用异常
        public static final String READING_COMPLETED = "READING_COMPLETED"; // 任务完成的状态
        public static final String INVALID = "INVALID"; // 音频无效

        public static final String NORMAL_FINISHED = "NORMAL_FINISHED";     // 正常结束
        public static final String NORMAL_PARTIAL_FEEDBACK = "NORMAL_PARTIAL_FEEDBACK";
        public static final String INVALID_AUDIO = "INVALID_AUDIO";
        public static final String NOISE_TO_THE_END = "NOISE_TO_THE_END"; // 末尾噪声
        public static final String EMPTY_AUDIO = "EMPTY_AUDIO";   // 无效的录音
        public static final String INVALID_OPTIONS = "INVALID_OPTIONS";

        public static final String INVALID_EVOKE_ORDER = "INVALID_EVOKE_ORDER"; // 顺序调用错误
        public static final String INVALID_CONTENT = "INVALID_CONTENT"; // 内容错误
        public static final String INVALID_AUDIO_FORMAT = "INVALID_AUDIO_FORMAT"; // 音频格式不支持


    }


    /**
     * Returns a new map on each call. A null model gives an empty map; otherwise it holds three
     * keys, with Overall turned to text (85 becomes "85") and a null Status or TraceId kept as a
     * null value.
     */
    public static HashMap<String, String> transferMap(AudioResultModel audioResultModel) {
        HashMap<String, String> stringHashMap = new HashMap<>();

        if (audioResultModel != null) {
            stringHashMap.put("Status", audioResultModel.Status);
            stringHashMap.put("Overall", String.valueOf(audioResultModel.Overall));
            stringHashMap.put("TraceId", audioResultModel.TraceId);
        }

        return stringHashMap;
    }


}
