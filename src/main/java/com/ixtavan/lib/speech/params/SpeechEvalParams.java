/*
 * Holds the settings for one speech evaluation, and can be made only through the nested Builder
 * because the constructor is private. Each Builder setter stores its value and returns the Builder
 * for chaining. build copies every Builder field into a new object that has getters only, so later
 * Builder calls do not change objects already built; the extra map, however, is shared by
 * reference. The setters for target user and the three time values ignore zero or negative input
 * and keep the earlier or default value.
 */
package com.ixtavan.lib.speech.params;

import java.util.Map;

/* 设置一些全局参数 */
public class SpeechEvalParams {
    // base param
    private boolean detectReadingCompleted;
    /**
     * Stays null unless a positive value was set, unlike the primitive time fields, which default
     * to 0.
     */
    private Double tolerableSilenceInSecond;

    // question
    private int questionType;
    /**
     * Left at 0 if the Builder never set it; whether the value is valid is checked by
     * ParamValidator, not here.
     */
    private int lang;
    private int audioType;

    private boolean enableSaveAudio;
    /**
     * Holds the caller's map itself, so changes made to that map after build show up here.
     */
    private Map<String, String> extra;

    // client param
    private double timeoutInSecond;
    private boolean suppressNoise;
    private String audioFile;
    /**
     * Boxed, so it stays null unless targetUser received a positive int.
     */
    private Integer targetUser;
    /**
     * 0 when unset, because the builder drops values of 0 or less.
     */
    private double timeToWaitAfterRecording;
    private boolean requireRealTimeResult;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAudioFile() {
        return audioFile;
    }

    public int getAudioType() {
        return audioType;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public int getLang() {
        return lang;
    }

    public int getQuestionType() {
        return questionType;
    }

    public Integer getTargetUser() {
        return targetUser;
    }

    public double getTimeToWaitAfterRecording() {
        return timeToWaitAfterRecording;
    }

    public double getTimeoutInSecond() {
        return timeoutInSecond;
    }

    public Double getTolerableSilenceInSecond() {
        return tolerableSilenceInSecond;
    }

    public boolean isDetectReadingCompleted() {
        return detectReadingCompleted;
    }

    public boolean isEnableSaveAudio() {
        return enableSaveAudio;
    }

    public boolean isRequireRealTimeResult() {
        return requireRealTimeResult;
    }

    public boolean isSuppressNoise() {
        return suppressNoise;
    }

    private SpeechEvalParams(Builder builder) {

        detectReadingCompleted = builder.detectReadingCompleted;
        tolerableSilenceInSecond = builder.tolerableSilenceInSecond;
        questionType = builder.questionType;
        lang = builder.lang;
        audioType = builder.audioType;
        enableSaveAudio = builder.enableSaveAudio;
        // Only the reference is assigned, so the Builder and every object built from it share one
        // extra map.
        extra = builder.extra;
        timeoutInSecond = builder.timeoutInSecond;
        suppressNoise = builder.suppressNoise;
        audioFile = builder.audioFile;
        targetUser = builder.targetUser;
        timeToWaitAfterRecording = builder.timeToWaitAfterRecording;
        requireRealTimeResult = builder.requireRealTimeResult;
    }

    /**
     * Fields mirror SpeechEvalParams and start at Java defaults: false, 0, or null for boxed and
     * reference types.
     */
    public static final class Builder {
        private String audioFile;
        private boolean detectReadingCompleted;
        private Double tolerableSilenceInSecond;
        private int questionType;
        private int lang;
        private int audioType;
        private boolean enableSaveAudio;

        private Map<String, String> extra;
        private double timeoutInSecond;
        private boolean suppressNoise;
        private Integer targetUser;
        private double timeToWaitAfterRecording;
        private boolean requireRealTimeResult;


        private Builder() {
        }

        public Builder audioFile(String val) {
            audioFile = val;
            return this;
        }

        public Builder audioType(int val) {
            audioType = val;
            return this;
        }

        /**
         * Each call makes a new object from the current fields, so one Builder can produce several
         * params objects.
         */
        public SpeechEvalParams build() {
            return new SpeechEvalParams(this);
        }

        public Builder detectReadingCompleted(boolean val) {
            detectReadingCompleted = val;
            return this;
        }

        public Builder enableSaveAudio(boolean val) {
            enableSaveAudio = val;
            return this;
        }

        public Builder extra(Map<String, String> val) {
            extra = val;
            return this;
        }

        public Builder lang(int val) {
            lang = val;
            return this;
        }

        public Builder questionType(int val) {
            questionType = val;
            return this;
        }

        public Builder requireRealTimeResult(boolean val) {
            requireRealTimeResult = val;
            return this;
        }

        public Builder suppressNoise(boolean val) {
            suppressNoise = val;
            return this;
        }

        /**
         * Ids of 0 or less are ignored, so targetUser(0) after targetUser(5) leaves 5.
         */
        public Builder targetUser(int val) {
            if (val > 0) {
                targetUser = val;
            }

            return this;
        }

        /**
         * A value of 0 or less keeps the previous value: 1.5 followed by -1 stays 1.5, and a set
         * value cannot be reset to 0.
         */
        public Builder timeToWaitAfterRecording(double val) {
            if (val > 0) {
                timeToWaitAfterRecording = val;
            }

            return this;
        }

        /**
         * Same rule as above: a timeout of 0 or less is dropped, and the field stays 0 if no
         * positive value was ever given.
         */
        public Builder timeoutInSecond(double val) {
            if (val > 0) {
                timeoutInSecond = val;
            }

            return this;
        }

        /**
         * val must not be null, because comparing it with 0 unboxes it; a positive value replaces
         * null, and 0 or less keeps the earlier value.
         */
        public Builder tolerableSilenceInSecond(Double val) {
            if (val > 0) {
                tolerableSilenceInSecond = val;
            }

            return this;
        }

    }
}
