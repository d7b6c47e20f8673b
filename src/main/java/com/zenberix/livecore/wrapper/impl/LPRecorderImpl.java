/*
 * Publishes local audio and video from a LivePlayer over TCP or UDP. It keeps the link type, mic,
 * camera, beauty filter and resolution state in LPSubscribeObject holders that callers observe.
 * publish() and setLinkType build a stream name from the room id, user id and publishIndex modulo
 * 999, then hand a URL to livePlayer.publishAV. Attach and detach calls change the player's
 * tracks, update the holders, and then send either sendSignal or the media VM's start-talk signal.
 * A relogin subscription made in the constructor republishes on the current link type and restores
 * the tracks that were attached. release() disposes that subscription before nulling the player,
 * context and view, so the object cannot be used afterwards.
 */
package com.zenberix.livecore.wrapper.impl;

import android.hardware.Camera;
import android.view.View;

import com.ixtavan.wenzaizhibo.liveplayer.CameraGLSurfaceView;
import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPMediaResolutionModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSubscribeObject;
import com.zenberix.livecore.wrapper.model.LPMediaServerInfoModel;
import com.zenberix.livecore.wrapper.util.LPMediaUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

class LPRecorderImpl extends LPRecorderBase {
    /**
     * Starts from serverInfoModel.upLinkType and is read by getLinkType; publish chooses TCP only
     * when this equals TCP, and any other value goes to UDP.
     */
    private LPSubscribeObject<LPConstants.LPLinkType> observableOfLinkType;                 //监听音视频上行连接模式的切换
    public LPSubscribeObject<Boolean> observableOfCameraOn;                                 //监听音视频视频上行的开启
    public LPSubscribeObject<Boolean> observableOfMicOn;                                    //监听音视频音频上行的连接
    public LPSubscribeObject<Boolean> observableOfBeautyFilter;                             //监听美颜的开启
    private LPSubscribeObject<LPConstants.LPResolutionType> observableOfResolution;         //监听视频上行分辨率的切换

    /**
     * Only switchCamera flips this flag, and it does not read the player's actual camera, so it
     * stays correct only while every camera switch goes through this class.
     */
    private boolean cameraOrientation = true;       //true -> front, false -> back
    private LivePlayer livePlayer;
    private LPMediaServerInfoModel serverInfoModel; //每次音视频上行登录后获取到的相关音视频配置
    private LPRecorderView captureView;             //视频容器
    private String streamName;                      //流名字

    /**
     * Read only by getUpLinkServer; the constructor sets it to 0 and nothing shown changes it,
     * while publishOnUDP always uses entry 0.
     */
    private int upLinkServerIndex;                  //当前音视频上行服务器索引
    private LPMediaResolutionModel resolutionModel; //音视频上行的分辨率
    private boolean canSwitchUpLinkType;            //音视频上行模式是否可以切换

    /**
     * Advanced only in setLinkType, and only when avConfig.indexChange is 0; the publish methods
     * use it modulo 999, so the channel stays in 0..998.
     */
    private int publishIndex;                       //推流的index

    private Disposable subscriptionOfReconnect;     //重连接的订阅

    /**
     * serverInfoModel must be non-null because its upLinkType seeds the link holder. The holders
     * are created before the relogin subscription so the callback never sees them unset.
     */
    LPRecorderImpl(LivePlayer livePlayer, LPMediaServerInfoModel serverInfoModel, LPSDKContext sdkContext) {
        super(sdkContext);
        this.livePlayer = livePlayer;
        this.serverInfoModel = serverInfoModel;

        this.publishIndex = 0;
        this.upLinkServerIndex = 0;
        observableOfLinkType = new LPSubscribeObject<>(serverInfoModel.upLinkType);
        observableOfCameraOn = new LPSubscribeObject<>(false);
        observableOfMicOn = new LPSubscribeObject<>(false);
        observableOfBeautyFilter = new LPSubscribeObject<>(false);
        observableOfResolution = new LPSubscribeObject<>(LPConstants.LPResolutionType.LOW);

        observableOfLinkType.setParameter(serverInfoModel.upLinkType);
        initLinkTypeSwitchable();
        subscribeObservers();
    }

