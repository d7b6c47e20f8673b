/*
 * Publishes the local camera and microphone into a Room and keeps their on/off state observable.
 * Every attach goes through available(): until setSJEnv has supplied the room, device and render
 * managers and onLocalUserJoined has run, requests are only remembered in the needToAttach flags,
 * and onLocalUserJoined replays them along with any earlier publish. Public attach and detach
 * methods wrap private Internal variants and then send a media signal, while
 * setRecordingAudioVideo changes both and signals once. Under the MENTORING template local streams
 * are added once and later only muted or unmuted; otherwise they are added and removed each time.
 * Camera callbacks post preview start and stop to the main thread.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ixtavan.wenzaizhibo.liveplayer.MyPhoneListener;
import com.norsaro.devicemanager.DeviceCallback;
import com.norsaro.devicemanager.DeviceManager;
import com.norsaro.rendermanager.RenderManager;
import com.norsaro.rendermanager.videoRender.VideoView;
import com.norsaro.room.Room;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPMediaResolutionModel;
import com.zenberix.livecore.utils.LPKVOSubject;
import com.zenberix.livecore.utils.LPSubscribeObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * 直播based on xstream
 */
class LPXStreamRecorderImpl extends LPRecorderBase implements DeviceCallback {

    private Room sjRoom;
    private DeviceManager deviceManager;
    private RenderManager renderManager;
    private LPRecorderView recorderView;
    /**
     * Lets startPreview bind a view only once and stopPreview tear down only what was bound;
     * invalidVideo relies on this to rebuild the preview.
     */
    private boolean localViewShowed = false;
    private AudioManager audoManager;

    /**
     * Set by publish even before the room is joined, so the intent survives until
     * onLocalUserJoined can act on it.
     */
    private boolean isPublished = false;
    /**
     * Set only by onLocalUserJoined; one of the four conditions checked by available().
     */
    private boolean isRoomJoined = false;
    /**
     * 房间未加入时记录待补推的音视频
     */
    private boolean needToAttachVideo = false;
    private boolean needToAttachAudio = false;
    /**
     * 判断是否打开音视频
     */
    private boolean isVideoPublishing = false;
    private boolean isAudioPublishing = false;
    /**
     * 话筒/相机开启状态，立刻同步更新状态用
     */
    public LPSubscribeObject<Boolean> observableOfCameraOn;
    public LPSubscribeObject<Boolean> observableOfMicOn;

    private MyPhoneListener myPhoneListener = null; // 监听接听电话来源
    private MyPhoneListener.PhoneStateListener myPhoneStateListener = null;
    private TelephonyManager telephonyManager; // 获取接听电话的状态

    private LPKVOSubject<Integer> kvoSubjectOfVolume;

    /**
     * MENTORING 模式下本地流只添加一次，之后只做开闭
     */
    private boolean isMentoringVideoAdded;
    private boolean isMentoringAudioAdded;

