/*
 * AudioRecordImpl reports onStartRecord or onStartFailure. Then, from its reader thread, it
 * reports onPreReading, one onReading per MP3 chunk, and finally onReadFinished and onRecordEnd.
 */
package com.hk.brivonix.live_common.audio.interfaces;

import okio.ByteString;

/**
 * Events of a recorder: start, each encoded chunk read, end of reading and failures.
 */
public interface AudioListener {

    void onStartRecord();

    void onStartFailure();

    void onPreReading();

    void onReading(ByteString bytes);

    void onReadFailure();

    void onReadFinished();

    void onRecordEnd();
}