    /**
     * With liveLinkTypeConsistency equal to 1, only a Teacher whose login model has
     * teacherSwitchable 1 may switch; any other config value lets every user switch.
     */
    private void initLinkTypeSwitchable() {
        //是否可以切换上行连接模式
        LPConstants.LPUserType userType = sdkContext.getCurrentUser().getType();
        int linkTypeConsistency = sdkContext.getPartnerConfig().liveLinkTypeConsistency;
        if (linkTypeConsistency == 1) {
            canSwitchUpLinkType = userType == LPConstants.LPUserType.Teacher
                    && sdkContext.getRoomLoginModel().teacherSwitchable == 1;
        } else {
            canSwitchUpLinkType = true;
        }
    }

    /**
     * Uses the first entry of cdnDomains (lowest key), which must be non-empty, because firstEntry
     * returns null on an empty map. The stream name is built into the URL, so publishAV gets user
     * id 0 and an empty stream argument.
     */
    private void publishOnTCP() {
        // For example, publishIndex 1005 gives channel 6, and 999 wraps to 0.
        int mediaChannelIndex = (publishIndex % 999);
        streamName = LPMediaUtil.getStreamName(serverInfoModel.roomId + "", sdkContext.getCurrentUser().getUserId(), mediaChannelIndex);
        LPLoginModel.LPNetworkCDN tcpIpAddress = serverInfoModel.cdnDomains.firstEntry().getValue();
        String tcpUrl = LPMediaUtil.getTcpPublishUrl(tcpIpAddress.push, streamName);
        livePlayer.publishAV(tcpUrl, 0, "");
    }

    /**
     * Always targets upLinkServerList entry 0. The user id is passed as an int, so a non-numeric
     * id makes Integer.parseInt throw NumberFormatException before publishing.
     */
    private void publishOnUDP() {
        int mediaChannelIndex = (publishIndex % 999);
        streamName = LPMediaUtil.getStreamName(serverInfoModel.roomId + "", sdkContext.getCurrentUser().getUserId(), mediaChannelIndex);
        String udpUrl = LPMediaUtil.getUdpPlayUrl(serverInfoModel.upLinkServerList.get(0).ipAddr, serverInfoModel.upLinkServerList.get(0).port);
        livePlayer.publishAV(udpUrl, Integer.parseInt(sdkContext.getCurrentUser().getUserId()), streamName);
    }

    private void sendStartTalkSignal() {
        sdkContext.getMediaVM().sendStartTalkMediaPublish();
    }

    /**
     * @return true需要发送信令 false不需要
     */
    private boolean stopPublishingInternal() {
        boolean isAudioAttached = livePlayer.isAudioAttached();
        boolean isVideoAttached = livePlayer.isVideoAttached();
        boolean result = false;

        if (isAudioAttached) {
            livePlayer.detachAudio();
            observableOfMicOn.setParameter(false);
        }
        if (isVideoAttached) {
            livePlayer.detachVideo();
            observableOfCameraOn.setParameter(false);
        }
        livePlayer.publishAVClose();

        if (isVideoAttached || isAudioAttached) {
            result = true;
        }
        return result;
    }