    /**
     * Registers the call-state listener at construction; release() is what unregisters it.
     */
    LPXStreamRecorderImpl(LPSDKContext sdkContext) {
        super(sdkContext);
        audoManager = (AudioManager) sdkContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        observableOfCameraOn = new LPSubscribeObject<>(false);
        observableOfMicOn = new LPSubscribeObject<>(false);
        if (myPhoneListener == null) {
            // After a hang-up, speakerphone is turned off when a wired headset or Bluetooth
            // A2DP/SCO route is active and on otherwise; the null checks cover a call ending
            // before setSJEnv.
            myPhoneStateListener = phonestate -> {
                if (phonestate == MyPhoneListener.PHONESTATE.PHONE_STATE_HANGUP) {
                    if (audoManager.isWiredHeadsetOn() || audoManager.isBluetoothA2dpOn() || audoManager.isBluetoothScoOn()) {
                        if (deviceManager != null) {
                            deviceManager.setSpeaker(false);
                        }
                    } else {
                        if (deviceManager != null) {
                            deviceManager.setSpeaker(true);
                        }
                    }
                }
            };
            myPhoneListener = new MyPhoneListener(myPhoneStateListener);
            telephonyManager = (TelephonyManager) sdkContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        kvoSubjectOfVolume = new LPKVOSubject<>();
    }

    /**
     * Feeds the subscribers of getObservableOfVolume with whatever value the caller reports.
     */
    void updateVolume(int volume) {
        kvoSubjectOfVolume.setParameter(volume);
    }

    /**
     * Publish is repeated first, then pending attaches are replayed; if the managers are still
     * missing, each internal attach sets its flag again.
     */
    void onLocalUserJoined() {
        isRoomJoined = true;

        // 在上次发送过publish动作的情况下，用户重连，需要补一次publish
        if (isPublished) {
            publish();
        }

        // Captured before the flags are cleared below, so a single signal covers both replayed
        // attaches.
        boolean hadPendingAttach = needToAttachAudio || needToAttachVideo;
        if (needToAttachAudio) {
            needToAttachAudio = false;
            attachAudioInternal("");
        }

        if (needToAttachVideo) {
            needToAttachVideo = false;
            attachVideoInternal();
        }

        if (hadPendingAttach) {
            sendSignal();
        }
    }

    @Override
    public void attachAudio() {
        attachAudioInternal("");
        sendSignal();
    }

    /**
     * When not available only the pending flag is set and the mic observable is left unchanged;
     * under MENTORING the microphone is started and the stream added only on the first attach.
     */
    private void attachAudioInternal(String streamName) {
        if (available()) {
            if (LiveSDK.getTemplateType() == LPConstants.ClassTemplateType.MENTORING) {
                if (!isMentoringAudioAdded) {
                    deviceManager.startMicrophone();
                    sjRoom.addLocalDefaultAudioStream(streamName);
                    isMentoringAudioAdded = true;
                }
                sjRoom.unMuteMicrophone();
            } else {
                deviceManager.startMicrophone();
                sjRoom.unMuteMicrophone();
                sjRoom.addLocalDefaultAudioStream(streamName);
            }

            isAudioPublishing = true;
            observableOfMicOn.setParameter(true);
            // Moves the audio device into communication mode whenever audio starts publishing.
            switchAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            needToAttachAudio = true;
        }
    }

    @Override
    public void detachAudio() {
        detachAudioInternal();
        sendSignal();
    }

    /**
     * Cancels a deferred attach, and does nothing more unless audio is publishing, so calling it
     * twice is harmless.
     */
    private void detachAudioInternal() {
        needToAttachAudio = false;
        if (isAudioPublishing) {
            if (LiveSDK.getTemplateType() == LPConstants.ClassTemplateType.MENTORING) {
                sjRoom.muteMicrophone();
            } else {
                deviceManager.stopMicrophone();
                sjRoom.removeLocalDefaultAudioStream();
            }

            isAudioPublishing = false;
            observableOfMicOn.setParameter(false);
            switchAudioMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Each side changes only when its state differs, so repeating a call does nothing except send
     * the signal at the end, which always happens.
     */
    @Override
    public void setRecordingAudioVideo(boolean openAudio, boolean openVideo) {
        if (openAudio) {
            if (!isAudioPublishing) {
                attachAudioInternal("");
            }
        } else {
            if (isAudioPublishing) {
                detachAudioInternal();
            }
        }

        if (openVideo) {
            if (!isVideoPublishing) {
                attachVideoInternal();
            }
        } else {
            if (isVideoPublishing) {
                detachVideoInternal();
            }
        }

        sendSignal();
    }

    /**
     * streamName must be non-null when option is true, because equals is called on it; software
     * AEC is turned off after attaching, and the start-talk signal is used rather than sendSignal.
     */
    @Override
    public void attachStartTalkAudio(final boolean option, String streamName) {
        attachAudioInternal(streamName);
        deviceManager.enableSoftwareAEC(false);
        if (option && !streamName.equals("mixer")) {
            sendStartTalkSignal();
        }
    }

    /**
     * 连麦时向服务器发信令
     */
    private void sendStartTalkSignal() {
        sdkContext.getMediaVM().sendStartTalkMediaPublish();
    }

    /**
     * Re-enables software AEC and sends the start-talk signal whether or not audio was publishing.
     */
    @Override
    public void detachStartTalkAudio() {
        detachAudioInternal();
        deviceManager.enableSoftwareAEC(true);
        sendStartTalkSignal();
    }

    @Override
    public void attachVideo() {
        attachVideoInternal();
        sendSignal();
    }

    /**
     * Unlike audio, the camera-on observable is set true even when the attach is only deferred;
     * startCamera leads to onCameraStarted, which shows the preview.
     */
    private void attachVideoInternal() {
        if (available()) {
            deviceManager.startCamera();
            if (LiveSDK.getTemplateType() == LPConstants.ClassTemplateType.MENTORING) {
                if (!isMentoringVideoAdded) {
                    sjRoom.addLocalDefaultVideoStream();
                    isMentoringVideoAdded = true;
                }
                sjRoom.unMuteVideo();
            } else {
                sjRoom.addLocalDefaultVideoStream();
            }
            isVideoPublishing = true;
        } else {
            needToAttachVideo = true;
        }
        observableOfCameraOn.setParameter(true);
    }

    @Override
    public void detachVideo() {
        detachVideoInternal();
        sendSignal();
    }

    /**
     * The camera is stopped in both modes, but under MENTORING the stream is only muted, so a
     * later attach just unmutes it; camera-off is emitted even when nothing was publishing.
     */
    private void detachVideoInternal() {
        needToAttachVideo = false;
        if (isVideoPublishing) {
            deviceManager.stopCamera();
            if (LiveSDK.getTemplateType() == LPConstants.ClassTemplateType.MENTORING) {
                sjRoom.muteVideo();
            } else {
                sjRoom.removeLocalDefaultVideoStream();
            }
            isVideoPublishing = false;
        }
        observableOfCameraOn.setParameter(false);
    }

    @Override
    public String getStreamName() {
        return "xStream_sdk";
    }

    @Override
    public LPRecorderView getPreview() {
        return recorderView;
    }

    @Override
    public LPMediaResolutionModel getResolution() {
        // Matches the 320x240 size startPreview gives the local view.
        return new LPMediaResolutionModel(320, 240);
    }

    @Override
    public boolean isAudioAttached() {
        return isAudioPublishing;
    }

    @Override
    public boolean isVideoAttached() {
        return isVideoPublishing;
    }

    @Override
    public boolean isPublishing() {
        return isPublished;
    }

    /**
     * Posted to the main looper because startPreview creates a view and attaches it to
     * recorderView.
     */
    @Override
    public void onCameraStarted() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public void onCameraStartFailed() {
    }

    @Override
    public void onCameraStopped() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    @Override
    public void onMicStartFailed() {
    }

    @Override
    public void onAudioMixedMusicFinished() {
    }

    /**
     * The flag is set before the availability check, so a publish issued before joining is applied
     * by onLocalUserJoined.
     */
    @Override
    public void publish() {
        isPublished = true;
        if (available()) {
            // 设置出流状态为发送状态
            sjRoom.switchClientRole(Room.ClientRole.CLIENT_ROLE_COHOST);
        }
    }

    /**
     * Stops the preview and unregisters the phone listener; attached audio and video are left as
     * they are.
     */
    @Override
    public void release() {
        stopPreview();
        if (telephonyManager != null) {
            telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void setPreview(LPRecorderView view) {
        recorderView = view;
    }

    /**
     * Works because stopPreview clears localViewShowed, letting startPreview create and bind a new
     * view.
     */
    @Override
    public void invalidVideo() {
        stopPreview();
        startPreview();
    }

    /**
     * isPublished is cleared only when available(); otherwise it keeps its value.
     */
    @Override
    public void stopPublishing() {
        if (available()) {
            isPublished = false;
            // 设置出流状态为不发送状态
            sjRoom.switchClientRole(Room.ClientRole.CLIENT_ROLE_VIEWER);
        }
    }

    /**
     * The start-talk signal is sent only while audio is still publishing.
     */
    @Override
    public void stopStartTalkPublishing() {
        if (available()) {
            isPublished = false;
            sjRoom.switchClientRole(Room.ClientRole.CLIENT_ROLE_VIEWER);

            if (isAudioPublishing) {
                sendStartTalkSignal();
            }
        }
    }

    @Override
    public LPIpAddress getUpLinkServer() {
        return new LPIpAddress("8.8.8.8", 8888);
    }

    /**
     * deviceManager must already have been set by setSJEnv.
     */
    @Override
    public void switchCamera() {
        deviceManager.switchCamera();
    }

    /**
     * 是否正在使用前置摄像头
     */
    @Override
    public boolean getCameraOrientation() {
        // Returns false until the room is joined and all managers are set.
        if (available()) {
            return deviceManager.isUsingFrontCamera();
        }
        return false;
    }

    @Override
    public Observable<Boolean> getObservableOfCameraOn() {
        return observableOfCameraOn.newObservableOfParameterChanged();
    }

    @Override
    public Observable<Boolean> getObservableOfMicOn() {
        return observableOfMicOn.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Integer> getObservableOfVolume() {
        return kvoSubjectOfVolume.newObservableOfParameterChanged();
    }

    @Override
    public int getCameraCount() {
        return 0;
    }

    private boolean available() {
        return isRoomJoined && sjRoom != null && deviceManager != null && renderManager != null;
    }

    /**
     * Does not mark the room as joined, so attaches stay deferred until onLocalUserJoined.
     */
    void setSJEnv(Room sjRoom, DeviceManager deviceManager, RenderManager renderManager) {
        this.sjRoom = sjRoom;
        this.deviceManager = deviceManager;
        this.renderManager = renderManager;
    }

    /**
     * Requires setPreview to have supplied recorderView and setSJEnv to have supplied
     * renderManager; the local view is bound under the same stream key stopPreview later looks up.
     */
    private void startPreview() {
        Point point = new Point(320, 240);
        if (!localViewShowed) {
            localViewShowed = true;
            LPXStreamSnapView localView = new LPXStreamSnapView(sdkContext.getContext(), point);
            recorderView.setHolderView(localView);
            renderManager.bindRenderWithStream(localView, "");
        }
    }

    /**
     * Hides the render, unbinds it from its stream and destroys it; does nothing if no preview is
     * shown.
     */
    private void stopPreview() {
        if (localViewShowed) {
            localViewShowed = false;

            VideoView localRender = renderManager.getRender("");
            if (localRender != null) {
                localRender.setVisibility(View.INVISIBLE);
                renderManager.unbindRenderWithStream(localRender);
                renderManager.destroyRender(localRender);
            }

        }
    }

    /**
     * The audio device is stopped before the mode changes. Communication mode restarts the full
     * device with the VOICE stream type, normal mode restarts only playout with MEDIA, and any
     * other mode is ignored; each case reports its own value to the room listener.
     */
    private void switchAudioMode(int mode) {
        if (mode == AudioManager.MODE_IN_COMMUNICATION) {
            deviceManager.stopAudioDevice();
            audoManager.setMode(mode);
            deviceManager.setStreamType(DeviceManager.PlayoutStreamType.VOICE.getType());
            deviceManager.startAudioDevice();
            sdkContext.getRoomListener().setxstreamAudioModel(0);
        } else if (mode == AudioManager.MODE_NORMAL) {
            deviceManager.stopAudioDevice();
            audoManager.setMode(mode);
            deviceManager.setStreamType(DeviceManager.PlayoutStreamType.MEDIA.getType());
            deviceManager.startAudioPlayoutDevice();
            sdkContext.getRoomListener().setxstreamAudioModel(3);
        }
    }

}
