/*
 * AudioRecordImpl implements it; after release, hasInitialized reports false there.
 */
package com.hk.brivonix.live_common.audio.interfaces;

/**
 * A microphone recorder.
 */
public interface IAudioRecord {

    boolean hasInitialized();

    boolean isAudioRecording();

    void startRecording();

    void stopRecording();

    void release();
}
