/*
 * Top-level request object that MetaRequestBuilder.build produces: the nested Meta plus app id,
 * client platform and version, a save-audio flag and an extra string map. It has no logic beyond
 * accessors, and toString relies on Meta's own toString to print the nested settings.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MetaRequest {
    @SerializedName("meta")
    private Meta meta;
    /**
     * Comes straight from SpeechEvalParams.getExtra() during build.
     */
    @SerializedName("extra")
    private Map<String, String> extra;
    /**
     * Primitive, so it is false until setEnableSaveAudio runs; build always calls that setter with
     * the value from SpeechEvalParams.
     */
    @SerializedName("enable_save_audio")
    private boolean enableSaveAudio;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("version")
    private String version;
    /**
     * build fixes platform to Android and version to 0.3.1; neither comes from the caller.
     */
    @SerializedName("platform")
    private String platform;

    public String getAppId() {
        return appId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnableSaveAudio() {
        return enableSaveAudio;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnableSaveAudio(boolean enableSaveAudio) {
        this.enableSaveAudio = enableSaveAudio;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "MetaRequest{" +
                "meta=" + meta +
                ", extra=" + extra +
                ", enableSaveAudio=" + enableSaveAudio +
                ", appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
