/*
 * Wraps a native RTC player so an Android app can play remote audio/video streams, publish its own
 * stream, and capture microphone and camera input. The constructor creates the RTCPlayer and turns
 * its numeric messages into LivePlayerListener callbacks. The play and publish methods pass calls
 * to it and keep the returned stream ids. attachAudio and attachVideo check runtime permissions
 * (requesting them through AppPermissions on API 23+) before starting capture. Camera output from
 * VideoCapturerAndroid flows back into the RTCPlayer through two frame callbacks. The capture,
 * publish and pause flags form shared state that the attach, detach, onPause, onResume and release
 * paths read and reset, and release must come last.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.avcodec.AVCodec;
import com.baijiahulian.common.permission.AppPermissions;
import com.ixtavan.wenzaizhibo.liveplayer.CameraGLSurfaceView;
import com.ixtavan.wenzaizhibo.liveplayer.MediaCodecVideoEncoder;
import com.ixtavan.wenzaizhibo.liveplayer.VideoCapturerAndroid;
import com.ixtavan.wenzaizhibo.liveplayer.WebRtcAudioRecord;
import com.ixtavan.wenzaizhibo.liveplayer.WebRtcAudioUtils;

import java.nio.ByteBuffer;

import io.reactivex.functions.Consumer;

public class LivePlayer {
    private static final String TAG = LivePlayer.class.getSimpleName();

    static {
        // Native libraries load once, when the class is first initialized, so their native methods
        // are bound before any constructor creates an RTCPlayer.
        AVCodec.LoadLibrary();
        System.loadLibrary("rtmpclient");
        System.loadLibrary("rtcplayer");
    }

    /**
     * Hardware encoding needs API 16 or later plus a positive H.264 probe. The short-circuit means
     * the probe is never called on older releases.
     */
    public static final boolean sSupportHardwareCodec = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && MediaCodecVideoEncoder
            .isH264HwSupported();
    /**
     * Depends only on the OS level (API 18 or later). No device probe is made.
     */
    public static final boolean sSupportHardwareFilter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

    public static final int kLinkTypeTCP = 0;
    public static final int kLinkTypeUDP = 1;
    /**
     * The min and max bounds equal the two supported presets, so setCaptureVideoDefinition can
     * clamp any other value to 240p.
     */
    public static final int kCaptureVideoDefinition_min = 1;
    public static final int kCaptureVideoDefinition_240p = 1;
    public static final int kCaptureVideoDefinition_480p = 2;
    public static final int kCaptureVideoDefinition_max = 2;
    private static final int REQUEST_RECORD_AUDIO = 0;
    private static final int REQUEST_CAMERA = 1;

    /**
     * Receives results from three sources: native message codes, capture callbacks and permission
     * outcomes. Every call site in this class checks for a null listener, so running without one
     * is allowed.
     */
    public interface LivePlayerListener {

        void onAVConnectSuccess(int streamId);

        void onAVConnectFailed(int streamId);

        void onAVPlaySuccess(int streamId);

        void onAVPlayFailed(int streamId);

        void onAVPlayLag(int streamId, int lagType);

        void onAVPlaySwitch(int streamId);

        /**
         * 当前说话音量报告
         *
         * @param speechLevel 当前说话音量
         */
        void onAVSpeechLevelReport(int speechLevel);

        /**
         * true means the runtime permission was refused. false means capture failed for another
         * reason while permission was present.
         */
        void onOpenAudioRecordFailed(boolean record_audio_permission_denied);

        void onOpenCameraFailed(boolean camera_permission_denied);

        void onOpenAudioRecordSuccess();

        void onOpenCameraSuccess();
    }

    private Context context = null;
    private RTCPlayer rtcPlayer = null;
    private SurfaceView videoView = null;
    /**
     * The defaults match the 240p preset. attachVideoInternal rewrites the size, fps and rate
     * fields from captureVideoDefinition on each attach. The rate is kept in kbps and multiplied
     * by 1000 where it is passed on.
     */
    private int captureVideoDefinition = kCaptureVideoDefinition_240p;
    private int captureVideoWidth = 320;
    private int captureVideoHeight = 240;
    private int captureVideoMaxFps = 15;
    private int captureVideoKbps = 200;
    private int caputreVideoKeyFrameInterval = 4;
    private CameraGLSurfaceView localPreview = null;
    /**
     * Counts camera restarts after error 100 during one capture session. detachVideo resets it,
     * which allows ten restarts per attach.
     */
    private int retryCameraCount = 0;
    /**
     * Set only when onPause stopped a running capture, so onResume reattaches video only if it was
     * the pause that stopped it.
     */
    private boolean pauseOnCapturing = false;

    /**
     * Stream whose video is drawn into videoView and resized on view changes. 0 means no stream is
     * bound.
     */
    private int mainStreamId = 0;
    private int publishStreamId = 0;
    private String streamHasVideo = "";
    private boolean playing = false;
    private boolean publishing = false;
    private boolean isAudioCapturing = false;
    private boolean isVideoCapturing = false;
    private LivePlayerListener livePlayerListener;
    /**
     * Last level passed to onAVSpeechLevelReport, used to suppress repeats. It is reset to 0
     * whenever audio capture starts or stops, so the first non-zero level after that is always
     * reported.
     */
    private int lastSpeechLevel = 0;

    private int beautyLevel = 0;
    private VideoCapturerAndroid videoCapturer;

    /**
     * A recorder error is reported with false because permission was not the cause. Success
     * produces onOpenAudioRecordSuccess.
     */
    private WebRtcAudioRecord.AudioDataLisenter audioDataLisenter = new WebRtcAudioRecord.AudioDataLisenter() {
        @Override
        public void onAudioDataError(boolean error) {
            if (livePlayerListener != null) {
                if (error) {
                    livePlayerListener.onOpenAudioRecordFailed(false);
                } else {
                    livePlayerListener.onOpenAudioRecordSuccess();
                }
            }
        }
    };

    private String publishUrl;

    /**
     * Hands each hardware-encoded packet to the native player. The buffer's limit is used as the
     * byte count, along with the timestamp, frame type and rotation.
     */
    private VideoCapturerAndroid.OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback = new VideoCapturerAndroid
            .OnFrameEncodeCompleteCallback() {
        @Override
        public void onFrameEncodeComplete(ByteBuffer bb, long pts, int frameType, int rotation) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedPacket(bb, bb.limit(), pts, frameType, rotation);
            }
        }
    };

    /**
     * Hands each raw captured frame to the native player, using the whole array length as the
     * size.
     */
    private VideoCapturerAndroid.OnFrameCapturedCallback onFrameCapturedCallback = new VideoCapturerAndroid
            .OnFrameCapturedCallback() {
        @Override
        public void onFrameCaptured(byte[] data, long pts, int colorFormat, int rotation) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedFrame(data, data.length, pts, rotation);
            }
        }
    };

    /**
     * Requires a Context. The permission-request paths later cast it to Activity, so attaching
     * without a granted permission on API 23+ needs an Activity here.
     */
    public LivePlayer(Context c) {
        this.context = c;
        this.rtcPlayer = new RTCPlayer(c);
        this.rtcPlayer.create(c);
        this.rtcPlayer.setOnMessageHandler(new RTCPlayer.OnMessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2) {
                AVLogger.d(TAG, "OnMessageHandler, what=" + what + ",arg1=" + arg1 + ",arg2=" + arg2);
                // Codes 100/101 map to connect results, 200–203 to play results, 20 to speech
                // level, and 301/302 to non-permission capture failures. arg1 carries the stream
                // id or the level. Any other code is only logged.
                switch (what) {
                    case 100: {
                        AVLogger.d(TAG, "kRTCMsgAVConnectSuccess");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectSuccess(arg1);
                        }
                        break;
                    }
                    case 101: {
                        AVLogger.d(TAG, "kRTCMsgAVConnectFail");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectFailed(arg1);
                        }
                        break;
                    }
                    case 200: {
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySuccess(arg1);
                        }
                        break;
                    }
                    case 201: {
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayFailed(arg1);
                        }
                        break;
                    }
                    case 202: {
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayLag(arg1, arg2);
                        }
                        break;
                    }
                    case 203: {
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySwitch(arg1);
                        }
                        break;
                    }
                    case 20: {
                        // Only a changed level is forwarded. For example, levels 5, 5, 7 produce
                        // reports of 5 and 7. With no listener set, lastSpeechLevel is not
                        // updated.
                        if (lastSpeechLevel != arg1) {
                            if (livePlayerListener != null) {
                                AVLogger.d(TAG, "OnMessageHandler, kRTCMsgAVSpeechLevel lastSpeechLevel=" + lastSpeechLevel + ",currentSpeechLevel=" + arg1);
                                livePlayerListener.onAVSpeechLevelReport(arg1);
                                lastSpeechLevel = arg1;
                            }
                        }
                        break;
                    }
                    case 301: {
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenAudioRecordFailed(false);
                        }
                        break;
                    }
                    case 302: {
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenCameraFailed(false);
                        }
                        break;
                    }
                }
            }
        });
        // Registered through a class-level setter on WebRtcAudioRecord, so recorder open results
        // reach this instance's listener.
        WebRtcAudioRecord.setAudioDataLisenter(audioDataLisenter);
    }

    public void setLivePlayerListener(LivePlayerListener l) {
        this.livePlayerListener = l;
    }

    /**
     * Static: it applies through RTCPlayer's class-level setting rather than to one instance.
     */
    public static void setUpstreamSupportUdp(boolean supportUdp) {
        RTCPlayer.setUpstreamSupportUdp(supportUdp);
    }

    /**
     * Stops audio, video and publishing before destroying the native player. Nulling rtcPlayer
     * turns later calls that guard on it into no-ops, and a second release does nothing.
     */
    public void release() {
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
            this.rtcPlayer.destroy();
            this.rtcPlayer = null;
        }
    }

    /**
     * Only video capture is stopped on pause, and audio keeps running. The flag check stops a
     * second onPause from detaching twice.
     */
    public void onPause() {
        if (isVideoCapturing && !pauseOnCapturing) {
            detachVideo();
            pauseOnCapturing = true;
        }
    }

    public void onResume() {
        if (pauseOnCapturing) {
            // Goes through attachVideo, so camera permission is checked again and may be
            // requested.
            attachVideo();
            pauseOnCapturing = false;
        }
    }

    public void setVideoView(SurfaceView v) {
        this.videoView = v;
        // Only the GL view reports size changes. Each change refits the main stream's display
        // window to the whole view from the origin, and does nothing once the player is released.
        if (this.videoView instanceof ViEAndroidGLES20) {
            ((ViEAndroidGLES20) videoView)
                    .setVideoViewRenderListener(new LivePlayerVideoView.VideoViewRenderListener() {
                        @Override
                        public void onViewSizeChanged(int width, int height) {
                            if (rtcPlayer != null) {
                                rtcPlayer.playSetVideoDisplayWindow(mainStreamId, videoView, 0, 0, width, height);
                            }
                        }
                    });
        }
    }

    /**
     * null is ignored and the earlier preview is kept. A new preview reaches the capturer at the
     * next attachVideoInternal, not during a running capture.
     */
    public void setLocalPreview(CameraGLSurfaceView localPreview) {
        AVLogger.d(TAG, "setLocalPreview");
        if (localPreview != null) {
            this.localPreview = localPreview;
        }
    }

    public void setLocalUserId(int userid) {
        AVLogger.d(TAG, "setLocalUserId, userId=" + userid);
        if (this.rtcPlayer != null) {
            this.rtcPlayer.setLocalUserId(userid);
        }
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void playSetBufferingTime(long bufferingTime) {
        if (this.rtcPlayer != null) {
            this.rtcPlayer.playSetBufferingTime(bufferingTime);
        }
    }

    public void playSetSwitchParams(int firstSwitchLimit, int firstSwitchOffset, int playSwitchLimit, int playSwitchOffset) {
        if (this.rtcPlayer != null) {
            this.rtcPlayer.playSetSwitchParams(firstSwitchLimit, firstSwitchOffset, playSwitchLimit, playSwitchOffset);
        }
    }

    /**
     * Sends 1 for full-rect and 0 otherwise as the display mode of the current main stream.
     */
    public void playDisplayFullRect(boolean isFull) {
        if (this.rtcPlayer != null) {
            int value = isFull ? 1 : 0;
            this.rtcPlayer.playSetVideoDisplayMode(mainStreamId, value);
        }
    }

    /**
     * Returns the native stream id, or 0 when the player has been released.
     */
    public int playAV(String playUrl, boolean isAudioOnly, int remoteUserId, String publishIp, int publishPort) {
        AVLogger.d(TAG, "playAV, playUrl=" + playUrl + " audioOnly=" + isAudioOnly + " remoteUserId=" + remoteUserId + " publishIp=" + publishIp + " " +
                "publishPort=" + publishPort);
        int streamId = 0;
        if (this.rtcPlayer != null) {
            // bit 1: audio, bit 2: video
            int playFlags = 1;
            if (!isAudioOnly) {
                playFlags |= 2;
                this.streamHasVideo = playUrl;
            }

            streamId = this.rtcPlayer.playMediaStart(playUrl, playFlags, remoteUserId, publishIp, publishPort);
            AVLogger.d(TAG, "playAV, streamId = " + streamId);
            // Video is bound only for a positive id with the video bit set. The window starts at
            // the view's current size, later size changes come through the listener from
            // setVideoView, and the mode starts as not full-rect.
            if (streamId > 0 && (playFlags & 2) != 0) {
                this.mainStreamId = streamId;
                rtcPlayer.playSetVideoDisplayWindow(mainStreamId, videoView, 0, 0, videoView.getWidth(), videoView.getHeight());
                playDisplayFullRect(false);
            }
        }
        return streamId;
    }

    public void playAVClose(int streamId) {
        AVLogger.d(TAG, "playAVClose, streamId = " + streamId);
        if (this.rtcPlayer != null) {
            // Non-positive ids skip the native stop. The main id is still cleared when it matches;
            // for example, closing 0 while no stream is bound leaves it at 0.
            if (streamId > 0) {
                this.rtcPlayer.playMediaStop(streamId);
            }
            if (streamId == this.mainStreamId) {
                this.mainStreamId = 0;
            }
        }
    }

    /**
     * A null or empty URL is ignored. Otherwise the returned id and URL are stored and publishing
     * is set, whatever id comes back.
     */
    public void publishAV(String publishUrl, int remoteUserId, String streamName) {
        AVLogger.d(TAG, "publishAV, publishUrl = " + publishUrl);
        if (this.rtcPlayer != null && publishUrl != null && !publishUrl.isEmpty()) {
            this.publishStreamId = this.rtcPlayer.pushMediaStart(publishUrl, remoteUserId, streamName);
            this.publishUrl = publishUrl;
            publishing = true;
        }
    }

    public void publishAVClose() {
        AVLogger.d(TAG, "publishAVClose");
        if (this.rtcPlayer != null) {
            this.publishUrl = null;
            // The native stop is called only for a positive id. The URL and publishing flag are
            // cleared either way.
            if (this.publishStreamId > 0) {
                this.rtcPlayer.pushMediaStop(this.publishStreamId);
                this.publishStreamId = 0;
            }
            publishing = false;
        }
    }

    public boolean isAudioAttached() {
        return isAudioCapturing;
    }

    /**
     * Does nothing after release. Otherwise it has three outcomes: start capture now, request
     * permission, or report denial.
     */
    public void attachAudio() {
        AVLogger.d(TAG, "attachAudio");
        if (this.rtcPlayer != null) {
            final boolean hasPermission = WebRtcAudioUtils.hasPermission(this.context, Manifest.permission.RECORD_AUDIO);
            if (!hasPermission) {
                AVLogger.e(TAG, "RECORD_AUDIO permission is missing, try to request");
                // On API 23+ the request is asynchronous, and capture starts later inside the
                // subscriber if the permission is granted. On older releases a missing permission
                // is reported at once as a denial.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestRecordAudioPermission();
                } else {
                    if (livePlayerListener != null) {
                        livePlayerListener.onOpenAudioRecordFailed(true);
                    }
                }
            } else {
                AVLogger.v(TAG, "RECORD_AUDIO permission already granted");
                attachAudioInternal();
            }
        }
    }

    /**
     * Returns early when capture is already running, so permission grants or repeated attaches
     * never start the native capture twice.
     */
    private void attachAudioInternal() {
        if (isAudioCapturing) {
            AVLogger.d(TAG, "audio is already capturing");
            return;
        }
        this.rtcPlayer.captureAudioStart();
        isAudioCapturing = true;
        lastSpeechLevel = 0;
    }

    public void detachAudio() {
        AVLogger.d(TAG, "detachAudio");
        if (this.rtcPlayer != null) {
            if (isAudioCapturing) {
                this.rtcPlayer.captureAudioStop();
                isAudioCapturing = false;
                lastSpeechLevel = 0;
            }
        }
    }

    public boolean isVideoAttached() {
        return isVideoCapturing;
    }

    /**
     * Out-of-range values fall back to 240p. For example, 3 or 0 becomes 1, while 2 keeps 480p.
     * The new value takes effect at the next attach.
     */
    public void setCaptureVideoDefinition(int def) {
        this.captureVideoDefinition = def;
        if (this.captureVideoDefinition < kCaptureVideoDefinition_min
                || this.captureVideoDefinition > kCaptureVideoDefinition_max) {
            this.captureVideoDefinition = kCaptureVideoDefinition_min;
        }
    }

    /**
     * Follows the same permission flow as attachAudio, but checks the permission before checking
     * whether the player was released.
     */
    public void attachVideo() {
        AVLogger.e(TAG, "attachVideo");
        final boolean hasPermission = WebRtcAudioUtils.hasPermission(this.context, Manifest.permission.CAMERA);
        if (!hasPermission) {
            AVLogger.e(TAG, "CAMERA permission is missing, try to request");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission();
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenCameraFailed(true);
                }
            }
        } else {
            AVLogger.v(TAG, "CAMERA permission already granted");
            attachVideoInternal();
        }
    }

    /**
     * The capturer is created once and reused across detach and reattach, so its event handler and
     * frame callbacks are registered only once.
     */
    private void attachVideoInternal() {
        if (isVideoCapturing) {
            AVLogger.d(TAG, "video is already capturing");
            return;
        }
        if (this.rtcPlayer != null && !isVideoCapturing) {

            if (videoCapturer == null) {
                videoCapturer = new VideoCapturerAndroid(new VideoCapturerAndroid.CameraEventsHandler() {
                    @Override
                    public void onCameraError(int error, String errorDescription) {
                        AVLogger.e(TAG, "onCameraError : " + errorDescription);
                        // 100: camera service died
                        if (error == 100) {
                            if (isVideoCapturing && retryCameraCount++ < 10) {
                                AVLogger.d(TAG, "Camera serve died, try to restart camera service");
                                try {
                                    videoCapturer.stopCapture();
                                } catch (InterruptedException e) {
                                    AVLogger.e(TAG, e);
                                }
                                videoCapturer.startCapture(captureVideoWidth,
                                        captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, beautyLevel, context);
                            }
                        }
                    }

                    @Override
                    public void onCameraOpening(int cameraId) {

                    }

                    @Override
                    public void onFirstFrameAvailable() {

                    }

                    @Override
                    public void onCameraClosed() {

                    }

                    @Override
                    public void onCameraOpenSuccess() {
                        // The success and failure callbacks forward to the listener. Failure uses
                        // false because permission is already granted at this point.
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenCameraSuccess();
                        }
                    }

                    @Override
                    public void onCameraOpenFailed() {
                        AVLogger.e(TAG, "onCameraOpenFailed");
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenCameraFailed(false);
                        }
                    }

                });
                videoCapturer.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
                videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
            }
            if (localPreview != null)
                videoCapturer.setLocalPreview(localPreview);

            // The preset picks the capture settings. For example, 480p gives 640x480 at 15 fps and
            // 500 kbps, which is passed as 500000 bps.
            if (captureVideoDefinition == kCaptureVideoDefinition_240p) {
                captureVideoWidth = 320;
                captureVideoHeight = 240;
                captureVideoMaxFps = 15;
                captureVideoKbps = 200;
            } else if (captureVideoDefinition == kCaptureVideoDefinition_480p) {
                captureVideoWidth = 640;
                captureVideoHeight = 480;
                captureVideoMaxFps = 15;
                captureVideoKbps = 500;
            }
            // The native side is given the capture capability, with a key-frame interval of 4,
            // before the capturer starts. Native video capture is started after the capturer.
            this.rtcPlayer.setVideoCaptureCapability(captureVideoWidth, captureVideoHeight,
                    captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
            videoCapturer.startCapture(captureVideoWidth,
                    captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, beautyLevel, context);
            this.rtcPlayer.captureVideoStart();
            isVideoCapturing = true;

            // The beauty level is pushed to the preview only when positive. It was already passed
            // to startCapture just above.
            if (beautyLevel > 0 && localPreview != null) {
                localPreview.setBeautyLevel(beautyLevel);
            }
        }
    }

    public void detachVideo() {
        AVLogger.d(TAG, "detachVideo");
        // Does nothing if the capturer was never created or capture is not running.
        if (this.rtcPlayer != null && videoCapturer != null) {
            if (isVideoCapturing) {
                try {
                    // The camera is stopped before native capture. An interrupt is only logged,
                    // and the native stop and flag reset still run.
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    AVLogger.e(TAG, e);
                }
                this.rtcPlayer.captureVideoStop();
                isVideoCapturing = false;
                retryCameraCount = 0;
            }
        }
    }

    public void switchCamera() {
        AVLogger.d(TAG, "switchCamera");
        if (this.rtcPlayer != null && videoCapturer != null) {
            if (isVideoCapturing) {
                // Only acts while capturing. Passes null to switchCamera.
                videoCapturer.switchCamera(null);
            }
        }
    }

    public LivePlayerInfo getStreamInfo(int streamId) {
        AVLogger.d(TAG, "getStreamInfo streamId=" + streamId);
        // Returns null after release or for a non-positive id. Otherwise the native info object is
        // cast to LivePlayerInfo.
        if (this.rtcPlayer != null && streamId > 0) {
            return (LivePlayerInfo) rtcPlayer.getLivePlayInfo(streamId);
        }
        return null;
    }

    private void requestRecordAudioPermission() {
        // The result arrives through the subscriber. A grant starts capture through
        // attachAudioInternal, which returns early if capture is already running; a refusal is
        // reported as a permission denial.
        AppPermissions.newPermissions((Activity) this.context)
                .request(new String[]{Manifest.permission.RECORD_AUDIO})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) {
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
    }

    private void requestCameraPermission() {
        // Mirrors the audio request: a grant runs attachVideoInternal, a refusal calls
        // onOpenCameraFailed(true).
        AppPermissions.newPermissions((Activity) this.context)
                .request(new String[]{Manifest.permission.CAMERA})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) {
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
    }

    /**
     * Stored for the next startCapture, including camera-error restarts, and applied to the
     * preview right away when one is set.
     */
    public void setBeautyLevel(int level) {
        AVLogger.i(TAG, "setBeautyLevel:" + level);
        beautyLevel = level;
        if (localPreview != null) {
            localPreview.setBeautyLevel(level);
        }
    }

}
