/*
 * Keeps the callback for finished encoded frames in one static slot shared by all callers; each
 * call to the setter replaces the previous callback.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

/**
 * The hardware video encoder's shared state: where encoded frames are reported.
 */
public class VideoEncoderCore {

    private static VideoCapturerAndroid.OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback;

    public static void setOnFrameEncodeCompleteCallback(VideoCapturerAndroid.OnFrameEncodeCompleteCallback callback) {
        onFrameEncodeCompleteCallback = callback;
    }
}
