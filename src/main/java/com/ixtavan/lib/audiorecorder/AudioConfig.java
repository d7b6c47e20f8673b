/*
 * Immutable-by-API holder for a PCM stream's sample rate, channel value and sample format; DEFAULT
 * supplies the shared settings used when recorders and the WAV converter need a configuration.
 */
package com.ixtavan.lib.audiorecorder;

public class AudioConfig {
    public static AudioConfig DEFAULT = new AudioConfig(16000, 16, PCMFormat.PCM_16BIT);

    private int sampleRate;
    private int channel;
    private PCMFormat format;

    public AudioConfig (int sampleRate, int channel, PCMFormat format) {
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.format = format;
    }

    public int getChannel() {
        return channel;
    }

    public PCMFormat getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
