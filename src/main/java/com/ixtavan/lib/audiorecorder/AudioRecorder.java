/*
 * Captures microphone audio at 16000 Hz as 16-bit mono on a background thread and hands each read
 * buffer, with its RMS volume, to a single listener, optionally after noise suppression. start()
 * builds an AudioRecord, begins recording and launches AudioCaptureRunnable. That runnable loops
 * read, volume, optional processAudio and callback until stop() raises the volatile exit flag.
 * stop() then waits up to one second for the thread before stopping and releasing the AudioRecord.
 * The noise suppressor is created lazily inside the loop and freed by the same thread when the
 * loop ends.
 */
package com.ixtavan.lib.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixtavan.lib.utils.XLog;

import vip.inode.demo.webrtc.NoiseSuppressorUtils;

/**
 * 音频录制，返回short[] pcm 数组
 */

public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    // 音频源：麦克风
    private static final int DEFAULT_SOURCE = MediaRecorder.AudioSource.MIC;
    // 采样率
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    // 声道数:单声道
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    // 采样精度,典型的16位
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private static final float MIN_SIZE = 0.3f;

    // *采集器对象
    private AudioRecord mAudioRecord = null;
    // 缓冲区buffer大小
    private int mBufferSize = 0;
    // 采集线程
    private Thread mCaptureThread = null;
    // 采集开始标志位
    private boolean mIsCaptureStarted = false;
    // 采集开关，true 表示停止采集
    private volatile boolean mIsLoopExit = false;

    private OnAudioFrameCapturedListener mAudioFrameCapturedListener = null;

    /**
     * Handle returned by nsxCreate; every later nsx call on nsUtils takes it to address the same
     * suppressor instance.
     */
    private long nsxId;
    private NoiseSuppressorUtils nsUtils;
    /**
     * Read by the capture thread on every iteration, so it should be set before start() for a
     * consistent stream.
     */
    private boolean mSuppressNoise = false;

    public interface OnAudioFrameCapturedListener {
        public void onAudioFrameCaptured(short[] audioData, int len, int volume);
    }

    public AudioRecorder(OnAudioFrameCapturedListener callback) {
        mAudioFrameCapturedListener = callback;
    }

    private void initAudioRecorder() {
        // The larger of 4800 and the platform minimum is passed to AudioRecord as its buffer size
        // in bytes. The capture loop reuses the same number as the count of shorts per read.
        mBufferSize = Math.max(4800, AudioRecord.getMinBufferSize(DEFAULT_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT));
        XLog.v("initAudioRecorder: mBufferSize=" + mBufferSize);
        mAudioRecord = new AudioRecord(DEFAULT_SOURCE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, mBufferSize);
    }

    // 降噪初始化
    private boolean initNoiseSuppressor() {
        nsUtils = new NoiseSuppressorUtils();
        nsxId = nsUtils.nsxCreate();
        // - Policy determining the amount of noise suppression:
        //       May be 0-3 or 10-13.
        //       0 : Mild  (6 dB)
        //       1 : Medium (10 dB)
        //       2 : Aggressive (15 dB)
        //       3 : Very Aggressive (20 dB)
        //     10 : Mild  (6 dB),900 Hz
        //     11 : Medium (10 dB), 900 Hz
        //     12 : Aggressive (15 dB), 900 Hz
        //     13 : Very Aggressive (20 dB), 900 Hz
        int init = nsUtils.nsxInit(nsxId, DEFAULT_SAMPLE_RATE);
        int setPolicy = nsUtils.nsxSetPolicy(nsxId, 2);
        // Both native calls must return 0; otherwise the instance is freed and nsUtils is cleared
        // so later frames see the suppressor as absent.
        if (init == 0 && setPolicy == 0) {
            return true;
        } else {
            XLog.e("initNoiseSuppressor: failed");
            nsUtils.nsxFree(nsxId);
            nsUtils = null;
            return false;
        }
    }

    // 降噪处理，按160个采样一帧逐帧处理，不足一帧的尾部数据保持为0
    private short[] processAudio(short[] input) {
        // Runs on the capture thread on the first suppressed frame; after a failed init nsUtils
        // stays null, so every following frame retries initialisation and passes its input through
        // unchanged.
        if (nsUtils == null && !initNoiseSuppressor()) {
            XLog.e("NoiseSuppressor初始化失败");
            return input;
        }
        short[] output = new short[input.length];
        int nsFrameSize = 80 * 2; // 160 samples, 10ms at 16kHz.
        // With a 4800-sample buffer, cnt is 4800 / 160 = 30 whole frames, so no tail is left; a
        // 5000-sample buffer would give 31 frames covering 4960 samples.
        int cnt = input.length / nsFrameSize;

        for (int i = 0; i < cnt; i++) {
            short[] nsFrameIn = new short[nsFrameSize];
            short[] nsFrameOut = new short[nsFrameSize];
            int offset = i * nsFrameSize;
            System.arraycopy(input, offset, nsFrameIn, 0, nsFrameSize);
            nsUtils.nsxProcess(nsxId, nsFrameIn, 1, nsFrameOut);
            System.arraycopy(nsFrameOut, 0, output, offset, nsFrameSize);
        }
        return output;
    }

    private void releaseNoiseSuppressor() {
        if (nsUtils != null) {
            nsUtils.nsxFree(nsxId);
            nsUtils = null;
        }
    }

    private class AudioCaptureRunnable implements Runnable {
        @Override
        public void run() {
            // One array is reused for every read, so a listener receiving the unsuppressed buffer
            // must consume or copy it before returning.
            short[] buffer = new short[mBufferSize];
            while (!mIsLoopExit) {
                // len is the number of shorts read, or a negative AudioRecord error code, which is
                // forwarded unchanged for the listener to handle.
                int len = mAudioRecord.read(buffer, 0, mBufferSize);
                // Volume is taken from the raw samples, before any suppression, so it reflects the
                // microphone level.
                final int volume = Utils.calculateRealVolume(buffer, len);
                short[] audioData = buffer;
                if (mSuppressNoise) {
                    // processAudio works on the whole buffer regardless of len and returns a new
                    // array, so the suppressed data does not alias the read buffer.
                    audioData = processAudio(buffer);
                }
                if (mAudioFrameCapturedListener != null) {
                    mAudioFrameCapturedListener.onAudioFrameCaptured(audioData, len, volume);
                }
                XLog.v("OK, Captured " + len + " bytes !");
            }
            // Freed here rather than in stop() so the suppressor is created, used and released on
            // the capture thread only.
            releaseNoiseSuppressor();
        }
    }

    public int getBufferSize() {
        return mBufferSize;
    }

    public void setSuppressNoise(boolean suppressNoise) {
        mSuppressNoise = suppressNoise;
    }

    public boolean start() {
        if (mIsCaptureStarted) {
            XLog.e("Capture already started !");
            return false;
        }

        initAudioRecorder();

        XLog.d("getMinBufferSize = " + mBufferSize + " bytes !");

        // AudioRecord reports STATE_UNINITIALIZED when the device or parameters were rejected;
        // returning false here keeps mIsCaptureStarted false.
        if (AudioRecord.STATE_UNINITIALIZED == mAudioRecord.getState()) {
            XLog.e("AudioRecord initialize fail !");
            return false;
        }

        mAudioRecord.startRecording();

        // Reset because a previous stop() left the flag true, which would end the new loop
        // immediately.
        mIsLoopExit = false;
        mCaptureThread = new Thread(new AudioCaptureRunnable());
        mCaptureThread.start();

        mIsCaptureStarted = true;

        XLog.d("Start audio capture success !");

        return true;
    }

    public void stop() {
        XLog.d("stop: mIsCaptureStarted=" + mIsCaptureStarted);
        if (mIsCaptureStarted == false) {
            return;
        }

        // Raising the flag first makes the loop exit after its current read; interrupt plus a
        // bounded join keeps stop() from blocking longer than one second.
        mIsLoopExit = true;
        try {
            mCaptureThread.interrupt();
            mCaptureThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // stop() is only valid while recording, so it is guarded; release() runs in both cases
            // and any IllegalStateException is logged.
            if (AudioRecord.RECORDSTATE_RECORDING == mAudioRecord.getRecordingState()) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
        } catch (IllegalStateException e) {
            XLog.e(e);
        }
        mIsCaptureStarted = false;

        XLog.d("Stop audio capture success !");
    }
}
