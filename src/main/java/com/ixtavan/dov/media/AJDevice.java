/*
 * Plays raw PCM through a streaming AudioTrack on the music stream. open maps the caller's channel
 * count and format code to Android constants and sizes the track buffer from the platform minimum.
 * It then creates the track and writes the buffer size and the stream's maximum volume back into
 * AJDeviceParam. start marks the device as playing and starts the track, write pushes byte ranges
 * into it, and stop and close stop and release it. The other methods reach a track only after open
 * has created one.
 */
package com.ixtavan.dov.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * 音频输出设备。
 */
public class AJDevice {
    protected long mNativeHandle;
    protected AudioManager mAudioManager;
    protected AJDeviceParam mParam;
    protected AudioTrack mAudioTrack;
    static final int S_OK = 0;
    static final int S_FAIL = -1;
    static final String TAG = "ffplayer";

    /**
     * Sample-format codes the caller puts in AJDeviceParam.fmt; open accepts only S8, S16 and FLT
     * and returns S_FAIL for S24, S32 or any other value.
     */
    static final int AUDIO_S8SYS = 0;
    static final int AUDIO_S16SYS = 1;
    static final int AUDIO_S24SYS = 2;
    static final int AUDIO_S32SYS = 3;
    static final int AUDIO_FLTSYS = 4;

    protected int mTrackBufferSize;
    protected int mTrackBufferSizeMs;
    protected static final int MAX_LATENCY_MS = 5 * 1000;
    protected static final int MS_UNIT = 1000;

    protected int mAudioFormat;

    protected static final int STOP = 0;
    protected static final int PLAY = 1;
    /**
     * Set to PLAY by start; write refuses every buffer unless it holds PLAY.
     */
    protected int mState;

    public void close() {
        if (mAudioTrack == null)
            return;
        try {
            mAudioTrack.release();
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public int open(long nativeHandle, AJDeviceParam param) {
        mParam = param;

        mAudioManager = (AudioManager)mParam.context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            param.maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        if (param.channels == 1) {
            param.channelsLayout = AudioFormat.CHANNEL_OUT_MONO;
        }else if (param.channels == 2) {
            param.channelsLayout = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            return S_FAIL;
        }

        if (param.fmt == AUDIO_S16SYS) {
            mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        } else if (param.fmt == AUDIO_S8SYS){
            mAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
        } else if (param.fmt == AUDIO_FLTSYS) {
            mAudioFormat = AudioFormat.ENCODING_PCM_FLOAT;
        } else  {
            return S_FAIL;
        }

        int minBufSize = AudioTrack.getMinBufferSize(param.rate, param.channelsLayout, mAudioFormat);
        Log.i(TAG, "minBufSize:" + minBufSize);

        // Zero or negative results, which AudioTrack uses for errors, fall back to 100 KiB;
        // anything above 200 KiB is capped there.
        if (minBufSize <= 0) {
            minBufSize = 100 * 1024;
        } else if (minBufSize > 200 * 1024) {
            minBufSize = 200 * 1024;
        }
        mTrackBufferSize = minBufSize;

        int frameSize = getPcmFrameSize(mAudioFormat, mParam.channels);
        // Example: 16-bit stereo at 44100 Hz with 14144 bytes gives a frame size of 4, 3536 frames
        // and 80 ms (3536000 / 44100, truncated).
        int numFrames = minBufSize/frameSize;
        mTrackBufferSizeMs = (int)(((long)(numFrames))*MS_UNIT/mParam.rate);

        mAudioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                param.rate,
                param.channelsLayout,
                mAudioFormat,
                minBufSize,
                AudioTrack.MODE_STREAM);

        if (mAudioTrack == null) {
            return S_FAIL;
        }

        param.minBufferSize = minBufSize;
        return S_OK;
    }

    public int start() {
        mState = PLAY;
        if (mAudioTrack == null)
            return S_FAIL;
        try {
            mAudioTrack.play();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return S_OK;
    }

    public void stop() {
        if (mAudioTrack == null)
            return;
        try {
            mAudioTrack.stop();
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public int write(byte[] buffer, int offset, int size, int timeMs) {
        if (buffer == null || buffer.length == 0 || mState != PLAY)
            return S_FAIL;

        try {
            int sized = mAudioTrack.write(buffer, offset, size);
            // A short write or a negative error code differs from size and yields S_FAIL; a thrown
            // exception is printed and the call still returns S_OK.
            if (mState == PLAY && sized != size)
                return S_FAIL;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return S_OK;
    }

    private int getPcmFrameSize(int fmt, int channels){
        // 8-bit and any unlisted encoding count one byte per sample; float stereo gives 4 * 2 = 8
        // bytes.
        int bytePerSamp = 1;
        if (fmt == AudioFormat.ENCODING_PCM_16BIT)
            bytePerSamp = 2;
        else if (fmt == AudioFormat.ENCODING_PCM_FLOAT)
            bytePerSamp = 4;

        return bytePerSamp*channels;
    }
    public int getEOSDelayMs() { return 0; }

    public int getLatency() { return 0; }
}
