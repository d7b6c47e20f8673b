/*
 * Keeps two lists for a live room: users currently sending audio or video (the speak queue) and
 * students waiting for permission to speak (the apply list). start() takes the player and
 * subscribes to media, room-server, user-out and reconnect streams. Their handlers update both
 * lists, start or close playback through the player, and re-emit results through PublishSubjects
 * that UI code reads via the getObservableOf... methods. Some subjects are created only in
 * subscribeObservers, so their getters and getPresenter need start() to have run first; others are
 * created lazily by their getters, and their events are dropped until a getter is called.
 * destroy() completes the subjects, disposes every subscription and drops the player.
 */
package com.zenberix.livecore.viewmodels.impl;

import androidx.annotation.Nullable;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.launch.LaunchQueueExecuteProxy;
import com.zenberix.livecore.listener.OnSpeakApplyCountDownListener;
import com.zenberix.livecore.manager.LPHubbleManager;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPMicrollActiveUserModel;
import com.zenberix.livecore.models.LPPresenterChangeModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IMediaControlModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteAllModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollOrderUpdate;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomStageListModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSubscribeObject;
import com.zenberix.livecore.viewmodels.SpeakQueueVM;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPPlayerType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 上麦队列模块
 *
 */
public class LPSpeakQueueViewModel extends LPBaseViewModel implements SpeakQueueVM {

    /**
     * 正在播放音视频的用户
     */
    private List<LPResRoomActiveUserModel> speakQueueList;


    /**
     * 上麦的申请队列
     */
    private List<LPUserModel> applyList;
    /**
     * Set by start() and setPlayer(), cleared by destroy(). While it is null, the media-publish
     * handler ignores events and the user-out handler skips closing playback.
     */
    private LPPlayer player;
    /**
     * 活跃用户列表事件的观察者
     */
    private Disposable subscriptionOfActiveUser;
    /**
     * Holds the room-server speak-apply stream; handled without observeOn, so it runs on whatever
     * thread the room server emits on.
     */
    private Disposable subscriptionOfSpeakApply;
    private Disposable subscriptionOfSpeakApplyRes;


    private Disposable subscriptionOfPresenterChange;


    /**
     * Countdown started by requestSpeakApply. It is disposed by cancelSpeakApply, by a speak-apply
     * response that concerns the current user, and by unSubscribeObservers.
     */
    private Disposable subscriptionOfApplyCountDown;

    private Disposable subscriptionOfUserOut;
    private Disposable mediaPublishSubscription;
    private Disposable mediaRepublishSubscription;
    private Disposable subscriptionOfReconnect;
    private Disposable subscriptionOfMicrollApplyRes;
    private Disposable subscriptionOfMicrollOderUpdate;
    private Disposable subscriptionOfMicrollPick;
    private Disposable subScriptionMicrollPickNotice;
    private Disposable subscriptionOfMuteCache;
    private Disposable subscriptionOfMuteAll;
    private Disposable subscriptionOfMuteUser;
    private Disposable subscriptionOfStageCache;
    private Disposable subscriptionOfStageChange;

    /**
     * 主讲人观察者
     */
    private LPSubscribeObject<String> subjectObjectOfPresenter;

    /**
     * 上麦队列观察者（有新用户加入上麦队列时，此对象执行subject）
     */
    private PublishSubject<IMediaModel> publishSubjectMediaNew;

    /**
     * 上麦用户Active的观察者 （数组里面的有用户Active时，此对象执行subject）
     */
    private PublishSubject<List<IMediaModel>> publishSubjectOfActiveUser;
    /**
     * Created only by getObservableOfMediaChange. Every emit site checks for null, so change
     * events before the first call to that getter are silently dropped.
     */
    private PublishSubject<IMediaModel> publishSubjectMediaChange;
    /**
     * Created only by getObservableOfMediaClose; close events are dropped while it is null.
     */
    private PublishSubject<IMediaModel> publishSubjectMediaClose;
    /**
     * Created either in subscribeObservers or lazily by getObservableOfSpeakApply, whichever runs
     * first.
     */
    private PublishSubject<IMediaModel> publishSubjectSpeakApply;
    /**
     * Created only by getObservableOfSpeakResponse. Both speak-apply responses and the synthetic
     * responses sent when an applicant leaves are skipped while it is null.
     */
    private PublishSubject<IMediaControlModel> publishSubjectOfSpeakApplyRes;


    /**
     * These four microll subjects are created in subscribeObservers or by their getters, whichever
     * comes first, so early subscribers keep the same instance.
     */
    private PublishSubject<LPResRoomMicrollApplyModel> publishSubjectOfMicrollApplyRes;
    private PublishSubject<LPResRoomMicrollOrderUpdate> publishSubjectOfMicrollOrderUpdate;
    private PublishSubject<LPResRoomMicrollPickModel> publishSubjectOfMicrollPick;
    private PublishSubject<LPResRoomMicrollPickModel> publishSubjectOfMicrollPickNotice;
    /**
     * Recreated on every subscribeObservers call, so getObservableOfMicrollType must be called
     * after start().
     */
    private PublishSubject<LPMicrollActiveUserModel> publishSubjectOfMicRollType;

    /**
     * Receives every media-publish event after the speak queue has been updated for it.
     */
    private PublishSubject<IMediaModel> publishSubjectOfMediaPublish;

    /**
     * The mute and stage subjects below exist only after start(); their getters return null before
     * that.
     */
    private PublishSubject<LPResMuteCacheModel> publishSubjectOfMuteCache;
    private PublishSubject<LPResMuteAllModel> publishSubjectOfMuteAll;
    private PublishSubject<LPResMuteUserModel> publishSubjectOfMuteUser;

