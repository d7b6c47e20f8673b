/*
 * Holds the audio_format block of an evaluation request, which Gson maps field by field to the
 * snake_case keys in each SerializedName annotation; MetaRequestBuilder creates one and sets only
 * its type.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

public class AudioFormat {
    @SerializedName("sampling_rate")
    private int samplingRate = 16000;
    @SerializedName("byte_per_sample")
    private int bytePerSample = 2;
    @SerializedName("channel")
    private int channel = 1;
    /**
     * Each new instance starts at 16000, 2, 1 and 5, and builder-made requests overwrite only this
     * type value, so the other three go out at these initial numbers unless the object is changed
     * afterwards.
     */
    @SerializedName("type")
    private int type = 5;

    public int getBytePerSample() {
        return bytePerSample;
    }

    public int getChannel() {
        return channel;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public int getType() {
        return type;
    }

    public void setBytePerSample(int bytePerSample) {
        this.bytePerSample = bytePerSample;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AudioFormat{" +
                "sampling_rate = '" + samplingRate + '\'' +
                ",byte_per_sample = '" + bytePerSample + '\'' +
                ",channel = '" + channel + '\'' +
                ",type = '" + type + '\'' +
                "}";
    }
}
