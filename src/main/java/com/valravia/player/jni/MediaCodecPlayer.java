/*
 * Drives one Android MediaCodec H.264 decoder kept in static fields that every method shares.
 * Calls are expected in the order setSurface, createByCodecName, ConfigureMediaCodec, start, then
 * repeated addSample calls, with flush to drop queued data, and finally Close. addSample pushes
 * one compressed frame into an input buffer and pulls at most one decoded frame. It renders that
 * frame straight to the configured Surface and returns its timestamp in milliseconds. Close
 * releases the decoder and also forgets the surface, so setSurface must be called again before the
 * next configure.
 */
package com.valravia.player.jni;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;
import android.view.Surface;

import com.valravia.player.sdk.base.logger.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class MediaCodecPlayer {

    private static final String TAG = "MediaCodecPlayer";
    private static final String SAMPLE = Environment.getExternalStorageDirectory() + "/2.f4v";

    /**
     * Process-wide decoder shared by all methods; it is null until createByCodecName succeeds and
     * null again after Close.
     */
    private static MediaCodec decoder;
    private static MediaFormat format;
    /**
     * Output target handed to configure, where decoded frames are drawn, so it must be set before
     * ConfigureMediaCodec.
     */
    private static Surface mSurface;

    /**
     * Codec buffer arrays filled by start; addSample indexes them with the indexes the codec
     * returns. They are null before start and after Close.
     */
    static ByteBuffer[] inputBuffers;
    static ByteBuffer[] outputBuffers;

    static void setSurface(Surface surface) {
        Logger.d(TAG, "setSurface=" + surface);
        mSurface = surface;
    }


    /**
     * Accepts and ignores flag, and always reports success.
     */
    public static boolean Jni_Open(int flag) {
        Logger.d(TAG, "Jni_Open");
        return true;
    }


    /**
     * str is a MIME type passed to createDecoderByType. Any existing decoder is closed first, so
     * only one ever exists. Returns false if creation throws IOException, which leaves decoder
     * null.
     */
    public static boolean createByCodecName(String str){

        Logger.d(TAG, "createByCodecName str=" + str);

        if(decoder != null){
            Close();
        }
        try {
            decoder = MediaCodec.createDecoderByType(str);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Logger.d(TAG, "createByCodecName success!!");
        return true;
    }

    /**
     * The format always uses MIME "video/avc", whatever type created the decoder. length only
     * bounds the byte-dump loop, and data must hold at least length and spslength bytes. The
     * decoder must already exist, and configure uses whatever surface setSurface last stored.
     */
    public static boolean ConfigureMediaCodec(int width, int height, byte[] data, int length, int spslength){
        Logger.d(TAG, "ConfigureMediaCodec width=" + width + ",height=" + height + ",data=" + data + ",length=" + length+ ",spslength=" + spslength);
        format = MediaFormat.createVideoFormat("video/avc", width, height);

        for (int i = 0; i< length; i++){
            Logger.d(TAG, "data[" + i + "]=" + data[i]);
        }
        // only the first spslength bytes (SPS) are passed as codec-specific data
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, spslength);
        format.setByteBuffer("csd-0", buffer);
        decoder.configure(format, mSurface, null, 0);

        Logger.d(TAG, "format = " + format);
        return true;
    }

    /**
     * Must follow ConfigureMediaCodec; the buffer arrays are read only after start because the
     * codec hands them out from then on.
     */
    public static boolean start(){
        Logger.d(TAG, "Start");

        if(decoder == null){
            Logger.d(TAG, "Start error");
            return false;
        }
        decoder.start();
        inputBuffers = decoder.getInputBuffers();
        outputBuffers = decoder.getOutputBuffers();

        return true;
    }

    /**
     * Clears the position and limit of each cached buffer, then flush returns every buffer to the
     * codec and drops pending input and output. The arrays must already have been filled by start.
     */
    public static boolean flush(){
        Logger.d(TAG, "flush");
        if(decoder == null){
            Logger.d(TAG, "flush error");
            return false;
        }

        for (int i = 0; i < inputBuffers.length; i++){
            if(inputBuffers[i]!=null)
                inputBuffers[i].clear();
        }
        for (int i = 0; i < outputBuffers.length; i++){
            if(outputBuffers[i]!=null)
                outputBuffers[i].clear();
        }

        decoder.flush();

        return true;
    }

    public static boolean Close(){
        Logger.d(TAG, "Close");
        if(decoder == null){
            Logger.d(TAG, "Close error");
            return false;
        }

        for (int i = 0; i < inputBuffers.length; i++){
            if(inputBuffers[i]!=null)
                inputBuffers[i].clear();
        }
        for (int i = 0; i < outputBuffers.length; i++){
            if(outputBuffers[i]!=null)
                outputBuffers[i].clear();
        }

        // Flushing before stop leaves no buffer held. After release the codec cannot be reused, so
        // decoder is set to null and a later create builds a fresh one.
        decoder.flush();
        decoder.stop();
        decoder.release();

        inputBuffers = null;
        outputBuffers = null;

        mSurface = null;

        decoder = null;

        return true;
    }


    /**
     * Feeds one frame with time in milliseconds and returns a decoded frame's time in
     * milliseconds, or -1 when no frame came out. Each call queues at most one input and dequeues
     * at most one output, waiting up to 10 ms for each, so returned times lag the input. For
     * example, time 40 is queued as pts 40000 microseconds, and that frame later returns 40.
     */
    public static long addSample(byte[] data, int length, long time){
        long value = -1;
        Logger.d(TAG, "addSample length=" + length + ",pts=" + time+ ",data.length=" + data.length);
        if (decoder == null || length == 0) {
            return -1;
        }
        int inIndex = decoder.dequeueInputBuffer(10000);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        Logger.d(TAG, "inIndex =" + inIndex);
        if (inIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inIndex];
            buffer.clear();
            int offset = 0;
            int buflength = buffer.capacity();
            // offset stays 0, so sampleSize equals length. A negative length takes the
            // end-of-stream branch, and a length above the buffer capacity makes put throw
            // BufferOverflowException.
            int sampleSize = length - offset;
            Logger.d(TAG, "InputBuffer sampleSize=" + sampleSize + ",buflength=" + buflength);

            if (sampleSize < 0) {
                Logger.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {

                buffer.put(data, offset, sampleSize);
                decoder.queueInputBuffer(inIndex, 0, sampleSize, 1000 * time, 0);
            }
        }

        int outIndex = decoder.dequeueOutputBuffer(info, 10000);

        Logger.d(TAG, "outIndex =" + outIndex);

        switch (outIndex) {
            // Indexes now refer to a new array, so the cached one must be replaced before any
            // later lookup.
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                Logger.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                outputBuffers = decoder.getOutputBuffers();
                Logger.d(TAG, "outputBuffers length=" + outputBuffers.length);
                Logger.d(TAG, "outputBuffers[0].capacity()=" + outputBuffers[0].capacity());
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                format = decoder.getOutputFormat();
                Logger.d(TAG, "New format " + decoder.getOutputFormat());
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Logger.d(TAG, "dequeueOutputBuffer timed out!");
                break;
            default:
                // Releasing with render set to true draws the frame to the surface and gives the
                // buffer back to the codec. value is presentationTimeUs divided by 1000, so 33366
                // becomes 33.
                ByteBuffer buffer = outputBuffers[outIndex];
                Logger.v(TAG, "We can't use this buffer but render it due to the API limit, " + buffer);

                value = info.presentationTimeUs/1000;

                decoder.releaseOutputBuffer(outIndex, true);

                break;
        }
        // Logging only; the returned value is the same in both branches.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Logger.d(TAG, "addSample OutputBuffer BUFFER_FLAG_END_OF_STREAM");
        }else {
            Logger.d(TAG, "addSample value=" + value);
        }
        return value;
    }

}
