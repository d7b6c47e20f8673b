/*
 * Plays remote users' audio and video streams through a LivePlayer and keeps three maps keyed by
 * numeric user id: the latest publish model for each user (chmUserMediaModel, filled from the
 * media publish subject), the stream now playing (chmUserStream), and the view showing it
 * (saVideoViewHolder). playAudio and playVideo close any stream the user already has, choose TCP
 * or UDP with getActualPlayLinkType, build the URL, start the stream, record it and notify
 * playerListeners. Native callbacks arrive by stream id and are mapped back to a user through
 * chmUserStream. On connect or play failure the user moves to the next UDP server or CDN domain,
 * and a downlink type change replays every stream unless liveLinkTypeConsistency is 1. release
 * disposes the subscriptions and clears the stream and view maps.
 */
package com.zenberix.livecore.wrapper.impl;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.ixtavan.wenzaizhibo.liveplayer.ViESurfaceViewRenderer;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.context.LiveRoomImpl;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPLogger;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.wrapper.exception.InvalidMediaStatusException;
import com.zenberix.livecore.wrapper.listener.LPAVListener;
import com.zenberix.livecore.wrapper.listener.LPOnPlayReadyListener;
import com.zenberix.livecore.wrapper.listener.LPPlayerListener;
import com.zenberix.livecore.wrapper.model.LPAVMediaModel;
import com.zenberix.livecore.wrapper.model.LPMediaServerInfoModel;
import com.zenberix.livecore.wrapper.model.LPSwitchModel;
import com.zenberix.livecore.wrapper.model.LPXStreamReportInfo;
import com.zenberix.livecore.wrapper.model.LPXStreamStreamStatus;
import com.zenberix.livecore.wrapper.util.LPMediaUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * livePlayer audio和video播放动作实现
 */
class LPPlayerImpl extends LPPlayerBase {

    /**
     * Set to null by release, so every play, switch and buffer call must happen before release.
     */
    private LivePlayer livePlayer;
    /**
     * Supplies downLinkServerList for UDP playback and cdnDomains, a map of CDN entries keyed by
     * integer index, for TCP playback and switching.
     */
    private LPMediaServerInfoModel serverInfo;
    /**
     * Player-wide downlink type. It picks the default buffer, decides whether a failure switches
     * over TCP or UDP, and is the fallback in getActualPlayLinkType.
     */
    private LPConstants.LPLinkType downLinkType;
    /**
     * Index into downLinkServerList that getPlayUrl reads for UDP. It is not range checked.
     */
    private int currentUdpDownLinkIpAddrIndex = 0;
    /**
     * False when the partner config locks link types (liveLinkTypeConsistency == 1). setLinkType
     * then refuses every change except the forced one in onLinkTypeForceChange.
     */
    private boolean canSwitchDownLinkType = true;
    /**
     * Size of the UDP server list, taken once at construction.
     */
    private int udpTotalSize = 0;
    /**
     * Size of the CDN map, taken once at construction.
     */
    private int tcpTotalSize = 0;
    /**
     * Value passed to playSetBufferingTime for TCP. It starts at 1, and each onLag call raises it
     * by one until it reaches 5.
     */
    private long tcpBuffer = 1;
    /**
     * Address used by the most recent TCP or initial play; getReportInfo returns it while the
     * downlink is TCP.
     */
    private String AVUrl = "";
    /**
     * Subscription that keeps chmUserMediaModel in step with publish events; disposed in
     * unSubscribeObservers.
     */
    private Disposable subscriptionOfMediaPrePublish;

    // userId ==> LPAVMediaModel
    private ConcurrentHashMap<Integer, LPAVMediaModel> chmUserStream;
    /**
     * Holds the view for each user playing video. Its presence is what isVideoPlaying reports, and
     * it is how replays know to restart video rather than audio.
     */
    private SparseArray<LPPlayerView> saVideoViewHolder;
    /**
     * Per-user position in the server lists. It is rebuilt on every play and advanced on every
     * switch, so successive failures walk through the servers.
     */
    private ConcurrentHashMap<Integer, LPSwitchModel> switchMap;
    /**
     * Told the user id once the native player reports that a known stream started.
     */
    private LPOnPlayReadyListener onPlayReadyListener;

    /**
     * Emits each link type that setLinkType accepts, including repeats of the current one;
     * completed in unSubscribeObservers.
     */
    private PublishSubject<LPConstants.LPLinkType> publishSubjectLinkType;
    /**
     * Subscription to remote downlink type commands; disposed in unSubscribeObservers.
     */
    private Disposable disposableOfDownLinkTypeChangeCommand;

    @Override
    public ConcurrentHashMap<Integer, LPMediaModel> getChmUserMediaModel() {
        return chmUserMediaModel;
    }

    @Override
    public ConcurrentHashMap<Integer, LPAVMediaModel> getChmUserStream() {
        return chmUserStream;
    }