    private PublishSubject<LPResRoomStageListModel> publishSubjectOfStageCache;
    private PublishSubject<LPResRoomStageListModel> publishSubjectOfStageChange;


    /**
     * The most recent active-user list. It is written in one doOnNext and read by the final
     * subscriber of the same emission to fill in rollingType and microllId.
     */
    private LPResRoomActiveUserListModel activeUserListModel;

    /**
     * Receives each active user's media model through its pre-publish subject before the speak
     * queue is rebuilt.
     */
    private LPMediaViewModel mediaViewModel;

    /**
     * Only builds the lists. No stream is subscribed until start() is called.
     */
    public LPSpeakQueueViewModel(LPSDKContext LPSDKContext, LPMediaViewModel mediaViewModel) {
        super(LPSDKContext);

        this.mediaViewModel = mediaViewModel;

        // Both lists are wrapped as synchronized because the speak-apply stream may touch
        // applyList off the main thread.
        speakQueueList = Collections.synchronizedList(new ArrayList<LPResRoomActiveUserModel>());
        applyList = Collections.synchronizedList(new ArrayList<LPUserModel>());
    }

    /**
     * 根据用户id获取上麦队列中的该用户
     */
    private LPResRoomActiveUserModel getUserFromSpeakQueue(String userId) {
        // Linear scan that returns the first entry whose userId equals the argument, or null when
        // there is none. Each entry must have a non-null user, or getUserId throws.
        for (LPResRoomActiveUserModel user : speakQueueList) {
            if (user.getUser().getUserId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * 订阅观察者
     */
    private void subscribeObservers() {
        // A fresh subject on every call. A second start() leaves earlier subscribers of
        // getObservableOfActiveUsers attached to a subject that no longer receives anything.
        publishSubjectOfActiveUser = PublishSubject.create();
        // The null check keeps a subject that a caller already obtained through its getter before
        // start().
        if (publishSubjectSpeakApply == null) {
            publishSubjectSpeakApply = PublishSubject.create();
        }
        // The presenter starts as null. getPresenter returns null until an active-user list or a
        // presenter-change event sets it.
        subjectObjectOfPresenter = new LPSubscribeObject<>(null);

        if (publishSubjectOfMicrollApplyRes == null) {
            publishSubjectOfMicrollApplyRes = PublishSubject.create();
        }
        if (publishSubjectOfMicrollPick == null) {
            publishSubjectOfMicrollPick = PublishSubject.create();
        }
        publishSubjectOfMicRollType = PublishSubject.create();
        if (publishSubjectOfMicrollPickNotice == null) {
            publishSubjectOfMicrollPickNotice = PublishSubject.create();
        }
        if (publishSubjectOfMicrollOrderUpdate == null) {
            publishSubjectOfMicrollOrderUpdate = PublishSubject.create();
        }
        publishSubjectOfMediaPublish = PublishSubject.create();
        publishSubjectOfMuteCache = PublishSubject.create();
        publishSubjectOfMuteAll = PublishSubject.create();
        publishSubjectOfMuteUser = PublishSubject.create();
        publishSubjectOfStageCache = PublishSubject.create();
        publishSubjectOfStageChange = PublishSubject.create();


        //开始推流
        mediaPublishSubscription = getLPSDKContext()
                .getMediaVM()
                .getMediaPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(new Consumer<LPMediaModel>() {
                         // doAfterNext forwards the model only after the subscriber below has
                         // finished, so listeners of getObservableOfMediaPublish see the speak
                         // queue already updated for this event.
                         @Override
                         public void accept(LPMediaModel mediaModel) throws Exception {
                             publishSubjectOfMediaPublish.onNext(mediaModel);
                         }
                     }
                )
                .subscribe(new Consumer<LPMediaModel>() {
                               // Finds the queued entry whose user equals the event's user and
                               // branches on whether that user's video is playing and which tracks
                               // are now on. Both tracks off removes the entry and emits a close.
                               // Other changes update the entry's media and emit a change,
                               // starting audio where needed. A user who is not queued is added
                               // only when a track is on.
                               @Override
                               public void accept(LPMediaModel medialModel) {

                                   // Events that arrive before start() or setPlayer() are not
                                   // tracked here, but doAfterNext still forwards them to
                                   // publishSubjectOfMediaPublish.
                                   if (player == null) {
                                       return;
                                   }

                                   // The first teacher who publishes becomes the context's teacher
                                   // when none is known yet; a known teacher is never replaced
                                   // here.
                                   if (getLPSDKContext().getTeacherUser() == null) {
                                       if (medialModel.user.type == LPConstants.LPUserType.Teacher) {
                                           getLPSDKContext().setTeacherUser(medialModel.user);
                                       }
                                   }

                                   // The loop always returns after handling the first match, so
                                   // removing from the list inside it never advances the iterator
                                   // again.
                                   for (LPResRoomActiveUserModel userModel : speakQueueList) {
                                       if (userModel.getUser().equals(medialModel.getUser())) {
                                           String userId = userModel.getUser().getUserId();
                                           // 是否播放视频
                                           if (player.isVideoPlaying(userId)) {
                                               // Example: video playing, then videoOn=false and
                                               // audioOn=false, so the user leaves the queue
                                               // entirely.
                                               if (!medialModel.videoOn && !medialModel.audioOn) {
                                                   // During a redirect the player close is skipped, but
                                                   // the entry is still removed and the close event
                                                   // still emitted.
                                                   if (!getLPSDKContext().isReDirect()) {
                                                       //传递一个Event事件，表明关闭某个人的音视频
                                                       player.playAVClose(medialModel.getUser().getUserId());
                                                   }

                                                   speakQueueList.remove(userModel);

                                                   if (publishSubjectMediaClose != null) {
                                                       publishSubjectMediaClose.onNext(medialModel);
                                                   }
                                               } else if (!medialModel.videoOn) {
                                                   // Only audio remains. Video playback is closed
                                                   // (unless redirecting), the model is updated, and
                                                   // audio is restarted below so the user is still
                                                   // heard.
                                                   if (!getLPSDKContext().isReDirect()) {
                                                       //传递一个Event事件，表明关闭某个人的视频
                                                       player.playAVClose(userModel.getUser().getUserId());
                                                   }

                                                   userModel.setMedia(medialModel);
                                                   if (publishSubjectMediaChange != null) {
                                                       publishSubjectMediaChange.onNext(userModel);
                                                   }
                                                   // 继续播放音频
                                                   player.playAudio(userModel.getUser().getUserId());
                                               } else {
                                                   // Video is still on, so only the stored media state
                                                   // changes; playback is left as is.
                                                   userModel.setMedia(medialModel);
                                                   if (publishSubjectMediaChange != null) {
                                                       publishSubjectMediaChange.onNext(userModel);
                                                   }
                                               }
                                           }
                                           // 是否播放音频
                                           else if (!medialModel.audioOn) {
                                               // 开启视频
                                               if (medialModel.videoOn) {
                                                   // Video-only and not currently playing video. The
                                                   // model is updated and listeners are told, but no
                                                   // playback is started here.
                                                   userModel.setMedia(medialModel);
                                                   if (publishSubjectMediaChange != null) {
                                                       publishSubjectMediaChange.onNext(userModel);
                                                   }
                                               }
                                               // 音视频都没打开，从队列中移除
                                               else {
                                                   // Neither track is on, so playback is closed (unless
                                                   // redirecting) and the user leaves the queue.
                                                   if (!getLPSDKContext().isReDirect()) {
                                                       player.playAVClose(medialModel.getUser().getUserId());
                                                   }

                                                   speakQueueList.remove(userModel);

                                                   if (publishSubjectMediaClose != null) {
                                                       publishSubjectMediaClose.onNext(medialModel);
                                                   }
                                               }
                                           }
                                           // 播放音频
                                           else {
                                               // This reads the entry's old audio flag before
                                               // setMedia overwrites it. Example: entry
                                               // audioOn=false and event audioOn=true, so playAudio
                                               // runs; if the entry already had audio, only the
                                               // model changes.
                                               if (!userModel.audioOn) {
                                                   userModel.setMedia(medialModel);
                                                   player.playAudio(userModel.getUser().getUserId());
                                                   if (publishSubjectMediaChange != null) {
                                                       publishSubjectMediaChange.onNext(userModel);
                                                   }
                                               } else {
                                                   userModel.setMedia(medialModel);
                                                   if (publishSubjectMediaChange != null) {
                                                       publishSubjectMediaChange.onNext(userModel);
                                                   }
                                               }
                                           }
                                           // Stops after the first matching user, so the add-new
                                           // branch below runs only for users not already in the
                                           // queue.
                                           return;
                                       }
                                   }
                                   // 如果不在上麦列表中，且开启了音频或者视频，加入队列
                                   if (medialModel.audioOn || medialModel.videoOn) {
                                       // A user not yet queued is added only when at least one
                                       // track is on. An all-off event for an unknown user changes
                                       // nothing.
                                       speakQueueList.add(new LPResRoomActiveUserModel(medialModel));

                                       // Video-only newcomers get no playAudio call. Their video
                                       // is left to whoever subscribes to the media-new event.
                                       if (medialModel.audioOn) {
                                           player.playAudio(medialModel.getUser().getUserId());
                                       }
                                       if (publishSubjectMediaNew != null) {
                                           publishSubjectMediaNew.onNext(medialModel);
                                       }

                                       // The first video publish by the known teacher marks the
                                       // MEDIA_PUBLISH launch step. LaunchQueueExecuteProxy allows
                                       // this once, and then a timestamp is recorded in stepMap
                                       // and isHaveTeacher is cleared.
                                       if (getLPSDKContext().getTeacherUser() != null &&
                                               medialModel.getUser() != null &&
                                               medialModel.getUser().getUserId().equals(getLPSDKContext().getTeacherUser().getUserId()) &&
                                               medialModel.isVideoOn()&&
                                               !LaunchQueueExecuteProxy.getInstance().isExecuted(LaunchQueueExecuteProxy.MEDIA_PUBLISH)) {
                                           LaunchQueueExecuteProxy.getInstance().execute(LaunchQueueExecuteProxy.MEDIA_PUBLISH);
                                           getLPSDKContext().onFirstFrameEvent("51");
                                           LPHubbleManager.stepMap.put("step51", String.valueOf(System.currentTimeMillis()));
                                           getLPSDKContext().onStepEvent();
                                           LPHubbleManager.isHaveTeacher = false;
                                       }

                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            // In RxJava an error ends the subscription, so after a printed error
                            // this stream stops updating the speak queue.
                            @Override
                            public void accept(Throwable error) throws Exception {
                                error.printStackTrace();
                            }
                        });

        //重新推流
        mediaRepublishSubscription = getLPSDKContext()
                .getMediaVM()
                .getMediaRepublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPMediaModel>() {
                    // Updates the queued entry of a user who republished and emits a change. Users
                    // not in the queue are ignored.
                    @Override
                    public void call(LPMediaModel medialModel) {
                        for (LPResRoomActiveUserModel userModel : speakQueueList) {
                            if (userModel.getUser().equals(medialModel.getUser())) {
                                // On the XStream_SDK engine, an event carrying the same
                                // publishIndex as the stored entry is treated as already known and
                                // leaves the entry untouched.
                                if (getLPSDKContext().getNativeInfo().roomInfo.roomEngineType == LPPlayerType.XStream_SDK && userModel.publishIndex == medialModel.publishIndex) {
                                    return;
                                }

                                userModel.setMedia(medialModel);
                                if (publishSubjectMediaChange != null) {
                                    publishSubjectMediaChange.onNext(userModel);
                                }
                                break;
                            }
                        }
                    }
                });

        //订阅----用户离开教室
        subscriptionOfUserOut = getLPSDKContext()
                .getGlobalVM()
                .getPublishSubjectUserOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomUserOutModel>() {
                    // Checks the apply list first. A departing applicant is removed and announced
                    // as a speak response, and the handler returns without looking at the speak
                    // queue. Otherwise a queued speaker has playback closed and is removed with a
                    // close event.
                    @Override
                    public void call(LPResRoomUserOutModel resRoomUserOutModel) {
                        for (Iterator<LPUserModel> iterator = applyList.iterator(); iterator.hasNext(); ) {
                            LPUserModel model = iterator.next();
                            if (model.getUser().getUserId().equals(resRoomUserOutModel.getSenderUserId())) {
                                // Removing through the iterator keeps the iteration valid.
                                iterator.remove();

                                if (publishSubjectOfSpeakApplyRes != null) {
                                    LPResRoomMediaControlModel mediaControlModel = new LPResRoomMediaControlModel();
                                    mediaControlModel.user = model;
                                    // speak_state 1 is the same value closeOtherSpeak sends;
                                    // listeners of getObservableOfSpeakResponse get it with the
                                    // departed applicant as user.
                                    mediaControlModel.speak_state = 1;
                                    publishSubjectOfSpeakApplyRes.onNext(mediaControlModel);
                                }
                                return;
                            }
                        }

                        for (Iterator<LPResRoomActiveUserModel> iterator = speakQueueList.iterator(); iterator.hasNext(); ) {
                            LPResRoomActiveUserModel userModel = iterator.next();
                            if (userModel.getUser().userId.equals(resRoomUserOutModel.getSenderUserId())) {
                                if (player != null) {
                                    player.playAVClose(userModel.getUser().userId);
                                }

                                // This removes through the list rather than the iterator, and the
                                // break right after it means the iterator is never advanced again.
                                speakQueueList.remove(userModel);
                                if (publishSubjectMediaClose != null) {
                                    publishSubjectMediaClose.onNext(userModel);
                                }
                                break;
                            }
                        }
                    }
                });

        //订阅----上麦队列流推送，进入房间控制流
        subscriptionOfActiveUser = getLPSDKContext()
                .getRoomServer()
                .getObservableOfUserActive()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<LPResRoomActiveUserListModel>() {
                    // Runs first for each active-user list. It pushes every listed user's media
                    // model to mediaViewModel, and on the first list ever it marks the ACTIVE_USER
                    // launch step with tag "41".
                    @Override
                    public void accept(LPResRoomActiveUserListModel mediaListModel) {
                        for (LPResRoomActiveUserModel userModel : mediaListModel.user_list) {
                            mediaViewModel.getMediaPublishPreSubject().onNext(userModel.getMediaModel());
                        }

                        if (!LaunchQueueExecuteProxy.getInstance().isExecuted(LaunchQueueExecuteProxy.ACTIVE_USER)) {
                            LaunchQueueExecuteProxy.getInstance().execute(LaunchQueueExecuteProxy.ACTIVE_USER);
                            getLPSDKContext().onFirstFrameEvent("41");
                        }
                    }
                })
                .doOnNext(new Consumer<LPResRoomActiveUserListModel>() {
                    // Rebuilds the speak queue from the server list. Playback of every queued user
                    // is closed, the queue is cleared, and only users with a track on are
                    // re-added. Example: teacher with video, student with audio only, student with
                    // both off gives a queue of two, and only the audio-only student gets
                    // playAudio.
                    @Override
                    public void accept(LPResRoomActiveUserListModel mediaListModel) {
                        activeUserListModel = mediaListModel;

                        // player is dereferenced here without the null guard used below, so this
                        // stream relies on start() having set the player.
                        for (LPResRoomActiveUserModel userModel : speakQueueList) {
                            player.playAVClose(userModel.getUserId());
                        }
                        speakQueueList.clear();
                        for (LPResRoomActiveUserModel userModel : mediaListModel.user_list) {
                            if (userModel.getType() == LPConstants.LPUserType.Teacher) {
                                getLPSDKContext().setTeacherUser(userModel);

                                if (userModel.isVideoOn() && !LaunchQueueExecuteProxy.getInstance().isExecuted(LaunchQueueExecuteProxy.MEDIA_PUBLISH)) {
                                    LaunchQueueExecuteProxy.getInstance().execute(LaunchQueueExecuteProxy.MEDIA_PUBLISH);
                                    getLPSDKContext().onFirstFrameEvent("51");
                                }
                            }
                            // Only audio-only users get audio started here. Users with video are
                            // listed but not played by this handler.
                            if (userModel.audioOn && !userModel.videoOn && player != null) {
                                player.playAudio(userModel.getUserId());
                            }
                            if (userModel.audioOn || userModel.videoOn) {
                                speakQueueList.add(userModel);
                            }
                        }
                    }
                })
                .map(new Function<LPResRoomActiveUserListModel, List<IMediaModel>>() {
                    // Sets the presenter from the list, then copies user_list into a new list so
                    // downstream subscribers get their own list.
                    @Override
                    public List<IMediaModel> apply(LPResRoomActiveUserListModel roomActiveUserListModel) {
                        subjectObjectOfPresenter.setParameter(roomActiveUserListModel.presenterId);

                        List<IMediaModel> mediaModels = new ArrayList<>();
                        mediaModels.addAll(roomActiveUserListModel.user_list);
                        return mediaModels;
                    }
                })
                .subscribeWith(new LPErrorPrintSubscriber<List<IMediaModel>>() {
                    // Emits the media list first and then a microll model that pairs the same list
                    // with rolling data stored from this emission at activeUserListModel.
                    @Override
                    public void call(List<IMediaModel> mediaModels) {
                        publishSubjectOfActiveUser.onNext(mediaModels);
                        LPMicrollActiveUserModel activeUserModel = new LPMicrollActiveUserModel();
                        activeUserModel.mediaModels = mediaModels;
                        activeUserModel.rollingType = activeUserListModel.rollingType;
                        activeUserModel.microllId = activeUserListModel.microllId;
                        publishSubjectOfMicRollType.onNext(activeUserModel);
                    }
                });

        subscriptionOfSpeakApply = getLPSDKContext()
                .getRoomServer()
                .getObservableOfStuSpeakApply()
                .map(new Function<LPResRoomStuSpeakApplyModel, IMediaModel>() {
                    // Adds the applicant only if no equal entry exists. A repeated application is
                    // still re-emitted but not listed twice.
                    @Override
                    public IMediaModel apply(LPResRoomStuSpeakApplyModel resRoomStuSpeakApplyModel) {
                        for (LPUserModel lpUserModel : applyList) {
                            if (lpUserModel.equals(resRoomStuSpeakApplyModel.from)) {
                                return resRoomStuSpeakApplyModel.from;
                            }
                        }

                        applyList.add(resRoomStuSpeakApplyModel.from);
                        return resRoomStuSpeakApplyModel.from;
                    }
                })
                .subscribeWith(new LPErrorPrintSubscriber<IMediaModel>() {
                    @Override
                    public void call(IMediaModel lPResRoomStuSpeakApplyModel) {
                        if (publishSubjectSpeakApply != null) {
                            publishSubjectSpeakApply.onNext(lPResRoomStuSpeakApplyModel);
                        }
                    }
                });

        subscriptionOfSpeakApplyRes = getLPSDKContext()
                .getRoomServer()
                .getObservableOfSpeakApplyRes()
                .map(new Function<LPResRoomMediaControlModel, IMediaControlModel>() {
                    // An identity mapping that only widens the type to IMediaControlModel.
                    @Override
                    public IMediaControlModel apply(LPResRoomMediaControlModel resRoomMediaControlModel) {
                        return resRoomMediaControlModel;
                    }
                })
                .subscribeWith(new LPErrorPrintSubscriber<IMediaControlModel>() {
                    // Removes the first applicant with the response's userId, forwards the
                    // response, and stops the current user's countdown when the response concerns
                    // them.
                    @Override
                    public void call(IMediaControlModel lpResRoomResponseMediaControl) {

                        for (LPUserModel userModel : applyList) {
                            if (userModel.getUserId().equals(lpResRoomResponseMediaControl.getUser().getUserId())) {
                                // Removing inside the for-each is followed at once by break, so
                                // iteration never continues over the modified list.
                                applyList.remove(userModel);
                                break;
                            }
                        }

                        if (publishSubjectOfSpeakApplyRes != null) {
                            publishSubjectOfSpeakApplyRes.onNext(lpResRoomResponseMediaControl);
                        }

                        // The response can be about any applicant; the countdown is stopped only
                        // when it is about this client's user.
                        if (getLPSDKContext().getCurrentUser().getUserId().equals(lpResRoomResponseMediaControl.getUser().getUserId())) {
                            LPRxUtils.unSubscribe(subscriptionOfApplyCountDown);
                        }
                    }
                });

        // The presenter holder is updated without observeOn, on whatever thread the room server
        // emits on.
        subscriptionOfPresenterChange = getLPSDKContext()
                .getRoomServer()
                .getObservableOfPresenterChange()
                .subscribeWith(new LPErrorPrintSubscriber<LPPresenterChangeModel>() {
                    @Override
                    public void call(LPPresenterChangeModel lpResRoomPresenterChange) {
                        subjectObjectOfPresenter.setParameter(lpResRoomPresenterChange.presenterId);
                    }
                });

        // observeOn(Schedulers.io()) means subscribers of getObservableOfMicrollApply receive
        // events on an io thread, not the main thread.
        subscriptionOfMicrollApplyRes = getLPSDKContext()
                .getRoomServer()
                .getObservableOfMicrollApplyRes()
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollApplyModel>() {
                    @Override
                    public void call(LPResRoomMicrollApplyModel lpResRoomMicrollApplyModel) {
                        publishSubjectOfMicrollApplyRes.onNext(lpResRoomMicrollApplyModel);
                    }
                });

        // Like the apply stream, order updates reach their subscribers on an io thread.
        subscriptionOfMicrollOderUpdate = getLPSDKContext()
                .getRoomServer()
                .getObservableOfMicrollOrderUpdate()
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollOrderUpdate>() {
                    @Override
                    public void call(LPResRoomMicrollOrderUpdate lpResRoomMicrollOrderUpdate) {
                        publishSubjectOfMicrollOrderUpdate.onNext(lpResRoomMicrollOrderUpdate);
                    }
                });

        // Pick events are delivered to their subscribers on the main thread.
        subscriptionOfMicrollPick = getLPSDKContext()
                .getRoomServer()
                .getObservableOfMicrollPick()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollPickModel>() {
                    @Override
                    public void call(LPResRoomMicrollPickModel lpResRoomMicrollPickModel) {
                        publishSubjectOfMicrollPick.onNext(lpResRoomMicrollPickModel);
                    }
                });

