/*
 * Channel and encoding are AudioFormat constants, because AudioRecordImpl passes them straight to
 * AudioRecord.
 */
package com.hk.brivonix.live_common.audio.interfaces;

import java.io.File;

/**
 * How a recorder records: sample rate, channel and the MP3 file it keeps (null keeps none).
 */
public interface IAudioRecordConfig {

    int getSampleRate();

    int getChannelConfig();

    int getAudioFormat();

    File getSavedMP3File();
}
