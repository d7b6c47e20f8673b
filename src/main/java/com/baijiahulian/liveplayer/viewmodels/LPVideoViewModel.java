/*
 * Coordinates a live room's audio and video on top of the LivePlayer taken from the SDK context.
 * start() reads the down-link type and server list from the master info, sets the player's
 * buffering time, and subscribes to room-server publish, republish and remote-control events, a
 * 30-second heartbeat and relogin signals. Media events go to one of three listeners: the local
 * one for the current user, the remote one for the single remote video user, and the speak queue
 * for everyone else. Player lag and stream-switch callbacks update per-stream block counts and
 * per-user switch counters, grow the buffer and report to the hubble manager, and stop() releases
 * the subscriptions.
 */
package com.baijiahulian.liveplayer.viewmodels;

import android.text.TextUtils;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.listener.LPLocalVideoListener;
import com.baijiahulian.liveplayer.listener.LPRemoteVideoListener;
import com.baijiahulian.liveplayer.listener.LPSpeakQueueListener;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiahulian.liveplayer.utils.LPMediaUtil;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPSubscribeObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 视频相关ViewModel
 * 1.管理本地音视频的推流
 * 2.管理发言队列
 * 3.管理唯一的远程视频人
 * 4.相关播放器和推流器的操作
 */
public class LPVideoViewModel extends LPBaseViewModel {

    /**
     * Values held in currentFullScreenType; PPT is the starting value.
     */
    public static final int FULL_SCREEN_PPT = 0;
    public static final int FULL_SCREEN_LOCAL_VIDEO = 1;
    public static final int FULL_SCREEN_REMOTE_VIDEO = 2;
    /**
     * Returned by getStreamId for a user with no recorded stream id; getActiveUserById treats it
     * as "not found" and returns null.
     */
    public static final int INVALID_STREAM_ID = -2;

    /**
     * Stays TCP unless the master info config supplies a type. It picks the starting buffer, and
     * heartbeat and lag reports show it as the link type of any publisher not on TCP.
     */
    private LPConstants.LPLinkType mDownLinkType = LPConstants.LPLinkType.TCP;

    /**
     * Each of these holders is exposed as an observable of changes through the getObservableOf
     * methods below.
     */
    private LPSubscribeObject<Integer> currentFullScreenType = new LPSubscribeObject<>(FULL_SCREEN_PPT);
    /**
     * Set from the player's speech-level callback in videoListener.
     */
    private LPSubscribeObject<Integer> volume = new LPSubscribeObject<>(0);
    private LPSubscribeObject<Boolean> isLocalVideoOn = new LPSubscribeObject<>(false);

    /**
     * Maps userId to the player's stream id, so that player callbacks, which only carry a stream
     * id, can be traced back to a user. When it is empty, both down-link switch methods reset the
     * buffer and return before telling any listener.
     */
    private ConcurrentHashMap<String, Integer> hmSpeakStreamId = new ConcurrentHashMap<>();
    private Subscription publishMediaSubscription;
    private Subscription mSubscriptionOfHeartBeat;
    private Subscription reLoginSubscription;
    private Subscription republishMediaSubscription;
    private Subscription mediaRemoteControlSubscription;
    /**
     * Time in milliseconds of the last relogin that was handled; it starts at 0, so the first
     * relogin always passes the 5000 ms check.
     */
    private long currentTime;
    /**
     * Index into downlinkServerList of the UDP down-link server in use; setDownLinkType resets it
     * to 0 when switching to UDP.
     */
    private int currentUdpDownLinkIpAddrIndex = 0;
    /**
     * start() takes the first entry of downlinkServerList, or an empty LPIpAddress when there is
     * none; switchDownLinkUDPServer overwrites its address and port in place.
     */
    private LPIpAddress downUDPLinkServer;
    private boolean isTeacherVideoClosed = false;

    /**
     * Last lag count the player reported for each stream id, written in onAVPlayLag and summed by
     * getAvPlayBlockCount.
     */
    private HashMap<Integer, Integer> hmStreamBlockCount = new HashMap<>();

    //播放器
    private LivePlayer livePlayer;

    //本地视频、远程视频及发言队列的监听
    private LPLocalVideoListener localVideoListener;
    private LPRemoteVideoListener remoteVideoListener;
    private LPSpeakQueueListener speakQueueListener;

    //美颜开关
    public boolean beautyFilterOn = true;

    /**
     * Value last given to playSetBufferingTime or to the listeners' onBufferChanged: 4000 for TCP
     * and 1100 for UDP at start, 0 after a student opens the mic, and grown by addBuffer up to
     * 10000 or 3000.
     */
    private int buffer;