    /**
     * On each relogin emission while publishing, it tears down and republishes on the same link
     * type. publishIndex is not advanced, so the stream name stays the same.
     */
    private void subscribeObservers() {
        // 直播上行连接的重连
        subscriptionOfReconnect = sdkContext.getReLoginPublishSubject()
                .subscribeWith(new LPErrorPrintSubscriber<Integer>() {
                    @Override
                    public void call(Integer reloginCount) {
                        if (isPublishing()) {
                            // Captured before stopPublishingInternal, because that call detaches
                            // both tracks and the flags would then read false.
                            boolean isVideoAttached = isVideoAttached();
                            boolean isAudioAttached = isAudioAttached();

                            stopPublishingInternal();

                            if (getLinkType() == LPConstants.LPLinkType.TCP) {
                                publishOnTCP();
                            } else {
                                publishOnUDP();
                            }
                            // Reattaches go straight to livePlayer, so the mic and camera
                            // observables are set again here once the tracks are live again.
                            if (isAudioAttached) {
                                livePlayer.attachAudio();
                                observableOfMicOn.setParameter(true);
                            }
                            if (isVideoAttached) {
                                livePlayer.attachVideo();
                                observableOfCameraOn.setParameter(true);
                            }
                            // Sent whether or not any track was restored, unlike stopPublishing,
                            // which signals only when something was detached.
                            sendSignal();
                        }
                    }
                });
    }

    private void unSubscribeObservers() {
        LPRxUtils.unSubscribe(subscriptionOfReconnect);
    }

    /**
     * Sets the mic holder and signals even when audio was already attached, so repeated calls
     * resend the signal.
     */
    @Override
    public void attachAudio() {
        if (null == livePlayer) {
            return;
        }
        if (!livePlayer.isAudioAttached()) {
            livePlayer.attachAudio();
        }
        observableOfMicOn.setParameter(true);
        sendSignal();
    }

    @Override
    public void attachStartTalkAudio(boolean enableVideoControl, String ticket) {
        if (null == livePlayer) {
            return;
        }
        if (!livePlayer.isAudioAttached()) {
            livePlayer.attachAudio();
        }
        observableOfMicOn.setParameter(true);
        if (enableVideoControl) {
            sendStartTalkSignal();
        }
    }

    @Override
    public void attachVideo() {
        // The preview must be set through setPreview first; this check comes before the player
        // null check, so a released recorder still throws here.
        if (this.captureView == null) {
            throw new NullPointerException("cameraGLSurfaceView is null");
        }
        if (null == livePlayer) {
            return;
        }
        if (!livePlayer.isVideoAttached()) {
            livePlayer.attachVideo();
        }
        observableOfCameraOn.setParameter(true);

        sendSignal();
    }

    @Override
    public void closeBeautyFilter() {
        // Level 0 switches the filter off and openBeautyFilter uses 1; these are the only two
        // levels set in this class.
        livePlayer.setBeautyLevel(0);
        observableOfBeautyFilter.setParameter(false);
    }

    @Override
    public void closeFlashLight() {
        livePlayer.setFlashLightStatus(false);
    }

    @Override
    public void detachAudio() {
        if (null == livePlayer) {
            return;
        }
        if (livePlayer.isAudioAttached()) {
            livePlayer.detachAudio();
        }
        livePlayer.detachAudio();
        // The mic holder is cleared and the signal sent whether or not audio had been attached.
        observableOfMicOn.setParameter(false);

        sendSignal();
    }

    @Override
    public void detachStartTalkAudio() {
        if (null == livePlayer) {
            return;
        }
        if (livePlayer.isAudioAttached()) {
            livePlayer.detachAudio();
        }
        observableOfMicOn.setParameter(false);
        sendStartTalkSignal();
    }

    @Override
    public void detachVideo() {
        if (null == livePlayer) {
            return;
        }
        if (livePlayer.isVideoAttached()) {
            livePlayer.detachVideo();
        }
        observableOfCameraOn.setParameter(false);

        sendSignal();
    }

    @Override
    public int getCameraCount() {
        // Counts the device cameras through the legacy android.hardware.Camera API, independent of
        // the player.
        return Camera.getNumberOfCameras();
    }

    @Override
    public boolean getCameraOrientation() {
        return cameraOrientation;
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        return observableOfLinkType.getParameter();
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    @Override
    public Observable<Boolean> getObservableOfBeautyFilterChange() {
        // Each getter here returns a new Observable from its holder, so every caller subscribes
        // and disposes its own.
        return observableOfBeautyFilter.newObservableOfParameterChanged();
    }

    @Override
    public Observable<Boolean> getObservableOfCameraOn() {
        return observableOfCameraOn.newObservableOfParameterChanged();
    }

    @Override
    public Observable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return observableOfLinkType.newObservableOfParameterChanged();
    }

