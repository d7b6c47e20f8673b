/*
 * Wraps a native real-time audio and video engine: the native methods cover capture, push,
 * playback and picture format conversion, and the static helpers need no instance. The native side
 * reports events through postEventFromNative. That method packs each event into a MessageModel and
 * queues it on an EventHandler. The EventHandler is bound when the RTCPlayer is constructed, to
 * the constructing thread's Looper or else the main Looper. The registered OnMessageHandler then
 * receives the event on that thread, but only while nativeContext is non-zero.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;

public class RTCPlayer {

    private static final String TAG = RTCPlayer.class.getSimpleName();

    public static final int kRTCMediaTypeAudio = 0x01;
    public static final int kRTCMediaTypeVideo = 0x02;

    // RTCColorFormat
    public static final int kRTCColorFormat_YV12 = 0x01;
    public static final int kRTCColorFormat_NV12 = 0x02;
    public static final int kRTCColorFormat_ABGR = 0x03;
    public static final int kRTCColorFormat_ARGB = 0x04;
    public static final int kRTCColorFormat_NV21 = 0x05;

    // 视频显示模式
    public static final int RTC_VIDEO_DISPLAY_MODE_DEFAULT = 0;
    public static final int RTC_VIDEO_DISPLAY_MODE_FULL_RECT = 1;  // 视频铺满显示效果
    public static final int RTC_VIDEO_DISPLAY_MODE_4_3 = 2;        // 视频4:3显示效果
    public static final int RTC_VIDEO_DISPLAY_MODE_16_9 = 3;       // 视频16:9显示效果

    // main message id
    public static final int kRTCMsgRenderVideoFrame = 0xFF11;
    public static final int kRTCMsgAVConnectSuccess = 100;
    public static final int kRTCMsgAVConnectFail = 101;
    public static final int kRTCMsgAVPlaySuccess = 200;
    public static final int kRTCMsgAVPlayFail = 201;
    public static final int kRTCMsgAVPlayLag = 202;
    public static final int kRTCMsgAVPlaySwitch = 203;
    public static final int kRTCMsgAVPlayReStart = 204;
    public static final int kRTCMsgOpenAudioRecordFailed = 301;
    public static final int kRTCMsgOpenCameraFailed = 302;
    public static final int kRTCMsgAVSpeechLevel = 20;
    public static final int kRTCMsgSpeechOutLevel = 21;
    public static final int kRTCMsgStreamVideoSizeChanged = 400;    // 直播流视频宽高发生变化
    public static final int kRTCMsgSwitchVideoRate = 401;           // 视频码率切换
    public static final int kRTCMsgBufferLengthChanged = 402;       // 推荐buffer改变

    // video frame types
    public static final int kVideoFrameTypeMeta = 1;
    public static final int kVideoFrameTypeKey = 2;
    public static final int kVideoFrameTypeSlice = 3;

    /**
     * Only YV12 and NV21 have a mapping. Any other Android format, for example ImageFormat.NV16,
     * falls to the default and returns 0, which matches none of the kRTCColorFormat constants
     * because they start at 0x01.
     */
    public static int ImageFormatToRTCColorFormat(final int imageFormat) {
        switch (imageFormat) {
            case ImageFormat.YV12:
                return kRTCColorFormat_YV12;
            case ImageFormat.NV21:
                return kRTCColorFormat_NV21;
            default:
                return 0;
        }
    }

    /**
     * Carries one native event from postEventFromNative to handleMessage as Message.obj. streamId
     * holds the native msgStreamType argument.
     */
    public static class MessageModel {
        public int streamId;
        public int msgType;
        public int arg1;
        public int arg2;
    }

    /**
     * This stays null only when no Looper was found at construction. postEventFromNative then
     * drops every event.
     */
    private EventHandler eventHandler = null;
    /**
     * The constructor sets this to 0, and handleMessage discards queued events whenever it reads
     * 0.
     */
    private long nativeContext;

    public static native void enableAndroidLog(final int priority);

    public static native void setAudioCodec(final int codec);
    public static native void setVideoEncoder(final int encoder);

    public static native int convertFromI420(final byte[] picureI420, final byte[] outputData, final int width, final int height, final int dstColorFormat);

    public static native int convertToABGR(final byte[] pictureI420, final byte[] pictureABGR, final int width, final int height, final int pictureType);

    public static native int convertToI420(final byte[] picInAnyFormat, final byte[] picInI420, final int width, final int height, final int pictureInType, final int isVFlip);

    public native void create(Context context, boolean isRecord);

    public native void destroy();

    public native void previewCaptureVideoStart();

    public native void previewCaptureVideoStop();

    public native void previewCapturedAudioStart();

    public native void previewCapturedAudioStop();

    public native void playSetVideoDisplayMode(final int playstreamId, final int mode);

    public native int pushMediaStart(final String streamId, final int mediaType, final String uri);

    public native void pushMediaStop(final int pushstreamId);

    public native int playMediaStart(final String playstreamId, final int mediaType, final int isStub, final String uri,
                                     final int connectTimeOut, final int pullTimeOut, final int recvTimeOut,
                                     final int connectRetries);

    public native void playMediaStop(final int playstreamId);

    public native void playSetVideoDisplayWindow(final int playstreamId, final Object surface, final int x, final int y,
                                                 final int width, final int height);

    public native void playVideoPause(final int playstreamId);

    public native void playVideoResume(final int playstreamId);

    public native void playAudioPause(final int playstreamId);

    public native void playAudioResume(final int playstreamId);

    public native void playSetBufferingTime(final long ms);

    public native void playSetThresholdParams(final int key_ms, final int butt_ms, final int min_ms);

    public native Object getLivePlayInfo(final int playstreamId);

    public native int getFrameRate(final int playstreamId);

    public native int getStreamVideoHeight(final int streamId);

    public native int getStreamVideoWidth(final int streamId);

    public native void playSetStreamBufferTime(final long ms, final int playstreamId);

    public native void onRecvVideoCapturedFrame(byte[] data, int colorType, long time, int rotation);

    public native void onRecvVideoCapturedPacket(ByteBuffer data, int len, long time, int rotation, int type);

    public native int captureVideoStart();

    public native void captureVideoStop();

    public native int captureAudioStart();

    public native void captureAudioStop();

    public native int setVideoCaptureCapability(final int width, final int height, final int fps, final int pushstreamId, final int encodeType);

    public native void setLocalUserId(int userId);

    public native void setAECParameters(int pushstreamId, int aec_type, int delay_minutes);

    public native void setOutputMute(int mute);

    public native void resetEncoder(int streamId, int bitrate, int fps, int width, int height);

    /**
     * The handler is created here, so the thread that constructs the player decides which thread
     * later runs onMessage.
     */
    public RTCPlayer() {
        nativeContext = 0;
        createEventHandler();
    }

    /**
     * The current thread's Looper is preferred, for example a HandlerThread's. A plain worker
     * thread without one falls back to the main Looper, so callbacks then arrive on the UI thread.
     */
    private void createEventHandler() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            AVLogger.d(TAG, "createEventHandler, Use current Thread Looper...");
            eventHandler = new EventHandler(looper, this);
        } else if ((looper = Looper.getMainLooper()) != null) {
            AVLogger.d(TAG, "createEventHandler, Use Main Thread Looper...");
            eventHandler = new EventHandler(looper, this);
        } else {
            AVLogger.d(TAG, "createEventHandler, create mEventHandler from null");
            eventHandler = null;
        }
    }

    /**
     * The object argument is cast straight to RTCPlayer, so the caller must pass the player
     * itself; any other type throws ClassCastException. A null argument returns silently. The
     * event is only queued here, so the listener runs later and on the handler's thread, not on
     * the calling thread.
     */
    private static void postEventFromNative(final Object weakReference, final int msgType, final int msgStreamType, final int arg1, final int arg2) {
        AVLogger.d(TAG, "postEventFromNative, msgType = " + msgType + ",arg1 = " + arg1 + ",arg2 = " + arg2);

        if (weakReference == null) {
            return;
        }
        final RTCPlayer player = (RTCPlayer) weakReference;
        if (player.eventHandler != null) {
            final Message msg = player.eventHandler.obtainMessage();
            MessageModel msgModel = new MessageModel();
            // The stream identifier becomes the second onMessage argument, after msgType.
            msgModel.streamId = msgStreamType;
            msgModel.msgType = msgType;
            msgModel.arg1 = arg1;
            msgModel.arg2 = arg2;
            msg.obj = msgModel;
            player.eventHandler.sendMessage(msg);
        }
    }

    /**
     * The listener is read when each message is dispatched, not when it is queued. Replacing it
     * also redirects events already waiting in the queue, and passing null makes them be
     * discarded.
     */
    public void setOnMessageHandler(OnMessageHandler messageHandler) {
        mOnMessageHandler = messageHandler;
    }

    /**
     * The class is non-static, so it reads the outer mOnMessageHandler directly, while rtcPlayer
     * serves only the nativeContext check.
     */
    private class EventHandler extends Handler {
        RTCPlayer rtcPlayer = null;

        public EventHandler(Looper looper, RTCPlayer player) {
            super(looper);
            rtcPlayer = player;
        }

        /**
         * The nativeContext check runs before the listener check, so a stale player drops its
         * events even when a listener is set.
         */
        @Override
        public void handleMessage(Message msg) {
            final RTCPlayer player = rtcPlayer;

            // Events that are queued while the context is 0, or that are still pending after it
            // returns to 0, are logged once each and lost rather than retried.
            if (player.nativeContext == 0) {
                AVLogger.d(TAG, "handleMessage, rtcplayer went away with unhandled events");
                return;
            }

            if (mOnMessageHandler != null) {
                // This cast holds because eventHandler is private and postEventFromNative is the
                // only sender, and it always stores a MessageModel.
                MessageModel msgModel = (MessageModel) msg.obj;
                mOnMessageHandler.onMessage(msgModel.msgType, msgModel.streamId, msgModel.arg1, msgModel.arg2);
            }

        }
    }

    /**
     * The field is shared between the setter, which may run on any thread, and handleMessage on
     * the Looper thread, with no synchronization.
     */
    private OnMessageHandler mOnMessageHandler;

    /**
     * The argument order is msgType, streamId, arg1, arg2. That is the order of
     * postEventFromNative's parameters, with msgStreamType delivered as streamId.
     */
    public interface OnMessageHandler {
        void onMessage(int msgType, int streamId, int arg1, int arg2);
    }
}
