/*
 * Groups the per-evaluation settings nested under the request's meta key: audio format, content,
 * options, lexicon data, target user and a request id. MetaRequestBuilder.build assembles it and
 * then attaches it to a MetaRequest. This class only stores references and prints them in
 * toString.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Meta {
    @SerializedName("options")
    private Options options;
    @SerializedName("audio_format")
    private AudioFormat audioFormat;
    /**
     * Set by the builder from Utils.getUUID(), so it is assigned again whenever build runs.
     */
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("content")
    private Content content;
    /**
     * Boxed Integer rather than int, so when the builder's lexiconType was never set this stays
     * null instead of defaulting to 0.
     */
    @SerializedName("lexicon_type")
    private Integer lexiconType;
    /**
     * Holds the very map passed to MetaRequestBuilder.setLexicon, so later changes to that map are
     * visible here.
     */
    @SerializedName("lexicon")
    private Map<String, String> lexicon;
    /**
     * Boxed like lexiconType and filled from SpeechEvalParams.getTargetUser().
     */
    @SerializedName("target_user")
    private Integer targetUser;

    public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    public Content getContent() {
        return content;
    }

    public Map<String, String> getLexicon() {
        return lexicon;
    }

    public Integer getLexiconType() {
        return lexiconType;
    }

    public Options getOptions() {
        return options;
    }

    public String getRequestId() {
        return requestId;
    }

    public Integer getTargetUser() {
        return targetUser;
    }

    public void setAudioFormat(AudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setLexicon(Map<String, String> lexicon) {
        this.lexicon = lexicon;
    }

    public void setLexiconType(Integer lexiconType) {
        this.lexiconType = lexiconType;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTargetUser(Integer targetUser) {
        this.targetUser = targetUser;
    }

    @Override
    public String toString() {
        return "Meta{" +
                "options=" + options +
                ", audioFormat=" + audioFormat +
                ", requestId='" + requestId + '\'' +
                ", content=" + content +
                ", lexiconType=" + lexiconType +
                ", lexicon=" + lexicon +
                ", targetUser=" + targetUser +
                '}';
    }
}