    @Override
    public Observable<Boolean> getObservableOfMicOn() {
        return observableOfMicOn.newObservableOfParameterChanged();
    }

    @Override
    public Observable<LPConstants.LPResolutionType> getObservableOfVideoDefinition() {
        return observableOfResolution.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Integer> getObservableOfVolume() {
        // Volume comes from the media VM; the LATEST backpressure strategy keeps only the newest
        // value when the subscriber lags.
        return sdkContext.getMediaVM().getObservableOfVolumeChange()
                .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public LPRecorderView getPreview() {
        return captureView;
    }

    @Override
    public int getPublishIndex() {
        return publishIndex;
    }

    /**
     * One model instance is reused and its width and height are refreshed from the player on each
     * call, so a caller holding an earlier result sees it change.
     */
    @Override
    public LPMediaResolutionModel getResolution() {
        if (resolutionModel == null) {
            resolutionModel = new LPMediaResolutionModel(livePlayer.getVideoWidth(), livePlayer.getVideoHeight());
        } else {
            resolutionModel.height = livePlayer.getVideoHeight();
            resolutionModel.width = livePlayer.getVideoWidth();
        }
        return resolutionModel;
    }

    @Override
    public String getStreamName() {
        return streamName;
    }

    @Override
    public LPIpAddress getUpLinkServer() {
        // List.get throws IndexOutOfBoundsException if upLinkServerList has no entry at
        // upLinkServerIndex.
        return serverInfoModel.upLinkServerList.get(upLinkServerIndex);
    }

    @Override
    public LPConstants.LPResolutionType getVideoDefinition() {
        return observableOfResolution.getParameter();
    }

    @Override
    public void invalidVideo() {
        if (null == livePlayer) {
            return;
        }
        if (!livePlayer.isVideoAttached()) {
            return;
        }
        livePlayer.detachVideo();
        livePlayer.attachVideo();
    }

    @Override
    public boolean isAudioAttached() {
        return null != livePlayer && livePlayer.isAudioAttached();
    }

    @Override
    public boolean isBeautyFilterOn() {
        return observableOfBeautyFilter.getParameter();
    }

    @Override
    public boolean isPublishing() {
        return livePlayer.isPublishing();
    }

    @Override
    public boolean isVideoAttached() {
        return null != livePlayer && livePlayer.isVideoAttached();
    }

    /**
     * Acts only when liveLinkTypeConsistency is 1. It opens canSwitchUpLinkType so setLinkType is
     * not blocked by the user's own flag, then sets the flag from the server's teacherSwitchable.
     * setLinkType can still return false for an unchanged type or a missing player.
     */
    public void onLinkTypeForceChange(LPResRoomLinkTypeChangeModel changeModel) {
        if (null == sdkContext) {
            return;
        }
        int linkTypeConsistency = sdkContext.getPartnerConfig().liveLinkTypeConsistency;
        if (linkTypeConsistency != 1) {
            return;
        }
        canSwitchUpLinkType = true;
        setLinkType(changeModel.linkType);
        canSwitchUpLinkType = sdkContext.getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                && changeModel.teacherSwitchable == 1;
    }

    @Override
    public void openBeautyFilter() {
        livePlayer.setBeautyLevel(1);
        observableOfBeautyFilter.setParameter(true);
    }

    @Override
    public void openFlashLight() {
        livePlayer.setFlashLightStatus(true);
    }

    @Override
    public void publish() {
        // The holder is set back to the value just read; in the else branch any non-TCP value is
        // stored as UDP.
        if (observableOfLinkType.getParameter() == LPConstants.LPLinkType.TCP) {
            publishOnTCP();
            observableOfLinkType.setParameter(LPConstants.LPLinkType.TCP);
        } else {
            publishOnUDP();
            observableOfLinkType.setParameter(LPConstants.LPLinkType.UDP);
        }
    }

    @Override
    public void release() {
        unSubscribeObservers();
        if (livePlayer.isPublishing()) {
            stopPublishing();
        }

        livePlayer = null;
        sdkContext = null;
        captureView = null;
    }

    @Override
    public void setCaptureVideoDefinition(LPConstants.LPResolutionType type) {
        if (type == LPConstants.LPResolutionType.HIGH) {
            livePlayer.setCaptureVideoDefinition(2);
        } else if (type == LPConstants.LPResolutionType.LOW) {
            livePlayer.setCaptureVideoDefinition(1);
        }
        // Reattaching video makes the new capture definition take effect on a live track.
        if (livePlayer.isVideoAttached()) {
            livePlayer.detachVideo();
            livePlayer.attachVideo();
        }
        observableOfResolution.setParameter(type);
    }

    @Override
    public boolean setLinkType(LPConstants.LPLinkType linkType) {
        if (!canSwitchUpLinkType) {
            return false;
        }
        if (observableOfLinkType.getParameter() == linkType) {
            return false;
        }
        if (null == livePlayer) {
            return false;
        }
        if (livePlayer.isPublishing()) {
            boolean isAudioAttached = livePlayer.isAudioAttached();
            boolean isVideoAttached = livePlayer.isVideoAttached();
            if (isAudioAttached) {
                livePlayer.detachAudio();
            }
            if (isVideoAttached) {
                livePlayer.detachVideo();
            }
            livePlayer.publishAVClose();

            // A new index changes the stream name, so the republish uses a fresh stream; for
            // example, 0 becomes 1 and the channel changes from 0 to 1.
            if (sdkContext.getPartnerConfig().avConfig.indexChange == 0) {
                publishIndex++;
            }

            if (linkType == LPConstants.LPLinkType.TCP) {
                publishOnTCP();
            } else {
                publishOnUDP();
            }
            // The mic and camera holders are not touched, because the tracks are restored to the
            // state they had before the switch.
            if (isAudioAttached) {
                livePlayer.attachAudio();
            }
            if (isVideoAttached) {
                livePlayer.attachVideo();
            }
        }
        observableOfLinkType.setParameter(linkType);
        if (livePlayer.isPublishing()) {
            sendSignal();
        }
        return true;
    }

    @Override
    public void setPreview(LPRecorderView view) {
        this.captureView = view;
        captureView.setHolderView(new CameraGLSurfaceView(sdkContext.getContext()));
        View holderView = captureView.getHolderView();
        livePlayer.setLocalPreview((CameraGLSurfaceView) holderView);
    }

    @Override
    public void setRecordingAudioVideo(boolean isAudioSupported, boolean isVideoSupported) {
        if (null == livePlayer) {
            return;
        }
        if (isAudioSupported) {
            if (!livePlayer.isAudioAttached()) {
                livePlayer.attachAudio();
            }
        } else {
            if (livePlayer.isAudioAttached()) {
                livePlayer.detachAudio();
            }
        }

        if (isVideoSupported) {
            if (!livePlayer.isVideoAttached()) {
                livePlayer.attachVideo();
            }
        } else {
            if (livePlayer.isVideoAttached()) {
                livePlayer.detachVideo();
            }
        }
        observableOfCameraOn.setParameter(isVideoSupported);
        observableOfMicOn.setParameter(isAudioSupported);
        sendSignal();
    }

    @Override
    public void stopPublishing() {
        // The signal goes out only when stopPublishingInternal reports that a track was attached.
        if (!isPublishing()) {
            return;
        }
        boolean hasStop = stopPublishingInternal();
        if (hasStop) {
            sendSignal();
        }
    }

    @Override
    public void stopStartTalkPublishing() {
        if (!isPublishing()) {
            return;
        }
        boolean hasStop = stopPublishingInternal();
        if (hasStop) {
            sendStartTalkSignal();
        }
    }

    @Override
    public void switchCamera() {
        livePlayer.switchCamera();
        cameraOrientation = !cameraOrientation;
    }
}
