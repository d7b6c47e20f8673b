/*
 * Wraps a native engine, RTCPlayer, to play remote live streams into views and to capture, encode
 * and push local camera and microphone media. The constructor creates the engine and routes its
 * numeric messages to one optional LivePlayerListener. It also wires the audio record callbacks
 * and sets up audio routing, and capturer callbacks hand each frame back to the engine. Playback
 * returns stream ids that are kept in viewMap so later view resizes reach the right stream, while
 * publishing tracks a single publish stream id. Audio and video capture each run behind a
 * permission check and a capturing flag. release() stops capture and publishing, destroys the
 * engine and restores the audio mode saved at construction. Bitrate adaptation moves
 * captureVideoKbps between a floor of 100 and the cur_bitrate ceiling set by setCaptureInfo.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.baijiahulian.common.permission.AppPermissions;

import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayer {

    static {
        // Loaded when the class initializes, before any engine method can run; if the library
        // cannot be found, Java throws UnsatisfiedLinkError here.
        System.loadLibrary("wzzbmediaplayer_live");
    }

    private static final String TAG = LivePlayer.class.getSimpleName();

    /**
     * Needs API 18 or later and a hardware H.264 encoder; the constructor uses it to pick encoder
     * type 1 (hardware) or 2 for the engine.
     */
    public static final boolean sSupportHardwareCodec = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && MediaCodecVideoEncoder.isH264HwSupported());
    public static final boolean sSupportHardwareFilter = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);
    private Context context = null;
    private RTCPlayer rtcPlayer = null;
    private View videoView = null;
    private long curBufferTime = 0L;
    /**
     * The valid definition range is 1 to 2: min shares its value with 240p, and max shares its
     * value with 480p.
     */
    public static final int kCaptureVideoDefinition_min = 1;
    public static final int kCaptureVideoDefinition_240p = 1;
    public static final int kCaptureVideoDefinition_480p = 2;
    public static final int kCaptureVideoDefinition_max = 2;
    private int captureVideoDefinition = kCaptureVideoDefinition_240p;
    /**
     * These static std/high capture values are shared by every instance and are filled only by
     * setParameter. A zero in any one of the four makes setCaptureInfo use its built-in defaults
     * for that definition instead.
     */
    private static int stdCaptureVideoWidth = 0;
    private static int stdCaptureVideoHeight = 0;
    private static int stdCaptureVideoFps = 0;
    private static int stdCaptureVideoBitrate = 0;
    private static int highCaptureVideoWidth = 0;
    private static int highCaptureVideoHeight = 0;
    private static int highCaptureVideoFps = 0;
    private static int highCaptureVideoBitrate = 0;
    /**
     * These start values are overwritten by setCaptureInfo on every video start. Kbps is
     * multiplied by 1000 before it reaches the engine or the capturer, so 196 becomes 196000.
     */
    private int captureVideoWidth = 320;
    private int captureVideoHeight = 240;
    private int captureVideoMaxFps = 15;
    private int captureVideoKbps = 196;
    private int caputreVideoKeyFrameInterval = 1;
    private View localPreview = null;
    /**
     * Counts camera-service restarts in onCameraError; detachVideo resets it to 0.
     */
    private int retryCameraCount = 0;
    /**
     * Set only when onPause stopped an active capture, so onResume restarts video only in that
     * case.
     */
    private boolean pauseOnCapturing = false;
    private int publishStreamId = 0;
    private boolean publishing = false;
    private boolean isAudioCapturing = false;
    private boolean isVideoCapturing = false;
    /**
     * Static, so all instances and the static headset receiver share the last AudioManager
     * assigned by a constructor.
     */
    private static AudioManager audioManager = null;
    /**
     * Last speech level reported through message 20; it suppresses repeats and is reset to 0
     * whenever audio capture starts or stops.
     */
    private int lastSpeechLevel = 0;
    private int beautyLevel = 0;
    /**
     * Audio mode read in the constructor before SetCommunicationMode changes it; release() writes
     * it back.
     */
    private int oldMode = 0;
    private boolean isFlashLightOpen = false;
    /**
     * Maps each playing stream id to its render view, so getStreamIDByView can turn a view resize
     * into a display-window update.
     */
    private Map<Integer, View> viewMap = null;

    private VideoCapturerAndroid videoCapturer;

    private LivePlayerListener livePlayerListener;

    /**
     * Every call site checks for null first, so running without a listener just drops the events.
     */
    public interface LivePlayerListener {
        void onAVConnectSuccess(int streamId);

        void onAVConnectFailed(int streamId);

        void onOpenCameraFailed(boolean permissionDenied);

        void onOpenAudioRecordFailed(boolean permissionDenied);

        void onAVSpeechLevelReport(int speechLevel);

        void onAVSpeechOutLevelReport(int streamId, int speechLevel);

        void onAVPlaySuccess(int streamid);

        void onAVPlayFailed(int streamId);

        void onAVPlayLag(int streamId, int lagCnt, int lagTime);

        void onAVPlaySwitch(int streamId);

        void onAVPlayReStart(int streamId);

        void onAudioRecordByteBuffer(ByteBuffer byteBuffer);

        void onOpenCameraSuccess();

        void onOpenAudioRecordSuccess();

        void onRenderVideoFrame(int streamId);

        void onStreamVideoSizeChanged(int streamId, int videoWidth, int videoHeight);
    }

    /**
     * Both values are passed to the capturer on every video start in attachVideoInternal.
     */
    private int portraitMode, landscapeMode;//分别表示竖屏和横屏的采集模式

    /**
     * Reduce and increase steps are in kbps. cur_bitrate is the ceiling for increases and is set
     * from captureVideoKbps by setCaptureInfo. The three flags let downlink and uplink requests
     * block each other's increases. initBuffer holds the last buffer period used by playAV, as
     * text, and is "-1" before the first call.
     */
    private int reduce_rate_step = 100;
    private int increase_rate_step = 50;
    private int cur_bitrate = 0;
    private boolean reduceRateByDownLink = false;
    private boolean upLinkSwitchRate = true;
    private boolean downLinkSwitchRate = true;
    private String initBuffer = "-1";


    /**
     * A null context returns early and leaves rtcPlayer null, so every method that checks
     * rtcPlayer then does nothing. Otherwise the engine is created first, then the message
     * handler, the audio callbacks and the encoder type are installed. The audio mode is saved
     * before it is changed, and finally the Bluetooth and headset receiver is registered.
     */
    public LivePlayer(Context context, boolean exitChannelClear) {
        this.context = context;
        AVLogger.d("avdebug", "LivePlayer init");
        if (context == null) {
            return;
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.rtcPlayer = new RTCPlayer();
        rtcPlayer.create(context, exitChannelClear);
        rtcPlayer.setOnMessageHandler(new RTCPlayer.OnMessageHandler() {

            @Override
            public void onMessage(int msgType, int arg1, int arg2, int arg3) {
                AVLogger.d(TAG, "OnMessageHandler, msgType=" + msgType + ",arg1=" + arg2 + ",arg2=" + arg3);
                // Maps engine message codes to listener callbacks: 100/101 connect, 20/21 speech
                // levels, 200–204 playback, 301/302 device failures, 400 video size and 65297
                // rendered frame. Any other code is ignored.
                switch (msgType) {
                    case 100:
                        AVLogger.d(TAG, "kRTCMsgAVConnectSuccess");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectSuccess(arg1);
                        }
                        break;

                    case 101:
                        AVLogger.d(TAG, "kRTCMsgAVConnectFail");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectFailed(arg1);
                        }
                        break;

                    case 20:
                        // Reports only changes. For example, levels 3, 3, 5 from a reset state
                        // produce reports 3 and 5. The stored level is updated only while a
                        // listener is set.
                        if ((lastSpeechLevel != arg2) && (livePlayerListener != null)) {
                            AVLogger.d(TAG, "OnMessageHandler, kRTCMsgAVSpeechLevel lastSpeechLevel=" + lastSpeechLevel + ",currentSpeechLevel=" + arg2);
                            livePlayerListener.onAVSpeechLevelReport(arg2);
                            lastSpeechLevel = arg2;
                        }
                        break;

                    // Output speech level is per stream (arg1) and, unlike code 20, is passed on
                    // every time with no duplicate filtering.
                    case 21:
                        AVLogger.d(TAG, "OnMessageHandler, kRTCMsgSpeechOutLevel currentSpeechLevel=" + arg2);
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVSpeechOutLevelReport(arg1, arg2);
                        }
                        break;
                    case 200:
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySuccess(arg1);
                        }
                        break;
                    case 201:
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayFailed(arg1);
                        }
                        break;
                    case 202:
                        if (livePlayerListener != null) {
                            AVLogger.d("avdebug", "onAVPlayLag streamId=" + arg1 + ",cnt=" + arg2 + ",time=" + arg3);
                            livePlayerListener.onAVPlayLag(arg1, arg2, arg3);
                        }
                        break;
                    case 203:
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySwitch(arg1);
                        }
                        break;
                    // A camera failure from the engine is reported as not permission-denied, while
                    // an audio record failure (301) is reported with permissionDenied true.
                    case 302:
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenCameraFailed(false);
                        }
                        break;
                    case 301:
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenAudioRecordFailed(true);
                        }
                        break;
                    case 65297:
                        if (livePlayerListener != null) {
                            AVLogger.d("avdebug", "onRenderVideoFrame streamid=" + arg1);
                            livePlayerListener.onRenderVideoFrame(arg1);
                        }
                        break;
                    case 400:
                        if (livePlayerListener != null) {
                            AVLogger.d("avdebug", "videosize arg1=" + arg2 + ",arg2=" + arg3);
                            livePlayerListener.onStreamVideoSizeChanged(arg1, arg2, arg3);
                        }
                        break;
                    // This is the only message that passes arg2 as the stream id; the others use
                    // arg1.
                    case 204:
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayReStart(arg2);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // These are class-level setters on WebRtcAudioRecord, installed here so that the
        // recorder's errors and raw buffers reach this instance's listener.
        WebRtcAudioRecord.setAudioDataLisenter(audioDataLisenter);
        WebRtcAudioRecord.setAudioByteLisenter(audioByteLisenter);
        // The encoder type is also a class-level engine setting: 1 when sSupportHardwareCodec
        // holds, otherwise 2.
        RTCPlayer.setVideoEncoder(sSupportHardwareCodec ? 1 : 2);
        oldMode = audioManager.getMode();
        // Communication mode is used only when Build.MODEL is exactly "MI 5"; every other device
        // gets MODE_NORMAL.
        if (Build.MODEL.equals("MI 5")) {
            SetCommunicationMode(true);
        } else {
            SetCommunicationMode(false);
        }
        // The MIC source passes the range check in setAudioSource, so the recorder is set to the
        // plain microphone.
        setAudioSource(MediaRecorder.AudioSource.MIC);
        SetSpeakerMode();
        registerHeadsetPlugReceiver();

        viewMap = new HashMap<Integer, View>();
    }

    /**
     * The boolean maps inversely: true reports an audio record failure (not permission-denied),
     * and false reports success.
     */
    private WebRtcAudioRecord.AudioDataLisenter audioDataLisenter = new WebRtcAudioRecord.AudioDataLisenter() {
        @Override
        public void onAudioDataError(boolean audiorecording) {
            if (livePlayerListener != null) {
                if (audiorecording) {
                    livePlayerListener.onOpenAudioRecordFailed(false);
                } else {
                    livePlayerListener.onOpenAudioRecordSuccess();
                }

            }
        }
    };

    private WebRtcAudioRecord.AudioByteLisenter audioByteLisenter = new WebRtcAudioRecord.AudioByteLisenter() {
        @Override
        public void onAudioRecordByteBuffer(ByteBuffer audiodata) {
            if (livePlayerListener != null) {
                livePlayerListener.onAudioRecordByteBuffer(audiodata);
            }
        }
    };

    /**
     * Finds the stream by view identity and resizes that stream's display window to the new size.
     * Views not in viewMap give -1 and are ignored.
     */
    private LivePlayerVideoView.VideoViewRenderListener videoViewRenderListener = new LivePlayerVideoView.VideoViewRenderListener() {
        @Override
        public void onViewSizeChanged(View view, int width, int height) {
            if (rtcPlayer != null) {
                int streamid = getStreamIDByView(view);
                if (streamid != -1) {
                    rtcPlayer.playSetVideoDisplayWindow(streamid, view, 0, 0, width, height);
                }
            }
        }
    };


    /**
     * Encoded packets go to the engine with their length taken from the buffer's limit().
     */
    private VideoCapturerAndroid.OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback = new VideoCapturerAndroid.OnFrameEncodeCompleteCallback() {
        @Override
        public void onFrameEncodeComplete(ByteBuffer byteBuffer, long sendTimeStamp, int width, int height) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedPacket(byteBuffer, byteBuffer.limit(), sendTimeStamp, width, height);
            }
        }
    };

    /**
     * Raw captured frames go to the engine with their array length and frame height.
     */
    private VideoCapturerAndroid.OnFrameCapturedCallback onFrameCapturedCallback = new VideoCapturerAndroid.OnFrameCapturedCallback() {
        @Override
        public void onFrameCaptured(byte[] data, long sendTimeStamp, int width, int height) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedFrame(data, data.length, sendTimeStamp, height);
            }
        }
    };

    /**
     * Portrait size is derived from the height at a 3:4 width:height ratio. For example, height
     * 240 gives width 240*3/4 = 180, so the engine is told 180x240.
     */
    private VideoCapturerAndroid.OnPortraitVideoSizeCallback onPortraitVideoSizeCallback = new VideoCapturerAndroid.OnPortraitVideoSizeCallback() {
        @Override
        public void onPortraitVideoSize() {
            rtcPlayer.setVideoCaptureCapability(captureVideoHeight * 3 / 4, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
        }
    };

    /**
     * The size here is fixed at 180x240, while fps, bitrate and key-frame interval follow the
     * current capture settings.
     */
    private VideoCapturerAndroid.OnLandscapeVideoSizeCallback onLandscapeVideoSizeCallback = new VideoCapturerAndroid.OnLandscapeVideoSizeCallback() {
        @Override
        public void onLandscapeVideoSize() {
            rtcPlayer.setVideoCaptureCapability(180, 240, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
        }
    };

    private VideoCapturerAndroid.CameraEventsHandler cameraEventsHandler = new VideoCapturerAndroid.CameraEventsHandler() {
        @Override
        public void onCameraError(int errorCode, String errorDescription) {
            AVLogger.e(TAG, "onCameraError : " + errorDescription);
            // 100: the camera service died
            if (errorCode == 100 && isVideoCapturing) {
                if (retryCameraCount++ < 10) {
                    AVLogger.d(TAG, "Camera service died, try to restart camera service");
                    try {
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        AVLogger.e(TAG, e);
                    }
                    videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, beautyLevel, context);
                }
            }
        }

        @Override
        public void onCameraOpenFailed() {
            AVLogger.e(TAG, "onCameraOpenFailed");
            if (livePlayerListener != null) {
                livePlayerListener.onOpenCameraFailed(false);
            }
        }

        @Override
        public void onCameraOpening(int cameraId) {

        }

        @Override
        public void onFirstFrameAvailable() {

        }

        @Override
        public void onCameraOpenSuccess() {
            if (livePlayerListener != null) {
                livePlayerListener.onOpenCameraSuccess();
            }
        }

        @Override
        public void onCameraClosed() {
        }
    };


    public void setLivePlayerListener(LivePlayerListener listener) {
        this.livePlayerListener = listener;
    }

    /**
     * A buffer period of 0 takes the value last given to playSetBufferingTime. Returns 0 when
     * there is no engine, otherwise the engine's stream id. The view is wired up only when the id
     * is positive and video is requested.
     */
    public int playAV(String url, boolean audioOnly, int byPassUserID, String fromIpAddr, int extraInfo, View playView, int bufferPeriodInMs,int isSelf) {
        if (bufferPeriodInMs == 0) {
            bufferPeriodInMs = Integer.parseInt(String.valueOf(curBufferTime));
        }
        AVLogger.d("avdebug", "playAV, playUrl=" + url + " audioOnly=" + audioOnly + " remoteUserId=" + byPassUserID + " publishIp=" + fromIpAddr + " publishPort=" + extraInfo
                + " bufferTime=" + bufferPeriodInMs + "videoCodec=" + isSelf);
        if (rtcPlayer == null) {
            return 0;
        }

        // media type bits: 1 = audio, 2 = video
        int mediaType;
        // Mode 3 is audio plus video. Only then is playView kept as the video view; an audio-only
        // call leaves videoView unchanged.
        if (!audioOnly) {
            mediaType = 3;
            videoView = playView;
        } else {
            mediaType = 1;
        }
        // Tells the engine whether the render target is a texture view; any other view counts as
        // 0.
        int isTextureView = (playView instanceof ViEAndroidTextureView) ? 1 : 0;
        // Records the buffer period actually used. For example, after playSetBufferingTime(500),
        // playAV with 0 stores "500".
        initBuffer=String.valueOf(bufferPeriodInMs);
        int streamId = rtcPlayer.playMediaStart(url, mediaType, byPassUserID, fromIpAddr, extraInfo, bufferPeriodInMs, isTextureView,isSelf);
        AVLogger.d(TAG, "playAV, streamId = " + streamId);
        if (streamId > 0) {
            if ((mediaType & 2) != 0) {
                if (null != playView) {
                    // The render listener lets later size changes of this view reach the engine.
                    // Any view that is not a ViEAndroidSurfaceView is treated as a
                    // ViEAndroidTextureView.
                    if (playView instanceof ViEAndroidSurfaceView) {
                        ((ViEAndroidSurfaceView) playView).setVideoViewRenderListener(videoViewRenderListener);
                    } else {
                        ((ViEAndroidTextureView) playView).setVideoViewRenderListener(videoViewRenderListener);
                    }
                    // Registered before the window is set so that onViewSizeChanged can already
                    // resolve this view to its stream.
                    viewMap.put(streamId, playView);
                    AVLogger.d("avdebug", "playSetVideoDisplayWindow, width=" + playView.getWidth() + " height=" + playView.getHeight());
                    rtcPlayer.playSetVideoDisplayWindow(streamId, playView, 0, 0, playView.getWidth(), playView.getHeight());

                    // New streams start in display mode 0 (fullRect false).
                    playDisplayFullRect(false, streamId);
                }
            }
        }
        return streamId;
    }

    /**
     * Stops the engine stream only for a positive id, but always drops any view mapped to that id.
     */
    public void playAVClose(int streamid) {
        AVLogger.d(TAG, "playAVClose, streamId = " + streamid);
        AVLogger.d("avdebug", "playAVClose, streamId = " + streamid);
        if (rtcPlayer == null) {
            return;
        }
        if (streamid > 0) {
            rtcPlayer.playMediaStop(streamid);
        }
        View view = viewMap.get(streamid);
        if (null != view) {
            viewMap.remove(streamid);
        }
        AVLogger.d("avdebug", "playAVClose end");
    }

    /**
     * A null or empty URL starts nothing and returns the previous publishStreamId, which is 0 if
     * nothing was published. Returns -1 when there is no engine.
     */
    public int publishAV(String publishUrl, int mediaType, String ip) {
        AVLogger.d(TAG, "publishAV, publishUrl = " + publishUrl);
        AVLogger.d("avdebug", "publishAV, publishUrl = " + publishUrl);
        if (rtcPlayer == null) {
            return -1;
        }

        if ((publishUrl != null) && (!publishUrl.isEmpty())) {
            // The publishing flag is set whatever id the engine returns, so isPublishing() is true
            // even if the id is not positive.
            publishStreamId = rtcPlayer.pushMediaStart(publishUrl, mediaType, ip);
            publishing = true;
        }
        return publishStreamId;
    }

    public void publishAVClose() {
        AVLogger.d(TAG, "publishAVClose");
        AVLogger.d("avdebug", "publishAVClose streamid=" + publishStreamId);
        if (rtcPlayer == null) {
            return;
        }
        // The id is reset to 0 after stopping, so a second call sends no extra stop to the engine.
        if (publishStreamId > 0) {
            rtcPlayer.pushMediaStop(publishStreamId);
            publishStreamId = 0;
        }
        publishing = false;
    }

    /**
     * Maps fullRect to engine display mode 1, and false to 0.
     */
    public void playDisplayFullRect(boolean fullRect, int streamid) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetVideoDisplayMode(streamid, fullRect ? 1 : 0);
        }
    }

    public void playSetThresholdParams(int threshold, int queueMaxLimit, int durationTimeInMs) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetThresholdParams(threshold, queueMaxLimit,durationTimeInMs);
        }
    }

    /**
     * Stored as well as applied, so later playAV calls with a buffer period of 0 pick it up.
     */
    public void playSetBufferingTime(long time) {
        curBufferTime = time;
        AVLogger.d( "avdebug", "playSetBufferingTime:" + curBufferTime);
        if (rtcPlayer != null) {
            rtcPlayer.playSetBufferingTime(curBufferTime);
        }
    }

    public void playSetStreamBufferTime(long time, int streamId) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetStreamBufferTime(time, streamId);
        }
    }

    public void setLocalUserId(int localUserId) {
        AVLogger.d(TAG, "setLocalUserId, userId=" + localUserId);
        if (rtcPlayer != null) {
            rtcPlayer.setLocalUserId(localUserId);
        }
    }

    /**
     * Maps the flag to 1 for muted and 0 for unmuted.
     */
    public void setOutputMute(boolean muted) {
        if (rtcPlayer == null) {
            return;
        }
        if (muted) {
            rtcPlayer.setOutputMute(1);
        } else {
            rtcPlayer.setOutputMute(0);
        }
    }

    /**
     * Returns -1 for a missing engine or a non-positive id; otherwise returns the engine's value.
     */
    public int getFrameRate(int streamId) {
        if (rtcPlayer == null) {
            return -1;
        }
        if (streamId > 0) {
            return rtcPlayer.getFrameRate(streamId);
        }
        return -1;
    }

    /**
     * Does nothing when the state is unchanged. It creates the capturer if needed, with only the
     * encode and capture callbacks. If the capturer reports no flash mode, it stops there;
     * otherwise an active capture is stopped and restarted.
     */
    public void setFlashLightStatus(boolean isOpen) {
        if (this.isFlashLightOpen == isOpen) {
            return;
        }
        this.isFlashLightOpen = isOpen;
        if (videoCapturer == null) {
            videoCapturer = new VideoCapturerAndroid(cameraEventsHandler);
            videoCapturer.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
            videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
        }
        videoCapturer.setFlashLight(isOpen);
        if (videoCapturer.getFlashMode() == null) {
            return;
        }
        if (!isVideoAttached()) {
            return;
        }

        detachVideo();
        attachVideo();
    }


    /**
     * Out-of-range values fall back to 240p; for example, 3 or 0 becomes 1. The value takes effect
     * at the next setCaptureInfo, which runs on video start.
     */
    public void setCaptureVideoDefinition(int videoDefinition) {
        captureVideoDefinition = videoDefinition;
        if (captureVideoDefinition < kCaptureVideoDefinition_min || captureVideoDefinition > kCaptureVideoDefinition_max) {
            captureVideoDefinition = kCaptureVideoDefinition_240p;
        }
    }

    /**
     * Only stores the view; playback wiring happens in playAV.
     */
    public void setVideoView(SurfaceView view) {
        AVLogger.d("avdebug", "setVideoView surfaceview");
        videoView = view;
    }

    public void setVideoView(TextureView view) {
        videoView = view;
    }

    /**
     * Below API 18 the level is neither stored nor applied. Otherwise it is applied at once to a
     * set preview, and it is also kept for attachVideoInternal.
     */
    public void setBeautyLevel(int level) {
        AVLogger.i(TAG, "setBeautyLevel:" + level);
        if (!sSupportHardwareFilter) {
            return;
        }
        beautyLevel = level;
        if (localPreview != null) {
            AVLogger.i("avdebug", "setBeautyLevel:" + beautyLevel);
            // Any preview that is not a CameraGLSurfaceView is treated as a CameraGLTextureView,
            // since only those two setters assign localPreview.
            if (localPreview instanceof CameraGLSurfaceView) {
                CameraGLSurfaceView cameraGLSurface = (CameraGLSurfaceView) localPreview;
                cameraGLSurface.setBeautyLevel(beautyLevel);
            } else {
                CameraGLTextureView cameraGLTextureView = (CameraGLTextureView) localPreview;
                cameraGLTextureView.setBeautyLevel(beautyLevel);
            }
        }
    }

    public void setLocalPreview(CameraGLSurfaceView preview) {
        AVLogger.d(TAG, "setLocalPreview");
        // A null preview is ignored and leaves the previous one in place.
        if (preview != null) {
            AVLogger.d("avdebug", "setLocalPreview surfaceview");
            localPreview = preview;
        }
    }

    public void setLocalPreview(CameraGLTextureView preview) {
        AVLogger.d(TAG, "setLocalPreview");
        if (preview != null) {
            AVLogger.d("avdebug", "setLocalPreview textureview");
            localPreview = preview;
        }
    }

    /**
     * Linear search by reference identity, not equals(). Returns -1 when the view is absent, which
     * works because valid stream ids are positive.
     */
    private int getStreamIDByView(View view) {
        if (view != null && viewMap != null) {
            for (Map.Entry entry : viewMap.entrySet()) {
                if (view == entry.getValue()) {
                    return (int) entry.getKey();
                }
            }
        }
        return -1;
    }

    /**
     * Audio capture is not touched by pause or resume; only video is stopped and restarted.
     */
    public void onResume() {
        if (pauseOnCapturing) {
            attachVideo();
            pauseOnCapturing = false;
        }
    }

    public void onPause() {
        // The flag guards against a second onPause and tells onResume that video was stopped here
        // rather than by the caller.
        if (isVideoCapturing && !pauseOnCapturing) {
            detachVideo();
            pauseOnCapturing = true;
        }
    }

    /**
     * On API 23 and later, a missing permission starts an asynchronous request, and capture begins
     * in its callback. On older versions the failure is reported as permission-denied. With
     * permission granted, capture starts directly.
     */
    public void attachAudio() {
        AVLogger.d(TAG, "attachAudio");
        AVLogger.d("avdebug", "attachAudio");
        if (rtcPlayer == null) {
            return;
        }
        boolean is_granted = WebRtcAudioUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO);
        if (!is_granted) {
            AVLogger.e(TAG, "RECORD_AUDIO permission is missing, try to request");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestRecordAudioPermission();
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenAudioRecordFailed(true);
                }
            }
        } else {
            // Try to enable capturing directly
            AVLogger.v(TAG, "RECORD_AUDIO permission already granted");
            attachAudioInternal();
        }
    }

    /**
     * Calling this again while capturing has no effect. The speech level is reset so the next
     * nonzero level from the engine gets reported.
     */
    private void attachAudioInternal() {
        if (isAudioCapturing) {
            AVLogger.d(TAG, "audio is already capturing");
            AVLogger.d("avdebug", "audio is already capturing");
            return;
        }
        AVLogger.d("avdebug", "attachAudioInternal");
        rtcPlayer.captureAudioStart();
        isAudioCapturing = true;
        lastSpeechLevel = 0;
    }

    public void detachAudio() {
        AVLogger.d(TAG, "detachAudio");
        AVLogger.d("avdebug", "detachAudio isAudioCapturing=" + isAudioCapturing);
        if (rtcPlayer == null) {
            return;
        }
        // Only an active capture is stopped; the flag and the speech level are reset so
        // attachAudioInternal can start again.
        if (isAudioCapturing) {
            rtcPlayer.captureAudioStop();
            AVLogger.d("avdebug", "captureAudioStop");
            isAudioCapturing = false;
            lastSpeechLevel = 0;
        }
    }

    /**
     * Follows the same permission flow as attachAudio but for CAMERA. The engine check happens
     * inside attachVideoInternal.
     */
    public void attachVideo() {
        AVLogger.d(TAG, "attachVideo");
        AVLogger.d("avdebug", "attachVideo");
        boolean is_granted = WebRtcAudioUtils.hasPermission(context, Manifest.permission.CAMERA);
        if (!is_granted) {
            AVLogger.e(TAG, "CAMERA permission is missing, try to request");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission();
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenCameraFailed(true);
                }
            }
        } else {
            // Try to enable capturing and encoding directly
            AVLogger.v(TAG, "CAMERA permission already granted");
            attachVideoInternal();
        }
    }

    private void attachVideoInternal() {
        if (isVideoCapturing) {
            AVLogger.d(TAG, "video is already capturing");
            AVLogger.d("avdebug", "video is already capturing");
            return;
        }
        AVLogger.d("avdebug", "attachVideoInternal isVideoCapturing=" + isVideoCapturing);
        if (rtcPlayer == null || isVideoCapturing) {
            return;
        }

        // The capturer is created lazily, with all four frame and size callbacks, and is reused
        // across detach and attach.
        if (videoCapturer == null) {
            videoCapturer = new VideoCapturerAndroid(cameraEventsHandler);
            videoCapturer.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
            videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
            videoCapturer.setOnPortraitVideoSizeCallback(onPortraitVideoSizeCallback);
            videoCapturer.setOnLandscapeVideoSizeCallback(onLandscapeVideoSizeCallback);
        }
        if (localPreview != null) {
            videoCapturer.setLocalPreview(localPreview);
        }
        // Recomputes the size, fps and bitrate from the definition before both the engine and the
        // capturer get them. This also resets captureVideoKbps and cur_bitrate, discarding any
        // earlier rate adaptation.
        setCaptureInfo();
        rtcPlayer.setVideoCaptureCapability(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
        videoCapturer.setPortraitMode(portraitMode);
        videoCapturer.setLandscapeMode(landscapeMode);
        videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, beautyLevel, context);
        // The engine's video capture is started after the camera capture, and the flag is set only
        // after both calls.
        rtcPlayer.captureVideoStart();
        isVideoCapturing = true;
        // Beauty is pushed to the preview only when it is above 0; a level of 0 is left as the
        // preview's own setting.
        if ((beautyLevel > 0) && (localPreview != null)) {
            if (localPreview instanceof CameraGLSurfaceView) {
                CameraGLSurfaceView cameraGLSurface = (CameraGLSurfaceView) localPreview;
                cameraGLSurface.setBeautyLevel(beautyLevel);
            } else {
                CameraGLTextureView cameraGLTextureView = (CameraGLTextureView) localPreview;
                cameraGLTextureView.setBeautyLevel(beautyLevel);
            }
        }
    }

    public void detachVideo() {
        AVLogger.d(TAG, "detachVideo");
        AVLogger.d("avdebug", "detachVideo isVideoCapturing=" + isVideoCapturing);
        if (rtcPlayer == null) {
            return;
        }
        // The camera is stopped before the engine's capture. An interrupted stop is logged and the
        // engine is still stopped, so the flags always end up reset.
        if (videoCapturer != null && isVideoCapturing) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                AVLogger.e(TAG, e);
            }
            rtcPlayer.captureVideoStop();
            AVLogger.d("avdebug", "captureVideoStop");
            isVideoCapturing = false;
            retryCameraCount = 0;
        }
    }

    public boolean isAudioAttached() {
        return isAudioCapturing;
    }

    public boolean isVideoAttached() {
        return isVideoCapturing;
    }

    public boolean isPublishing() {
        return publishing;
    }

    /**
     * Returns the size from the last setCaptureInfo, or 320x240 before any video start.
     */
    public int getVideoWidth() {
        return captureVideoWidth;
    }

    public int getVideoHeight() {
        return captureVideoHeight;
    }

    public void switchCamera() {
        AVLogger.d(TAG, "switchCamera");
        if (rtcPlayer == null) {
            return;
        }
        // Works only during active capture; the switch is requested with no result handler.
        if ((videoCapturer != null) && isVideoCapturing) {
            videoCapturer.switchCamera(null);
        }
    }

    private int getStreamVideoWidth(int streamId) {
        int width = 0;
        if (rtcPlayer != null) {
            width = rtcPlayer.getStreamVideoWidth(streamId);
        }
        return width;
    }

    private int getStreamVideoHeight(int streamId) {
        int height = 0;
        if (rtcPlayer != null) {
            height = rtcPlayer.getStreamVideoHeight(streamId);
        }
        return height;
    }

    /**
     * Returns null when there is no engine or the id is not positive; otherwise the engine's
     * result is cast to LivePlayerInfo.
     */
    public LivePlayerInfo getStreamInfo(int streamId) {
        AVLogger.d(TAG, "getStreamInfo streamId=" + streamId);
        if (rtcPlayer == null) {
            return null;
        }
        LivePlayerInfo playerInfo = null;
        if (streamId > 0) {
            playerInfo=(LivePlayerInfo) rtcPlayer.getLivePlayInfo(streamId);
        }
        return playerInfo;
    }

    public String getInitBuffer(){
        return initBuffer;
    }

    /**
     * True selects MODE_IN_COMMUNICATION and false selects MODE_NORMAL; release() later restores
     * the mode saved before the first call.
     */
    public void SetCommunicationMode(boolean bEnable) {
        if (bEnable)
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        else
            audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void SetSpeakerMode() {
        // Only use speaker if neither a wired headset nor bluetooth A2DP is in use.
        if (audioManager.isWiredHeadsetOn()) {
            audioManager.setSpeakerphoneOn(false);
            setAecParameters(4, 2, 5);
        } else if (audioManager.isBluetoothA2dpOn()) {

        } else {
            audioManager.setSpeakerphoneOn(true);
            setAecParameters(4, 4, 5);
        }
    }

    /**
     * Static proxy stored only when the HEADSET profile connects; disconnects do not clear it.
     */
    private static BluetoothProfile bluetoothProfileProxy = null;
    private static BluetoothProfile.ServiceListener bluetoothServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                bluetoothProfileProxy = proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {

        }
    };
    /**
     * Static receiver shared by all instances. Of the registered actions, it acts only on
     * audio-becoming-noisy, turning Bluetooth SCO off and the speaker on; headset and Bluetooth
     * state broadcasts are ignored.
     */
    private static BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                //关闭蓝牙
                audioManager.setBluetoothScoOn(false);
                //打开扬声器
                audioManager.setSpeakerphoneOn(true);
            }
        }
    };

    private void openSco() {
        if (!audioManager.isBluetoothScoAvailableOffCall())
            return;
        audioManager.stopBluetoothSco();
        audioManager.startBluetoothSco();
        //注册广播来监听蓝牙连接状态
        BroadcastReceiver scoreceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                    //打开蓝牙
                    audioManager.setBluetoothScoOn(true);

                    context.unregisterReceiver(this);
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    audioManager.startBluetoothSco();
                }

            }
        };
        context.registerReceiver(scoreceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
    }

    /**
     * Returns without registering when the device has no Bluetooth adapter or the proxy request
     * fails. This is why release() tolerates the receiver never having been registered.
     */
    private void registerHeadsetPlugReceiver() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            return;
        }
        if (!btAdapter.getProfileProxy(context.getApplicationContext(), bluetoothServiceListener, BluetoothProfile.HEADSET)) {
            Log.e(TAG, "BluetoothAdapter.getProfileProxy(HEADSET) failed");
            return;
        }
        btAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfileProxy);
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        context.registerReceiver(headsetPlugReceiver, filter);
    }

    private void setAudioSource(int source) {
        // Only sources from DEFAULT up to VOICE_COMMUNICATION are passed to the recorder; others
        // are ignored silently.
        if (source >= MediaRecorder.AudioSource.DEFAULT && source <= MediaRecorder.AudioSource.VOICE_COMMUNICATION)
            WebRtcAudioRecord.setAudioSource(source);
    }

    /**
     * Restores the saved audio mode and unregisters the headset receiver, ignoring the error
     * thrown if it was never registered. Audio, video and publishing are then stopped in that
     * order before the engine is destroyed. Afterwards rtcPlayer is null, so the guarded methods
     * do nothing.
     */
    public void release() {
        AVLogger.d("avdebug", "liveplayer release");
        audioManager.setMode(oldMode);
        try {
            context.unregisterReceiver(headsetPlugReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (rtcPlayer != null) {
            if (isAudioCapturing) {
                detachAudio();
                isAudioCapturing = false;
            }
            if (isVideoCapturing) {
                detachVideo();
                isVideoCapturing = false;
            }
            if (publishing) {
                publishAVClose();
                publishing = false;
            }
            rtcPlayer.destroy();
            rtcPlayer = null;
            videoView = null;
            // Clears the class-level byte callback so recorder buffers stop reaching this instance
            // once the engine is gone.
            WebRtcAudioRecord.setAudioByteLisenter(null);
            audioByteLisenter=null;
        }
    }

    /**
     * Picks configured values only when all four are nonzero; otherwise it uses defaults. For
     * example, definition 2 with no high config gives 320x240 at 15 fps and 600 kbps. That kbps
     * also becomes cur_bitrate, the ceiling for later increases.
     */
    private void setCaptureInfo() {
        if (captureVideoDefinition == kCaptureVideoDefinition_240p) {
            if (stdCaptureVideoWidth != 0 && stdCaptureVideoHeight != 0 && stdCaptureVideoBitrate != 0 && stdCaptureVideoFps != 0) {
                captureVideoWidth = stdCaptureVideoWidth;
                captureVideoHeight = stdCaptureVideoHeight;
                captureVideoMaxFps = stdCaptureVideoFps;
                captureVideoKbps = stdCaptureVideoBitrate;
            } else {
                captureVideoWidth = 320;
                captureVideoHeight = 240;
                captureVideoMaxFps = 15;
                captureVideoKbps = 200;
            }
        } else if (captureVideoDefinition == kCaptureVideoDefinition_480p) {
            if (highCaptureVideoWidth != 0 && highCaptureVideoHeight != 0 && highCaptureVideoBitrate != 0 && highCaptureVideoFps != 0) {
                captureVideoWidth = highCaptureVideoWidth;
                captureVideoHeight = highCaptureVideoHeight;
                captureVideoMaxFps = highCaptureVideoFps;
                captureVideoKbps = highCaptureVideoBitrate;
            } else {
                captureVideoWidth = 320;
                captureVideoHeight = 240;
                captureVideoMaxFps = 15;
                captureVideoKbps = 600;
            }
        } else {
            captureVideoWidth = 320;
            captureVideoHeight = 240;
            captureVideoMaxFps = 15;
            captureVideoKbps = 400;
        }
        cur_bitrate = captureVideoKbps;
    }

    /**
     * Static, so the values apply to every instance's next video start. Expects live_audio_codec,
     * then live_definition."4_3" with "std" and "high" objects holding width, height,
     * frame_per_second and bitrate. A missing key throws JSONException, which is swallowed, so
     * only the values parsed before it are applied. For example, without "high", the codec and the
     * std values are set and the high values keep their old state.
     */
    public static void setParameter(JSONObject params) {
        try {
            setAudioCodec(params.getInt("live_audio_codec"));

            JSONObject live_definition = params.getJSONObject("live_definition");
            if (live_definition == null) {
                return;
            }
            JSONObject definition_43 = live_definition.getJSONObject("4_3");
            if (definition_43 == null) {
                return;
            }
            JSONObject standard_definition = definition_43.getJSONObject("std");
            if (standard_definition != null) {
                stdCaptureVideoWidth = standard_definition.getInt("width");
                stdCaptureVideoHeight = standard_definition.getInt("height");
                stdCaptureVideoFps = standard_definition.getInt("frame_per_second");
                stdCaptureVideoBitrate = standard_definition.getInt("bitrate");
            }

            JSONObject high_definition = definition_43.getJSONObject("high");
            if (high_definition != null) {
                highCaptureVideoWidth = high_definition.getInt("width");
                highCaptureVideoHeight = high_definition.getInt("height");
                highCaptureVideoFps = high_definition.getInt("frame_per_second");
                highCaptureVideoBitrate = high_definition.getInt("bitrate");
            }
        } catch (JSONException e) {
        }
    }

    private static void setAudioCodec(int codecType) {
        RTCPlayer.setAudioCodec(codecType);
    }

    private void setAecParameters(int speechOutThreshold, int speechOutTimes, int keepFrequency) {
        if (rtcPlayer != null) {
            rtcPlayer.setAECParameters(speechOutThreshold, speechOutTimes, keepFrequency);
        }
    }

    private void requestCameraPermission() {
        if (context instanceof Activity) {
            AppPermissions.newPermissions((Activity) context)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean agree) throws Exception {
                            if (!agree) {
                                AVLogger.e(TAG, "CAMERA permission not granted");
                                if (livePlayerListener != null) {
                                    livePlayerListener.onOpenCameraFailed(true);
                                }
                            } else {
                                AVLogger.d(TAG, "requestCameraPermission permission granted");
                                attachVideoInternal();
                            }
                        }
                    });
        } else {
            AVLogger.e(TAG, "CAMERA permission not granted");
            if (livePlayerListener != null) {
                livePlayerListener.onOpenCameraFailed(true);
            }
        }
    }

    private void requestRecordAudioPermission() {
        if (context instanceof Activity) {
            AppPermissions.newPermissions((Activity) context)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean agree) throws Exception {
                            if (!agree) {
                                AVLogger.e(TAG, "RECORD_AUDIO permission not granted");
                                if (livePlayerListener != null) {
                                    livePlayerListener.onOpenAudioRecordFailed(true);
                                }
                            } else {
                                AVLogger.d(TAG, "requestRecordAudioPermission permission granted");
                                attachAudioInternal();
                            }
                        }
                    });
        } else {
            AVLogger.e(TAG, "RECORD_AUDIO permission not granted");
            if (livePlayerListener != null) {
                livePlayerListener.onOpenAudioRecordFailed(true);
            }
        }
    }

    /**
     * Operations 0 and 2 ask for a decrease and block uplink increases; any other value allows
     * them again and asks for an increase. Decreases stop at the 100 kbps floor, and increases
     * stop at the ceiling or while the uplink last asked to reduce. A missing "operation" key does
     * nothing.
     */
    public void switchVideoRateByDownLink(JSONObject params) {
        try {
            int operation = params.getInt("operation");
            AVLogger.d("ratedebug", "switchVideoRateByDown " + operation);
            if (operation == 0||operation==2){
                reduceRateByDownLink=true;
                downLinkSwitchRate=false;
            }else {
                downLinkSwitchRate=true;
            }
            if ((operation == 0||operation==2) && captureVideoKbps == 100) {
                return;
            }
            if ((operation == 1||operation==3) && captureVideoKbps == cur_bitrate) {
                return;
            }
            if ((operation == 1||operation==3) && !upLinkSwitchRate) {
                return;
            }
            // Operation 2 jumps straight to the floor: kbps is set to 100+100 = 200, and the
            // reduce step then gives 100. Operation 3 jumps back to the ceiling: with cur_bitrate
            // 600, kbps becomes 550 and the increase step gives 600.
            if (operation==2){
                captureVideoKbps = reduce_rate_step + 100;
                operation=0;
            }else if (operation==3){
                captureVideoKbps = cur_bitrate - increase_rate_step;
                operation=1;
            }
            switchVideoRate(operation == 0);

        } catch (JSONException e) {

        }

    }

    /**
     * Operation 1 asks for an increase and 0 for a decrease; the flag records whether the uplink
     * currently allows increases. An increase is skipped while the downlink is reducing, at the
     * ceiling, or once any downlink decrease has happened.
     */
    private void switchVideoRateByUpLink(int operation) {
        AVLogger.d("ratedebug", "switchVideoRateByUp " + operation);
        upLinkSwitchRate=(operation==1);
        if (operation == 0 && captureVideoKbps == 100) {
            return;
        }
        if ((operation == 1) && !downLinkSwitchRate) {
            return;
        }
        if (operation == 1 && captureVideoKbps == cur_bitrate) {
            return;
        }
        if (operation == 1 && reduceRateByDownLink) {
            return;
        }
        switchVideoRate(operation == 0);
    }

    /**
     * Reducing subtracts 100 and clamps to 100; for example, 250 becomes 150, then 100. Increasing
     * adds 50 while below cur_bitrate; for example, 100 becomes 150, then 200, then 250, for a
     * ceiling of 250. Each change resets the engine's encoder with the new bitrate in bps and the
     * current size, fps and key-frame interval.
     */
    private void switchVideoRate(boolean reduce) {
        if (reduce) {
            if (captureVideoKbps <= 100) {
                return;
            }
            captureVideoKbps = captureVideoKbps - reduce_rate_step;

            if (captureVideoKbps < 100) {
                captureVideoKbps = 100;
            }
            AVLogger.d("ratedebug", "setcapture " + captureVideoKbps);
            rtcPlayer.resetEncoder(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
        } else {
            if (captureVideoKbps >= cur_bitrate) {
                return;
            }
            captureVideoKbps = captureVideoKbps + increase_rate_step;
            rtcPlayer.resetEncoder(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
        }
    }
}
