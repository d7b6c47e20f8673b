package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;

// This class wraps the native C++ implemented RTC Player library to provide
// the following functionalities to Android application:
// 1. Video live push to server.
// 2. Video live play from server.
public class RTCPlayer {

  private static final String TAG = RTCPlayer.class.getSimpleName();

  // This is the continuous key frame.
  public final static int kVideoFrameTypeKey = 0x02;

  // This is the continuous delta frame.
  public final static int kVideoFrameTypeSlice = 0x03;

  // This is the meta data frame like SPS, PPS of H264 and so on.
  public final static int kVideoFrameTypeMeta = 0x01;

  //
  // Message definition:
  //    The player notifies its status to calling application thru event handler.
  //
  public static final int kRTCMsgAVConnectSuccess     =100; // AV connect succeed
  public static final int kRTCMsgAVConnectFail        =101; // AV connect failed

  public static final int kRTCMsgAVPlaySuccess        =200; // AV play started
  public static final int kRTCMsgAVPlayFail           =201; // AV play failed
  public static final int kRTCMsgAVPlayLag            =202; // AV play lag
  /**
   * For the switch message, arg2 carries the reason code listed here.
   */
  public static final int kRTCMsgAVPlaySwitch         =203; // AV play use other url, arg2: 0 means 100% ok, 1 means  was unstable, 2 means play error

  public static final int kRTCMsgOpenAudioRecordFailed=301; // Failed to open audio record stream
  public static final int kRTCMsgOpenCameraFailed     =302; // Failed to open camera capturing
  /**
   * Sent while audio capture preview is active, see previewCapturedAudioStart.
   */
  public static final int kRTCMsgAVSpeechLevel        =20;

  // Media type,
  // Combination of video and audio bits, e.g. send audio only.
  public static final int kRTCMediaTypeVideo = 0x02; // Media type video
  public static final int kRTCMediaTypeAudio = 0x01; // Media type audio

  // Color format
  public static final int kRTCColorFormat_YV12 = 0x01;
  public static final int kRTCColorFormat_NV12 = 0x02;
  public static final int kRTCColorFormat_ABGR = 0x03;
  public static final int kRTCColorFormat_ARGB = 0x04;
  public static final int kRTCColorFormat_NV21 = 0x05;

  // Display mode
  public static final int RTC_VIDEO_DISPLAY_MODE_DEFAULT=0;
  public static final int RTC_VIDEO_DISPLAY_MODE_FULL_RECT=1;
  public static final int RTC_VIDEO_DISPLAY_MODE_4_3=2;
  public static final int RTC_VIDEO_DISPLAY_MODE_16_9=3;

  private Context context;
  static public int ImageFormatToRTCColorFormat(int imageFormat) {
    switch (imageFormat) {
      case ImageFormat.NV21:
        return kRTCColorFormat_NV21;
      // This value is the YV12 image-format code, handled as a literal; any format other than NV21
      // or YV12 maps to 0.
      case 0x32315659:
        return kRTCColorFormat_YV12;
      default:
        return 0;
    }
  }

  //  Construct and destruct RTCPlayer instance.
  public native void create(Context context);
  /**
   * After destroy, events still queued are dropped once nativeContext is back to zero.
   */
  public native void destroy();

  public RTCPlayer(Context context) {
    this.context = context;
    // Create the event handler to handle events such as RTPM connect/play events.
    createEventHandler();
  }

  // Interface of event handler.
  public interface OnMessageHandler {
    void onMessage(int what, int arg1, int arg2);
  }
  private OnMessageHandler onMessageHandler;
  public void setOnMessageHandler(OnMessageHandler onMessageHandler) {
    this.onMessageHandler = onMessageHandler;
  }

  /**
   * Holds the native player address; zero until native code attaches a player.
   */
  private long nativeContext = 0;
  private EventHandler eventHandler = null;

  // Create thread and handler to handle playback/connection events.
  private void createEventHandler(){
    Looper looper;
    // Events are delivered on the constructing thread's looper if it has one, otherwise on the
    // main thread, so onMessage runs on that thread and not on the native caller's thread.
    if ((looper = Looper.myLooper()) != null) {
      // Current Thread Looper is not null, use current thread Loop.
      AVLogger.d(TAG, "createEventHandler, Use current Thread Looper...");
      eventHandler = new EventHandler(looper, this);
    } else if ((looper = Looper.getMainLooper()) != null) {
      // Use main Thread Loop.
      AVLogger.d(TAG, "createEventHandler, Use Main Thread Looper...");
      eventHandler = new EventHandler(looper, this);
    } else {
      // Seldom use!
      AVLogger.d(TAG, "createEventHandler, create mEventHandler from null");
      // With no handler, postEventFromNative drops every event.
      eventHandler = null;
    }
  }

  // Post the event to thread.
  private class EventHandler extends Handler {
    RTCPlayer rtcPlayer = null;
    public EventHandler(Looper looper, RTCPlayer rtcPlayer){
      super(looper);
      this.rtcPlayer = rtcPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
      // A zero nativeContext means no native player is attached, so queued events that arrive
      // after that are discarded.
      if (rtcPlayer.nativeContext == 0) {
        AVLogger.d(TAG, "handleMessage, rtcplayer went away with unhandled events");
        return;
      }
      if (onMessageHandler != null) {
        onMessageHandler.onMessage(msg.what, msg.arg1, msg.arg2);
      }
    }
  }