    /**
     * The maps are created before setLinkType and subscribeObservers run, because both can read
     * them. initLinkTypeSwitchable runs after setLinkType, and canSwitchDownLinkType starts true,
     * so the server's initial type is always applied even when switching is later locked.
     */
    LPPlayerImpl(LivePlayer livePlayer, LPMediaServerInfoModel serverInfoModel, LPSDKContext sdkContext) {
        super(sdkContext);
        this.livePlayer = livePlayer;
        this.serverInfo = serverInfoModel;
        this.chmUserStream = new ConcurrentHashMap<>();
        this.chmUserMediaModel = new ConcurrentHashMap<>();
        this.saVideoViewHolder = new SparseArray<>();

        switchMap = new ConcurrentHashMap<>();

        this.publishSubjectLinkType = PublishSubject.create();

        // Sizes are taken here and are not refreshed later.
        udpTotalSize = serverInfoModel.downLinkServerList.size();
        tcpTotalSize = serverInfoModel.cdnDomains.size();
        this.livePlayer.playSetThresholdParams(10000, sdkContext.getPartnerConfig().switchDownLinkThreshold, sdkContext.getPartnerConfig().blockThreshold);

        // chmUserStream is empty at this point, so any replayAll this triggers returns at once.
        setLinkType(serverInfoModel.downLinkType);
        initLinkTypeSwitchable();

        subscribeObservers();
    }

    private void subscribeObservers() {
        // A user whose model has both audio and video off is dropped; otherwise the newest model
        // replaces the old one. Later plays and switches read publish server, index and codec from
        // this map.
        subscriptionOfMediaPrePublish = sdkContext.getMediaVM().getMediaPublishPreSubject().subscribeWith(new LPErrorPrintSubscriber<LPMediaModel>() {
            @Override
            public void call(LPMediaModel lpUserPublishStreamModel) {

                int userId = Integer.parseInt(lpUserPublishStreamModel.getUser().getUserId());
                if(!lpUserPublishStreamModel.audioOn && !lpUserPublishStreamModel.videoOn) {
                    chmUserMediaModel.remove(userId);
                } else {
                    chmUserMediaModel.put(userId, lpUserPublishStreamModel);
                }

            }
        });
        // Remote commands go through setLinkType, so they are refused while canSwitchDownLinkType
        // is false.
        disposableOfDownLinkTypeChangeCommand = sdkContext.getGlobalVM().getPublishSubjectOfDownLinkTypeChangeCommand()
                .subscribe(new Consumer<LPConstants.LPLinkType>() {
                    @Override
                    public void accept(LPConstants.LPLinkType lpLinkType) throws Exception {
                        setLinkType(lpLinkType);
                    }
                });
    }

    private void initLinkTypeSwitchable() {
        // Only the value 1 locks the type; any other value leaves switching open.
        canSwitchDownLinkType = sdkContext.getPartnerConfig().liveLinkTypeConsistency == 1 ? false : true ;
    }

    @Override
    public void playAVClose(String userId) {
        playAVCloseInternal(Integer.parseInt(userId));
        printCurrentStream();
    }

    /**
     * Does nothing for a user with no stream. Otherwise it closes the native stream, removes the
     * user from the stream and view maps, and notifies listeners. The switchMap entry is kept.
     */
    private void playAVCloseInternal(int userId) {
        if (!chmUserStream.containsKey(userId)) {
            return;
        }

        livePlayer.playAVClose(chmUserStream.get(userId).streamId);

        chmUserStream.remove(userId);
        if (saVideoViewHolder.get(userId) != null) {
            saVideoViewHolder.remove(userId);
        }

        if(playerListeners == null) {
            return;
        }

        for(LPPlayerListener listener : playerListeners) {
            listener.onPlayClose(String.valueOf(userId));
        }
    }

    @Override
    public void playAudio(String userId) {
        playAudioInternal(Integer.parseInt(userId));
        printCurrentStream();
    }

