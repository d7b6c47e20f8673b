/*
 * Keeps the list of room users whose audio or video is played in the speaking queue, and drives
 * the live player for them. start subscribes to room server events (active user list, user
 * leaving, student speak applications and their results) and registers this object as the video
 * view model's queue listener; stop undoes both. Each event edits the shared speakQueueList,
 * starts or closes player streams whose ids the video view model tracks by user id, and calls
 * notifyDataChange on the UI interface. reorderList keeps a teacher entry at the head of the list.
 * A teacher with video on can be handed to the video view model as the remote video instead of
 * staying in the queue.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.listener.LPSpeakQueueListener;
import com.baijiahulian.liveplayer.manager.LPNotification;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiahulian.liveplayer.utils.LPMediaUtil;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPSpeakQueueViewModel extends LPBaseViewModel implements LPSpeakQueueListener {

    /**
     * Callbacks into the UI: a refresh after queue changes, and the two outcomes of the current
     * student's own speak application.
     */
    public interface LPSpeakQueueInterface {
        void notifyDataChange();

        void speakApplyAgreed();

        void speakApplyDisagreed();
    }

    /**
     * Receives every queue change notification; the constructor parameter named
     * videoFragmentInterface is stored here.
     */
    private LPSpeakQueueInterface speakInterface;
    /**
     * Shared queue edited by the event handlers and by the listener methods; getSpeakQueueList
     * hands out this same list, not a copy.
     */
    private List<LPResRoomActiveUserModel> speakQueueList;
    private LPGlobalViewModel globalViewModel;
    /**
     * Provides the user-id-to-stream-id lookups, the remote video slot and the downlink settings
     * used throughout this class.
     */
    private LPVideoViewModel videoViewModel;

    /**
     * Held only so stop can unsubscribe them.
     */
    private Subscription userOutSubscription;
    private Subscription activeUserSubscription;
    private Subscription speakApplySubscription;
    private Subscription speakApplyResponseSubscription;

    public LPSpeakQueueViewModel(LPSDKContext lpSDKContext, LPSpeakQueueInterface videoFragmentInterface,
        LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel) {
        super(lpSDKContext);
        this.speakInterface = videoFragmentInterface;

        this.globalViewModel = globalViewModel;
        this.videoViewModel = videoViewModel;
        // Starts empty; it is filled by the active user response, by publish events or by
        // setSpeakQueueList.
        speakQueueList = new ArrayList<>();
    }

    /* 向服务器申请 房间内活跃用户 */
    public void requestActiveUser() {
        // The reply arrives through the active user observable subscribed in start, and that
        // handler rebuilds the queue.
        getLPSDKContext().getRoomServer().requestUserActive();
    }

    /**
     * Must run before room events are handled and must be paired with stop; calling it again
     * replaces the held subscriptions with new ones.
     */
    public void start() {
        // Observed on the main thread, so the queue edit and UI refresh here run there.
        userOutSubscription = globalViewModel.getObservableOfUserOut()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String userId) {
                    // Removes only the first matching entry and breaks at once, which also keeps
                    // the loop from continuing over a list it has just changed.
                    for (LPResRoomActiveUserModel userActive : speakQueueList) {
                        if (userActive.userId.equals(userId)) {
                            speakQueueList.remove(userActive);
                            speakInterface.notifyDataChange();
                            break;
                        }
                    }

                    // A user who left while shown as the remote video is closed there too, because
                    // that user is not in the queue.
                    if (videoViewModel.getRemoteVideoModel() != null) {
                        if (userId.equals(videoViewModel.getRemoteVideoModel().userId)) {
                            videoViewModel.closeRemoteSpeak();
                        }
                    }

                    speakInterface.notifyDataChange();
                }
            });

        // No observeOn here, so this handler runs on the thread the room server emits on; only the
        // teacher-missing notification below is moved to the main thread.
        activeUserSubscription =
            getLPSDKContext().getRoomServer().getObservableOfUserActive().
                subscribe(new Action1<LPResRoomActiveUserListModel>() {
                    @Override
                    public void call(LPResRoomActiveUserListModel
                        lpResRoomActiveUserListModel) {
                        // Every teacher in the list is stored in the context, so with several
                        // teachers the last one wins.
                        for (LPResRoomActiveUserModel user : lpResRoomActiveUserListModel.user_list) {
                            if (user.type == LPConstants.LPUserType.Teacher) {
                                getLPSDKContext().setTeacherUser(user);
                            }
                        }

                        // The queue is rebuilt from scratch: only teachers and students with audio
                        // or video on are kept, and a user of any other type or with both off is
                        // dropped.
                        speakQueueList.clear();
                        for (LPResRoomActiveUserModel user : lpResRoomActiveUserListModel.user_list) {
                            /* 只保留开启了音频或视频的老师和学生，学生直接播放其音频 */
                            if ((user.audioOn || user.videoOn) &&
                                ((user.type == LPConstants.LPUserType.Teacher) || (user.type == LPConstants
                                    .LPUserType.Student))) {
                                speakQueueList.add(user);
                                if (user.type == LPConstants.LPUserType.Student) {
                                    // Student audio starts at once; the teacher is handled after
                                    // reordering because its entry may move to the remote video
                                    // slot instead.
                                    playUserAudio(user);
                                }
                            }
                        }

                        // Puts the teacher at index 0 so the checks below only need to look at the
                        // head.
                        reorderList(speakQueueList);
                        speakInterface.notifyDataChange();

                        // Non-teacher users get a TEACHER_NO_EXIST start notification when the
                        // context holds no teacher; the notification manager call is posted to the
                        // main thread.
                        if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
                            if (getLPSDKContext().getTeacherUser() == null) {
                                LPNotification notification = new LPNotification();
                                notification.type = LPConstants.LPNotificationType.TEACHER_NO_EXIST;
                                notification.content = "老师未在教室";
                                notification.status = LPConstants.LPNotificationStatusType.Start;

                                Observable.just(notification).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<LPNotification>() {
                                        @Override
                                        public void call(LPNotification lpNotification) {
                                            getLPSDKContext().getNotificationManager().addNotification(lpNotification);
                                        }
                                    });
                            }
                        }

                        // The teacher's video is opened only when it is publishing video and the
                        // video view model does not have teacher video closed; otherwise just its
                        // audio is played and it stays in the queue.
                        if(speakQueueList.size() != 0 &&
                                speakQueueList.get(0).type == LPConstants.LPUserType.Teacher ) {
                            if(!videoViewModel.isTeacherVideoClosed() && speakQueueList.get(0).videoOn) {
                                // openRemoteVideo(0) reads the head of the queue when the 500 ms
                                // timer fires, so it opens whatever entry is first at that moment
                                // and does nothing if the queue is empty by then.
                                Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                openRemoteVideo(0);
                                            }
                                        });
                            } else {
                                playUserAudio(speakQueueList.get(0));
                            }
                        }

                    }
                });

        /* 监听 学生申请连麦消息 */
        speakApplySubscription = getLPSDKContext().getRoomServer().getObservableOfStuSpeakApply()
            .subscribe(new Action1<LPResRoomStuSpeakApplyModel>() {
                @Override
                public void call(LPResRoomStuSpeakApplyModel lpResRoomStuSpeakApplyModel) {
                    /* 如果当前用户是老师 */
                    if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {
                        /* 将申请连麦学生添加至 队列第一个位置*/
                        LPResRoomActiveUserModel user = lpResRoomStuSpeakApplyModel.from;
                        // The applicant is inserted at index 0 with audio and video off so it
                        // shows as pending until the response arrives; reorderList is not called,
                        // so the applicant sits ahead of a teacher entry until the next reorder.
                        user.videoOn = false;
                        user.audioOn = false;
                        speakQueueList.add(0, user);
                        speakInterface.notifyDataChange();

                        /* 通知界面有学生申请上麦 */
                        getRouterViewModel().notifyStudentSpeakApply();
                    }
                }
            });

        /* 监听 学生上麦申请结果消息 */
        speakApplyResponseSubscription = getLPSDKContext().getRoomServer().getObservableOfSpeakApplyRes()
            .subscribe(new Action1<LPResRoomMediaControlModel>() {
                @Override
                public void call(final LPResRoomMediaControlModel lpResRoomMediaControlModel) {
                    /* 如果当前用户为老师*/
                    if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {

                        /* 同意则更新队列中该学生的音视频状态，拒绝则将其移出队列 */
                        if (lpResRoomMediaControlModel.isApplyAgreed()) {
                            // On agreement the entry whose user equals the response user gets
                            // audio on and the video flag from the response; if none matches
                            // nothing changes, but the UI is still refreshed.
                            for (LPResRoomActiveUserModel model : speakQueueList) {
                                if (model.getUser().equals(lpResRoomMediaControlModel.user)) {
                                    model.videoOn = lpResRoomMediaControlModel.video_on;
                                    model.audioOn = true;
                                    break;
                                }
                            }
                        } else {
                            // On refusal the entry is removed, which also reorders the queue and
                            // refreshes the UI.
                            removeUserFromSpeakQueue(lpResRoomMediaControlModel.user);
                        }

                        speakInterface.notifyDataChange();

                    } else if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Student) {
                        /* 只处理当前用户自己的申请结果 */
                        if (lpResRoomMediaControlModel.user.equals(getLPSDKContext().getCurrentUser())) {
                            /* 如果老师同意学生上麦申请 */
                            if (lpResRoomMediaControlModel.isApplyAgreed()) {
                                // For the current student an agreement opens local audio and sets
                                // the router's speak status true; a refusal closes local audio and
                                // sets it false.
                                speakInterface.speakApplyAgreed();
                                videoViewModel.openLocalAudio();
                                getRouterViewModel().changeSpeakStatus(true);
                            } else {
                                /* 老师拒绝申请 */
                                if (!lpResRoomMediaControlModel.userId.equals(getLPSDKContext().getCurrentUser
                                    ().userId)) {
                                    // The refusal callback fires only when the response's userId
                                    // field differs from the current user's userId, even though
                                    // the user object itself matched above.
                                    speakInterface.speakApplyDisagreed();
                                }

                                videoViewModel.closeLocalAudio();
                                getRouterViewModel().changeSpeakStatus(false);
                            }
                        }
                    }
                }
            });

        /* 注册监听 */
        videoViewModel.setSpeakQueueListener(this);
    }

    /**
     * Starts a player stream for one user's published media and records its stream id under the
     * user's id; a null user does nothing.
     */
    private void playUserAudio(LPResRoomActiveUserModel user) {
        if (user == null) {
            return;
        }

        int streamId = LPVideoViewModel.INVALID_STREAM_ID;
        // A missing link type is filled from the master config's downlink type and written back to
        // the user, so later calls see the same value.
        if (user.linkType == null) {
            user.linkType = getLPSDKContext().getMasterInfo().config.downlinkType;
        }

        LPConstants.LPLinkType linkType;
        // A user published over TCP is played over TCP; any other user follows the video view
        // model's current downlink type, e.g. a UDP user while the downlink is TCP is played from
        // the CDN.
        if (user.linkType == LPConstants.LPLinkType.TCP) {
            linkType = LPConstants.LPLinkType.TCP;
        } else {
            linkType = videoViewModel.getDownLinkType();
        }

        if (linkType == LPConstants.LPLinkType.TCP) {
            // TCP playback builds a stream name from room id, user id and publish index, and plays
            // it from the CDN address (passed as both address arguments) with an empty server and
            // port 0.
            String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId),
                String.valueOf(user.userId), user.publishIndex);
            String AVUrl = LPMediaUtil.getTcpPlayUrl(getLPSDKContext().getNetworkConfig().cdn,
                getLPSDKContext().getNetworkConfig().cdn,
                streamName);

            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
            // Integer.parseInt means userId must be a numeric string, otherwise a
            // NumberFormatException is thrown.
            streamId = livePlayer.playAV(AVUrl, true, Integer.parseInt(user.userId), "", 0);
        } else if (linkType == LPConstants.LPLinkType.UDP) {

            // UDP playback uses the downlink server at the video view model's current index and
            // passes the user's publish server address and port to the player.
            LPIpAddress udpIp = getLPSDKContext().getMasterInfo().
                downlinkServerList.get(videoViewModel.getCurrentUdpDownLinkIpAddrIndex());

            String AVUrl = LPMediaUtil.getUdpPlayUrl(udpIp.ipAddr, udpIp.port);

            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
            streamId = livePlayer.playAV(AVUrl, true, Integer.parseInt(user.userId),
                user.publishServer.ipAddr, user.publishServer.port);
        }

        // If neither branch ran or the player returned the invalid id, nothing is recorded, so
        // later close calls for this user find no stream.
        if (streamId != LPVideoViewModel.INVALID_STREAM_ID) {
            videoViewModel.setStreamId(user.userId, streamId);
        }
    }

    /**
     * Replaces the queue contents with the given list by copying into the existing list object,
     * then moves a teacher to the front; no UI refresh is sent here.
     */
    @Override
    public void setSpeakQueueList(List<LPResRoomActiveUserModel> speakQueueList) {
        this.speakQueueList.clear();
        this.speakQueueList.addAll(speakQueueList);
        reorderList(this.speakQueueList);
    }

    @Override
    public List<LPResRoomActiveUserModel> getSpeakQueueList() {
        return speakQueueList;
    }

    /**
     * Counterpart of start: each held subscription is passed to unSubscribe, and the listener is
     * unregistered from the video view model.
     */
    public void stop() {
        LPRxUtils.unSubscribe(userOutSubscription);
        LPRxUtils.unSubscribe(activeUserSubscription);
        LPRxUtils.unSubscribe(speakApplySubscription);
        LPRxUtils.unSubscribe(speakApplyResponseSubscription);

        videoViewModel.setSpeakQueueListener(null);
    }

    /**
     * Asks the server to turn off a queued user's audio and video, closes that user's local stream
     * if one is recorded, and drops the user from the queue; position must be a valid index.
     */
    public void closeRemoteSpeak(int position) {
        LPResRoomMediaControlModel model = new LPResRoomMediaControlModel();
        LPResRoomActiveUserModel user = getSpeakQueueList().get(position);
        model.user = user.getUser();
        model.audio_on = false;
        model.video_on = false;
        model.speak_state = 1;
        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(model);

        // A user without a recorded stream has nothing to close and is only removed from the queue.
        int streamId = videoViewModel.getStreamId(user.userId);
        if (streamId != LPVideoViewModel.INVALID_STREAM_ID) {
            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
            livePlayer.playAVClose(streamId);
            videoViewModel.removeSteamId(user.userId);
        }

        /* 需将该用户从连麦队列中删除 */
        removeUserFromSpeakQueue(user);
    }

    /**
     * Local-only variant with no server request; unlike closeRemoteSpeak it throws
     * IllegalArgumentException when the user has no recorded stream, so callers check getStreamId
     * first, as onMediaPublish does.
     */
    public void closeSpeakQueueLocallyByPosition(int position) {
        LPResRoomActiveUserModel user = getSpeakQueueList().get(position);

        int streamId = videoViewModel.getStreamId(user.userId);

        if (streamId != LPVideoViewModel.INVALID_STREAM_ID) {
            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
            livePlayer.playAVClose(streamId);
            videoViewModel.removeSteamId(user.userId);
        } else {
            throw new IllegalArgumentException("streamId is INVALID");
        }

        removeUserFromSpeakQueue(user);
    }

    /* 开放远程老师的视频 */
    public void openRemoteVideo(int position) {
        // An index at or past the end is ignored; otherwise the entry is taken out of the queue,
        // its queued stream is closed, and the user is handed to the video view model as the
        // remote video.
        if (getSpeakQueueList().size() > position) {
            LPResRoomActiveUserModel model = getSpeakQueueList().remove(position);
            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();

            /* 将该用户在连麦队列中的流关闭 */
            int streamId = videoViewModel.getStreamId(model.userId);
            if (streamId != LPVideoViewModel.INVALID_STREAM_ID) {
                livePlayer.playAVClose(streamId);
                videoViewModel.removeSteamId(model.userId);
            }

            videoViewModel.openRemoteVideo(model);

            speakInterface.notifyDataChange();
        }
    }

    /**
     * 开放远程老师视频，直接传入用户 model
     */
    public void openRemoteVideo(LPResRoomActiveUserModel model) {
        // Same hand-off for a user that may not be in the queue, such as one built from a publish
        // event; nothing is removed from the list.
        LivePlayer livePlayer = getLPSDKContext().getLivePlayer();

        /* 将该用户在连麦队列中的流关闭 */
        int streamId = videoViewModel.getStreamId(model.userId);
        if (streamId != LPVideoViewModel.INVALID_STREAM_ID) {
            livePlayer.playAVClose(streamId);
            videoViewModel.removeSteamId(model.userId);
        }

        videoViewModel.openRemoteVideo(model);
        speakInterface.notifyDataChange();
    }

    /* 回复学生的连麦申请 */
    public void replyStuSpeakApply(int position, boolean isSpeakingAgree) {
        /* 向服务器发送回复学生连麦消息 */
        getLPSDKContext().getRoomServer().responseStuSpeakApply
            (speakQueueList.get(position), isSpeakingAgree);
    }

    @Override
    public void addUserToSpeakQueue(LPResRoomActiveUserModel userActive) {
        // Playback starts before the user is added; duplicates are not checked, so adding a user
        // already queued gives a second entry.
        playUserAudio(userActive);
        speakQueueList.add(userActive);
        reorderList(speakQueueList);

        speakInterface.notifyDataChange();
    }

    /**
     * Finds the first entry equal to the given user, removes it, keeps the teacher first and
     * refreshes; returns false and sends no refresh when no entry matches.
     */
    private boolean removeUserFromSpeakQueue(LPUserModel user) {
        for (LPResRoomActiveUserModel userActive : speakQueueList) {
            if (userActive.equals(user)) {
                // Returning right after the removal keeps the for-each from continuing over the
                // changed list.
                speakQueueList.remove(userActive);
                reorderList(speakQueueList);
                speakInterface.notifyDataChange();
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the first teacher found to index 0, e.g. [S1, T, S2] becomes [T, S1, S2]; an empty
     * list, a null head or a teacher already first leaves it unchanged.
     */
    private void reorderList(List<LPResRoomActiveUserModel> speakQueueList) {
        if (speakQueueList.size() == 0) return;
        if (speakQueueList.get(0) == null) return;
        if (speakQueueList.get(0).getUser().type == LPConstants.LPUserType.Teacher) return;

        /* 将老师移到队列首位 */
        for (LPResRoomActiveUserModel userActive : speakQueueList) {
            if (userActive.getUser().type == LPConstants.LPUserType.Teacher) {
                speakQueueList.remove(userActive);
                speakQueueList.add(0, userActive);
                return;
            }
        }
    }

    /* 流重新发布接口方法 */
    @Override
    public void onMediaRepublish(LPMediaModel lpMediaModel) {
        // A republish closes and forgets the user's current stream, then runs the normal publish
        // handling so a new stream starts from the new publish data.
        int streamId = videoViewModel.getStreamId(lpMediaModel.user.userId);
        videoViewModel.getLivePlayer().playAVClose(streamId);
        videoViewModel.removeSteamId(lpMediaModel.user.userId);
        onMediaPublish(lpMediaModel);
    }

    @Override
    public void onMediaPublish(LPMediaModel lpMediaModel) {
        // findUser records whether the publisher was already queued; closed holds an entry to drop
        // after the loop rather than inside it.
        boolean findUser = false;
        LPResRoomActiveUserModel closed = null;
        for (int i = 0; i < speakQueueList.size(); i++) {
            LPResRoomActiveUserModel user = speakQueueList.get(i);
            if (user.equals(lpMediaModel.user)) {
                findUser = true;
                // When both audio and video are off, a recorded stream is closed locally, which
                // also removes the entry, and the entry is marked for removal; nothing new is
                // played.
                if (lpMediaModel.audioOn == false && lpMediaModel.videoOn == false) {
                    if (videoViewModel.getStreamId(user.userId) != LPVideoViewModel.INVALID_STREAM_ID) {
                        closeSpeakQueueLocallyByPosition(i);
                    }
                    closed = user;
                } else {
                    // Otherwise the entry takes the new media flags, publish server, publish index
                    // and link type, with a null link type replaced by the master config downlink
                    // type.
                    user.audioOn = lpMediaModel.audioOn;
                    user.videoOn = lpMediaModel.videoOn;
                    user.publishServer = lpMediaModel.publishServer;
                    user.publishIndex = lpMediaModel.publishIndex;
                    user.linkType = (lpMediaModel.link_type == null ?
                        getLPSDKContext().getMasterInfo().config.downlinkType :
                        lpMediaModel.link_type);

                    // A teacher with video on moves to the remote video slot only while that slot
                    // is empty and teacher video is not closed; in every other case its audio is
                    // played again from the queue.
                    if (user.type == LPConstants.LPUserType.Teacher && user.videoOn
                        && !videoViewModel.isTeacherVideoClosed() && videoViewModel.getRemoteVideoModel() == null) {
                        openRemoteVideo(i);
                    } else {
                        playUserAudio(user);
                    }
                }
                break;
            }
        }

        if (closed != null) {
            speakQueueList.remove(closed);
        }

        // An unknown publisher is added through a new model built from the publish data: students
        // and visitors accept audio or video and may send a teacher straight to the remote video
        // slot, while a teacher current user adds only publishers with audio on, so a video-only
        // publish is ignored.
        if (findUser == false) {
            if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Student ||
                getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Visitor) {
                if (lpMediaModel.videoOn || lpMediaModel.audioOn) {
                    LPResRoomActiveUserModel activeUserModel = new LPResRoomActiveUserModel(lpMediaModel);

                    if (lpMediaModel.user.type == LPConstants.LPUserType.Teacher && lpMediaModel.videoOn
                        && !videoViewModel.isTeacherVideoClosed() && videoViewModel.getRemoteVideoModel() == null) {
                        openRemoteVideo(activeUserModel);
                    } else {
                        addUserToSpeakQueue(activeUserModel);
                    }
                }
            } else if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {
                if (lpMediaModel.audioOn) {
                    LPResRoomActiveUserModel activeUserModel = new LPResRoomActiveUserModel(lpMediaModel);
                    addUserToSpeakQueue(activeUserModel);
                }
            }
        }

        // Refreshes even when nothing changed.
        speakInterface.notifyDataChange();
    }

    @Override
    public void onReLoginSuccess() {
        // After reconnecting, the active user list is requested again so the handler in start
        // rebuilds the queue.
        getLPSDKContext().getRoomServer().requestUserActive();
    }

    @Override
    public void switchTCPServer() {
        // Restarts every queued user's stream over TCP from the CDN, whatever its link type.
        for (LPResRoomActiveUserModel model : speakQueueList) {
            switchTCPServer(model);
        }
    }

    private void switchTCPServer(LPResRoomActiveUserModel model) {
        // The old stream is closed before the new one starts, and the map entry is then
        // overwritten with the new id.
        videoViewModel.getLivePlayer().playAVClose(videoViewModel.getStreamId(model.userId));

        String AVUrl = getTCPStream(model);

        int streamId = videoViewModel.getLivePlayer().playAV(AVUrl,
            true, Integer.parseInt(model.userId), "", 0);

        videoViewModel.setStreamId(model.userId, streamId);
    }

    /**
     * Builds the CDN play URL from room id, user id and publish index, the same way playUserAudio
     * does for TCP.
     */
    private String getTCPStream(LPResRoomActiveUserModel model) {
        String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId),
            model.userId, model.publishIndex);
        return LPMediaUtil.getTcpPlayUrl(getLPSDKContext().getNetworkConfig().cdn,
            getLPSDKContext().getNetworkConfig().cdn,
            streamName);
    }

    @Override
    public void switchUDPServer(String ip, int port) {
        // Users published over TCP are left alone; those with UDP or no link type are moved to the
        // given server.
        for (LPResRoomActiveUserModel model : speakQueueList) {
            if ((model.linkType != null) && (model.linkType == LPConstants.LPLinkType.TCP)) {
                continue;
            } else {
                switchUDPServer(model, ip, port);
            }
        }
    }

    /**
     * Plays from the given UDP server, passing the user's publish server, and records the new
     * stream id in place of the closed one.
     */
    private void switchUDPServer(LPResRoomActiveUserModel model, String ip, int port) {
        videoViewModel.getLivePlayer().playAVClose(videoViewModel.getStreamId(model.userId));

        String AVUrl = LPMediaUtil.getUdpPlayUrl(ip, port);
        int streamId = videoViewModel.getLivePlayer().playAV(AVUrl,
            true, Integer.parseInt(model.userId), model.publishServer.ipAddr, model.publishServer.port);

        videoViewModel.setStreamId(model.userId, streamId);
    }

    @Override
    public void onBufferChanged(int buffer) {
        // Applies the new buffering time to the player, then closes and restarts every queued
        // stream: with a TCP downlink all users use the CDN; with UDP, TCP-published users still
        // use the CDN and the rest use the video view model's current UDP downlink server.
        getLPSDKContext().getLivePlayer().playSetBufferingTime(buffer);
        for (LPResRoomActiveUserModel model : speakQueueList) {
            videoViewModel.getLivePlayer().playAVClose(videoViewModel.getStreamId(model.userId));

            if (videoViewModel.getDownLinkType() == LPConstants.LPLinkType.TCP) {
                String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId),
                    model.userId, model.publishIndex);

                String AVUrl = LPMediaUtil.getTcpPlayUrl(getLPSDKContext().getNetworkConfig().cdn,
                    getLPSDKContext().getNetworkConfig().cdn,
                    streamName);

                int streamId = videoViewModel.getLivePlayer().playAV(AVUrl,
                    true, Integer.parseInt(model.userId), "", 0);

                videoViewModel.setStreamId(model.userId, streamId);
            } else {
                if ((model.linkType != null) && (model.linkType == LPConstants.LPLinkType.TCP)) {
                    String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId),
                        model.userId, model.publishIndex);

                    String AVUrl = LPMediaUtil.getTcpPlayUrl(getLPSDKContext().getNetworkConfig().cdn,
                        getLPSDKContext().getNetworkConfig().cdn,
                        streamName);

                    int streamId = videoViewModel.getLivePlayer().playAV(AVUrl,
                        true, Integer.parseInt(model.userId), "", 0);

                    videoViewModel.setStreamId(model.userId, streamId);
                } else {
                    String AVUrl = LPMediaUtil.getUdpPlayUrl(videoViewModel.getDownUDPLinkServer().ipAddr, videoViewModel.getDownUDPLinkServer().port);
                    int streamId = videoViewModel.getLivePlayer().playAV(AVUrl,
                        true, Integer.parseInt(model.userId), model.publishServer.ipAddr, model.publishServer.port);

                    videoViewModel.setStreamId(model.userId, streamId);
                }
            }
        }
    }

    @Override
    public void switchStream(int streamId) {
        // Looks up the user for the stream id through the video view model and restarts that
        // user's stream on the current downlink type.
        LPResRoomActiveUserModel model = videoViewModel.getActiveUserByStreamId(streamId);
        if (videoViewModel.getDownLinkType() == LPConstants.LPLinkType.TCP) {
            switchTCPServer(model);
        } else {
            // The UDP server is picked by the user's switch count modulo the server list size,
            // e.g. a count of 5 with 2 servers gives index 1.
            int udpServerChangeCount = videoViewModel.getHmUDPServerSwitchCount().get(model.userId);
            int size = getLPSDKContext().getMasterInfo().downlinkServerList.size();
            LPIpAddress addr = getLPSDKContext().getMasterInfo().downlinkServerList.get(udpServerChangeCount % size);
            switchUDPServer(model, addr.ipAddr, addr.port);
        }
    }
}
