/*
 * Wraps one Mp3Recorder. startRecording starts writing to the given path and reports how it ends
 * only later, as handler messages. A start that throws is reported twice: once to the
 * RecordListener and once as message 3. stopRecording ends that same recorder, and its onRecordEnd
 * then posts message 1 or 2.
 */
package com.hk.brivonix.practice.util;

import android.os.Handler;

import com.ixtavan.lib.audiorecorder.Mp3Recorder;
import com.ixtavan.lib.audiorecorder.RecErrorCode;
import com.ixtavan.lib.audiorecorder.RecException;
import com.ixtavan.lib.audiorecorder.Recorder;
import com.ixtavan.lib.audiorecorder.RecorderListener;

import java.io.File;

/**
 * Records an audio answer to an MP3 file with the com.ixtavan.lib recorder and tells the
 * recording view through its handler: message 1 when the recording ended as asked, 2 when it
 * ended otherwise, 3 when it failed.
 */
public class AudioRecorder {

    public interface RecordListener {
        void initFail();

        void startRecordFail();
    }

    private final Handler handler;
    private final RecordListener listener;
    /**
     * Created with the object, so every start and stop call on this AudioRecorder acts on the same
     * recorder.
     */
    private final Recorder recorder = new Mp3Recorder();

    public AudioRecorder(Handler handler, RecordListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void startRecording(String filePath) {
        try {
            // Results are posted through the handler, so they are handled on the handler's thread
            // whatever thread the recorder calls back on.
            recorder.start(new File(filePath), false, new RecorderListener() {
                @Override
                public void onRecordProgress(byte[] data, int len, int volume) {
                }

                @Override
                public void onRecordEnd(boolean normalEnd) {
                    handler.sendEmptyMessage(normalEnd ? 1 : 2);
                }

                @Override
                public void onRecordError(Throwable t) {
                    handler.sendEmptyMessage(3);
                }
            });
        } catch (RecException e) {
            // An init failure is reported apart from every other start failure; either way message
            // 3 follows, so the handler takes the same failure path as for an error during
            // recording.
            if (e.code == RecErrorCode.RECORD_INIT_FAILED) {
                listener.initFail();
            } else {
                listener.startRecordFail();
            }
            handler.sendEmptyMessage(3);
        }
    }

    public void stopRecording() {
        // The onRecordEnd that follows decides whether message 1 or 2 is sent.
        recorder.stop(true);
    }
}
