/*
 * Encodes captured PCM frames to MP3 with LAME as they arrive and writes the encoded bytes to the
 * output file. LAME is initialised lazily on the first frame, because its output buffer is sized
 * from the AudioRecorder buffer. On stop, closeOutputStream flushes LAME's remaining bytes, shuts
 * the encoder down and closes the stream. It uses the outputStream field, not the stream argument.
 */
package com.ixtavan.lib.audiorecorder;

import com.ixtavan.lib.utils.XLog;
import com.ixtavan.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class Mp3Recorder extends BaseRecorder {
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 64;
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;

    private AudioConfig audioConfig = AudioConfig.DEFAULT;
    private byte[] mp3Buffer;

    private AtomicBoolean isLameInit = new AtomicBoolean(false);

    @Override
    void writeAudioFrame(short[] audioData, int len, int volume)
            throws Exception {
        RecorderListener listener = recorderListener;

        // First frame only; isLameInit is reset in flushAndRelease so each recording initialises
        // LAME again.
        if (!isLameInit.get()) {
            initLame();
        }

        int encodedSize = LameUtil.encode(audioData, audioData, len, mp3Buffer);
        // LAME may buffer input and return 0 bytes, in which case nothing is written or reported
        // for this frame.
        if (encodedSize > 0) {
            outputStream.write(mp3Buffer, 0, encodedSize);
            if (listener != null) {
                // Progress carries encoded MP3 bytes, not PCM.
                listener.onRecordProgress(mp3Buffer, encodedSize, volume);
            }
        }
        XLog.v("LameUtil.encode: " + encodedSize);
    }


    @Override
    protected FileOutputStream createOutputStream(File file) throws Exception {
        return new FileOutputStream(file);
    }


    @Override
    protected void closeOutputStream(FileOutputStream os) throws Exception {
        flushAndRelease();
    }

    private void flushAndRelease() throws Exception {
        // mp3Buffer exists only once a frame has been encoded; the exception is caught and logged
        // by BaseRecorder.stop.
        if (mp3Buffer == null) {
            XLog.e("flushAndRelease: buffer == null");
            throw new IllegalStateException("lame not init");
        }
        final RecorderListener listener = recorderListener;

        int flushResult = LameUtil.flush(mp3Buffer);
        // The flushed bytes are written when there are any; LAME and the file stream are closed
        // either way.
        if (flushResult > 0) {
            if (listener != null) {
                // A volume of -1 marks the flushed tail, which has no measured level.
                listener.onRecordProgress(mp3Buffer, flushResult, -1);
            }
            outputStream.write(mp3Buffer, 0, flushResult);
        }
        LameUtil.close();
        isLameInit.set(false);
        outputStream.close();
    }


    private void initLame() {
        int size = audioRecorder.getBufferSize();
        // With a 4800-unit recorder buffer the array is 7200 + 4800 * 2 * 1.25 = 19200 bytes.
        mp3Buffer = new byte[(int) (7200 + size * 2 * 1.25)];
        // The configured sample rate is passed in both rate positions, with one input channel, 64
        // as the bit rate and quality 7.
        LameUtil.init(audioConfig.getSampleRate(), DEFAULT_LAME_IN_CHANNEL, audioConfig.getSampleRate(), DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);
        isLameInit.set(true);
    }


    @Override
    public String getFileType() {
        return ".mp3";
    }
}
