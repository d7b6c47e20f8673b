/*
 * Sets up an AudioRecord from the fixed config in the constructor. startRecording starts capture
 * and the LAME encoder. A worker thread then reads PCM, encodes it and passes each MP3 chunk
 * through emit to the optional file and to the listener, until stopRecording clears the volatile
 * flag. The worker then flushes the encoder, closes it and reports the end.
 */
package com.hk.brivonix.live_common.audio.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.hk.brivonix.live_common.audio.interfaces.AudioListener;
import com.hk.brivonix.live_common.audio.interfaces.IAudioRecord;
import com.hk.brivonix.live_common.audio.interfaces.IAudioRecordConfig;
import com.ixtavan.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okio.ByteString;

/**
 * Records the microphone (16 kHz mono PCM), encodes it to MP3 with LAME and hands each chunk to
 * the AudioListener; keeps the MP3 file when the config names one.
 */
public class AudioRecordImpl implements IAudioRecord {

    private final IAudioRecordConfig config = new IAudioRecordConfig() {
        @Override
        public int getSampleRate() {
            return 16000;
        }

        @Override
        public int getChannelConfig() {
            return AudioFormat.CHANNEL_IN_MONO;
        }

        @Override
        public int getAudioFormat() {
            return AudioFormat.ENCODING_PCM_16BIT;
        }

        @Override
        public File getSavedMP3File() {
            // No file is named here, so readLoop opens no output stream and chunks go only to the
            // listener.
            return null;
        }
    };

    private AudioRecord audioRecord;
    private AudioListener audioListener;
    private volatile boolean recording;
    private int bufferSize;

    public AudioRecordImpl() {
        try {
            bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getAudioFormat());
            // getMinBufferSize returns a negative error code when the device cannot record in this
            // format, and then no recorder is made. hasInitialized reports false in that case and
            // for any failure caught below.
            if (bufferSize > 0) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                        config.getChannelConfig(), config.getAudioFormat(), bufferSize);
            }
        } catch (Exception e) {
            audioRecord = null;
        }
    }

    public void setAudioListener(AudioListener listener) {
        audioListener = listener;
    }

    public IAudioRecordConfig getAudioRecordConfig() {
        return config;
    }

    public File getSavedFile() {
        return config.getSavedMP3File();
    }

    @Override
    public boolean hasInitialized() {
        return audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    @Override
    public boolean isAudioRecording() {
        return recording;
    }

    @Override
    public void startRecording() {
        // If the constructor left audioRecord null, this call throws. The throw is caught and
        // reported as onStartFailure, and recording is not set.
        try {
            audioRecord.startRecording();
            LameUtil.init(config.getSampleRate(), 1, config.getSampleRate(), 32, 7);
        } catch (Throwable e) {
            if (audioListener != null) {
                audioListener.onStartFailure();
            }
            return;
        }
        recording = true;
        if (audioListener != null) {
            audioListener.onStartRecord();
        }
        // The read loop gets its own thread because AudioRecord.read blocks until samples arrive.
        new Thread(this::readLoop, "AudioRecordImpl").start();
    }

    private void readLoop() {
        // Listener and recorder are copied once, so a later setAudioListener, or release nulling
        // the field, does not change them mid-loop.
        AudioListener listener = audioListener;
        if (listener != null) {
            listener.onPreReading();
        }
        AudioRecord record = audioRecord;
        // bufferSize is in bytes and each 16-bit sample takes two, so 1280 bytes give 640 samples;
        // the MP3 buffer is then 7200 + 1280 × 1.25 = 8800 bytes.
        short[] pcm = new short[bufferSize / 2];
        byte[] mp3 = new byte[(int) (7200 + pcm.length * 2 * 1.25)];
        File file = config.getSavedMP3File();
        try (FileOutputStream out = file == null ? null : new FileOutputStream(file)) {
            while (recording) {
                int read = record.read(pcm, 0, pcm.length);
                // A negative read is an error code; the loop stops, but the encoder is still
                // flushed and the end callbacks still run.
                if (read < 0) {
                    if (listener != null) {
                        listener.onReadFailure();
                    }
                    break;
                }
                // The mono samples are passed as both the left and the right channel.
                int encoded = LameUtil.encode(pcm, pcm, read, mp3);
                emit(listener, out, mp3, encoded);
            }
            // Emits the frames LAME still holds after the last read.
            emit(listener, out, mp3, LameUtil.flush(mp3));
        } catch (IOException e) {
            if (listener != null) {
                listener.onReadFailure();
            }
        } finally {
            LameUtil.close();
        }
        // onReadFinished and onRecordEnd follow every run of the loop, after a normal stop as well
        // as after a failure.
        if (listener != null) {
            listener.onReadFinished();
            listener.onRecordEnd();
        }
    }

    private static void emit(AudioListener listener, FileOutputStream out, byte[] mp3, int length) throws IOException {
        // Nothing is written or sent for an empty or failed encode.
        if (length <= 0) {
            return;
        }
        if (out != null) {
            out.write(mp3, 0, length);
        }
        if (listener != null) {
            listener.onReading(ByteString.of(mp3, 0, length));
        }
    }

    @Override
    public void stopRecording() {
        // Clearing the volatile flag ends the loop after its current read; stop is only called
        // while the recorder reports that it is recording.
        recording = false;
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    @Override
    public void release() {
        stopRecording();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