    /**
     * Closes any stream for the user first, so each user has at most one stream. That close
     * happens even when the user has no media model, in which case nothing new starts.
     */
    private void playAudioInternal(int userId) {
        if (chmUserStream.containsKey(userId)) {
            playAVCloseInternal(userId);
        }

        if(chmUserMediaModel.get(userId) == null) {
            return;
        }

        Log.e("playAudioInternal","userId="+userId);
        // The stream's link type can differ from the publisher's; see getActualPlayLinkType.
        LPConstants.LPLinkType linkType = getActualPlayLinkType(chmUserMediaModel.get(userId).link_type);
        int publishIndex = chmUserMediaModel.get(userId).publishIndex;
        String ipAddr = chmUserMediaModel.get(userId).publishServer.ipAddr;
        int port = chmUserMediaModel.get(userId).publishServer.port;
        int videoCodec = chmUserMediaModel.get(userId).videoCodec;

        //播放缓冲,防止卡顿
        int bufferMs = 0;
        try {
            // The default buffer comes from the player-wide downLinkType, not from this stream's
            // linkType. The configured value is cast to int before multiplying, so 2 gives 2000.
            // Any exception while reading the config leaves 0.
            bufferMs = (int) ((downLinkType == LPConstants.LPLinkType.UDP) ? sdkContext.getPartnerConfig().avConfig.bufferUdpDefault : sdkContext.getPartnerConfig().avConfig.bufferTcpDefault) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果正在推流，则不使用播放的缓冲
        if(sdkContext.getAVManager().getRecorder().isAudioAttached()|| sdkContext.getAVManager().getRecorder().isVideoAttached()) {
            bufferMs = 0;
        }


        // When a UDP publisher is played over TCP, the first CDN's push address, if not empty,
        // replaces the publisher's address. getPlayUrl then finds that CDN and uses its pull
        // address.
        if (linkType == LPConstants.LPLinkType.TCP) {
            if (chmUserMediaModel.get(userId).link_type == LPConstants.LPLinkType.UDP && !TextUtils.isEmpty(serverInfo.cdnDomains.firstEntry().getValue().push)) {
                ipAddr = serverInfo.cdnDomains.firstEntry().getValue().push;
            }

            // Records the CDN key matching the address as the start point for switchTcp; -1 marks
            // the unused UDP side.
            LPSwitchModel SwitchModel = new LPSwitchModel();
            SwitchModel.tcpIndex = getTcpOriginIndex(ipAddr, serverInfo.cdnDomains);
            SwitchModel.udpIndex = -1;
            switchMap.put(userId, SwitchModel);
        } else if (linkType == LPConstants.LPLinkType.UDP) {
            LPSwitchModel SwitchModel = new LPSwitchModel();
            SwitchModel.tcpIndex = -1;
            // getUdpOriginIndex returns 0, so UDP switching starts from server 0.
            SwitchModel.udpIndex = getUdpOriginIndex(ipAddr, serverInfo.downLinkServerList);
            switchMap.put(userId, SwitchModel);
        }

        String playUrl = getPlayUrl(linkType, userId, publishIndex, ipAddr);
        AVUrl = ipAddr;

        // The second argument marks the stream as audio-only. For TCP the publisher's address,
        // port and codec are not passed, and 0 is used instead.
        int streamId = linkType == LPConstants.LPLinkType.TCP
                                                ? livePlayer.playAV(playUrl, true, userId, "", 0, null,bufferMs, 0)
                                                : livePlayer.playAV(playUrl, true, userId, ipAddr, port, null,bufferMs, videoCodec);

        // The stream record keeps the chosen link type and the publisher's address, which stream
        // callbacks and replays read back.
        LPAVMediaModel AVMediaModel = new LPAVMediaModel();
        AVMediaModel.streamId = streamId;
        AVMediaModel.userLinkType = linkType;
        AVMediaModel.mediaType = LPConstants.LPMediaType.Audio;
        AVMediaModel.userPublishIndex = publishIndex;
        AVMediaModel.userIpAddr = ipAddr;
        AVMediaModel.userPort = port;

        chmUserStream.put(userId, AVMediaModel);

        Log.e("playAudioInternal", "ipAddr="+AVMediaModel.userIpAddr);
        Log.e("playAudioInternal", "userPort="+AVMediaModel.userPort);

        if(playerListeners == null) {
            return;
        }

        for(LPPlayerListener listener : playerListeners) {
            listener.onPlayAudioSuccess(String.valueOf(userId));
        }
    }

    /**
     * Logs each user id in chmUserStream.
     */
    private void printCurrentStream() {
        for (Iterator<Integer> it = chmUserStream.keySet().iterator(); it.hasNext(); ) {
            LPLogger.i("current playing:" + it.next());
        }
    }

    @Override
    public boolean playVideo(String userId, LPPlayerView lpVideoView) {
        playVideoInternal(Integer.parseInt(userId), lpVideoView);
        printCurrentStream();
        return false;
    }

    /**
     * A null view throws before any state changes. A missing media model returns before the
     * current stream is closed; playAudioInternal closes it first instead.
     */
    private void playVideoInternal(int userId, LPPlayerView lpVideoView) {

        if (lpVideoView == null) {
            throw new NullPointerException("video view is null");
        }

        LPMediaModel mediaModel = chmUserMediaModel.get(userId);
        if (mediaModel == null) {
            return;
        }

        if (chmUserStream.containsKey(userId)) {
            playAVCloseInternal(userId);
        }

        // A renderer is created lazily, once per view, and reused on later plays.
        if (lpVideoView.holderView == null) {
            lpVideoView.setHolderView(ViESurfaceViewRenderer.CreateRenderer(sdkContext.getContext(), true));
        }

        LPConstants.LPLinkType linkType = getActualPlayLinkType(mediaModel.link_type);
        int publishIndex = mediaModel.publishIndex;
        String ipAddr = mediaModel.publishServer.ipAddr;
        int port = mediaModel.publishServer.port;
        int videoCodec = mediaModel.videoCodec;

        //播放缓冲,防止卡顿
        int bufferMs = 0;
        try {
            bufferMs = (int) ((downLinkType == LPConstants.LPLinkType.UDP) ? sdkContext.getPartnerConfig().avConfig.bufferUdpDefault : sdkContext.getPartnerConfig().avConfig.bufferTcpDefault) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果正在推流，则不使用播放的缓冲
        if(sdkContext.getAVManager().getRecorder().isAudioAttached()|| sdkContext.getAVManager().getRecorder().isVideoAttached()) {
            bufferMs = 0;
        }

        if (linkType == LPConstants.LPLinkType.TCP) {
            if (mediaModel.link_type == LPConstants.LPLinkType.UDP && !TextUtils.isEmpty(serverInfo.cdnDomains.firstEntry().getValue().push)) {
                ipAddr = serverInfo.cdnDomains.firstEntry().getValue().push;
            }

            LPSwitchModel SwitchModel = new LPSwitchModel();
            SwitchModel.tcpIndex = getTcpOriginIndex(ipAddr, serverInfo.cdnDomains);
            SwitchModel.udpIndex = -1;
            switchMap.put(userId, SwitchModel);
        } else if (linkType == LPConstants.LPLinkType.UDP) {
            LPSwitchModel SwitchModel = new LPSwitchModel();
            SwitchModel.tcpIndex = -1;
            SwitchModel.udpIndex = getUdpOriginIndex(ipAddr, serverInfo.downLinkServerList);
            switchMap.put(userId, SwitchModel);
        }

        String playUrl = getPlayUrl(linkType, userId, publishIndex,  ipAddr);
        AVUrl = ipAddr;

        // Unlike the audio path, the publisher's address, port and codec are passed for both TCP
        // and UDP.
        int streamId = livePlayer.playAV(playUrl, false, userId, ipAddr, port, lpVideoView.getHolderView(),bufferMs, videoCodec);

        // Logs milliseconds elapsed since LiveRoomImpl.time, tagged play_ana.
        long time = System.currentTimeMillis();
        LPLogger.e("play_ana", time + " start pull: " + streamId + " " + (time - LiveRoomImpl.time));
        // Stored after playAV so that isVideoPlaying and replays see this view.
        saVideoViewHolder.put(userId, lpVideoView);

        LPAVMediaModel AVMediaModel = new LPAVMediaModel();
        AVMediaModel.streamId = streamId;
        AVMediaModel.userLinkType = linkType;
        AVMediaModel.mediaType = LPConstants.LPMediaType.Video;
        AVMediaModel.userPublishIndex = publishIndex;
        AVMediaModel.userIpAddr = ipAddr;
        AVMediaModel.userPort = port;

        chmUserStream.put(userId, AVMediaModel);

        if(playerListeners == null) {
            return;
        }

        for(LPPlayerListener listener : playerListeners) {
            listener.onPlayVideoSuccess(String.valueOf(userId));
        }
    }

    @Override
    public void mute() {
        livePlayer.setOutputMute(true);
    }

    @Override
    public void unMute() {
        livePlayer.setOutputMute(false);
    }

    /**
     * Each entry is first copied into a fresh map so that playAVCloseInternal finds it and closes
     * the native stream. UDP streams are then restarted and pick up the current buffer. TCP
     * streams stay open and only get playSetBufferingTime(tcpBuffer), once per stream. The old map
     * is cleared at the end, so a reference obtained earlier from getChmUserStream ends up empty.
     */
    @Override
    public void rePlaySetBuffer() {
        if (chmUserStream.size() == 0) {
            return;
        }

        // 取出当前正在播放的流，换用新表后再内部进行重播
        ConcurrentHashMap<Integer, LPAVMediaModel> clonedMap = chmUserStream;
        chmUserStream = new ConcurrentHashMap<>();

        for (Map.Entry<Integer, LPAVMediaModel> entry : clonedMap.entrySet()) {
            int userId = entry.getKey();
            LPAVMediaModel item = entry.getValue();
            chmUserStream.put(userId, item);

            LPPlayerView videoView = saVideoViewHolder.get(userId);
            // A user with a stored view but an audio record is handled as audio.
            if (item.mediaType == LPConstants.LPMediaType.Video && videoView != null) {
                if (downLinkType == LPConstants.LPLinkType.UDP) {
                    playAVCloseInternal(userId);
                    playVideoInternal(userId, videoView);
                } else {
                    livePlayer.playSetBufferingTime(tcpBuffer);
                }
            } else {
                if (downLinkType == LPConstants.LPLinkType.UDP) {
                    playAVCloseInternal(userId);
                    playAudioInternal(userId);

                } else {
                    livePlayer.playSetBufferingTime(tcpBuffer);
                }
            }
        }
        clonedMap.clear();
    }

    /**
     * 给外部调用时判断当前视频流是否有播放
     * @param userIdString 用户id
     */
    @Override
    public boolean isVideoPlaying(String userIdString) {
        // An empty id throws before parsing, and a non-numeric id fails in Integer.parseInt.
        if(TextUtils.isEmpty(userIdString)) {
            throw new NullPointerException("userId == null");
        }
        int userId = Integer.parseInt(userIdString);
        // The answer comes from the stored view, not from whether a stream is open.
        return saVideoViewHolder.get(userId) != null;
    }

    @Override
    public void changeZOrderMediaOverlayByUserId(String userId, boolean isTop) {

    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams mediaParams, RelativeLayout.LayoutParams parentParams) {

    }

    @Override
    public String getStreamInfo() {
        // Returns an empty string whatever the stream state.
        return "";
    }

    @Override
    public void setNewLogView(View view) {

    }

    @Override
    public void replay(String userIdString) {
        // The view is read before playAVClose, because closing removes it from saVideoViewHolder.
        if(isVideoPlaying(userIdString)) {
            int userId = Integer.parseInt(userIdString);
            LPPlayerView lpVideoView = saVideoViewHolder.get(userId);
            playAVClose(userIdString);
            playVideo(userIdString, lpVideoView);
        } else {
            playAVClose(userIdString);
            playAudio(userIdString);
        }
    }

    @Override
    public void setCurrentUdpDownLinkIndex(int index) {
        // Must be a valid index into downLinkServerList, since getPlayUrl indexes that list
        // directly.
        currentUdpDownLinkIpAddrIndex = index;
    }

    @Override
    public int getCurrentUdpDownLinkIndex() {
        return currentUdpDownLinkIpAddrIndex;
    }



    @Override
    public boolean setLinkType(LPConstants.LPLinkType type) {

        if (!canSwitchDownLinkType) {
            return false;
        }

        if (this.downLinkType != type) {
            this.downLinkType = type;

            if(sdkContext ==  null || sdkContext.getPartnerConfig() == null) {
                return false;
            }
            // When called from onLinkTypeForceChange, this value is 1, so only the field changes.
            // Open streams keep their transport until they are next played or switched.
            if(sdkContext.getPartnerConfig().liveLinkTypeConsistency !=1) {
                replayAll();
            }
        }
        publishSubjectLinkType.onNext(type);
        return true;
    }

    /**
     * Uses the same swap-and-copy walk as rePlaySetBuffer, but closes and restarts every stream.
     * Restarted streams read the new downLinkType through getActualPlayLinkType. A user whose
     * media model has gone is closed and not restarted.
     */
    private synchronized void replayAll() {
        if (chmUserStream.size() == 0) {
            return;
        }

        // 取出当前正在播放的流，换用新表后再内部进行重播
        ConcurrentHashMap<Integer, LPAVMediaModel> clonedMap = chmUserStream;
        chmUserStream = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, LPAVMediaModel> entry : clonedMap.entrySet()) {
            int userId = entry.getKey();
            LPAVMediaModel item = entry.getValue();
            chmUserStream.put(userId, item);

            LPPlayerView videoView = saVideoViewHolder.get(userId);
            //启动新流之前关闭旧流
            playAVCloseInternal(userId);
            if (item.mediaType == LPConstants.LPMediaType.Video && videoView != null) {
                playVideoInternal(userId, videoView);
            } else {
                playAudioInternal(userId);
            }
        }
        clonedMap.clear();
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        return downLinkType;
    }

    /**
     * An unknown stream id is logged, and only the timing line is written. A known one publishes
     * the user's id with the reported width and height through publishFirstFrame.
     */
    void onStreamVideoSizeChanged(int streamId, int width, int height) {

        int userId = -1;
        try {
            userId = getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
        }

        long time = System.currentTimeMillis();
        LPLogger.e("play_ana", time + " video size: " + streamId + " " + (time - LiveRoomImpl.time));

        if (userId == -1) {
            return;
        }
        publishFirstFrame(new LPVideoSizeModel(String.valueOf(userId), width, height));
    }

    /**
     * Logs the first-frame time for every stream. The listener is told the user id only when the
     * stream is known; a lookup failure is caught and printed.
     */
    void onRenderVideoFrame(int streamId, LPAVListener innerListener) {

        long time = System.currentTimeMillis();
        LPLogger.e("play_ana", time + " first frame: " + streamId + " " + (time - LiveRoomImpl.time));

        if (innerListener == null) {
            return;
        }
        try {
            int userId = getUserIdByStreamId(streamId);
            innerListener.onRenderVideoFrame(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown streams return before the buffer grows. tcpBuffer rises on each lag even on a UDP
     * downlink, but it is sent to the player only on TCP. Starting from 1, four lags bring it to
     * 5, after which it stays there.
     */
    void onLag(int streamId, int lagCount, int elapseTimeMs, LPAVListener innerListener) {
        int userId = -1;
        try {
            userId = getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }

        if (tcpBuffer <= 4) {
            tcpBuffer += 1;
            if (downLinkType == LPConstants.LPLinkType.TCP) {
                livePlayer.playSetBufferingTime(tcpBuffer);
            }
        }

        if (innerListener != null) {
            innerListener.onPlayLag(userId, lagCount, elapseTimeMs);
        }

        // The latest lag count is stored on the stream record.
        LPAVMediaModel mediaStreamStatusModel = chmUserStream.get(userId);
        if (mediaStreamStatusModel.streamBlockCount != lagCount) {
            mediaStreamStatusModel.streamBlockCount = lagCount;
        }

    }

    /**
     * Linear scan of chmUserStream. The first match in iteration order wins. An id not present
     * throws InvalidMediaStatusException, which every callback here catches.
     */
    private int getUserIdByStreamId(int streamId) {
        for (Map.Entry<Integer, LPAVMediaModel> entry : chmUserStream.entrySet()) {
            if (entry.getValue().streamId == streamId) {
                return entry.getKey();
            }
        }
        throw new InvalidMediaStatusException("INVALID_STREAM_ID " + streamId + " in lag");
    }

    /**
     * On TCP the report holds the last played address. Otherwise it always reports the first UDP
     * server, not the one at currentUdpDownLinkIpAddrIndex.
     */
    @Override
    public LPXStreamReportInfo getReportInfo() {
        LPXStreamReportInfo info = new LPXStreamReportInfo();
        if(downLinkType == LPConstants.LPLinkType.TCP) {
            info.ls = this.AVUrl;
            return info;
        }
        if(serverInfo == null || serverInfo.downLinkServerList == null ||serverInfo.downLinkServerList.get(0) ==null) {
            return new LPXStreamReportInfo();
        }

        info.ls = serverInfo.downLinkServerList.get(0).getAll();
        return info;
    }

    @Override
    public LPXStreamStreamStatus getStreamStatus() {
        // Returns a fresh status object with nothing filled in.
        LPXStreamStreamStatus status = new LPXStreamStreamStatus();

        return status;
    }

    @Override
    public void setOnPlayReadyListener(LPOnPlayReadyListener listener){
        this.onPlayReadyListener = listener;
    }

    //播放成功回调
    void onAVPlaySuccess(int streamId) {
        if(onPlayReadyListener != null) {
            // An unknown stream id is logged and ignored.
            try {
                onPlayReadyListener.ready(getUserIdByStreamId(streamId));
            } catch (InvalidMediaStatusException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks that the stream is known before handing it to onAVPlaySwitch, which looks it up
     * again.
     */
    void onAVConnectFailed(int streamId, LPAVListener listener) {

        try {
            getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }

        onAVPlaySwitch(streamId, listener);
    }

    /**
     * Same check as onAVConnectFailed before onAVPlaySwitch.
     */
    void onAVPlayFailed(int streamId, LPAVListener listener) {
        try {
            getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }
        onAVPlaySwitch(streamId, listener);
    }

    /**
     * Nothing happens when the user has no media model or publishes over TCP. The switch count
     * grows only on a UDP downlink, and the listener gets the stream's own link type. The
     * transport used for the switch follows downLinkType. The replacement record built by
     * switchTcp or switchUdp does not copy this count.
     */
    void onAVPlaySwitch(int streamId, LPAVListener listener) {

        int userId;
        try {
            userId = getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }

        if(chmUserMediaModel.get(userId) == null) {
            return;
        }

        //区别tcp流上publish
        if(chmUserMediaModel.get(userId).link_type == LPConstants.LPLinkType.TCP) {
            return;
        }

        LPAVMediaModel mediaStreamStatusModel = chmUserStream.get(userId);
        if(downLinkType == LPConstants.LPLinkType.UDP) {
            mediaStreamStatusModel.streamSwitchCount++;
        }
        if(listener != null) {
            listener.onPlaySwitch(userId, mediaStreamStatusModel.userLinkType, mediaStreamStatusModel.mediaType, mediaStreamStatusModel.streamSwitchCount);
        }
        if(downLinkType == LPConstants.LPLinkType.TCP) {
            switchTcp(userId, mediaStreamStatusModel.mediaType == LPConstants.LPMediaType.Audio ? true : false);
        } else if(downLinkType == LPConstants.LPLinkType.UDP) {
            switchUdp(userId, mediaStreamStatusModel.mediaType == LPConstants.LPMediaType.Audio ? true : false);
        }

    }

    /**
     * The user playing this stream is looked up and replayed; an unknown stream id is ignored.
     */
    public void onAVPlayReStart(int streamId) {
        int userId;
        try {
            userId = getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }
        // replay restarts video if a view is stored for the user, and audio otherwise.
        replay(String.valueOf(userId));
    }

    /**
     * Acts only while link types are locked. The gate is opened just for this call, so setLinkType
     * stores and emits the forced type. With the lock in force, it does not replay open streams.
     * After release, sdkContext is null and this returns at once.
     */
    public void onLinkTypeForceChange(LPResRoomLinkTypeChangeModel model) {
        if (sdkContext == null) {
            return;
        }
        if (sdkContext.getPartnerConfig().liveLinkTypeConsistency != 1) {
            return;
        }
        // 强制切换时临时放开切换限制
        canSwitchDownLinkType = true;
        setLinkType(model.linkType);
        canSwitchDownLinkType = false;
    }

    @Override
    public void release() {
        super.release();
        unSubscribeObservers();

        chmUserStream.clear();
        saVideoViewHolder.clear();
        livePlayer = null;
        sdkContext = null;
    }

    private void unSubscribeObservers() {
        LPRxUtils.unSubscribe(subscriptionOfMediaPrePublish);

        LPRxUtils.unSubscribe(disposableOfDownLinkTypeChangeCommand);
        // Completing the subject ends the stream of link types for its subscribers.
        publishSubjectLinkType.onComplete();
    }

    /**
     * Closes the current stream and opens the next UDP server for the user. The address and port
     * passed to playAV stay the publisher's, while the URL points at the chosen downlink server.
     */
    private void switchUdp(int userId, boolean isAudio) {
        LPBaseVideoView view = null;

        if(saVideoViewHolder != null) {
            view = saVideoViewHolder.get(userId);
        }
        LPMediaModel mediaModel = chmUserMediaModel.get(userId);
        // Video streams need a stored view; audio-only streams are switched without one.
        if ((!isAudio && view == null) || mediaModel == null) {
            return;
        }

        playAVCloseInternal(userId);

        // The player-wide buffer is set lower while this client records audio.
        if (sdkContext.getAVManager().getRecorder().isAudioAttached()) {
            livePlayer.playSetBufferingTime(200);
        } else {
            livePlayer.playSetBufferingTime(1000);
        }

        //顶层结构：getActualPlayLinkType代表当前实际执行udp/tcp
        LPConstants.LPLinkType linkType = getActualPlayLinkType(mediaModel.link_type);

        int publishIndex = mediaModel.publishIndex;
        String ipAddr = mediaModel.publishServer.ipAddr;
        int port = mediaModel.publishServer.port;
        int videoCodec = mediaModel.videoCodec;

        // With three servers and udpIndex at 0, switches use servers 1, 2, 0 (3 % 3), and so on.
        // An index of -1, left by a TCP play, first becomes 0. With no switchMap entry, server 0
        // is used every time.
        int index = 0;
        //始终保持递增
        if (switchMap.containsKey(userId)) {
            LPSwitchModel SwitchModel = switchMap.get(userId);
            SwitchModel.udpIndex += 1;
            index = SwitchModel.udpIndex;
        }

        String playUrl = LPMediaUtil.getUdpPlayUrl(
                                serverInfo.downLinkServerList.get(index % serverInfo.downLinkServerList.size()).ipAddr,
                                serverInfo.downLinkServerList.get(index % serverInfo.downLinkServerList.size()).port);

        //播放缓冲,防止卡顿
        int bufferMs = (int) sdkContext.getPartnerConfig().avConfig.bufferUdpDefault * 1000;
        int streamId = livePlayer.playAV(playUrl, isAudio, userId, ipAddr, port, view == null ? null : view.getHolderView(),bufferMs, videoCodec);

        // The view is put back because playAVCloseInternal removed it. The cast holds because
        // saVideoViewHolder only stores LPPlayerView.
        if(!isAudio && view != null && saVideoViewHolder != null) {
            saVideoViewHolder.put(userId, (LPPlayerView)view);
        }
        LPAVMediaModel AVMediaModel = new LPAVMediaModel();
        AVMediaModel.streamId = streamId;
        AVMediaModel.userLinkType = linkType;
        if (isAudio) {
            AVMediaModel.mediaType = LPConstants.LPMediaType.Audio;
        } else{
            AVMediaModel.mediaType = LPConstants.LPMediaType.Video;
        }
        AVMediaModel.userPublishIndex = publishIndex;
        AVMediaModel.userIpAddr = ipAddr;
        AVMediaModel.userPort = port;

        chmUserStream.put(userId, AVMediaModel);

        if(playerListeners == null) {
            return;
        }

        for(LPPlayerListener listener : playerListeners) {
            if(isAudio) {
                listener.onPlayAudioSuccess(String.valueOf(userId));
            } else {
                listener.onPlayVideoSuccess(String.valueOf(userId));
            }
        }
    }

    /**
     * Closes the current stream and restarts it on the next CDN domain with no buffer. getPlayUrl
     * maps the new push address to its pull address, and AVUrl records it for getReportInfo.
     */
    private void switchTcp(int userId, boolean isAudio) {

        LPBaseVideoView view = null;

        if(saVideoViewHolder != null) {
            view = saVideoViewHolder.get(userId);
        }
        LPMediaModel mediaModel = chmUserMediaModel.get(userId);
        if ((!isAudio && view == null) || mediaModel == null) {
            return;
        }

        playAVCloseInternal(userId);

        LPConstants.LPLinkType linkType = getActualPlayLinkType(mediaModel.link_type);

        int publishIndex = chmUserMediaModel.get(userId).publishIndex;
        // Advances this user's tcpIndex in switchMap when there is more than one CDN.
        String ipAddr = getNextTcpIpAddr(userId);
        int port = chmUserMediaModel.get(userId).publishServer.port;
        int videoCodec = chmUserMediaModel.get(userId).videoCodec;

        String playUrl = getPlayUrl(linkType, userId, publishIndex,  ipAddr);

        //切流时不使用播放缓冲
        int bufferMs = 0;
        AVUrl = ipAddr;

        int streamId = livePlayer.playAV(playUrl, isAudio, userId, ipAddr, port, view == null ? null : view.getHolderView(), bufferMs, videoCodec);

        if(!isAudio && view != null && saVideoViewHolder != null) {
            saVideoViewHolder.put(userId, (LPPlayerView)view);
        }

        LPAVMediaModel AVMediaModel = new LPAVMediaModel();
        AVMediaModel.streamId = streamId;
        AVMediaModel.userLinkType = linkType;
        if (isAudio) {
            AVMediaModel.mediaType = LPConstants.LPMediaType.Audio;
        } else {
            AVMediaModel.mediaType = LPConstants.LPMediaType.Video;
        }
        AVMediaModel.userPublishIndex = publishIndex;
        AVMediaModel.userIpAddr = ipAddr;
        AVMediaModel.userPort = port;

        chmUserStream.put(userId, AVMediaModel);

        if(playerListeners == null) {
            return;
        }

        for(LPPlayerListener listener : playerListeners) {
            if(isAudio) {
                listener.onPlayAudioSuccess(String.valueOf(userId));
            } else {
                listener.onPlayVideoSuccess(String.valueOf(userId));
            }
        }
    }

    //顶层结构：getActualPlayLinkType代表当前实际执行udp/tcp
    private LPConstants.LPLinkType getActualPlayLinkType(LPConstants.LPLinkType linkType) {
        // With the lock on, the publisher's own type is used. Otherwise a TCP publisher stays TCP
        // and any other type follows the downlink. For example, a UDP publisher under a TCP
        // downlink plays over TCP, and a TCP publisher under a UDP downlink still plays over TCP.
        return  sdkContext.getPartnerConfig().liveLinkTypeConsistency == 1
                                                ? linkType
                                                : (linkType == LPConstants.LPLinkType.TCP
                                                        ? LPConstants.LPLinkType.TCP
                                                        : downLinkType);
    }

    /**
     * For TCP, the stream name comes from room id, user id and publish index. The base is the pull
     * address of the CDN whose push equals currentIpAddr; if none matches, the base is the initial
     * empty string. For UDP, the user and address are ignored and the server at
     * currentUdpDownLinkIpAddrIndex is used.
     */
    private String getPlayUrl(LPConstants.LPLinkType linkType, int userId, int publishIndex, String currentIpAddr) {
        String url = "";
        if (linkType == LPConstants.LPLinkType.TCP) {
            String streamName = LPMediaUtil.getStreamName(String.valueOf(serverInfo.roomId), String.valueOf(userId), publishIndex);
            for(Iterator<LPLoginModel.LPNetworkCDN> iterator = serverInfo.cdnDomains.values().iterator(); iterator.hasNext(); ) {
                LPLoginModel.LPNetworkCDN item = iterator.next();
                if(currentIpAddr.equals(item.push)) {
                    url = item.pull;
                    break;
                }
            }

            return LPMediaUtil.getTcpPlayUrl(url, streamName);
        } else {
            String serverIpAddr = serverInfo.downLinkServerList.get(currentUdpDownLinkIpAddrIndex).ipAddr;
            int port = serverInfo.downLinkServerList.get(currentUdpDownLinkIpAddrIndex).port;
            return LPMediaUtil.getUdpPlayUrl(serverIpAddr, port);
        }

    }

    /**
     * Moves this user's TCP index to the next CDN key and wraps past the end with the remainder by
     * the size. For example, with keys 0, 1 and 2 and tcpIndex 2, it becomes 3, which is missing, so
     * 3 % 3 = 0 is used. An empty or null map gives "", and a single entry is always returned as is.
     */
    private String getNextTcpIpAddr (int userId) {
        TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdns = serverInfo.cdnDomains;
        if (cdns == null || cdns.size() <= 0) {
            return "";
        } else {
            if (cdns.size() == 1) {
                return cdns.firstEntry().getValue().push;
            } else {
                // Needs a switchMap entry for the user, which the play methods create for TCP and
                // UDP streams. The stored index keeps climbing: with keys 0 to 2, a later value of
                // 4 gives 4 % 3 = 1.
                LPSwitchModel SwitchModel = switchMap.get(userId);
                SwitchModel.tcpIndex += 1;
                if (cdns.containsKey(SwitchModel.tcpIndex)) {
                    return cdns.get(SwitchModel.tcpIndex).push;
                } else {
                    int index = SwitchModel.tcpIndex % cdns.size();
                    if (cdns.containsKey(index)) {
                        return cdns.get(index).push;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the CDN key whose push address equals oriIP, or 0 when nothing matches or the map is
     * empty. For example, a match at key 1 means the first switch moves to key 2.
     */
    private int getTcpOriginIndex(String oriIP, TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdns) {
        if (cdns == null || cdns.size() <= 0) {
            return 0;
        } else {
            for (Map.Entry<Integer, LPLoginModel.LPNetworkCDN> entry : cdns.entrySet()) {
                if (oriIP.equals(entry.getValue().push)) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    private int getUdpOriginIndex(String oriIP, ArrayList<LPIpAddress> ips) {
        // Returns 0 whatever the arguments, so UDP switching starts from server 0.
        return 0;
    }

}