        // Pick notices are delivered to their subscribers on the main thread.
        subScriptionMicrollPickNotice = getLPSDKContext()
                .getRoomServer()
                .getObservableOfMicrollPickNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollPickModel>() {
                    @Override
                    public void call(LPResRoomMicrollPickModel lpResRoomMicrollPickModel) {
                        publishSubjectOfMicrollPickNotice.onNext(lpResRoomMicrollPickModel);
                    }
                });

        // After a re-login the active users are requested again. The reply comes through the
        // active-user stream above and rebuilds the speak queue.
        subscriptionOfReconnect = getLPSDKContext()
                .getReLoginPublishSubject()
                .subscribeWith(new LPErrorPrintSubscriber<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        requestActiveUsers();
                    }
                });

        // The mute and stage relays below forward room-server events unchanged on the main thread.
        subscriptionOfMuteCache = getLPSDKContext()
                .getRoomServer()
                .getObservableOfMuteCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> publishSubjectOfMuteCache.onNext(model));

        subscriptionOfMuteAll = getLPSDKContext()
                .getRoomServer()
                .getObservableOfMuteAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> publishSubjectOfMuteAll.onNext(model));

        subscriptionOfMuteUser = getLPSDKContext()
                .getRoomServer()
                .getObservableOfMuteUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> publishSubjectOfMuteUser.onNext(model));

        subscriptionOfStageCache = getLPSDKContext()
                .getRoomServer()
                .getObservableOfUserStage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> publishSubjectOfStageCache.onNext(model));

        subscriptionOfStageChange = getLPSDKContext()
                .getRoomServer()
                .getObservableOfUserStageChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> publishSubjectOfStageChange.onNext(model));
    }

    /**
     * Completes the subjects first and then disposes the upstream subscriptions. A completed
     * PublishSubject ignores further onNext calls, and because the lazy getters check only for
     * null, they keep returning the completed instance afterwards.
     */
    private void unSubscribeObservers() {
        if (publishSubjectOfActiveUser != null) {
            publishSubjectOfActiveUser.onComplete();
        }
        if (publishSubjectSpeakApply != null) {
            publishSubjectSpeakApply.onComplete();
        }
        if (publishSubjectOfSpeakApplyRes != null) {
            publishSubjectOfSpeakApplyRes.onComplete();
        }
        if(publishSubjectOfMicrollApplyRes != null){
            publishSubjectOfMicrollApplyRes.onComplete();
        }
        if (publishSubjectOfMicrollOrderUpdate != null) {
            publishSubjectOfMicrollOrderUpdate.onComplete();
        }
        if (publishSubjectOfMicrollPick != null) {
            publishSubjectOfMicrollPick.onComplete();
        }
        if (publishSubjectOfMicRollType != null) {
            publishSubjectOfMicRollType.onComplete();
        }
        if (publishSubjectOfMicrollPickNotice != null) {
            publishSubjectOfMicrollPickNotice.onComplete();
        }
        if (publishSubjectOfMuteCache != null) {
            publishSubjectOfMuteCache.onComplete();
        }
        if (publishSubjectOfMuteAll != null) {
            publishSubjectOfMuteAll.onComplete();
        }
        if (publishSubjectOfMuteUser != null) {
            publishSubjectOfMuteUser.onComplete();
        }
        if (publishSubjectOfStageCache != null) {
            publishSubjectOfStageCache.onComplete();
        }
        if (publishSubjectOfStageChange != null) {
            publishSubjectOfStageChange.onComplete();
        }
        // destroy() therefore expects start() to have run, since this subject is created only in
        // subscribeObservers.
        publishSubjectOfMediaPublish.onComplete();

        LPRxUtils.unSubscribe(subScriptionMicrollPickNotice);
        // Disposing the countdown here keeps it from calling cancelSpeakApply or the listener
        // after destroy.
        LPRxUtils.unSubscribe(subscriptionOfApplyCountDown);
        LPRxUtils.unSubscribe(subscriptionOfActiveUser);
        LPRxUtils.unSubscribe(mediaPublishSubscription);
        LPRxUtils.unSubscribe(subscriptionOfUserOut);
        LPRxUtils.unSubscribe(mediaRepublishSubscription);
        LPRxUtils.unSubscribe(subscriptionOfReconnect);
        LPRxUtils.unSubscribe(subscriptionOfSpeakApply);
        LPRxUtils.unSubscribe(subscriptionOfSpeakApplyRes);
        LPRxUtils.unSubscribe(subscriptionOfPresenterChange);
        LPRxUtils.unSubscribe(subscriptionOfMicrollApplyRes);
        LPRxUtils.unSubscribe(subscriptionOfMicrollOderUpdate);
        LPRxUtils.unSubscribe(subscriptionOfMicrollPick);
        LPRxUtils.unSubscribe(subscriptionOfMuteCache);
        LPRxUtils.unSubscribe(subscriptionOfMuteAll);
        LPRxUtils.unSubscribe(subscriptionOfMuteUser);
        LPRxUtils.unSubscribe(subscriptionOfStageCache);
        LPRxUtils.unSubscribe(subscriptionOfStageChange);


    }

    /**
     * Appends without a duplicate check, without starting playback and without emitting any event.
     * The next active-user list clears the queue and rebuilds it.
     */
    public void addFastVideoUser(LPResRoomActiveUserModel userModel) {
        speakQueueList.add(userModel);
    }

    /**
     * Acts only on a user in the apply list; an unknown id sends nothing. The entry stays listed
     * until a speak-apply response for that user arrives on the room-server stream.
     */
    @Override
    public void agreeSpeakApply(String userId) {
        for (LPUserModel user : applyList) {
            if (user.getUserId().equals(userId)) {
                getLPSDKContext().getRoomServer().responseStuSpeakApply(user, true);
                break;
            }
        }
    }

    /**
     * Stops the countdown before answering the apply as refused for the current user. It also runs
     * when the countdown completes.
     */
    @Override
    public void cancelSpeakApply() {
        LPRxUtils.unSubscribe(subscriptionOfApplyCountDown);
        getLPSDKContext().getRoomServer().responseStuSpeakApply(getLPSDKContext().getCurrentUser(), false);
    }

    /**
     * Asks the server to turn off a queued user's audio and video. Users not in the speak queue
     * are ignored, and the local queue is not changed here.
     */
    @Override
    public void closeOtherSpeak(String userId) {
        LPResRoomMediaControlModel mediaControlModel = new LPResRoomMediaControlModel();
        // The queue entry doubles as an LPUserModel, but its getUser() is what is sent as the
        // target.
        LPUserModel userModel = getUserFromSpeakQueue(userId);
        if (userModel == null) {
            return;
        }
        mediaControlModel.user = userModel.getUser();
        mediaControlModel.audio_on = false;
        mediaControlModel.video_on = false;
        mediaControlModel.speak_state = 1;
        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(mediaControlModel);
    }

    /**
     * Subjects are completed and subscriptions disposed before the queue is cleared and the player
     * dropped.
     */
    @Override
    public void destroy() {
        unSubscribeObservers();
        speakQueueList.clear();
        player = null;
    }

    /**
     * Mirrors agreeSpeakApply but sends a refusal; unknown ids send nothing.
     */
    @Override
    public void disagreeSpeakApply(String userId) {
        for (LPUserModel user : applyList) {
            if (user.getUserId().equals(userId)) {
                getLPSDKContext().getRoomServer().responseStuSpeakApply(user, false);
                break;
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the internal list and later updates do not show in
     * the returned list.
     */
    @Override
    public List<IUserModel> getApplyList() {
        return new ArrayList<IUserModel>(applyList);
    }

    /**
     * 订阅获取正在上课的用户
     */
    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        // Returns the subject created in start(), delivered on the main thread. A later start()
        // replaces it, so callers must subscribe again.
        return publishSubjectOfActiveUser.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Created on first call. Change events emitted before this are lost, so subscribe before
     * start() to catch the first ones.
     */
    @Override
    public Observable<IMediaModel> getObservableOfMediaChange() {
        if (publishSubjectMediaChange == null) {
            publishSubjectMediaChange = PublishSubject.create();
        }
        return publishSubjectMediaChange;
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaClose() {
        if (publishSubjectMediaClose == null) {
            publishSubjectMediaClose = PublishSubject.create();
        }
        return publishSubjectMediaClose;
    }

    /**
     * 订阅音视频控制事件
     */
    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        // Without a recorder the stream completes at once and no control events are delivered.
        if (getLPSDKContext().getAVManager().getRecorder() == null) {
            return Observable.empty();
        }

        // Each call builds a new mapped stream over the media view model's control subject.
        return getLPSDKContext()
                .getMediaVM()
                .getMediaControlModelPublishSubject()
                .map(new Function<LPResRoomMediaControlModel, IMediaControlModel>() {
                    @Override
                    public IMediaControlModel apply(LPResRoomMediaControlModel resRoomMediaControlModel) {
                        return resRoomMediaControlModel;
                    }
                });
    }

    /**
     * Created on first call. Users who joined the queue before this was called produce no
     * media-new event.
     */
    @Override
    public Observable<IMediaModel> getObservableOfMediaNew() {
        if (publishSubjectMediaNew == null) {
            publishSubjectMediaNew = PublishSubject.create();
        }
        return publishSubjectMediaNew;
    }

    /**
     * Null before start(). Each event arrives after the speak queue has processed it.
     */
    @Override
    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return publishSubjectOfMediaPublish;
    }

    @Override
    public Observable<LPResRoomMicrollApplyModel> getObservableOfMicrollApply() {
        if(publishSubjectOfMicrollApplyRes == null){
            publishSubjectOfMicrollApplyRes = PublishSubject.create();
        }

        return publishSubjectOfMicrollApplyRes;
    }

    @Override
    public Observable<LPResRoomMicrollOrderUpdate> getObservableOfMicrollOrderUpdate() {
        if(publishSubjectOfMicrollOrderUpdate  == null){
            publishSubjectOfMicrollOrderUpdate =  PublishSubject.create();
        }
        return publishSubjectOfMicrollOrderUpdate;
    }

    @Override
    public Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPick() {
        if(publishSubjectOfMicrollPick == null){
            publishSubjectOfMicrollPick = PublishSubject.create();
        }
        return publishSubjectOfMicrollPick;
    }


    @Override
    public Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPickNotice() {
        if(publishSubjectOfMicrollPickNotice == null){
            publishSubjectOfMicrollPickNotice = PublishSubject.create();
        }
        return publishSubjectOfMicrollPickNotice;
    }

    /**
     * Requires start(). Delivered on the main thread, one event per active-user list.
     */
    @Override
    public Observable<LPMicrollActiveUserModel> getObservableOfMicrollType() {
        return publishSubjectOfMicRollType.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This and the next two mute getters return null until start() has run.
     */
    @Override
    public Observable<LPResMuteAllModel> getObservableOfMuteAll() {
        return publishSubjectOfMuteAll;
    }

    @Override
    public Observable<LPResMuteCacheModel> getObservableOfMuteCache() {
        return publishSubjectOfMuteCache;
    }

    @Override
    public Observable<LPResMuteUserModel> getObservableOfMuteUser() {
        return publishSubjectOfMuteUser;
    }

    /**
     * Each call returns a new observable from the presenter holder, which requires start() to have
     * created it.
     */
    @Override
    public Observable<String> getObservableOfPresenterChange() {
        return subjectObjectOfPresenter.newObservableOfParameterChanged();
    }


    /**
     * Shares the instance with subscribeObservers, so subscribing before start() is allowed.
     */
    @Override
    public Observable<IMediaModel> getObservableOfSpeakApply() {
        if (publishSubjectSpeakApply == null) {
            publishSubjectSpeakApply = PublishSubject.create();
        }
        return publishSubjectSpeakApply;
    }

    /**
     * The only place this subject is created. If it is never called, speak-apply responses still
     * update the apply list but are not emitted.
     */
    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        if (publishSubjectOfSpeakApplyRes == null) {
            publishSubjectOfSpeakApplyRes = PublishSubject.create();
        }

        return publishSubjectOfSpeakApplyRes;
    }

    /**
     * This and the stage-change getter return null until start() has run.
     */
    @Override
    public Observable<LPResRoomStageListModel> getObservableOfStageCache() {
        return publishSubjectOfStageCache;
    }

    @Override
    public Observable<LPResRoomStageListModel> getObservableOfStageChange() {
        return publishSubjectOfStageChange;
    }

    /**
     * Null until a presenter id has been set by an active-user list or a presenter-change event.
     */
    @Nullable
    @Override
    public String getPresenter() {
        return subjectObjectOfPresenter.getParameter();
    }


    /**
     * A snapshot copy of the speak queue.
     */
    @Override
    public List<IMediaModel> getSpeakQueueList() {
        return new ArrayList<IMediaModel>(speakQueueList);
    }

    /**
     * Fire-and-forget. The answer arrives on the active-user stream, which rebuilds the speak
     * queue.
     */
    @Override
    public void requestActiveUsers() {
        getLPSDKContext().getRoomServer().requestUserActive();

    }

    /**
     * Sends a microll apply for the current user; isNotice is passed through unchanged.
     */
    @Override
    public void requestMicrollApply(int isNotice) {
        getLPSDKContext().getRoomServer().requestStuMicrollApply(getLPSDKContext().getCurrentUser(), isNotice);
    }

    /**
     * Withdraws the current user's microll apply on the server.
     */
    @Override
    public void requestMicrollApplyCancel() {
        getLPSDKContext().getRoomServer().requestStuMicrollApplyCancel(getLPSDKContext().getCurrentUser());
    }

    /**
     * rollId and type are passed to the server unchanged.
     */
    @Override
    public void requestMicrollPick(int rollId, int type) {
        getLPSDKContext().getRoomServer().requestStuMicrollPick(getLPSDKContext().getCurrentUser(), rollId, type);
    }

    /**
     * on is passed through as a string, unchanged.
     */
    @Override
    public void requestMuteUser(String userId, String on) {
        getLPSDKContext().getRoomServer().requestAudioMuteCache(userId, on);
    }

    /**
     * 上麦或加入者调用，请求上麦
     */
    @Override
    public void requestSpeakApply(final OnSpeakApplyCountDownListener listener) {
        // When raising hands is forbidden, nothing is sent. The listener gets onTimeOut and the
        // room listener gets a forbid-raise-hand error.
        if (!getLPSDKContext().getGlobalVM().getForbidRaiseHandStatus()) {
            getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());

            // The timeout counts in seconds: ticks every 100 ms, taking timeOut * 10 of them.
            // Example: 30 gives 300 ticks, so the elapsed values run 0 to 29900 ms against a total
            // of 30000, and completion near 29.9 s cancels the apply. A timeout of 0 completes at
            // once.
            final int timeOut = getLPSDKContext().getPartnerConfig().getRaiseHandTimeout();
            subscriptionOfApplyCountDown = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .take(timeOut * 10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (listener != null) {
                                listener.onTimeCountDown(aLong.intValue() * 100, timeOut * 1000);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion means no answer arrived in time, so the apply is
                            // withdrawn on the server before the listener hears about the timeout.
                            cancelSpeakApply();
                            if (listener != null) {
                                listener.onTimeOut();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onTimeOut();
            }
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_FORBID_RAISE_HAND));
        }
    }

    /**
     * Fire-and-forget request for the stage user list.
     */
    @Override
    public void requestStageList() {
        getLPSDKContext().getRoomServer().requestStageUserList();
    }

    /**
     * Refreshes the player reference without subscribing again, for when the AV manager's player
     * changes after start().
     */
    @Override
    public void setPlayer() {
        this.player = getLPSDKContext().getAVManager().getPlayer();
    }

    @Override
    public void start() {
        // The player is taken before subscribing because the stream handlers use it.
        this.player = getLPSDKContext().getAVManager().getPlayer();

        subscribeObservers();
    }

}