  // The native callback to post the messages to the event handler.
  private static void postEventFromNative(Object player_object, int what,
                                          int arg1, int arg2) {
    AVLogger.d(TAG, "postEventFromNative, what = " + what + ",arg1 = " + arg1 + ",arg2 = " + arg2);
    if (player_object != null) {
      // Get the java player from native.
      RTCPlayer rtcPlayer = (RTCPlayer) player_object;
      if (rtcPlayer != null && rtcPlayer.eventHandler != null) {
        // Send message to the event handler thread.
        Message message = rtcPlayer.eventHandler.obtainMessage(what, arg1, arg2);
        rtcPlayer.eventHandler.sendMessage(message);
      }
    }
  }

  /////////////////////////////////////////////////////////////////////////////////
  // Publish video stream to server.
  //
  // Start/Stop to push video stream
  public native int pushMediaStart(String url, int mediaType, String mediaFile);
  /**
   * Takes the handle returned by pushMediaStart.
   */
  public native void pushMediaStop(int pushHandle);

  // Set the video parameter.
  // Note: We should set them before start video capture.
  public native int setVideoCaptureCapability(int width, int height,
                                        int frameRate, int videoBitrate, int backupBitrate);

  // Start/Stop to capture video and audio data.
  // Note: User should call setVideoCaptureCapability() before start to captureVideo.
  public native int captureVideoStart();
  public native void captureVideoStop();
  public native int captureAudioStart();
  public native void captureAudioStop();

  // Send video frames captured by user application thru this callback.
  // Note: Stop video and audio capture first, and then stop publish stream.
  public native void onRecvVideoCapturedFrame(byte[] frameArray, int frameType,
                                              long timeStamp, int orientation);

  /////////////////////////////////////////////////////////////////////////////////
  // Play video from server.
  //
  // Start/Stop to play video stream.
  public native int playMediaStart(String url, int mediaType, int seek, String videoView, int flags);
  /**
   * Takes the handle returned by playMediaStart.
   */
  public native void playMediaStop(int playHandle);

  // Set display window.
  public native void playSetVideoDisplayWindow(int playHandle, Object videoView, int width, int height,
                                               int videoDisplayMode, int videoRenderMode);
  // valid value for videoDisplayMode: RTC_VIDEO_DISPLAY_MODE_FULL_RECT / RTC_VIDEO_DISPLAY_MODE_DEFAULT/
  //                                   RTC_VIDEO_DISPLAY_MODE_4_3 / RTC_VIDEO_DISPLAY_MODE_16_9
  // valid value for videoRenderMode: 0 is texture view, 1 is surfaceview
  // if you only neet audio, you don't need call this interface

  public native void playSetVideoDisplayMode(int playHandle, int mode);

  // Set playBuffeirng time, notice: this must setted before playMedia
  public native void playSetBufferingTime(long timeMills);

  /////////////////////////////////////////////////////////////////////////////////
  // pause/resume audio/video
  // valid value for playHandle: token returned by playMediaStart.
  // if you don't receive kRTCMsgAVConnectSuccess msg from onMessag, please don't call those method.
  // default is play audio and video.
  public native void playAudioPause(int playHandle);
  public native void playAudioResume(int playHandle);
  public native void playVideoPause(int playHandle);
  public native void playVideoResume(int playHandle);

  /*
   * Set switch playMedia switch params
   *
   * @param playerId    player id return by playMediaStart
   * @param switchType switch type, values from SwitchType.
   * @param switchTimeoutSecs seconds to switch, 0 means not timeout.
   * @param switchFlags type of frame to switch reference in switch case 5:
   *          0:mean any frame switch on timeout
   *          1:mean only switch on I frame
   */
  public native void playSetSwitchParams(int playerId, int switchType, int switchTimeoutSecs, int switchFlags);

  public static native void enableAndroidLog(int enable);

  // Set local user identity (user id), must be called before create
  public native void setLocalUserId(int userId);

  /**
   * Static, so it affects every later upstream push.
   */
  public static native void setUpstreamSupportUdp(boolean enable);

  /**
   * Get live player info.
   */
  public native Object getLivePlayInfo(int playerId);

  /**
   * fmt is one of the kRTCColorFormat values; src and dst must be sized for width and height in
   * their formats.
   */
  public static native int convertToI420(byte[] src, byte[] dst, int width, int height, int fmt);

  public static native int convertToABGR(byte[] src, byte[] dst, int width, int height, int fmt);

  public  static native int convertFromI420(byte[] src, byte[] dst, int width, int height, int fmt);

  /**
   * len gives the number of bytes of data to send; isSEI marks the packet as SEI.
   */
  public native void onRecvVideoCapturedPacket(ByteBuffer data, int oritentation, long timeStamp, int isSEI, int len);

  /**
   * preview capturing audio, callback at onMessage with msg type kRTCMsgAVSpeechLevel
   */
  public native void previewCapturedAudioStart();
  public native void previewCapturedAudioStop();


};
