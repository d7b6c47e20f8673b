/*
 * Provides the shared recording lifecycle for file-based recorders. start() builds a fresh
 * AudioRecorder whose callback feeds each captured frame into the subclass's writeAudioFrame.
 * stop() halts capture and lets the subclass finish the file through closeOutputStream, while
 * capture or write failures end the session through cancelOnError. start, stop and cancelOnError
 * synchronize on the instance, and recordStarted rejects a second start and makes repeated stops
 * no-ops. Subclasses decide the file format by opening the stream and encoding frames into
 * outputStream.
 */
package com.ixtavan.lib.audiorecorder;

import com.ixtavan.lib.utils.XLog;

import java.io.File;
import java.io.FileOutputStream;

public abstract class BaseRecorder implements Recorder {

    AudioRecorder audioRecorder;
    FileOutputStream outputStream;
    RecorderListener recorderListener;

    private boolean recordStarted = false;
    private boolean isPaused = false;

    private void initRecorder(boolean suppressNoise) {
        // Invoked on AudioRecorder's capture thread, not the caller of start().
        AudioRecorder.OnAudioFrameCapturedListener onAudioFrameCapturedListener = new AudioRecorder.OnAudioFrameCapturedListener() {
            @Override
            public void onAudioFrameCaptured(short[] audioData, int len, int volume) {
                // Paused frames are dropped while capture keeps running, so resume() continues
                // writing without restarting the microphone.
                if (isPaused) {
                    return;
                }
                // A negative len is an AudioRecord read error code, treated as a capture failure.
                if (len < 0) {
                    cancelOnError(new RecException(RecErrorCode.RECORD_CAPTURE_ERROR));
                    return;
                }
                try {
                    writeAudioFrame(audioData, len, volume);
                } catch (Exception ex) {
                    cancelOnError(new RecException(RecErrorCode.RECORD_CAPTURE_ERROR, ex));
                }
            }
        };

        audioRecorder = new AudioRecorder(onAudioFrameCapturedListener);
        audioRecorder.setSuppressNoise(suppressNoise);
    }

    abstract void writeAudioFrame(final short[] audioData, int len, int volume)
            throws Exception;

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public void pause() {
        isPaused = true;
    }

    @Override
    public void resume() {
        isPaused = false;
    }

    @Override
    public synchronized void start(File file, boolean suppressNoise, RecorderListener recorderListener) throws RecException {
        if (recordStarted) {
            throw new RecException(RecErrorCode.RECORD_IN_PROCESS);
        }

        // A new AudioRecorder is built on every start, so the noise-suppression choice applies per
        // session.
        initRecorder(suppressNoise);

        try {
            // The stream is opened before capture starts so the first frame already has somewhere
            // to be written.
            outputStream = createOutputStream(file);
        } catch (Exception ex) {
            XLog.e(ex);
            throw new RecException(RecErrorCode.RECORD_IO_ERROR);
        }

        if (!audioRecorder.start()) {
            throw new RecException(RecErrorCode.RECORD_INIT_FAILED);
        }

        // Set only after capture succeeded; frames arriving just before this see a null listener
        // and are written without progress callbacks.
        this.recorderListener = recorderListener;
        recordStarted = true;
    }

    @Override
    public synchronized void stop(boolean normalEnd) {
        // Captured before the fields are cleared so onRecordEnd can still be delivered.
        RecorderListener listener = recorderListener;

        if (!recordStarted) {
            return;
        }

        audioRecorder.stop();
        try {
            closeOutputStream(outputStream);
        } catch (Exception ex) {
            XLog.e(ex);
        }

        // State is cleared before the callback, so a listener may start a new recording from
        // onRecordEnd; the reentrant lock allows it.
        recordStarted = false;
        recorderListener = null;
        if (listener != null) {
            listener.onRecordEnd(normalEnd);
        }

    }

    /**
     * Usually reached from the capture thread; it closes the raw stream instead of calling
     * closeOutputStream, so subclass finalisation is not performed, and it reports onRecordError
     * instead of onRecordEnd.
     */
    private synchronized void cancelOnError(final Throwable t) {
        if (!recordStarted) {
            return;
        }

        audioRecorder.stop();
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception ex) {
            XLog.e(ex);
        }

        recordStarted = false;

        if (recorderListener != null && t != null) {
            recorderListener.onRecordError(t);
        }
        recorderListener = null;
    }

    abstract protected FileOutputStream createOutputStream(File file) throws Exception;

    abstract protected void closeOutputStream(FileOutputStream os) throws Exception;

}
