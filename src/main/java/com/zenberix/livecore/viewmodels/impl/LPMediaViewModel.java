/*
 * Relays a live room's media signals and reports playback quality. Publish, common-publish and
 * republish models from the room server are filtered to drop the current user's own entries. Each
 * one is pushed first to a pre-dispatch subject and then to its own PublishSubject, and
 * remote-control messages are relayed on the main thread. Publish requests are built from the
 * local recorder, a heartbeat goes out every 30 seconds, and player events drive lag, link-switch
 * and first-frame reports to the Hubble manager. Samples build up in catonCount (teacher playback)
 * and catonStudentCount (own uplink) and are flushed once a minute or on stop(). The constructor
 * calls start(), so everything runs from construction until stop() disposes the subscriptions and
 * completes the subjects.
 */
package com.zenberix.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.launch.LaunchQueueExecuteProxy;
import com.zenberix.livecore.manager.LPHubbleManager;
import com.zenberix.livecore.models.LPHeartBeatModel;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.roomresponse.LPResMediaUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.zenberix.livecore.network.LPRoomServer;
import com.zenberix.livecore.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSubscribeObject;
import com.zenberix.livecore.utils.LPTimeUtil;
import com.zenberix.livecore.wrapper.LPAVManager;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPPlayerType;
import com.zenberix.livecore.wrapper.LPRecorder;
import com.zenberix.livecore.wrapper.listener.LPAVListener;
import com.zenberix.livecore.wrapper.model.LPAVMediaModel;
import com.zenberix.livecore.wrapper.model.LPCatonCountModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LPMediaViewModel extends LPBaseViewModel {
    /**
     * Carries remote media-control models from the room server, observed on the main thread; other
     * classes read it only as an Observable through the package-private getter.
     */
    private PublishSubject<LPResRoomMediaControlModel> mediaControlModelPublishSubject;
    /**
     * Receives only the models passed to setFastVideoUser; it is not fed by any room-server
     * stream.
     */
    private PublishSubject<LPMediaModel> fastMediaPublishSubject;
    private PublishSubject<LPMediaModel> mediaPublishSubject;
    /**
     * Pre-dispatch channel: the doOnNext step of all three server pipelines pushes here before the
     * final subject, and setFastVideoUser pushes here too.
     */
    private PublishSubject<LPMediaModel> mediaPublishPreSubject;
    /**
     * Carries republish models from other users, after their pre-dispatch on
     * mediaPublishPreSubject.
     */
    private PublishSubject<LPMediaModel> mediaRepublishSubject;
    private Disposable subscriptionOfHeartBeat;
    private Disposable subscriptionOfMediaPublish;
    private Disposable subscriptionOfCommonMediaPublish;
    private Disposable subscriptionOfMediaRemoteControl;
    /**
     * Holds the subscription to the republish pipeline; stop() disposes it with the others.
     */
    private Disposable getSubscriptionOfMediaRepublish;
    /**
     * One-shot timer from startSwitchTimer; when it fires it reports Timeout if no teacher frame
     * has been rendered since the switch.
     */
    private Disposable disposableOfLinkSwitchTimer;
    /**
     * Cleared when the teacher's stream switches link and set when a teacher frame is rendered;
     * the switch timer reads it when it fires.
     */
    private boolean isAVSwitchSuccess;


    private Disposable subscriptionOfCatonCount;
    private Disposable subscriptionOfUpLinkType;
    /**
     * Set at a teacher link switch, but only after the first frame; the next teacher frame
     * measures the gap from this time and then resets it to null.
     */
    private Date playSwitchTime = null;

    /**
     * Turns true on the first rendered teacher frame; it makes first-frame reporting and
     * startCatonReport run once, and switches before it start no lag measurement.
     */
    private boolean isFirstFrameCome;

    /**
     * Teacher playback samples, flushed by onNewBlockEvent(String); catonStudentCount holds the
     * current user's uplink samples, flushed by onStudentUpLinkReport.
     */
    private LPCatonCountModel catonCount = new LPCatonCountModel();
    private LPCatonCountModel catonStudentCount = new LPCatonCountModel();

    /**
     * Sum in milliseconds of the lag durations recorded since the last flush; it is sent with each
     * block report and reset to 0 afterwards.
     */
    private int latencyDuration = 0;

    /**
     * Latest speech level reported by the player listener; callers observe changes through
     * getObservableOfVolumeChange.
     */
    private LPSubscribeObject<Integer> observableOfVolume = new LPSubscribeObject<>(0);

    /**
     * Sampling period in seconds, shared by the teacher caton timer and the student uplink timer.
     */
    private int CATONINTERVAL = 5;

    /**
     * Ticks per flush: 60 / 5 = 12, so with 5-second ticks the timers flush on ticks 12, 24 and so
     * on, once a minute; tick 0 never flushes.
     */
    private int CATONSUM = 60 / CATONINTERVAL;
    private Disposable subscriptionOfStudentUpLinkReport;
    /**
     * Time-based index sent with block events; it is renewed at each teacher switch after the
     * first frame and on each rendered teacher frame.
     */
    private String blockIndex = LPTimeUtil.fromIndex(new Date());

    /**
     * Read from the context in start() and setAVManager; the heartbeat, listener and report timers
     * all read it from this field.
     */
    private LPAVManager avManager;

    /**
     * start() runs right away, so the context must already return a room server and a non-null AV
     * manager, because start() subscribes to the first and registers a listener on the second.
     */
    public LPMediaViewModel(LPSDKContext lpsdkContext) {
        super(lpsdkContext);
        start();
    }

    /**
     * Builds a publish request from the local recorder: the current user copied field by field,
     * the publish index, link type and server, the attach flags, H.264 codec, operation code and
     * resolution. It returns null when there is no recorder, and the three send methods then send
     * nothing.
     */
    private LPMediaModel getRecorderMediaModel() {
        LPRecorder recorder = avManager.getRecorder();

        if (recorder == null)
            return null;

        LPMediaModel request = new LPMediaModel();

        LPResMediaUserModel sender = new LPResMediaUserModel();
        sender.userId = getLPSDKContext().getCurrentUser().userId;
        sender.number = getLPSDKContext().getCurrentUser().number;
        sender.type = getLPSDKContext().getCurrentUser().type;
        sender.name = getLPSDKContext().getCurrentUser().name;
        sender.avatar = getLPSDKContext().getCurrentUser().avatar;
        sender.endType = getLPSDKContext().getCurrentUser().endType;
        sender.status = getLPSDKContext().getCurrentUser().status;
        // groupId is turned into a String for the response-user model.
        sender.groupId = String.valueOf(getLPSDKContext().getCurrentUser().groupId);
        request.user = sender;

        request.publishIndex = recorder.getPublishIndex();

        request.link_type = recorder.getLinkType();
        // TCP publishes to the push host of the first CDN domain entry on port 1935, and UDP uses
        // the recorder's uplink server; any other link type leaves publishServer null.
        if (request.link_type == LPConstants.LPLinkType.TCP) {
            request.publishServer = new LPIpAddress();
            request.publishServer.ipAddr = getLPSDKContext().getMasterInfo().cdnDomains.firstEntry().getValue().push;
            request.publishServer.port = 1935;
        } else if (request.link_type == LPConstants.LPLinkType.UDP) {
            request.publishServer = recorder.getUpLinkServer();
        }

        request.videoOn = recorder.isVideoAttached();
        request.videoCodec = LPConstants.LPVideoCodec.VIDEO_CODECH264.getLPVideoCodec();
        request.audioOn = recorder.isAudioAttached();
        request.operationCode = recorder.getOperationCode();

        request.setVideoResolution(recorder.getResolution());
        // The operation code is reset to 0 after it is copied, so only this request carries it;
        // the next request will send 0 unless something sets it again.
        recorder.changeOperationCode(0);

        return request;
    }

    /**
     * Sends the uplink samples with UDP link type and the player's ls (empty without a player),
     * then clears the buffer so the next minute starts empty.
     */
    private void onStudentUpLinkReport() {
        getLPSDKContext().getHubbleManager().onStudentUpLinkReport(catonStudentCount, avManager.getPlayer() != null ? avManager.getPlayer().getReportInfo().ls : "", getLPSDKContext().getPlayIndex(), LPConstants.LPLinkType.UDP, 0, "1");
        catonStudentCount.clear();
    }

    /**
     * Cancels any pending timer and signals Start, then waits one random period: nextInt(4) gives
     * 0 to 3, so the delay is 7 to 10 seconds. interval with take(1) emits once after that first
     * period. The timer is not cancelled when a frame arrives; the isAVSwitchSuccess check on the
     * main thread decides whether Timeout is sent.
     */
    private void startSwitchTimer() {
        if (disposableOfLinkSwitchTimer != null && !disposableOfLinkSwitchTimer.isDisposed()) {
            LPRxUtils.unSubscribe(disposableOfLinkSwitchTimer);
        }
        getLPSDKContext().getRoomListener().onAVSwitchCallback(LPConstants.AVSwitchType.Start);
        disposableOfLinkSwitchTimer = Observable.interval(new Random().nextInt(4) + 7, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isAVSwitchSuccess) {
                            getLPSDKContext().getRoomListener().onAVSwitchCallback(LPConstants.AVSwitchType.Timeout);
                        }
                    }
                });
    }

    /**
     * Flushes whatever was sampled, then disposes the timer and nulls the field so
     * startStudentUpLinkReport's null guard lets it start again. It flushes even if the timer
     * never ran.
     */
    public void closeStudentUpLinkReport() {
        onStudentUpLinkReport();
        LPRxUtils.unSubscribe(subscriptionOfStudentUpLinkReport);
        subscriptionOfStudentUpLinkReport = null;
    }

    public String getBlockIndex() {
        return blockIndex;
    }

    /**
     * The CPU and memory getters pass through to the room listener and supply the runtime samples
     * of both report timers.
     */
    public String getCPUUsage() {
        return getLPSDKContext().getRoomListener().getCPUUsage();
    }

    public String getCPUUsageApp() {
        return getLPSDKContext().getRoomListener().getCPUUsageApp();
    }

    public String getCPUUsageSys() {
        return getLPSDKContext().getRoomListener().getCPUUsageSys();
    }

    /**
     * Package-private, so only classes in this package get the remote-control stream.
     */
    Observable<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return mediaControlModelPublishSubject;
    }

    public PublishSubject<LPMediaModel> getMediaPublishPreSubject() {
        return mediaPublishPreSubject;
    }

    public PublishSubject<LPMediaModel> getMediaPublishSubject() {
        return mediaPublishSubject;
    }

    public PublishSubject<LPMediaModel> getMediaRepublishSubject() {
        return mediaRepublishSubject;
    }

    public String getMemoryInfo() {
        return getLPSDKContext().getRoomListener().getMemoryInfo();
    }

    /**
     * map widens LPMediaModel to IMediaModel; each call returns a new Observable over the same
     * subject.
     */
    public Observable<IMediaModel> getObservableOfFastVideoUser() {
        return fastMediaPublishSubject.map(model -> model);
    }

    public Observable<Integer> getObservableOfVolumeChange() {
        return observableOfVolume.newObservableOfParameterChanged();
    }

    /**
     * Only avManager is null-checked here, so the manager must have a player when this is called.
     */
    public String getStreamInfo() {
        return avManager != null ? avManager.getPlayer().getStreamInfo() : "";
    }

    /**
     * Acts only while the caton timer is live: it stops the timer and flushes, with the seconds
     * since the buffer's last reset as the block flag. For example, a reset 25 s ago sends "25".
     * Once the timer is disposed, further calls do nothing.
     */
    public void onNewBlockEvent() {
        if (subscriptionOfCatonCount != null && !subscriptionOfCatonCount.isDisposed()) {
            subscriptionOfCatonCount.dispose();
            onNewBlockEvent(String.valueOf((System.currentTimeMillis() - catonCount.curTime) / 1000));
        }
    }

    /**
     * Sends the recorder's publish request; it does nothing when there is no recorder.
     */
    public void sendMediaPublish() {
        LPMediaModel request = getRecorderMediaModel();
        if (request == null)
            return;
        getLPSDKContext().getRoomServer().requestMediaPublish(request);
    }

    /**
     * Same request as sendMediaPublish, sent through the room server's republish call.
     */
    public void sendMediaRePublish() {
        LPMediaModel request = getRecorderMediaModel();
        if (request == null)
            return;
        getLPSDKContext().getRoomServer().requestMediaRepublish(request);
    }

    /**
     * Same request again, sent as the start-talk publish.
     */
    public void sendStartTalkMediaPublish() {
        LPMediaModel request = getRecorderMediaModel();
        if (request == null)
            return;
        getLPSDKContext().getRoomServer().requestStartTalkMediaPublish(request);
    }

    /**
     * Refreshes only the cached manager; the player listener registered in start() is not moved to
     * the new manager.
     */
    public void setAVManager() {
        avManager = getLPSDKContext().getAVManager();
    }

    /**
     * Pushes to the pre-dispatch subject first, then to the fast-video subject;
     * mediaPublishSubject is not fed from here.
     */
    public void setFastVideoUser(LPMediaModel model) {
        mediaPublishPreSubject.onNext(model);
        fastMediaPublishSubject.onNext(model);
    }

    /**
     * The subjects are created before any pipeline subscribes, because each pipeline pushes into
     * them.
     */
    public void start() {
        mediaPublishSubject = PublishSubject.create();
        mediaPublishPreSubject = PublishSubject.create();
        mediaRepublishSubject = PublishSubject.create();
        fastMediaPublishSubject = PublishSubject.create();
        mediaControlModelPublishSubject = PublishSubject.create();
        avManager = getLPSDKContext().getAVManager();

        // 映射远程控制信号
        subscriptionOfMediaRemoteControl = getLPSDKContext().getRoomServer().getObservableOfMediaRemoteControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomMediaControlModel>() {
                    @Override
                    public void call(LPResRoomMediaControlModel model) {
                        mediaControlModelPublishSubject.onNext(model);
                    }
                });

        // 过滤当前用户, 并形成两次分发, 其中一次预分发
        subscriptionOfMediaPublish = getLPSDKContext().getRoomServer().getObservableOfMedia()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Predicate<LPMediaModel>() {
                    @Override
                    public boolean test(@NonNull LPMediaModel body) throws Exception {
                        // Drops any model whose user id equals the current user's, so the user's
                        // own publish echo is never dispatched; a null user or id in the model
                        // makes this comparison throw.
                        return !body.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId());
                    }
                })
                .doOnNext(new Consumer<LPMediaModel>() {
                    @Override
                    public void accept(LPMediaModel LPMediaModel) throws Exception {
                        // Pre-dispatch runs on the io thread before the buffered subscriber pushes
                        // the same model to mediaPublishSubject.
                        mediaPublishPreSubject.onNext(LPMediaModel);
                    }
                })
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPMediaModel>() {
                    @Override
                    public void call(LPMediaModel model) {
                        mediaPublishSubject.onNext(model);
                    }
                });

        // Common publishes are filtered and pre-dispatched in the same way, but only those with
        // type "chant" go on to mediaPublishSubject; every other type reaches only the
        // pre-dispatch subject.
        subscriptionOfCommonMediaPublish = getLPSDKContext().getRoomServer().getObservableOfCommonMediaPublish()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Predicate<LPMediaModel>() {
                    @Override
                    public boolean test(@NonNull LPMediaModel body) throws Exception {
                        return !body.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId());
                    }
                })
                .doOnNext(new Consumer<LPMediaModel>() {
                    @Override
                    public void accept(LPMediaModel LPMediaModel) throws Exception {
                        mediaPublishPreSubject.onNext(LPMediaModel);
                    }
                })
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPMediaModel>() {
                    @Override
                    public void call(LPMediaModel model) {
                        // type is null-checked first, so models without a type are skipped instead
                        // of throwing.
                        if (model.type != null && model.type.equals("chant")) {
                            mediaPublishSubject.onNext(model);
                        }
                    }
                });

        // 过滤当前用户, 并形成两次分发, 其中一次预分发
        getSubscriptionOfMediaRepublish = getLPSDKContext().getRoomServer().getObservableOfMediaRepublish()
                .onBackpressureBuffer(1000)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Predicate<LPMediaModel>() {
                    @Override
                    public boolean test(@NonNull LPMediaModel body) throws Exception {
                        return !body.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId());
                    }
                })
                .doOnNext(new Consumer<LPMediaModel>() {
                    @Override
                    public void accept(LPMediaModel LPMediaModel) throws Exception {
                        mediaPublishPreSubject.onNext(LPMediaModel);
                    }
                })
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPMediaModel>() {
                    @Override
                    public void call(LPMediaModel model) {
                        mediaRepublishSubject.onNext(model);
                    }
                });

        // Fires at once and then every 30 seconds; a tick does nothing unless the global view
        // model exists, class has started and the room WebSocket is connected.
        subscriptionOfHeartBeat = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (getLPSDKContext() == null || getLPSDKContext().getGlobalVM() == null)
                            return;

                        if (!getLPSDKContext().getGlobalVM().isClassStarted())
                            return;

                        if (((LPRoomServer) getLPSDKContext().getRoomServer()).getWSConnectionState() != BJWebSocketClient.State.Connected) {
                            return;
                        }

                        LPRecorder recorder = avManager.getRecorder();

                        // fixedNumber counts streams: 1 if the local recorder has audio or video
                        // attached, plus one per user in the player's stream map. For example, a
                        // recorder with audio and three played streams gives 4.
                        int fixedNumber = 0;
                        if (recorder == null || !(recorder.isAudioAttached() || recorder.isVideoAttached())) {
                        } else {
                            fixedNumber = 1;
                        }

                        // With no teacher, an unparsable teacher id or no player, the heartbeat
                        // goes out with a null model; in these cases the count includes only the
                        // recorder.
                        if (getLPSDKContext().getTeacherUser() == null) {
                            getLPSDKContext().getHubbleManager().onHeartbeat(null, fixedNumber);
                            return;
                        }

                        int teacherUserId = 0;
                        try {
                            teacherUserId = Integer.parseInt(getLPSDKContext().getTeacherUser().getUserId());
                        } catch (Exception e) {
                            getLPSDKContext().getHubbleManager().onHeartbeat(null, fixedNumber);
                            return;
                        }

                        LPHeartBeatModel heartBeatModel = null;
                        LPPlayer player = avManager.getPlayer();

                        if (player == null) {
                            getLPSDKContext().getHubbleManager().onHeartbeat(null, fixedNumber);
                            return;
                        }

                        // Every stream key adds to the count, but a heartbeat model is built only
                        // for the teacher's id, and only when both the stream map and the media
                        // map have it.
                        Set<Integer> keyset = player.getChmUserStream().keySet();
                        for (int userId : keyset) {
                            fixedNumber++;
                            if (player.getChmUserMediaModel().containsKey(userId)) {
                                if (userId == teacherUserId) {
                                    LPAVMediaModel streamModel = player.getChmUserStream().get(userId);
                                    LPMediaModel mediaModel = player.getChmUserMediaModel().get(userId);

                                    if (streamModel != null && mediaModel != null) {
                                        heartBeatModel = new LPHeartBeatModel();
                                        heartBeatModel.audioOnly = streamModel.mediaType == LPConstants.LPMediaType.Audio;
                                        heartBeatModel.upOrDownLink = 1;
                                        heartBeatModel.userId = String.valueOf(userId);
                                        heartBeatModel.userNumber = mediaModel.getUser().getNumber();
                                        heartBeatModel.userType = mediaModel.getUser().getType();
                                        heartBeatModel.linkType = streamModel.userLinkType;
                                        // ls is set only when the stream has an IP address; the
                                        // port comes from the same stream model.
                                        if (!TextUtils.isEmpty(streamModel.userIpAddr)) {
                                            LPIpAddress ipAddress = new LPIpAddress(streamModel.userIpAddr, streamModel.userPort);
                                            heartBeatModel.ls = ipAddress.getAll();
                                        }
                                    }
                                }
                            }
                        }

                        // A teacher always sends a null model, while other users send the
                        // teacher's downlink model, which is still null if the teacher's stream
                        // was not found.
                        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher)
                            getLPSDKContext().getHubbleManager().onHeartbeat(null, fixedNumber);
                        else
                            getLPSDKContext().getHubbleManager().onHeartbeat(heartBeatModel, fixedNumber);
                    }
                });

        // Each error callback posts the room-listener error to the main thread through
        // Observable.just(0).observeOn; the other callbacks run directly in the calling thread.
        avManager.setLPPlayerListener(new LPAVListener() {
            @Override
            public void onAVConnectFailed(int code) {
                Observable.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LPErrorPrintSubscriber<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MEDIA_SERVER_CONNECT_FAILED, "音视频服务器连接错误"));
                            }
                        });
            }

            @Override
            public void onAVPlayFailed(int code) {
                Observable.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LPErrorPrintSubscriber<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MEDIA_PLAY_FAILED, "音视频播放失败"));
                            }
                        });
            }

            @Override
            public void onAVSpeechLevelReport(int volume) {
                // Stores the level, and subscribers of getObservableOfVolumeChange see the change.
                observableOfVolume.setParameter(volume);
            }

            @Override
            public void onAudioRecordByteBuffer(ByteBuffer buffer) {
                // Audio buffers are dropped when there is no context or room listener to pass them
                // to.
                if (getLPSDKContext() == null
                        || getLPSDKContext().getRoomListener() == null)
                    return;

                getLPSDKContext().getRoomListener().onAudioRecordByteBuffer(buffer);
            }

            @Override
            public void onConnectedReport(String server) {
                // Reports the connected server together with the player's ls, or an empty string
                // if the manager, player or report info is missing.
                getLPSDKContext().getHubbleManager().onConnectedReport(server, avManager != null && avManager.getPlayer() != null && avManager.getPlayer().getReportInfo() != null ? avManager.getPlayer().getReportInfo().ls : "", LPConstants.LPLinkType.UDP, getLPSDKContext().getPlayIndex());
            }

            @Override
            public void onOpenAudioRecordFailed(boolean isFail) {
                // On failure the user is told; when it did not fail, the live player's audio is
                // detached and attached again.
                if (isFail) {
                    Observable.just(0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LPErrorPrintSubscriber<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_OPEN_AUDIO_RECORD_FAILED, "打开麦克风失败"));
                                }
                            });
                } else {
                    avManager.getLivePlayer().detachAudio();
                    avManager.getLivePlayer().attachAudio();
                }
            }

            @Override
            public void onOpenCameraFailed(boolean isFail) {
                // Only a failure is acted on; a false flag is ignored.
                if (isFail) {
                    Observable.just(0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LPErrorPrintSubscriber<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_OPEN_AUDIO_CAMERA_FAILED, "打开摄像头失败"));
                                }
                            });
                }
            }

            @Override
            public void onPlayLag(int userId, int lagCount, int totalDuration) {
                // Counts only the teacher's lag: it is ignored offline, when the stream or media
                // model is missing, or with no teacher. The lag goes to Hubble at once with the
                // current blockIndex, and its duration and timestamp are also added to catonCount
                // and latencyDuration so the minute flush includes it.
                if (!getLPSDKContext().getGlobalVM().isNetworkConnected())
                    return;

                LPAVMediaModel streamModel = avManager.getPlayer().getChmUserStream().get(userId);
                LPMediaModel mediaModel = avManager.getPlayer().getChmUserMediaModel().get(userId);

                if (streamModel == null || mediaModel == null)
                    return;

                if (getLPSDKContext().getTeacherUser() == null)
                    return;

                if (getLPSDKContext().getTeacherUser().getUserId().equals(String.valueOf(userId))) {
                    getLPSDKContext().getHubbleManager().onBlockEvent(String.valueOf(lagCount), String.valueOf(totalDuration),
                            new LPIpAddress(streamModel.userIpAddr, streamModel.userPort).getAll(), blockIndex, streamModel.userLinkType, mediaModel.getVideoCodec().getLPVideoCodec(), "0");
                    catonCount.latencyDuration.append(totalDuration).append(",");
                    catonCount.latencyTs.append(System.currentTimeMillis()).append(",");

                    latencyDuration += totalDuration;
                    getLPSDKContext().getRoomListener().onPlayLag(totalDuration);
                }
            }

            @Override
            public void onPlaySwitch(int userId, LPConstants.LPLinkType playType, LPConstants.LPMediaType mediaType, int switchDuration) {
                // Reports the server change, passing the stream's own address as both server
                // arguments; streams missing from the map are skipped.
                LPAVMediaModel streamModel = avManager.getPlayer().getChmUserStream().get(userId);

                if (streamModel == null) return;

                LPIpAddress destServer = new LPIpAddress(streamModel.userIpAddr, streamModel.userPort);
                getLPSDKContext().getHubbleManager().onMediaServerChange(1, mediaType == LPConstants.LPMediaType.Audio, destServer.getAll(), destServer.getAll(), switchDuration, playType);

                if (getLPSDKContext().getTeacherUser() != null) {
                    if (getLPSDKContext().getTeacherUser().getUserId().equals(String.valueOf(userId))) {
                        // A switch before the first frame is not timed, since onRenderVideoFrame
                        // marks that frame as the first one instead.
                        if (isFirstFrameCome) {
                            playSwitchTime = new Date();
                            blockIndex = LPTimeUtil.fromIndex(new Date());
                        }
                    }
                }

                // Every teacher switch, before or after the first frame, clears the success flag
                // and restarts the 7 to 10 second timeout.
                if (getLPSDKContext().getTeacherUser() != null) {
                    if (getLPSDKContext().getTeacherUser().getUserId().equals(String.valueOf(userId))) {
                        isAVSwitchSuccess = false;
                        startSwitchTimer();
                    }
                }
            }

            @Override
            public void onRenderVideoFrame(int userId) {
                // Only the teacher's frames are measured here. If a switch is pending, the gap in
                // milliseconds is recorded and reported as a single block. For example, a switch
                // at time t and a frame at t+850 ms give 850. playSwitchTime is then cleared, so
                // only the first frame after a switch counts.
                if (getLPSDKContext().getTeacherUser() != null) {
                    if (getLPSDKContext().getTeacherUser().getUserId().equals(String.valueOf(userId))) {
                        if (playSwitchTime != null) {
                            LPAVMediaModel streamModel = avManager.getPlayer().getChmUserStream().get(userId);
                            LPMediaModel mediaModel = avManager.getPlayer().getChmUserMediaModel().get(userId);
                            int duration = (int) (new Date().getTime() - playSwitchTime.getTime());
                            // 卡顿时长
                            catonCount.latencyDuration.append(duration).append(",");
                            catonCount.latencyTs.append(System.currentTimeMillis()).append(",");
                            latencyDuration += duration;

                            getLPSDKContext().getHubbleManager().onBlockEvent("1", String.valueOf(duration),
                                    new LPIpAddress(streamModel.userIpAddr, streamModel.userPort).getAll(), blockIndex,
                                    streamModel.userLinkType, mediaModel.getVideoCodec().getLPVideoCodec(), getLPSDKContext().getRoomInfo().roomEngineType == LPPlayerType.AV_SDK ? "0" : "1");
                            playSwitchTime = null;
                        }
                        // Each teacher frame starts a new blockIndex and marks the switch as done,
                        // which keeps a pending timer from sending Timeout.
                        blockIndex = LPTimeUtil.fromIndex(new Date());
                        isAVSwitchSuccess = true;
                        // Runs once per instance: it stamps step71 or step61 depending on whether
                        // streaming came from quick info, then reports the first frame. On AV_SDK
                        // rooms the stream id sent is the teacher's video codec value; otherwise
                        // it is 0.
                        if (!isFirstFrameCome) {
                            isFirstFrameCome = true;
                            if (getLPSDKContext().getStreamingFromQuickInfo()) {
                                LPHubbleManager.stepMap.put("step71", String.valueOf(System.currentTimeMillis()));
                            } else {
                                LPHubbleManager.stepMap.put("step61", String.valueOf(System.currentTimeMillis()));
                            }

                            LPConstants.LPLinkType linkType = null;
                            String ls = "";
                            int streamId = 0;
                            LPMediaModel mediaModel = null;
                            if (avManager.getPlayer() != null) {
                                linkType = avManager.getPlayer().getLinkType();
                                ls = avManager.getPlayer().getReportInfo().ls;
                            }
                            if (getLPSDKContext().getRoomInfo().roomEngineType == LPPlayerType.AV_SDK) {
                                if (avManager.getPlayer() != null) {
                                    mediaModel = avManager.getPlayer().getChmUserMediaModel().get(userId);
                                }
                                if (mediaModel != null) {
                                    streamId = mediaModel.getVideoCodec().getLPVideoCodec();
                                }
                            }
                            getLPSDKContext().getHubbleManager().onNewFirstFrameEvent(getLPSDKContext().getPlayIndex(), ls, linkType, String.valueOf(streamId));

                            // LaunchQueueExecuteProxy is a shared instance, so
                            // onFirstFrameEvent("61") runs only for the first frame it ever
                            // records, not once per view model.
                            if (!LaunchQueueExecuteProxy.getInstance().isExecuted(LaunchQueueExecuteProxy.FIRST_FRAME)) {
                                LaunchQueueExecuteProxy.getInstance().execute(LaunchQueueExecuteProxy.FIRST_FRAME);
                                getLPSDKContext().onFirstFrameEvent("61");
                            }
                            startCatonReport();
                        }
                    }
                }
                // These two callbacks run for every rendered frame of any user, not only the
                // teacher's first.
                getLPSDKContext().getRoomListener().FirstFrameCallBack();
                getLPSDKContext().notifyFirstFrame();
            }

            @Override
            public void onXStreamPlayLag(int duration) {
                // XStream lag is only added to the buffer and the running total; it is not
                // reported on its own and has no teacher check.
                catonCount.latencyDuration.append(duration).append(",");
                catonCount.latencyTs.append(System.currentTimeMillis()).append(",");
                latencyDuration += duration;
            }

            @Override
            public void onXStreamPullReport(HashMap<String, String> report) {
                getLPSDKContext().onXStreamPullReport(report);
            }

            @Override
            public void onAudioRecordByteBuffer(ByteBuffer buffer, int mode) {
                if (getLPSDKContext() == null
                        || getLPSDKContext().getRoomListener() == null)
                    return;

                getLPSDKContext().getRoomListener().onAudioRecordByteBuffer(buffer, mode);
            }
        });
    }

    /**
     * Stops any earlier timer and resets curTime, then samples every 5 seconds starting at once.
     * Each tick adds one comma-ended value per metric, and every 12th tick flushes with "60"
     * before sampling. So the first flush at tick 12 carries the samples of ticks 0 to 11.
     */
    public void startCatonReport() {
        LPRxUtils.unSubscribe(subscriptionOfCatonCount);
        catonCount.curTime = System.currentTimeMillis();
        subscriptionOfCatonCount = Observable.interval(0, CATONINTERVAL, TimeUnit.SECONDS)
                .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (getLPSDKContext() == null || getLPSDKContext().getRoomInfo() == null)
                            return;
                        // On AV_SDK rooms, the teacher's stream id (-1 if the stream is missing)
                        // selects the live player's frame rate and its "stream" play-info map. The
                        // flush check comes after this lookup, so an exception there, such as no
                        // teacher, skips both the flush and the sampling for that tick.
                        if (getLPSDKContext().getRoomInfo().roomEngineType == LPPlayerType.AV_SDK) {
                            int streamId = -1;
                            LPAVMediaModel streamModel = null;
                            try {
                                if (avManager != null) {
                                    streamModel = avManager.getPlayer().getChmUserStream().get(Integer.parseInt(getLPSDKContext().getTeacherUser().userId));
                                }
                                if (streamModel != null) {
                                    streamId = streamModel.streamId;
                                }
                                if (aLong != 0 && aLong % CATONSUM == 0) {
                                    // 分卡顿上报一次
                                    onNewBlockEvent("60");
                                }
                                // 记录运行时信息
                                catonCount.runTimeInfoTs.append(System.currentTimeMillis()).append(",");
                                catonCount.runTimeInfoCpu.append(getCPUUsage()).append(",");
                                catonCount.infoCpuUsedSys.append(getCPUUsageSys()).append(",");
                                catonCount.infoCpuUsedApp.append(getCPUUsageApp()).append(",");
                                catonCount.runTimeInfoMemory.append(getMemoryInfo()).append(",");
                                catonCount.runTimeInfoInitBuffer.append(avManager.getLivePlayer().getInitBuffer()).append(",");
                                catonCount.runTimeInfoFPS.append(getLPSDKContext().getAVManager().getLivePlayer().getFrameRate(streamId)).append(",");
                                // Any exception partway through stops the remaining appends for
                                // that tick, so the buffers can end up with different numbers of
                                // entries.
                                catonCount.runTimeInfoAudioPktlost.append(((HashMap) getLPSDKContext().getAVManager().getLivePlayer().getStreamInfo(streamId).getPlayInfoObject().get("stream")).get("audioLossRate")).append(",");
                                catonCount.runTimeInfoVideoPktlost.append(((HashMap) getLPSDKContext().getAVManager().getLivePlayer().getStreamInfo(streamId).getPlayInfoObject().get("stream")).get("videoLossRate")).append(",");
                                catonCount.runTimeInfoAudioBuffer.append(((HashMap) getLPSDKContext().getAVManager().getLivePlayer().getStreamInfo(streamId).getPlayInfoObject().get("stream")).get("audioBufferLength")).append(",");
                                catonCount.runTimeInfoVideoBuffer.append(((HashMap) getLPSDKContext().getAVManager().getLivePlayer().getStreamInfo(streamId).getPlayInfoObject().get("stream")).get("videoBufferLength")).append(",");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For other engines the flush comes first, then the metrics are read
                            // from the player's report info and from the teacher's XStream video
                            // status.
                            try {
                                if (aLong != 0 && aLong % CATONSUM == 0) {
                                    // 分卡顿上报一次
                                    onNewBlockEvent("60");
                                }
                                // 记录运行时信息
                                catonCount.runTimeInfoTs.append(System.currentTimeMillis()).append(",");
                                catonCount.runTimeInfoCpu.append(getCPUUsage()).append(",");
                                catonCount.infoCpuUsedSys.append(getCPUUsageSys()).append(",");
                                catonCount.infoCpuUsedApp.append(getCPUUsageApp()).append(",");
                                catonCount.runTimeInfoMemory.append(getMemoryInfo()).append(",");
                                catonCount.runTimeInfoFPS.append(avManager.getPlayer().getReportInfo().runtimeInfoFps).append(",");
                                catonCount.runTimeInfoAudioPktlost.append(avManager.getPlayer().getReportInfo().runtimeInfoAudiopktlost).append(",");
                                catonCount.runTimeInfoVideoPktlost.append(avManager.getPlayer().getReportInfo().runtimeInfoVideopktlost).append(",");
                                catonCount.runTimeInfoAudioBuffer.append(avManager.getPlayer().getReportInfo().runtimeInfoAudiobuffer).append(",");
                                catonCount.runTimeInfoVideoBuffer.append(avManager.getPlayer().getReportInfo().runtimeInfoVideobuffer).append(",");
                                catonCount.infoRes.append(avManager.getPlayer().getStreamStatus().getUserVideoXStreamInfo(getLPSDKContext().getTeacherUser().userId).resolution).append(",");
                                catonCount.infoBr.append(avManager.getPlayer().getStreamStatus().getUserVideoXStreamInfo(getLPSDKContext().getTeacherUser().userId).bytesPerSecond).append(",");
                                catonCount.infoDelay.append(avManager.getPlayer().getStreamStatus().getUserVideoXStreamInfo(getLPSDKContext().getTeacherUser().userId).delay).append(",");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The null guard makes repeated calls do nothing until closeStudentUpLinkReport clears the
     * field. The cadence matches the caton timer, but the loss rates, resolution, bitrate and
     * delay are taken from the current user's own XStream audio and video info.
     */
    public void startStudentUpLinkReport() {
        if (subscriptionOfStudentUpLinkReport != null)
            return;
        subscriptionOfStudentUpLinkReport = Observable.interval(0, CATONINTERVAL, TimeUnit.SECONDS)
                .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (getLPSDKContext() == null)
                            return;
                        try {
                            // Every 12th tick, a minute's worth, sends and clears the uplink
                            // buffer before the new sample is added.
                            if (aLong != 0 && aLong % CATONSUM == 0) {
                                // 分卡顿上报一次
                                onStudentUpLinkReport();
                            }

                            // 记录运行时信息
                            catonStudentCount.runTimeInfoTs.append(System.currentTimeMillis()).append(",");
                            catonStudentCount.runTimeInfoCpu.append(getCPUUsage()).append(",");
                            catonStudentCount.infoCpuUsedSys.append(getCPUUsageSys()).append(",");
                            catonStudentCount.infoCpuUsedApp.append(getCPUUsageApp()).append(",");
                            catonStudentCount.runTimeInfoMemory.append(getMemoryInfo()).append(",");
                            catonStudentCount.runTimeInfoFPS.append(avManager.getPlayer().getReportInfo().runtimeInfoFps).append(",");
                            catonStudentCount.runTimeInfoAudioPktlost.append(avManager.getPlayer().getStreamStatus().getUserAudioXStreamInfo(getLPSDKContext().getCurrentUser().userId).lossRate).append(",");
                            catonStudentCount.runTimeInfoVideoPktlost.append(avManager.getPlayer().getStreamStatus().getUserVideoXStreamInfo(getLPSDKContext().getCurrentUser().userId).lossRate).append(",");
                            catonStudentCount.runTimeInfoAudioBuffer.append(avManager.getPlayer().getReportInfo().runtimeInfoAudiobuffer).append(",");
                            catonStudentCount.runTimeInfoVideoBuffer.append(avManager.getPlayer().getReportInfo().runtimeInfoVideobuffer).append(",");
                            catonStudentCount.infoRes.append(avManager.getPlayer().getStreamStatus().getUserVideoXStreamInfo(getLPSDKContext().getCurrentUser().userId).resolution).append(",");
                            catonStudentCount.infoBr.append(avManager.getPlayer().getStreamStatus().getUserVideoXStreamInfo(getLPSDKContext().getCurrentUser().userId).bytesPerSecond).append(",");
                            catonStudentCount.infoDelay.append(avManager.getPlayer().getStreamStatus().getUserVideoXStreamInfo(getLPSDKContext().getCurrentUser().userId).delay).append(",");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The two flushes come first, while the player and timers still exist. Disposals follow, and
     * the subjects complete last so subscribers get onComplete; after this, pushes to the
     * subjects, as from setFastVideoUser, are ignored.
     */
    public void stop() {
        onNewBlockEvent();
        closeStudentUpLinkReport();

        LPRxUtils.unSubscribe(subscriptionOfUpLinkType);
        LPRxUtils.unSubscribe(subscriptionOfMediaPublish);
        LPRxUtils.unSubscribe(subscriptionOfCommonMediaPublish);
        LPRxUtils.unSubscribe(subscriptionOfHeartBeat);
        LPRxUtils.unSubscribe(getSubscriptionOfMediaRepublish);
        LPRxUtils.unSubscribe(subscriptionOfMediaRemoteControl);
        LPRxUtils.unSubscribe(disposableOfLinkSwitchTimer);

        mediaControlModelPublishSubject.onComplete();
        fastMediaPublishSubject.onComplete();
        mediaPublishSubject.onComplete();
        mediaPublishPreSubject.onComplete();
        mediaRepublishSubject.onComplete();
    }

    /**
     * With no teacher it returns without clearing, so samples and latency keep building up. AV_SDK
     * rooms report the player's ls and link type and the teacher's video codec, or 0 without a
     * media model, with "0". Other engines report UDP, 0 and "1".
     */
    private void onNewBlockEvent(String isBlock) {
        if (getLPSDKContext().getTeacherUser() == null)
            return;
        if (getLPSDKContext().getRoomInfo().roomEngineType == LPPlayerType.AV_SDK) {
            int teacherId = Integer.parseInt(getLPSDKContext().getTeacherUser().userId);
            LPMediaModel mediaModel = avManager.getPlayer() == null ? null : avManager.getPlayer().getChmUserMediaModel().get(teacherId);
            getLPSDKContext().getHubbleManager().onNewBlockEvent(catonCount, String.valueOf(latencyDuration), avManager.getPlayer().getReportInfo().ls
                    , getLPSDKContext().getPlayIndex(), avManager.getPlayer().getLinkType(), mediaModel == null ? 0 : mediaModel.getVideoCodec().getLPVideoCodec() , "0", isBlock);
        } else {
            getLPSDKContext().getHubbleManager().onNewBlockEvent(catonCount, String.valueOf(latencyDuration), avManager.getPlayer() != null ? avManager.getPlayer().getReportInfo().ls : "", getLPSDKContext().getPlayIndex(), LPConstants.LPLinkType.UDP, 0, "1", isBlock);
        }

        // 列表清空
        catonCount.clear();
        // The window restarts: curTime becomes the reference point for the elapsed-seconds flag in
        // onNewBlockEvent(), and the latency total starts again from 0.
        catonCount.curTime = System.currentTimeMillis();
        latencyDuration = 0;

    }

}