    public LPVideoViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
    }

    /**
     * Must run before any method that uses livePlayer, since livePlayer is only assigned here.
     * Without master info, the UDP server is blank and the link stays TCP.
     */
    public void start() {
        livePlayer = getLPSDKContext().getLivePlayer();
        if (getLPSDKContext().getMasterInfo() != null && getLPSDKContext().getMasterInfo().downlinkServerList.size() > 0) {
            downUDPLinkServer = getLPSDKContext().getMasterInfo().downlinkServerList.get(0);
        } else {
            downUDPLinkServer = new LPIpAddress();
        }

        if (getLPSDKContext().getMasterInfo() != null && getLPSDKContext().getMasterInfo().config.downlinkType != null) {
            mDownLinkType = getLPSDKContext().getMasterInfo().config.downlinkType;
        }
        // Example: a TCP down link gives a buffer of 4000, a UDP one 1100.
        if (mDownLinkType == LPConstants.LPLinkType.TCP) {
            buffer = 4000;
        } else {
            buffer = 1100;
        }
        livePlayer.playSetBufferingTime(buffer);
        livePlayer.setBeautyLevel(1);

        // Republish events follow the same routing as publish events but show no teacher
        // notification.
        republishMediaSubscription = getLPSDKContext().getRoomServer().getObservableOfMediaRepublish().subscribe(new Action1<LPMediaModel>() {
            @Override
            public void call(LPMediaModel lpMediaModel) {
                if (isSelf(lpMediaModel.user)) {
                    if (localVideoListener != null) {
                        localVideoListener.onMediaRepublish(lpMediaModel);
                    }
                } else {
                    if (remoteVideoListener != null && remoteVideoListener.isRemoteVideoUser(lpMediaModel.user)) {
                        remoteVideoListener.onMediaRepublish(lpMediaModel);
                    } else {
                        if (speakQueueListener != null) {
                            speakQueueListener.onMediaRepublish(lpMediaModel);
                        }
                    }
                }
            }
        });

        publishMediaSubscription = getLPSDKContext().getRoomServer().getObservableOfMedia()
                .subscribe(new Action1<LPMediaModel>() {
                    @Override
                    public void call(LPMediaModel lpMediaModel) {
                        if (isSelf(lpMediaModel.user)) {
                            if (localVideoListener != null) {
                                localVideoListener.onMediaPublish(lpMediaModel);
                            }
                        } else {
                            // Called before the event is forwarded, so
                            // showTeacherMediaNotification compares the new flags against the
                            // teacher's active-user state from before this event is handled.
                            if (lpMediaModel.user.type == LPConstants.LPUserType.Teacher) {
                                showTeacherMediaNotification(lpMediaModel.videoOn, lpMediaModel.audioOn);
                            }
                            //如果是远程视频，交给远程视频播放，否则，交给队列的播放
                            if (remoteVideoListener != null && remoteVideoListener.isRemoteVideoUser(lpMediaModel.user)) {
                                remoteVideoListener.onMediaPublish(lpMediaModel);
                            } else {
                                if (speakQueueListener != null) {
                                    speakQueueListener.onMediaPublish(lpMediaModel);
                                }
                            }
                        }
                    }
                });

        // timer emits once after 30 seconds and completes; repeat resubscribes, so this fires
        // every 30 seconds on the computation scheduler until stop() unsubscribes.
        mSubscriptionOfHeartBeat = rx.Observable
                .timer(30, TimeUnit.SECONDS)
                .repeat()
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Counts down-link streams only: the remote video plus each speak-queue
                        // user. The local up-link entry goes into the list but not into this
                        // count; for example, two queued users plus a remote video give 3, while
                        // the list may hold 4 entries.
                        int numberOfStreams = 0;

                        if (remoteVideoListener != null && remoteVideoListener.getRemoteVideoModel() != null) {
                            numberOfStreams++;
                        }

                        List<StreamInfoModel> infoModelList = new ArrayList<StreamInfoModel>();
                        if(localVideoListener != null) {
                            LPMediaModel mediaModel = localVideoListener.getLocalVideoModel();
                            if (mediaModel.audioOn || mediaModel.videoOn) {
                                StreamInfoModel infoModel = new StreamInfoModel();
                                // Audio-only only when audio is on and video is off.
                                infoModel.audioOnly = mediaModel.audioOn && !mediaModel.videoOn;
                                // 0 marks an up-link entry; the queue and remote entries below use
                                // 1 for down-link.
                                infoModel.upOrDownLink = 0;
                                infoModel.linkType = mediaModel.link_type;
                                infoModel.userId = mediaModel.userId;
                                infoModel.ls = mediaModel.publishServer.getAll();
                                infoModelList.add(infoModel);
                            }
                        }

                        if (speakQueueListener != null) {
                            numberOfStreams += speakQueueListener.getSpeakQueueList().size();
                            for (LPResRoomActiveUserModel activeUserModel : speakQueueListener.getSpeakQueueList()) {
                                StreamInfoModel infoModel = new StreamInfoModel();
                                infoModel.audioOnly = true;
                                infoModel.upOrDownLink = 1;
                                infoModel.userId = activeUserModel.userId;
                                infoModel.userNumber = activeUserModel.number;
                                // A publisher on TCP is reported as TCP; any other is reported
                                // with this client's current down-link type.
                                infoModel.linkType =activeUserModel.linkType == LPConstants.LPLinkType.TCP? LPConstants.LPLinkType.TCP :mDownLinkType;
                                if (activeUserModel.publishServer != null) {
                                    infoModel.ls = activeUserModel.publishServer.getAll();
                                }
                                infoModelList.add(infoModel);
                            }
                        }

                        if (remoteVideoListener != null && remoteVideoListener.getRemoteVideoModel() != null) {
                            StreamInfoModel infoModel = new StreamInfoModel();
                            LPResRoomActiveUserModel activeUserModel = remoteVideoListener.getRemoteVideoModel();
                            infoModel.audioOnly = true;
                            infoModel.upOrDownLink = 1;
                            infoModel.userId = activeUserModel.userId;
                            infoModel.userNumber = activeUserModel.number;
                            infoModel.ls = activeUserModel.publishServer.getAll();
                            infoModel.linkType =activeUserModel.linkType == LPConstants.LPLinkType.TCP? LPConstants.LPLinkType.TCP :mDownLinkType;
                            infoModelList.add(infoModel);
                        }

                        if (getLPSDKContext().getHubbleManager() != null) {
                            getLPSDKContext().getHubbleManager().onHeartbeat(numberOfStreams, infoModelList);
                        }
                    }
                });


        // Relogin signals are handled on the main thread and throttled. Each accepted one notifies
        // the local, remote and speak-queue listeners and then the router view model; errors are
        // only printed.
        reLoginSubscription = getLPSDKContext().getReLoginPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Example: signals at t and t+3000 ms leave the second one ignored, while
                        // one at t+5000 ms is handled and becomes the new reference time.
                        if (System.currentTimeMillis() - currentTime >= 5000) {
                            currentTime = System.currentTimeMillis();
                            if (localVideoListener != null) {
                                localVideoListener.onReLoginSuccess();
                            }
                            if (remoteVideoListener != null) {
                                remoteVideoListener.onReLoginSuccess();
                            }
                            if (speakQueueListener != null) {
                                speakQueueListener.onReLoginSuccess();
                            }
                            getRouterViewModel().reLoginSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // media_remote_control 广播接收处理
        mediaRemoteControlSubscription = getLPSDKContext().getRoomServer().getObservableOfMediaRemoteControl()
                .subscribe(new Action1<LPResRoomMediaControlModel>() {
                    @Override
                    public void call(LPResRoomMediaControlModel mediaControlModel) {
                        // Only the local listener receives remote media-control commands.
                        if (localVideoListener != null) {
                            localVideoListener.onRemoteControl(mediaControlModel);
                        }
                    }
                });

        // Registers videoListener so that the player's lag, switch, speech-level and device
        // callbacks reach this class.
        getLPSDKContext().getLivePlayer().setLivePlayerListener(videoListener);
    }

    //判断是否是自己
    private boolean isSelf(LPUserModel user) {
        return getLPSDKContext().getCurrentUser().equals(user);
    }

    /**
     * Unknown ids give INVALID_STREAM_ID rather than null.
     */
    public int getStreamId(String userId) {
        return hmSpeakStreamId.containsKey(userId) ? hmSpeakStreamId.get(userId) : INVALID_STREAM_ID;
    }

    //通过userId拿活跃用户的方法
    public LPResRoomActiveUserModel getActiveUserById(String userId) {
        // Finds the stream id first, then searches the speak queue and the remote video for the
        // user holding that stream.
        int streamId = getStreamId(userId);
        if (streamId == INVALID_STREAM_ID) {
            return null;
        }
        return getActiveUserByStreamId(streamId);
    }

    /**
     * Rejects a null or empty userId with false; otherwise replaces any earlier stream id for that
     * user.
     */
    public boolean setStreamId(String userId, int streamId) {
        if (TextUtils.isEmpty(userId))
            return false;
        hmSpeakStreamId.put(userId, streamId);
        return true;
    }

    /**
     * Rejects a null or empty userId with false; returns true even when the user had no entry.
     */
    public boolean removeSteamId(String userId) {
        if (TextUtils.isEmpty(userId))
            return false;
        hmSpeakStreamId.remove(userId);
        return true;
    }


    //关闭远程的所有话语权
    public void closeRemoteSpeak() {
        if (remoteVideoListener != null) {
            remoteVideoListener.closeSpeak();
        }
    }

    /**
     * Passes the user to the speak-queue listener; nothing happens when none is set.
     */
    public void addRemoteVideoToQueue(LPResRoomActiveUserModel lpResRoomActiveUserModel) {
        if (speakQueueListener != null) {
            speakQueueListener.addUserToSpeakQueue(lpResRoomActiveUserModel);
        }
    }

    public void closeRemoteVideo() {
        if (remoteVideoListener != null) {
            remoteVideoListener.closeRemoteVideo();
        }
    }

    public void openRemoteVideo(LPResRoomActiveUserModel remoteTeacherUser) {
        if (remoteVideoListener != null) {
            remoteVideoListener.openRemoteVideo(remoteTeacherUser);
        }
    }

    public void openLocalVideo() {
        if (localVideoListener != null) {
            localVideoListener.openLocalVideo();
        }
    }

    /**
     * After the video is closed, the router is told the user no longer speaks, but only if audio
     * is off as well.
     */
    public void closeLocalVideo() {
        if (localVideoListener != null) {
            localVideoListener.closeLocalVideo();
            if (!localVideoListener.getLocalVideoModel().audioOn && !localVideoListener.getLocalVideoModel().videoOn) {
                getRouterViewModel().changeSpeakStatus(false);
            }
        }
    }

    /**
     * For students the buffer drops to 0 and goes straight to the player. It stays there until
     * addBuffer, setBuffer or a down-link switch changes it; on TCP, one lag would raise it from 0
     * to 3000.
     */
    public void openLocalAudio() {

        //学生开麦时取消缓冲
        if (getLPSDKContext().getRole() == LPConstants.LPUserType.Student) {
            buffer = 0;
            livePlayer.playSetBufferingTime(buffer);
        }
        if (localVideoListener != null) {
            localVideoListener.openLocalAudio();
        }
    }

    public void closeLocalAudio() {
        if (localVideoListener != null) {
            localVideoListener.closeLocalAudio();
            if (!localVideoListener.getLocalVideoModel().audioOn && !localVideoListener.getLocalVideoModel().videoOn) {
                getRouterViewModel().changeSpeakStatus(false);
            }
        }
    }

    /**
     * Video is closed first, then audio. Each step checks both flags, so changeSpeakStatus(false)
     * is called once both are off, and is called by both steps if both were already off.
     */
    public void closeLocalSpeak() {
        closeLocalVideo();
        closeLocalAudio();
    }

    public int getCurrentFullScreenType() {
        return currentFullScreenType.getParameter();
    }
    public void setCurrentFullScreenType(int type) {
        currentFullScreenType.setParameter(type);
    }

    public Observable<Integer> getObservableOfVolume() {
        return volume.newObservableOfParameterChanged();
    }

    public Observable<Integer> getObservableOfFullScreen() {
        return currentFullScreenType.newObservableOfParameterChanged();
    }

    public Observable<Boolean> getObservableOfLocalVideoOn() {
        return isLocalVideoOn.newObservableOfParameterChanged();
    }

    /**
     * Setting the value pushes it to subscribers of getObservableOfLocalVideoOn.
     */
    public void setLocalVideoObservable(boolean videoOn) {
        isLocalVideoOn.setParameter(videoOn);
    }

    public boolean isLocalVideoOn() {
        return isLocalVideoOn.getParameter();
    }

    /**
     * Null when no local listener is set.
     */
    public LPMediaModel getLocalVideoModel() {
        return localVideoListener != null ? localVideoListener.getLocalVideoModel() : null;
    }

    public LPResRoomActiveUserModel getRemoteVideoModel() {
        return remoteVideoListener != null ? remoteVideoListener.getRemoteVideoModel() : null;
    }


    /**
     * Unsubscribes all five subscriptions made in start(), then tells the local listener that the
     * room is being left.
     */
    public void stop() {
        LPRxUtils.unSubscribe(publishMediaSubscription);
        LPRxUtils.unSubscribe(mSubscriptionOfHeartBeat);
        LPRxUtils.unSubscribe(reLoginSubscription);
        LPRxUtils.unSubscribe(republishMediaSubscription);
        LPRxUtils.unSubscribe(mediaRemoteControlSubscription);

        if(localVideoListener != null) {
            localVideoListener.onRoomExit();
        }
    }

    /**
     * Null when there is no local listener or local media model; setUpLinkType then does nothing.
     */
    public LPConstants.LPLinkType getUpLinkType() {
        return localVideoListener != null && localVideoListener.getLocalVideoModel() != null ? localVideoListener.getLocalVideoModel().link_type : null;
    }

    public LPIpAddress getDownUDPLinkServer() {
        return downUDPLinkServer;
    }

    /**
     * Acts only when the current up-link type is known and differs from the requested one. A
     * switch to UDP uses the first entry of uplinkServerList.
     */
    public void setUpLinkType(LPConstants.LPLinkType upLinkType) {
        LPConstants.LPLinkType currentType = getUpLinkType();

        if (currentType != null && currentType != upLinkType) {
            if(upLinkType == LPConstants.LPLinkType.UDP) {
                int currentIpAddrIndex = 0;
                LPIpAddress upServer = getLPSDKContext().getMasterInfo().uplinkServerList.get(currentIpAddrIndex);
                switchUpLinkUDPServer(upServer.ipAddr, upServer.port);
            } else if (upLinkType == LPConstants.LPLinkType.TCP) {
                switchUpLinkTCPServer();
            }
        }
    }

    public LPConstants.LPLinkType getDownLinkType() {
        return mDownLinkType;
    }


    /**
     * The new type is stored before the switch helper runs, so later lag, switch and heartbeat
     * reports use it. A switch to UDP restarts at the first down-link server.
     */
    public void setDownLinkType(LPConstants.LPLinkType downLinkType) {
        if (this.mDownLinkType != downLinkType) {
            if (downLinkType == LPConstants.LPLinkType.TCP) {
                this.mDownLinkType = downLinkType;
                switchDownLinkTCPServer();
            } else if (downLinkType == LPConstants.LPLinkType.UDP) {
                this.mDownLinkType = downLinkType;
                currentUdpDownLinkIpAddrIndex = 0;
                LPIpAddress ipAddress = getLPSDKContext().getMasterInfo().downlinkServerList.get(currentUdpDownLinkIpAddrIndex);
                switchDownLinkUDPServer(ipAddress.ipAddr, ipAddress.port);
            }
        }
    }

    /**
     * Sums the last lag count of every stream that has lagged. Entries are not removed in this
     * class, so streams that have stopped still add their last count.
     */
    public int getAvPlayBlockCount() {
        int avPlayBlockCount = 0;
        for (int key :  hmStreamBlockCount.keySet()) {
            avPlayBlockCount += hmStreamBlockCount.get(key);
        }
        return  avPlayBlockCount;
    }

    /**
     * 0 for a stream that has never reported lag.
     */
    public int getBlockCountByStream(int streamId) {
        return hmStreamBlockCount.containsKey(streamId) ? hmStreamBlockCount.get(streamId) : 0;
    }

    /**
     * The speak queue is searched before the remote video; the first user whose recorded stream id
     * matches is returned, otherwise null.
     */
    public LPResRoomActiveUserModel getActiveUserByStreamId(int streamId) {
        if (speakQueueListener != null) {
            for (LPResRoomActiveUserModel activeUserModel : speakQueueListener.getSpeakQueueList()) {
                if (streamId == getStreamId(activeUserModel.userId)) {
                    return activeUserModel;
                }
            }
        }

        if (remoteVideoListener != null && remoteVideoListener.getRemoteVideoModel() != null && getStreamId(remoteVideoListener.getRemoteVideoModel().userId) == streamId) {
            return remoteVideoListener.getRemoteVideoModel();
        }

        return null;
    }

    /**
     * Player callbacks; only lag, stream switch, speech level and the two device-failure callbacks
     * do anything.
     */
    private LivePlayer.LivePlayerListener videoListener = new LivePlayer.LivePlayerListener() {
        @Override
        public void onAVConnectSuccess(int stream) {

        }

        @Override
        public void onAVConnectFailed(int stream) {

        }

        @Override
        public void onAVPlaySuccess(int stream) {

        }

        @Override
        public void onAVPlayFailed(int stream) {

        }

        @Override
        public void onAVPlayLag(int stream, int playBlock) {
            // Lag on a stream that maps to neither a queue user nor the remote video is ignored.
            LPResRoomActiveUserModel activeUserModel = getActiveUserByStreamId(stream);
            if (activeUserModel != null) {
                //老师的卡顿单独上报
                if (activeUserModel.type == LPConstants.LPUserType.Teacher) {
                    // Teacher lag goes to the hubble manager with an audio-only flag, the publish
                    // server, the user id, the lag count and the link type chosen as in the
                    // heartbeat.
                    getLPSDKContext().getHubbleManager().onUDPDownBlock(
                            activeUserModel.audioOn && !activeUserModel.videoOn,
                            activeUserModel.publishServer.getAll(),
                            activeUserModel.userId,
                            playBlock,
                            activeUserModel.linkType == LPConstants.LPLinkType.TCP ? LPConstants.LPLinkType.TCP : mDownLinkType);
                }
                // The buffer grows only when a stream's lag count changes. Example: reports of 1,
                // 1, 2 for one stream call addBuffer twice.
                if (!hmStreamBlockCount.containsKey(stream) || hmStreamBlockCount.get(stream) != playBlock) {
                    hmStreamBlockCount.put(stream, playBlock);
                    addBuffer();
                }
            }
        }

        @Override
        public void onAVPlaySwitch(int stream) {
            // Each switch raises the user's total switch count, reports the server change, then
            // has the remote or speak-queue listener switch the stream.
            LPResRoomActiveUserModel activeUserModel = getActiveUserByStreamId(stream);
            if (activeUserModel != null) {
                int changeCount;
                if (hmSwitchCount.containsKey(activeUserModel.userId)) {
                    changeCount = hmSwitchCount.get(activeUserModel.userId);
                    changeCount ++;
                } else {
                    changeCount = 1;
                }
                hmSwitchCount.put(activeUserModel.userId, changeCount);

                //上报媒体服务器切换
                if (mDownLinkType == LPConstants.LPLinkType.TCP) {
                    // On TCP the old and new server are given as the same TCP play URL built from
                    // the CDN setting.
                    getLPSDKContext().getHubbleManager().onMediaServerChange(1, activeUserModel.videoOn, getTCPStream(activeUserModel), getTCPStream(activeUserModel), changeCount, activeUserModel.linkType);
                } else {
                    int changeUdpCount;
                    if (hmUDPServerSwitchCount.containsKey(activeUserModel.userId)) {
                        changeUdpCount = hmUDPServerSwitchCount.get(activeUserModel.userId);
                    } else {
                        changeUdpCount = 0;
                    }

                    // The UDP count cycles through downlinkServerList. With 3 servers, count 1
                    // reports a move from index 0 to 1, and count 4 from index 0 (3 % 3) to 1 (4 %
                    // 3).
                    changeUdpCount++;
                    hmUDPServerSwitchCount.put(activeUserModel.userId, changeUdpCount);
                    int size = getLPSDKContext().getMasterInfo().downlinkServerList.size();
                    LPIpAddress ipAddress = getLPSDKContext().getMasterInfo().downlinkServerList.get(changeUdpCount % size);
                    getLPSDKContext().getHubbleManager().onMediaServerChange(1, activeUserModel.videoOn,
                            getLPSDKContext().getMasterInfo().downlinkServerList.get((changeUdpCount - 1) % size).getAll(),
                            ipAddress.getAll(),
                            changeCount, activeUserModel.linkType);
                }

                // isRemote matches the user id against the current remote video user; anyone else
                // is treated as a speak-queue stream.
                if (isRemote(activeUserModel.userId)) {
                    remoteVideoListener.switchStream(stream);
                } else {
                    speakQueueListener.switchStream(stream);
                }
            }
        }

        @Override
        public void onAVSpeechLevelReport(int volumeLevel) {
            volume.setParameter(volumeLevel);
        }

        @Override
        public void onOpenCameraSuccess() {

        }

        // Camera and microphone failures are passed to the router view model; the needFree flag is
        // not used.
        @Override
        public void onOpenCameraFailed(boolean needFree) {
            getRouterViewModel().onOpenCameraFailed();
        }

        @Override
        public void onOpenAudioRecordSuccess() {

        }

        @Override
        public void onOpenAudioRecordFailed(boolean needFree) {
            getRouterViewModel().onOpenAudioRecordFailed();

        }
    };

    /**
     * Does nothing when the current user is a teacher. The first argument of the router call picks
     * video (true) or audio (false), and the second gives the new state. When the teacher is not
     * found among active users, each flag that is on is reported as turned on; otherwise only
     * changed flags are reported, e.g. video on before and off now gives (true, false).
     */
    private void showTeacherMediaNotification (boolean videoOn, boolean audioOn) {
        if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher)
            return;
        LPResRoomActiveUserModel teacher = getActiveUserById(getLPSDKContext().getTeacherUser().userId);

        //如果获取不到老师
        if (teacher == null) {
            if (audioOn)
                getRouterViewModel().showTeacherMediaNotification(false, true);
            if (videoOn)
                getRouterViewModel().showTeacherMediaNotification(true, true);
            return;
        }

        if (teacher.videoOn && !videoOn)
            getRouterViewModel().showTeacherMediaNotification(true, false);
        else if (!teacher.videoOn && videoOn)
            getRouterViewModel().showTeacherMediaNotification(true, true);

        if (teacher.audioOn && !audioOn)
            getRouterViewModel().showTeacherMediaNotification(false, false);
        else if (!teacher.audioOn && audioOn)
            getRouterViewModel().showTeacherMediaNotification(false, true);
    }

    //上行TCP切换
    public void switchUpLinkTCPServer() {
        if(localVideoListener != null) {
            localVideoListener.switchTCPServer();
        }
    }

    //上行UDP切换
    public void switchUpLinkUDPServer(String ipaddr, int port) {
        if(localVideoListener != null) {
            localVideoListener.switchUDPServer(ipaddr, port);
        }
    }

    /**
     * Resets the buffer to 4000 and applies it to the player even when no streams are recorded.
     * mDownLinkType is not changed here; setDownLinkType does that first.
     */
    public void switchDownLinkTCPServer() {
        buffer = 4000;
        livePlayer.playSetBufferingTime(buffer);
        if (hmSpeakStreamId.size() == 0)
            return;
        if (speakQueueListener != null)
            speakQueueListener.switchTCPServer();

        if (remoteVideoListener != null && remoteVideoListener.getRemoteVideoModel() != null) {
            remoteVideoListener.switchTCPServer();
        }
    }

    public List<LPResRoomActiveUserModel> getSpeakQueueList() {
        return speakQueueListener != null ? speakQueueListener.getSpeakQueueList() : null;
    }

    /**
     * Stores the value and pushes it to the remote and speak-queue listeners; livePlayer is not
     * called directly here.
     */
    public void setBuffer(int buffer) {
        this.buffer = buffer;
        if (remoteVideoListener != null) {
            remoteVideoListener.onBufferChanged(buffer);
        }
        if (speakQueueListener != null) {
            speakQueueListener.onBufferChanged(buffer);
        }
    }

    /**
     * Tells the listeners 0 but keeps the buffer field, so resumeBuffer can restore the earlier
     * value.
     */
    public void clearBuffer() {
        if (remoteVideoListener != null) {
            remoteVideoListener.onBufferChanged(0);
        }
        if (speakQueueListener != null) {
            speakQueueListener.onBufferChanged(0);
        }
    }

    public void resumeBuffer() {
        if (remoteVideoListener != null) {
            remoteVideoListener.onBufferChanged(buffer);
        }
        if (speakQueueListener != null) {
            speakQueueListener.onBufferChanged(buffer);
        }
    }

    /**
     * TCP grows by 3000 up to 10000 and UDP by 1000 up to 3000. Example on TCP: 4000, then 7000,
     * then 10000, then no change; on UDP: 1100, then 2100, then 3000.
     */
    public void addBuffer() {
        if (mDownLinkType == LPConstants.LPLinkType.TCP) {
            if (buffer >= 10000) {
                return;
            }

            buffer = buffer + 3000 <= 10000 ? buffer + 3000 : 10000;
        } else {
            if (buffer >= 3000) {
                return;
            }

            buffer = buffer + 1000 <= 3000 ? buffer += 1000 : 3000;
        }

        setBuffer(buffer);
    }

    /**
     * At class end, any local video or audio that is on is closed and the user is marked as not
     * speaking. A remote video is closed unless it belongs to a teacher, and the speak queue is
     * emptied.
     */
    public void onClassEnd() {

        if (localVideoListener != null && localVideoListener.getLocalVideoModel() != null) {

            if (localVideoListener.getLocalVideoModel().videoOn) {
                localVideoListener.closeLocalVideo();
            }

            if (localVideoListener.getLocalVideoModel().audioOn) {
                localVideoListener.closeLocalAudio();
            }

            getRouterViewModel().changeSpeakStatus(false);
        }

        if (remoteVideoListener != null && remoteVideoListener.getRemoteVideoModel() != null && remoteVideoListener.getRemoteVideoModel().type != LPConstants.LPUserType.Teacher) {
            remoteVideoListener.closeRemoteVideo();
        }

        if (speakQueueListener != null) {
            List<LPResRoomActiveUserModel> list = speakQueueListener.getSpeakQueueList();
            // Empties the list returned by the listener in place, then passes that same list back
            // to it.
            list.clear();
            speakQueueListener.setSpeakQueueList(list);
        }
    }

    /**
     * Only stored and returned in this class; nothing here reads it.
     */
    public boolean isTeacherVideoClosed() {
        return isTeacherVideoClosed;
    }

    public void setTeacherVideoClosed(boolean teacherVideoClosed) {
        isTeacherVideoClosed = teacherVideoClosed;
    }


    /**
     * Resets the buffer to 1100 and applies it. With no recorded streams it returns before
     * downUDPLinkServer is updated, so the stored server keeps its old address.
     */
    public void switchDownLinkUDPServer(String ipaddr, int port) {
        buffer = 1100;
        livePlayer.playSetBufferingTime(buffer);
        if (hmSpeakStreamId.size() == 0)
            return;

        downUDPLinkServer.ipAddr = ipaddr;
        downUDPLinkServer.port = port;

        if (speakQueueListener != null) {
            speakQueueListener.switchUDPServer(ipaddr, port);
        }

        if (remoteVideoListener != null && remoteVideoListener.getRemoteVideoModel() != null) {
            remoteVideoListener.switchUDPServer(ipaddr, port);
        }
    }

    /**
     * False for an empty id or when no remote video user is set.
     */
    public boolean isRemote(String userId) {
        if (TextUtils.isEmpty(userId))
            return false;

        if (remoteVideoListener != null && remoteVideoListener.getRemoteVideoModel() != null) {
            return userId.equals(remoteVideoListener.getRemoteVideoModel().userId);
        }

        return false;
    }

    public int getCurrentUdpDownLinkIpAddrIndex() {
        return currentUdpDownLinkIpAddrIndex;
    }

    /**
     * Listeners may be replaced at any time; each use in this class checks for null first.
     */
    public void setLocalVideoListener(LPLocalVideoListener localVideoListener) {
        this.localVideoListener = localVideoListener;
    }

    public void setRemoteVideoListener(LPRemoteVideoListener remoteVideoListener) {
        this.remoteVideoListener = remoteVideoListener;
    }

    public void setSpeakQueueListener(LPSpeakQueueListener speakQueueListener) {
        this.speakQueueListener = speakQueueListener;
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    //每个用户的播放切换次数统计
    private HashMap<String, Integer> hmSwitchCount = new HashMap<>();
    //每个用户的UDP server切换次数统计
    private HashMap<String, Integer> hmUDPServerSwitchCount = new HashMap<>();


    /**
     * Returns the map itself, so callers read and can change the live counts that onAVPlaySwitch
     * uses.
     */
    public HashMap<String, Integer> getHmSwitchCount() {
        return hmSwitchCount;
    }

    public HashMap<String, Integer> getHmUDPServerSwitchCount() {
        return hmUDPServerSwitchCount;
    }

    /**
     * Builds the stream name from the room id, the user id and the publish index, then makes a TCP
     * play URL from the CDN setting.
     */
    private String getTCPStream(LPResRoomActiveUserModel activeUserModel) {
        String streamId = LPMediaUtil.getStreamName(
                String.valueOf(getLPSDKContext().getRoomInfo().roomId),
                activeUserModel.userId,
                activeUserModel.publishIndex);

        return LPMediaUtil.getTcpPlayUrl(getLPSDKContext().getNetworkConfig().cdn, getLPSDKContext().getNetworkConfig().cdn, streamId);
    }


    /**
     * Holds one heartbeat entry per stream. This class sets userId, userNumber, upOrDownLink,
     * linkType, ls and audioOnly; streamId, streamName and blockCount stay at their defaults here.
     */
    public static class StreamInfoModel {
        public int streamId;
        public String streamName;
        public String userId;
        public String userNumber;
        /**
         * 0 for the local up-link stream, 1 for a down-link stream played from another user.
         */
        public int upOrDownLink;
        public LPConstants.LPLinkType linkType;
        public int blockCount;
        public String ls;
        public boolean audioOnly;
    }
}
