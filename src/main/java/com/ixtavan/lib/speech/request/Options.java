/*
 * Holds the options block of a request's meta: switches for completeness detection, real-time
 * streaming feedback and long-pause detection, plus a silence tolerance.
 * MetaRequestBuilder.createOptions sets three of the four fields from SpeechEvalParams, and
 * detectLongPause changes only through its own setter.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

public class Options {
    /**
     * 判断输入音频是否为需要测评的对象是否完整朗读
     */
    @SerializedName("detect_reading_completed")
    private boolean detectReadingCompleted;
    /**
     * 表示在判定句尾之后可以容忍的最大静音时长，单位是秒
     */
    @SerializedName("tolerable_silence_in_second")
    private Double tolerableSilenceInSecond;
    /**
     * 将以流式识别/测评的方式传输的音频边传边测评边给出实时的反馈
     */
    @SerializedName("require_real_time_result")
    private boolean requireRealTimeResult;
    /**
     * 检测一段朗读过程中是否有长时间停顿
     */
    @SerializedName("detect_long_pause")
    private boolean detectLongPause;

    /**
     * Returns the boxed value as set; unlike the three boolean flags, which read false when unset,
     * this one is null if nothing assigned it.
     */
    public Double getTolerableSilenceInSecond() {
        return tolerableSilenceInSecond;
    }

    public boolean isDetectLongPause() {
        return detectLongPause;
    }

    public boolean isDetectReadingCompleted() {
        return detectReadingCompleted;
    }

    public boolean isRequireRealTimeResult() {
        return requireRealTimeResult;
    }

    /**
     * MetaRequestBuilder never calls this, so requests it builds keep the default false.
     */
    public void setDetectLongPause(boolean detectLongPause) {
        this.detectLongPause = detectLongPause;
    }

    public void setDetectReadingCompleted(boolean detectReadingCompleted) {
        this.detectReadingCompleted = detectReadingCompleted;
    }

    public void setRequireRealTimeResult(boolean requireRealTimeResult) {
        this.requireRealTimeResult = requireRealTimeResult;
    }

    public void setTolerableSilenceInSecond(Double tolerableSilenceInSecond) {
        this.tolerableSilenceInSecond = tolerableSilenceInSecond;
    }

    @Override
    public String toString() {
        return "Options{" +
                "detectReadingCompleted=" + detectReadingCompleted +
                ", tolerableSilenceInSecond=" + tolerableSilenceInSecond +
                ", requireRealTimeResult=" + requireRealTimeResult +
                ", detectLongPause=" + detectLongPause +
                '}';
    }
}
