/*
 * Keeps process-wide static slots for the audio error listener, the raw-buffer listener and the
 * audio source number. Each setter replaces the earlier value, and passing null clears a listener.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import java.nio.ByteBuffer;

/**
 * The microphone side of the native audio engine: the engine records and reports through the
 * listeners kept here. The native engine is not here, so nothing is recorded and the listeners are
 * never called.
 */
public class WebRtcAudioRecord {

    public interface AudioDataLisenter {
        void onAudioDataError(boolean audiorecording);
    }

    public interface AudioByteLisenter {
        void onAudioRecordByteBuffer(ByteBuffer audiodata);
    }

    private static AudioDataLisenter audioDataLisenter;
    private static AudioByteLisenter audioByteLisenter;
    /**
     * Stays 0 until setAudioSource is called.
     */
    private static int audioSource;

    public static void setAudioDataLisenter(AudioDataLisenter listener) {
        audioDataLisenter = listener;
    }

    public static void setAudioByteLisenter(AudioByteLisenter listener) {
        audioByteLisenter = listener;
    }

    /**
     * The MediaRecorder.AudioSource that recording uses.
     */
    public static void setAudioSource(int source) {
        audioSource = source;
    }
}
