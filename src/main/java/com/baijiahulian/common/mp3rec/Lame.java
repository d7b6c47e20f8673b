/*
 * Declares the native entry points of a LAME MP3 encoder: set it up with input rate, channels,
 * output rate, bitrate and quality, encode left and right PCM short samples into a byte buffer,
 * flush, and close.
 */
package com.baijiahulian.common.mp3rec;

/**
 * lame 编码相关操作，来自jni only for native layer
 */
public class Lame {

    public static native void init(int inSamplerate,
                                   int inChannel, int outSampleRate,
                                   int outBitrate, int quality);

    public static void init(int inSampleRate,
                            int inChannel, int outSampleRate,
                            int outBitrate) {
        // Callers that give no quality get the value 7.
        init(inSampleRate, inChannel, outSampleRate, outBitrate, 7);
    }

    public static native int encode(short[] bufferLeft, short[] bufferRight,
                                    int samples, byte[] encodeBuffer);

    public static native int flush(byte[] encodeBuffer);

    public static native void close();
}
