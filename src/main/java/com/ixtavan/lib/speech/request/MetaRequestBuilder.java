/*
 * Turns a SpeechEvalParams object, an app id, the spoken text and optional lexicon data into a
 * MetaRequest ready for Gson. The setters only store values and return this for chaining. build
 * reads the stored values, creates new AudioFormat, Content and Options objects through the
 * private helpers and wires them into a new Meta. setSpeechEvalParams must be called before build,
 * because build dereferences that field on its first use.
 */
package com.ixtavan.lib.speech.request;

import com.ixtavan.lib.speech.Utils;
import com.ixtavan.lib.speech.params.SpeechEvalParams;

import java.util.Map;

public class MetaRequestBuilder {
    private String appId;
    private Map<String, String> lexicon;
    private Integer lexiconType;
    private SpeechEvalParams speechEvalParams;
    private String spokenText;

    /**
     * Only the type is copied from params; sampling rate, byte width and channel keep
     * AudioFormat's initial values.
     */
    private AudioFormat createAudioFormat(SpeechEvalParams params) {
        AudioFormat audioFormat = new AudioFormat();
        audioFormat.setType(params.getAudioType());
        return audioFormat;
    }


    /**
     * A null spokenText passes through unchanged, and auxiliary content and notation tags are left
     * unset.
     */
    private Content createContent(SpeechEvalParams params, String spokenText) {
        Content content = new Content();
        content.setLang(params.getLang());
        content.setSpokenText(spokenText);
        content.setQuestionType(params.getQuestionType());
        return content;
    }

    /**
     * detectLongPause is not read from params, so it stays false in every request built here.
     */
    private Options createOptions(SpeechEvalParams params) {
        Options options = new Options();
        options.setDetectReadingCompleted(params.isDetectReadingCompleted());
        options.setTolerableSilenceInSecond(params.getTolerableSilenceInSecond());
        options.setRequireRealTimeResult(params.isRequireRealTimeResult());
        return options;
    }

    /**
     * Each call yields a new object graph with a new request id, so one builder can produce
     * several requests; the lexicon map, however, is the same instance in all of them.
     */
    public MetaRequest build() {
        MetaRequest metaRequest = new MetaRequest();
        metaRequest.setPlatform("Android");
        metaRequest.setVersion("0.3.1");
        metaRequest.setAppId(appId);
        metaRequest.setEnableSaveAudio(speechEvalParams.isEnableSaveAudio());
        metaRequest.setExtra(speechEvalParams.getExtra());
        Meta meta = new Meta();
        meta.setAudioFormat(createAudioFormat(speechEvalParams));
        meta.setContent(createContent(speechEvalParams, spokenText));
        meta.setOptions(createOptions(speechEvalParams));
        meta.setTargetUser(speechEvalParams.getTargetUser());
        meta.setLexiconType(lexiconType);
        meta.setLexicon(lexicon);
        meta.setRequestId(Utils.getUUID());

        metaRequest.setMeta(meta);
        return metaRequest;
    }

    /**
     * The other setters behave the same way: they store the value, including null, and return
     * this.
     */
    public MetaRequestBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public MetaRequestBuilder setLexicon(Map<String, String> lexicon) {
        this.lexicon = lexicon;
        return this;
    }

    public MetaRequestBuilder setLexiconType(Integer lexiconType) {
        this.lexiconType = lexiconType;
        return this;
    }

    public MetaRequestBuilder setSpeechEvalParams(SpeechEvalParams speechEvalParams) {
        this.speechEvalParams = speechEvalParams;
        return this;
    }

    public MetaRequestBuilder setSpokenText(String spokenText) {
        this.spokenText = spokenText;
        return this;
    }

}
