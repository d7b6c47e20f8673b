/*
 * Bridges room-server events and device connectivity to the rest of the SDK. The constructor calls
 * subscribeObservers, which creates one PublishSubject per event kind and then subscribes to
 * room-server streams and to network connectivity. Each incoming event is either re-emitted on a
 * subject or folded into an LPSubscribeObject holder: forbid-all, self forbid, cloud record or
 * forbid raise hand. Live broadcasts and cached broadcasts reach those same holders through two
 * parallel key dispatchers. onRoomLaunchSuccess asks the server for the initial user state and
 * cached broadcasts, and a re-login runs it again. onDestroy disposes the held subscriptions and
 * then completes the subjects.
 */
package com.zenberix.livecore.viewmodels.impl;

import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenberix.livecore.R;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.context.LPSDKContextImpl;
import com.zenberix.livecore.listener.OnPhoneRollCallListener;
import com.zenberix.livecore.models.LPDebugDownLinkTypeChangeModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPKVModel;
import com.zenberix.livecore.models.LPMessageModel;
import com.zenberix.livecore.models.LPSpeakInviteModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.responsedebug.LPResRoomDebugModel;
import com.zenberix.livecore.models.roomresponse.LPMockClearCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomBrushAuthInfo;
import com.zenberix.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomTimerSync;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserInModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.zenberix.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.zenberix.livecore.models.roomresponse.LPRoomRollCallModel;
import com.zenberix.livecore.models.roomresponse.LPSetNextStageModel;
import com.zenberix.livecore.models.roomresponse.LPStageWindowMoveModel;
import com.zenberix.livecore.models.roomresponse.LPStopStreamModel;
import com.zenberix.livecore.network.LPChatServer;
import com.zenberix.livecore.network.LPRoomServer;
import com.zenberix.livecore.network.ZenberixDNS;
import com.zenberix.livecore.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.livecore.utils.LPBroadcastWhiteListUtil;
import com.zenberix.livecore.utils.LPCommonErrorObserver;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSubscribeObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LPGlobalViewModel extends LPBaseViewModel {

    /**
     * Every subject here is created in subscribeObservers and completed in unSubscribeObservers.
     * They are plain PublishSubjects, so a subscriber only receives events emitted after it
     * subscribes; nothing is replayed to late subscribers.
     */
    private PublishSubject<LPResRoomUserOutModel> publishSubjectUserOut;
    private PublishSubject<LPResRoomUserInModel> publishSubjectUserIn;
    private PublishSubject<LPResRoomUserCountModel> publishSubjectUserCount;
    private PublishSubject<IAnnouncementModel> publishSubjectAnnouncement;
    private PublishSubject<LPMockClearCacheModel> publishSubjectMockClearCache;
    private PublishSubject<Boolean> publishSubjectForbidChatSelf;
    private PublishSubject<LPRoomForbidChatModel> publishSubjectForbidChatUser;
    private PublishSubject<LPKVModel> publishSubjectForBroadcastRev;
    private PublishSubject<String> publishSubjectClassStart;
    private PublishSubject<String> publishSubjectClassEnd;
    private PublishSubject<LPResRoomDebugModel> publishSubjectDebug;
    private PublishSubject<LPResRoomLoginConflictModel> publishSubjectOfLoginConflict;
    private PublishSubject<Boolean> publishSubjectOfPlayMedia;
    private PublishSubject<Boolean> publishSubjectOfShareDesktop;
    private PublishSubject<LPResRoomBrushAuthInfo> publishSubjectOfBrushAuthInfo;
    private PublishSubject<Boolean> publishSubjectOfCloudRecordBroadcast;
    private PublishSubject<LPResRoomBrushAuthInfo> publishSubjectOfBrushAuth;
    private PublishSubject<Boolean> publishSubjectForbidChatAll;
    private PublishSubject<LPJsonModel> publishSubjectOfIFrameOperation;
    private PublishSubject<LPJsonModel> publishSubjectOfIFrameCacheOperation;
    private PublishSubject<LPJsonModel> publishSubjectOfStartTalkOperation;
    private PublishSubject<LPJsonModel> publishSubjectOfClassBell;
    private PublishSubject<String> publishSubjectOfSwitchNextLesson;
    private PublishSubject<LPJsonModel> publishSubjectOfStudyRoomTypeChange;
    private PublishSubject<Boolean> publishSubjectOfStreamStatus;
    private PublishSubject<LPResRoomTimerSync> publishSubjectOfTimerSync;
    private PublishSubject<LPSetNextStageModel> publishSubjectSetNextStage;
    private PublishSubject<LPSpeakInviteModel> publishSubjectOfSpeakInvite;
    private PublishSubject<String> publishSubjectClassSwitch;
    private PublishSubject<LPConstants.LPLinkType> publishSubjectOfDownLinkTypeChangeCommand;
    private PublishSubject<NetworkInfo.State> publishSubjectOfGlobalNetStatus;
    private PublishSubject<LPStageWindowMoveModel> publishSubjectOfStageWindowMove;
    /**
     * These state holders keep a current value, read through getParameter, and expose changes
     * through newObservableOfParameterChanged. The broadcast, cache, forbid-chat and user-state
     * handlers below write them, and the getters further down read them.
     */
    private LPSubscribeObject<LPConstants.LPPPTShowWay> pptShowWay = new LPSubscribeObject<>(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);
    private LPSubscribeObject<String> pageInfo = new LPSubscribeObject<>("");
    private LPSubscribeObject<String> messageContent = new LPSubscribeObject<>("");
    private LPSubscribeObject<LPMessageModel> mNewMessage = new LPSubscribeObject<>(null);
    private LPSubscribeObject<Boolean> forbidAllChatSubscribe = new LPSubscribeObject<>(false);
    private LPSubscribeObject<Boolean> forbidSelfChatSubscribe = new LPSubscribeObject<>(false);
    private LPSubscribeObject<Boolean> cloudRecordSubscribe = new LPSubscribeObject<>(false);
    private LPSubscribeObject<Boolean> forbidRaiseHandSubscribe = new LPSubscribeObject<>(false);

    /**
     * These disposables are kept so unSubscribeObservers can cancel each upstream subscription.
     * Each field is assigned in subscribeObservers, or in onRoomLaunchSuccess for the hubble-event
     * one.
     */
    private Disposable networkSubscription;
    private Disposable subscriptionOfUserOut;
    private Disposable subscriptionOfUserIn;
    private Disposable broadcastSubscription;
    private Disposable cacheBroadcastSubscription;
    private Disposable setNextStageSubscription;
    private Disposable subscriptionOfUserCount;
    private Disposable announcementSubscription;
    private Disposable mockClearCacheSubscription;
    private Disposable subscriptionOfForbidChat;
    private Disposable subscriptionOfForbidChatTimer;
    private Disposable subscriptionOfUserStatus;
    private Disposable subscriptionOfReconnectSuccess;
    private Disposable subscriptionOfRollCall;
    private Disposable subscriptionOfClassStart;
    private Disposable subscriptionOfClassEnd;
    private Disposable subscriptionOfDebug;
    private Disposable subscriptionOfLoginConflict;
    private Disposable subscriptionOfSpeakInvite;
    private Disposable subscriptionOfClassSwitch;
    private Disposable disposableOfRSHubbleEvent;
    private Disposable subscriptionOfBrushAuthInfo;
    private Disposable subscriptionOfBrushAuth;
    private Disposable subscriptionOfStopStream;
    private Disposable subscriptionOfCloudStatus;
    private Disposable subscriptionOfMultiCastReceive;

    /**
     * Set from outside through setOnRollCallListener. While it is null, incoming roll calls are
     * dropped and no timeout timer is started.
     */
    private OnPhoneRollCallListener rollCallListener;

    //网络是否可用
    private AtomicBoolean isNetworkConnected = new AtomicBoolean(true);
    //是否已开课
    private boolean isClassStarted = false;
    /**
     * Keys whose broadcasts may be forwarded on publishSubjectForBroadcastRev when no named branch
     * handles them. The same list adds extra keys to requestBroadcastCache.
     */
    private List<LPKVModel> whiteList;

    /**
     * whiteList is loaded before subscribeObservers runs, so it is already non-null when the
     * broadcast and cache handlers first consult it.
     */
    public LPGlobalViewModel(LPSDKContext lpSdkContext) {
        super(lpSdkContext);
        whiteList = LPBroadcastWhiteListUtil.getList();
        subscribeObservers();
    }

    /**
     * Uses the SDK context's Android Context to resolve the localized error texts used in the
     * permission-denied errors.
     */
    private Resources getResources() {
        return getLPSDKContext().getContext().getResources();
    }

    /**
     * duration is in seconds, and any positive value means the current user is muted. For example,
     * 60 sets the self-forbid state to true now and back to false 60 seconds later. A value of 0
     * or less clears the state at once.
     */
    private void handleSelfForbidChatWithTime(long duration) {
        boolean isForbidChat = duration > 0;
        forbidSelfChatSubscribe.setParameter(isForbidChat);
        //为true时才有定时，为false时及时关掉定时
        LPRxUtils.unSubscribe(subscriptionOfForbidChatTimer);
        // The previous timer is cancelled just above in both cases. A new positive duration
        // therefore replaces the old countdown instead of racing it, and an unmute stops a pending
        // timer from firing later.
        if (isForbidChat) {
            // The timer runs on a new thread, so the reset to false is written from that thread
            // rather than the caller's.
            subscriptionOfForbidChatTimer = Observable.timer(duration, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                        @Override
                        public void call(Long aLong) {
                            forbidSelfChatSubscribe.setParameter(false);
                        }
                    });
        }
    }

    /**
     * Builds a flat string map for an iframe signalling event and sends it through the hubble
     * single report. The report is sent from finally, so it goes out whether parsing succeeds,
     * fails or returns early.
     */
    private void iframeLinkReport(LPJsonModel model) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // This key is recorded first, so even a model whose value cannot be parsed is reported
            // with at least has_observers ("1" or "0").
            map.put("has_observers", publishSubjectOfIFrameOperation.hasObservers() ? "1" : "0");
            String operation = model.data.get("value").getAsJsonObject().get("operation").getAsString();
            // The return sits inside try, so finally still runs. An "update" operation is
            // therefore reported with only has_observers in the map.
            if (operation.equals("update")) {
                return;
            }
            // cur_class_type is "1" when the context reports a parent room and "2" otherwise.
            map.put("sub_class_id", String.valueOf(getLPSDKContext().getEnterRoomConfig().roomInfo.roomId));
            map.put("cur_class_type", getLPSDKContext().isParentRoom() ? "1" : "2");
            // info_type is filled only for "open" and "close". Any other operation, apart from
            // "update", is reported with no info_type key.
            if (operation.equals("open")) {
                map.put("info_type", "315");
            } else if (operation.equals("close")) {
                map.put("info_type", "329");
            }
            // logData is optional. When present, its object is re-parsed from its JSON text and
            // each entry is copied into the map.
            if (model.data != null && model.data.get("value").getAsJsonObject().get("logData") != null) {
                JsonObject logDataJsonObject = new JsonParser().parse(model.data.get("value").getAsJsonObject().get("logData").getAsJsonObject().toString()).getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entries = logDataJsonObject.entrySet();
                for (Map.Entry<String, JsonElement> next : entries) {
                    // Each value is stored as its JSON text with every double quote removed. For
                    // example, {"scene":"live","count":3} becomes scene=live and count=3.
                    map.put(next.getKey().toString(), next.getValue().toString().replace("\"", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getLPSDKContext().getHubbleManager().singleReport().iFrameLineReport(map);
        }
    }

    /**
     * Asks the room server for the cached value of each fixed key below, and of each white-list
     * key. The replies arrive on getObservableOfBroadcastCache and are dispatched by the cache
     * handler in subscribeObservers.
     */
    private void requestBroadcastCache(){
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_all_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("cloud_record");
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_raise_hand_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("iframe_operation_lottery");
        getLPSDKContext().getRoomServer().requestBroadcastCache("iframe_operation_recommendCourse");
        getLPSDKContext().getRoomServer().requestBroadcastCache("iframe_operation_showReward");
        getLPSDKContext().getRoomServer().requestBroadcastCache("class_status_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("window_sync");
        getLPSDKContext().getRoomServer().requestBroadcastCache("study_room_layout");
        // The white-list keys are requested after the fixed keys. A white-list key that repeats a
        // fixed key is requested twice.
        for (LPKVModel LPKVModel : whiteList) {
            getLPSDKContext().getRoomServer().requestBroadcastCache(LPKVModel.key);
        }
    }

    /**
     * Upstream subscriptions are disposed before the subjects are completed, so no handler can
     * push into a subject while it is being completed. After onComplete, a PublishSubject ignores
     * further onNext calls, so these subjects stay dead afterwards.
     */
    private void unSubscribeObservers() {
        // Network
        LPRxUtils.unSubscribe(networkSubscription);
        LPRxUtils.unSubscribe(subscriptionOfUserOut);
        LPRxUtils.unSubscribe(subscriptionOfUserIn);
        LPRxUtils.unSubscribe(broadcastSubscription);
        LPRxUtils.unSubscribe(cacheBroadcastSubscription);
        LPRxUtils.unSubscribe(setNextStageSubscription);
        LPRxUtils.unSubscribe(subscriptionOfUserCount);
        LPRxUtils.unSubscribe(announcementSubscription);
        LPRxUtils.unSubscribe(mockClearCacheSubscription);
        LPRxUtils.unSubscribe(subscriptionOfForbidChat);
        LPRxUtils.unSubscribe(subscriptionOfUserStatus);
        LPRxUtils.unSubscribe(subscriptionOfForbidChatTimer);
        LPRxUtils.unSubscribe(subscriptionOfReconnectSuccess);
        LPRxUtils.unSubscribe(subscriptionOfRollCall);
        LPRxUtils.unSubscribe(subscriptionOfClassStart);
        LPRxUtils.unSubscribe(subscriptionOfClassEnd);
        LPRxUtils.unSubscribe(subscriptionOfDebug);
        LPRxUtils.unSubscribe(subscriptionOfLoginConflict);
        LPRxUtils.unSubscribe(subscriptionOfSpeakInvite);
        LPRxUtils.unSubscribe(subscriptionOfClassSwitch);
        LPRxUtils.unSubscribe(subscriptionOfMultiCastReceive);
        LPRxUtils.unSubscribe(disposableOfRSHubbleEvent);
        LPRxUtils.unSubscribe(subscriptionOfBrushAuthInfo);
        LPRxUtils.unSubscribe(subscriptionOfBrushAuth);
        LPRxUtils.unSubscribe(subscriptionOfStopStream);
        // Completing the subjects sends onComplete to every downstream subscriber of the getters,
        // which ends their streams.
        publishSubjectUserOut.onComplete();
        publishSubjectUserIn.onComplete();
        publishSubjectUserCount.onComplete();
        publishSubjectAnnouncement.onComplete();
        publishSubjectMockClearCache.onComplete();
        publishSubjectForbidChatUser.onComplete();
        publishSubjectForbidChatSelf.onComplete();
        publishSubjectForBroadcastRev.onComplete();
        publishSubjectClassStart.onComplete();
        publishSubjectClassEnd.onComplete();
        publishSubjectDebug.onComplete();
        publishSubjectOfLoginConflict.onComplete();
        publishSubjectOfPlayMedia.onComplete();
        publishSubjectOfShareDesktop.onComplete();
        publishSubjectOfIFrameOperation.onComplete();
        publishSubjectOfStartTalkOperation.onComplete();
        publishSubjectOfSwitchNextLesson.onComplete();
        publishSubjectOfIFrameCacheOperation.onComplete();
        publishSubjectOfStudyRoomTypeChange.onComplete();
        publishSubjectOfTimerSync.onComplete();
        publishSubjectOfStreamStatus.onComplete();
        publishSubjectForbidChatAll.onComplete();
        publishSubjectSetNextStage.onComplete();
        publishSubjectOfSpeakInvite.onComplete();
        publishSubjectClassSwitch.onComplete();
        publishSubjectOfClassBell.onComplete();
        publishSubjectOfDownLinkTypeChangeCommand.onComplete();
        publishSubjectOfBrushAuthInfo.onComplete();
        publishSubjectOfCloudRecordBroadcast.onComplete();
        publishSubjectOfBrushAuth.onComplete();
        publishSubjectOfGlobalNetStatus.onComplete();
        publishSubjectOfStageWindowMove.onComplete();
    }

    /**
     * 单独禁言某人
     */
    public void forbidSingleChat(IUserModel userModel, long duration) {
        // Only a teacher or assistant may send the request. Other roles get
        // CODE_ERROR_PERMISSION_DENY through the room listener, and nothing is sent. Local state
        // changes only when a forbid-chat event comes back through the room server's forbid-chat
        // stream.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher ||
                getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            getLPSDKContext().getRoomServer().requestForbidChat(
                    getLPSDKContext().getCurrentUser(), //from
                    LPUserModel.newLPUserModel(userModel),  //to
                    duration);
        } else {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY, getResources().getString(R.string.lp_forbid_chat_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant))));
        }
    }

    /**
     * Returns the last value written by the cloud_record broadcast or cache handlers. It starts as
     * false.
     */
    public boolean getCloudRecordStatus() {
        return cloudRecordSubscribe.getParameter();
    }

    /**
     * Reflects the last forbid_all_change value seen on either the live or the cached broadcast
     * path. It starts as false.
     */
    public boolean getForbidAllStatus() {
        return forbidAllChatSubscribe.getParameter();
    }

    /**
     * Reflects the last forbid_raise_hand_change value from either broadcast path. It starts as
     * false.
     */
    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHandSubscribe.getParameter();
    }

    /**
     * This getter and several below return the subject typed as Observable, so callers can
     * subscribe but cannot emit through it.
     */
    public Observable<LPJsonModel> getObserableOfStartTalkOperation() {
        return publishSubjectOfStartTalkOperation;
    }

    public Observable<String> getObserableOfSwitchNextLesson() {
        return publishSubjectOfSwitchNextLesson;
    }

    public Observable<LPResRoomBrushAuthInfo> getObservableOfBrushAuthInfo() {
        return publishSubjectOfBrushAuthInfo;
    }

    public Observable<LPJsonModel> getObservableOfClassBell() {
        return publishSubjectOfClassBell;
    }

    public Observable<Boolean> getObservableOfCloudBroadcast() {
        return publishSubjectOfCloudRecordBroadcast;
    }

    /**
     * Changes come from the cloud_record handlers in subscribeObservers. The event-style
     * counterpart is getObservableOfCloudBroadcast, which only the live broadcast path feeds.
     */
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return cloudRecordSubscribe.newObservableOfParameterChanged();
    }

    public Observable<LPResRoomBrushAuthInfo> getObservableOfDrawBoard() {
        return publishSubjectOfBrushAuth;
    }

    /**
     * Both broadcast paths set this state, but only the cache path's numeric form also emits on
     * getObservableOfForbiddenChatAll.
     */
    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return forbidAllChatSubscribe.newObservableOfParameterChanged();
    }

    /**
     * Fed by handleSelfForbidChatWithTime and by user-state events without a forbid record. It is
     * true only while the current user is muted.
     */
    public Observable<Boolean> getObservableOfForbidByTeacher() {
        return forbidSelfChatSubscribe.newObservableOfParameterChanged();
    }

    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return forbidRaiseHandSubscribe.newObservableOfParameterChanged();
    }

    public Observable<Boolean> getObservableOfForbiddenChatAll() {
        return publishSubjectForbidChatAll;
    }

    public Observable<LPJsonModel> getObservableOfIFrameCacheOperation() {
        return publishSubjectOfIFrameCacheOperation;
    }

    public Observable<LPJsonModel> getObservableOfIFrameOperation() {
        return publishSubjectOfIFrameOperation;
    }

    /**
     * messageContent, pageInfo, pptShowWay and mNewMessage are not written anywhere in this class,
     * so these observables only report changes made through other code holding the holders.
     */
    public Observable<String> getObservableOfMessageContent() {
        return messageContent.newObservableOfParameterChanged();
    }

    public Observable<LPMessageModel> getObservableOfNewMessage() {
        return mNewMessage.newObservableOfParameterChanged();
    }

    public Observable<LPConstants.LPPPTShowWay> getObservableOfPPTShowWay() {
        return pptShowWay.newObservableOfParameterChanged();
    }

    public Observable<String> getObservableOfPageInfo() {
        return pageInfo.newObservableOfParameterChanged();
    }

    public Observable<Boolean> getObservableOfPlayMedia() {
        return publishSubjectOfPlayMedia;
    }

    public Observable<LPSetNextStageModel> getObservableOfSetNextStage() {
        return publishSubjectSetNextStage;
    }

    public Observable<Boolean> getObservableOfShareDesktop() {
        return publishSubjectOfShareDesktop;
    }

    public Observable<Boolean> getObservableOfStreamStatus() {
        return publishSubjectOfStreamStatus;
    }

    public Observable<LPJsonModel> getObservableOfStudyRoomTypeChange() {
        return publishSubjectOfStudyRoomTypeChange;
    }

    /**
     * Unlike the Observable-typed getters, the getters from here on that return PublishSubject let
     * callers push events into the subject as well as subscribe.
     */
    public PublishSubject<IAnnouncementModel> getPublishSubjectAnnouncement() {
        return publishSubjectAnnouncement;
    }

    public PublishSubject<String> getPublishSubjectClassEnd() {
        return publishSubjectClassEnd;
    }

    public PublishSubject<String> getPublishSubjectClassStart() {
        return publishSubjectClassStart;
    }

    public PublishSubject<String> getPublishSubjectClassSwitch() {
        return publishSubjectClassSwitch;
    }

    public PublishSubject<LPResRoomDebugModel> getPublishSubjectDebug() {
        return publishSubjectDebug;
    }

    public PublishSubject<LPKVModel> getPublishSubjectForBroadcastRev() {
        return publishSubjectForBroadcastRev;
    }

    public PublishSubject<Boolean> getPublishSubjectForbidChatSelf() {
        return publishSubjectForbidChatSelf;
    }

    public PublishSubject<LPRoomForbidChatModel> getPublishSubjectForbidChatUser() {
        return publishSubjectForbidChatUser;
    }

    public PublishSubject<LPMockClearCacheModel> getPublishSubjectMockClearCache() {
        return publishSubjectMockClearCache;
    }

    public Observable<LPConstants.LPLinkType> getPublishSubjectOfDownLinkTypeChangeCommand() {
        return publishSubjectOfDownLinkTypeChangeCommand;
    }

    public PublishSubject<NetworkInfo.State> getPublishSubjectOfGlobalNetStatus() {
        return publishSubjectOfGlobalNetStatus;
    }

    public PublishSubject<LPResRoomLoginConflictModel> getPublishSubjectOfLoginConflict() {
        return publishSubjectOfLoginConflict;
    }

    public Observable<LPSpeakInviteModel> getPublishSubjectOfSpeakInvite() {
        return publishSubjectOfSpeakInvite;
    }

    public PublishSubject<LPStageWindowMoveModel> getPublishSubjectOfStageWindowMove() {
        return this.publishSubjectOfStageWindowMove;
    }

    public PublishSubject<LPResRoomTimerSync> getPublishSubjectOfTimerSync() {
        return publishSubjectOfTimerSync;
    }

    public PublishSubject<LPResRoomUserCountModel> getPublishSubjectUserCount() {
        return publishSubjectUserCount;
    }

    public PublishSubject<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return publishSubjectUserIn;
    }

    public Observable<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return publishSubjectUserOut;
    }

    public boolean getSelfForbidAllStatus() {
        return forbidSelfChatSubscribe.getParameter();
    }

    /**
     * Seeded from the room login model in onRoomLaunchSuccess and then updated by class start and
     * class end events. setClassStarted can also overwrite it.
     */
    public boolean isClassStarted() {
        return isClassStarted;
    }

    /**
     * Starts true before the first connectivity signal arrives. After that it reflects the latest
     * state from ReactiveNetwork.
     */
    public boolean isNetworkConnected() {
        return isNetworkConnected.get();
    }

    /**
     * Subscriptions and subjects are torn down here, and the view model creates no new subjects
     * afterwards, so it should not be used after this call.
     */
    public void onDestroy() {
        unSubscribeObservers();
    }

    /**
     * 进入房间成功后请求初始状态
     */
    public void onRoomLaunchSuccess() {
        // Requests the current user's state; the reply is handled by the user-state subscription,
        // which sets or clears self-forbid. This method also runs on every re-login, through the
        // reconnect subscription.
        getLPSDKContext().getRoomServer().requestUserState(getLPSDKContext().getCurrentUser().getNumber());
        // Cached broadcasts are requested next, so forbid-all, cloud record, raise-hand and
        // white-list values are restored after entering or re-entering the room.
        requestBroadcastCache();
        // The login model's started flag is copied here. Later class start and class end events
        // then keep it current.
        isClassStarted = getLPSDKContext().getRoomLoginModel().started;

        // The quiz request is sent only for roles other than teacher and assistant.
        if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher &&
                getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Assistant) {
            getLPSDKContext().getRoomServer().sendQuizReq(getLPSDKContext().getCurrentUser().getNumber());
        }
        // Each hubble event string from the room server is forwarded as an error report. The DNS
        // lookup uses the master room-server URL, or an empty string when master info is absent.
        disposableOfRSHubbleEvent = getLPSDKContext().getRoomServer().getObservableOfHubbleEvent().subscribe(new Consumer<String>() {
            @Override
            public void accept(String errorData) throws Exception {
                getLPSDKContext().getHubbleManager().onRSErrorReport(
                        errorData,
                        "5327028541679616",
                        "checkHeartbeatEcho",
                        ZenberixDNS.getInstance().getDnsAddress(getLPSDKContext().getMasterInfo() != null ? getLPSDKContext().getMasterInfo().roomServer.url : ""));
            }
        });

        // Requests brush authorization for this room id and user id. The answer arrives on the
        // brush-auth-info stream and is re-published on publishSubjectOfBrushAuthInfo.
        getLPSDKContext().getRoomServer().requestBrushAuthInfo(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getCurrentUser().getUserId());
    }

    public void requestCloudRecord(boolean status) {
        // The same teacher-or-assistant check as the other control methods. Other roles get a
        // permission error whose message names the required roles and the cloud-record feature.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher ||
                getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            getLPSDKContext().getRoomServer().requestRecordCourse(status);
        } else {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY, getResources().getString(R.string.lp_recorder_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant), getResources().getString(R.string.lp_override_cloud_record))));
        }
    }

    /**
     * 禁言全班
     */
    public void requestForbidAllChat(boolean isForbidAll) {
        // Builds a broadcast payload. For example, true yields the text {forbidAll:1} and false
        // yields {forbidAll:0}. Local forbid-all state is not changed here; only the broadcast
        // handlers update it.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher ||
                getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            String jsonMessage = "{forbidAll:" + (isForbidAll ? 1 : 0) + "}";
            JsonElement property = LPJsonUtils.jsonParser.parse(jsonMessage);
            getLPSDKContext().getRoomServer().requestBroadcastSend(
                    "forbid_all_change",    //Key
                    property,   //Json
                    true,
                    true);
        } else {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY, getResources().getString(R.string.lp_forbid_chat_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant))));
        }
    }

    public void requestForbidRaiseHand(boolean forbid) {
        // Sends forbid_raise_hand_change with {forbid:1} or {forbid:0}. Unlike the other checks, a
        // denied role gets an error with a code only and no message text.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher ||
                getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            String jsonMessage = "{forbid:" + (forbid ? 1 : 0) + "}";
            JsonElement property = LPJsonUtils.jsonParser.parse(jsonMessage);
            getLPSDKContext().getRoomServer().requestBroadcastSend(
                    "forbid_raise_hand_change",    //key
                    property,   //json
                    true,
                    true);
        } else {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY));
        }
    }

    /**
     * Passes the response status straight to the room server without any role check.
     */
    public void sendSpeakInviteRes(int status) {
        getLPSDKContext().getRoomServer().sendSpeakInviteRes(status);
    }

    public void setClassStarted(boolean classStarted) {
        isClassStarted = classStarted;
    }

    /**
     * Replaces any previous listener. A roll call already waiting on its timer calls whichever
     * listener the field holds when the timer fires.
     */
    public void setOnRollCallListener(OnPhoneRollCallListener listener) {
        rollCallListener = listener;
    }

    /**
     * All subjects are created before the context check below. The getters and
     * unSubscribeObservers therefore never see a null subject, even when no upstream subscription
     * is made.
     */
    public void subscribeObservers() {
        publishSubjectUserOut = PublishSubject.create();
        publishSubjectUserIn = PublishSubject.create();
        publishSubjectUserCount = PublishSubject.create();
        publishSubjectAnnouncement = PublishSubject.create();
        publishSubjectMockClearCache = PublishSubject.create();
        publishSubjectForbidChatSelf = PublishSubject.create();
        publishSubjectForbidChatUser = PublishSubject.create();
        publishSubjectForBroadcastRev = PublishSubject.create();
        publishSubjectClassStart = PublishSubject.create();
        publishSubjectClassEnd = PublishSubject.create();
        publishSubjectDebug = PublishSubject.create();
        publishSubjectOfLoginConflict = PublishSubject.create();
        publishSubjectOfShareDesktop = PublishSubject.create();
        publishSubjectOfIFrameOperation = PublishSubject.create();
        publishSubjectOfStartTalkOperation = PublishSubject.create();
        publishSubjectOfSwitchNextLesson = PublishSubject.create();
        publishSubjectOfIFrameCacheOperation = PublishSubject.create();
        publishSubjectOfStudyRoomTypeChange = PublishSubject.create();
        publishSubjectOfTimerSync = PublishSubject.create();
        publishSubjectOfStreamStatus = PublishSubject.create();
        publishSubjectForbidChatAll = PublishSubject.create();
        publishSubjectSetNextStage = PublishSubject.create();
        publishSubjectOfPlayMedia = PublishSubject.create();
        publishSubjectOfSpeakInvite = PublishSubject.create();
        publishSubjectClassSwitch = PublishSubject.create();
        publishSubjectOfClassBell = PublishSubject.create();
        publishSubjectOfDownLinkTypeChangeCommand = PublishSubject.create();
        publishSubjectOfBrushAuthInfo = PublishSubject.create();
        publishSubjectOfCloudRecordBroadcast = PublishSubject.create();
        publishSubjectOfBrushAuth = PublishSubject.create();
        publishSubjectOfGlobalNetStatus = PublishSubject.create();
        publishSubjectOfStageWindowMove = PublishSubject.create();

        // Without an Android Context, this method stops here. The subjects exist, but nothing
        // feeds them.
        if (getLPSDKContext().getContext() == null)  //Context is null, so don't sub

            return;
        // Connectivity is observed on an io thread and handled on the main thread.
        // isNetworkConnected is an AtomicBoolean, so other threads can read it.
        networkSubscription = ReactiveNetwork.observeNetworkConnectivity(getLPSDKContext().getContext().getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())   //接受信号.net connect
                .subscribeWith(new LPCommonErrorObserver<Connectivity>() {
                    @Override
                    protected void call(Connectivity connectivity) {
                        // Only the CONNECTED state counts as connected. Every other state, such as
                        // CONNECTING or SUSPENDED, sets the flag to false.
                        if (connectivity.state() == NetworkInfo.State.CONNECTED) {  //Connected
                            isNetworkConnected.set(true);
                            int type = connectivity.type();
                            // On a cellular connection, whether plain mobile or mobile DUN, the
                            // listener is warned with CODE_ERROR_NETWORK_MOBILE. The connection
                            // still counts as up.
                            if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN) {
                                getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_NETWORK_MOBILE));
                            }
                        } else {    //Disconnected
                            isNetworkConnected.set(false);
                            // A network failure error is raised only for the DISCONNECTED state.
                            // Intermediate states clear the flag without notifying the listener.
                            if (connectivity.state() == NetworkInfo.State.DISCONNECTED) {
                                getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_NETWORK_FAILURE, "请检查手机网络是否连接"));
                            }
                        }
                    }
                });

        //User in.
        subscriptionOfUserIn = getLPSDKContext().getRoomServer().getObservableOfUserIn()
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomUserInModel>() {
                    @Override
                    public void call(LPResRoomUserInModel lpResRoomUserInModel) {
                        // User-in events are forwarded on whatever thread the room server emits
                        // them, with no scheduler change.
                        publishSubjectUserIn.onNext(lpResRoomUserInModel);
                    }
                });
        //User out.
        subscriptionOfUserOut = getLPSDKContext().getRoomServer().
                getObservableOfUserOut()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomUserOutModel>() {
                    @Override
                    public void call(LPResRoomUserOutModel event) {
                        publishSubjectUserOut.onNext(event);
                    }
                });
        //Draw board
        subscriptionOfBrushAuthInfo = getLPSDKContext().getRoomServer().getObservableOfBrushAuthInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomBrushAuthInfo>() {
                    // Brush-auth-info answers, including the one requested in onRoomLaunchSuccess,
                    // are delivered to subscribers on the main thread.
                    @Override
                    public void call(LPResRoomBrushAuthInfo model) {
                        publishSubjectOfBrushAuthInfo.onNext(model);
                    }
                });
        //Draw board auth.
        subscriptionOfBrushAuth = getLPSDKContext().getRoomServer().getObservableOfBrushAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomBrushAuthInfo>() {
                    @Override
                    public void call(LPResRoomBrushAuthInfo model) {
                        publishSubjectOfBrushAuth.onNext(model);
                    }
                });
        //Stop or play.
        subscriptionOfStopStream = getLPSDKContext().getRoomServer().getObservableOfStopStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPStopStreamModel>() {
                    @Override
                    public void call(LPStopStreamModel lpStopStreamModel) {
                        // Only the model's status flag is forwarded, so subscribers receive a
                        // Boolean rather than the stop-stream model.
                        publishSubjectOfStreamStatus.onNext(lpStopStreamModel.status);
                    }
                });
        //User count
        subscriptionOfUserCount = getLPSDKContext().getRoomServer().getObservableOfUserCountChange()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .distinctUntilChanged()
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomUserCountModel>() {
                    @Override
                    public void call(LPResRoomUserCountModel lpResRoomOnlineUserModel) {
                        // Because of distinctUntilChanged upstream, a count model that equals the
                        // previous one, by the model's equals, is not re-published.
                        publishSubjectUserCount.onNext(lpResRoomOnlineUserModel);
                    }
                });
        //Class broadcast message.
        broadcastSubscription = getLPSDKContext().getRoomServer().getObservableOfBroadcastReceive()
                .subscribe(new Consumer<LPJsonModel>() {
                               // Dispatches each live broadcast by its key. The chain is ordered:
                               // the first matching branch wins, and the branches from
                               // iframe_operation on match by substring. For example, a key
                               // "iframe_operation_lottery" takes the iframe branch.
                               @Override
                               public void accept(LPJsonModel model) throws Exception {
                                   // A model without a key makes this call throw. RxJava then
                                   // routes the exception to the error consumer below and disposes
                                   // this subscription.
                                   String key = model.data.get("key").getAsString();
                                   if ("forbid_all_change".equals(key)) {
                                       try {
                                           // This pre-check only stops an empty JSON string value.
                                           // An object value makes getAsString throw, and the
                                           // stack trace is printed before parsing continues. A
                                           // non-empty string falls through and fails in the
                                           // parsing below.
                                           String s = model.data.get("value").getAsString();
                                           if (TextUtils.isEmpty(s)) {
                                               return;
                                           }
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                       try {
                                           // The numeric form is tried first. For example,
                                           // {"forbidAll":1} gives true. {"forbidAll":true} makes
                                           // getAsInt throw a NumberFormatException, so the
                                           // boolean fallback reads it as true.
                                           int result = model.data.get("value").getAsJsonObject().get("forbidAll").getAsInt();
                                           boolean forbidAllChat = result == 1;
                                           forbidAllChatSubscribe.setParameter(forbidAllChat); //设置被禁言
                                       } catch (Exception e) {
                                           try {
                                               // A missing value ends handling quietly. Any other
                                               // parse failure in the fallback only prints its
                                               // stack trace.
                                               if (model.data.get("value") == null) {
                                                   return;
                                               }
                                               boolean forbidAll = model.data.get("value").getAsJsonObject().get("forbidAll").getAsBoolean();
                                               forbidAllChatSubscribe.setParameter(forbidAll);
                                           } catch (Exception e1) {
                                               e1.printStackTrace();
                                           }
                                       }
                                   } else if ("downlink_type_change".equals(key)) {
                                       try {
                                           // The downlink command applies only when endTypes is
                                           // empty or its comma-separated list contains the
                                           // Android end type number.
                                           LPDebugDownLinkTypeChangeModel lpDebugDownLinkTypeChangeModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDebugDownLinkTypeChangeModel.class);
                                           String endType = String.valueOf(LPConstants.LPEndType.Android.getType());
                                           if (TextUtils.isEmpty(lpDebugDownLinkTypeChangeModel.endTypes) || Arrays.asList(lpDebugDownLinkTypeChangeModel.endTypes.split(",")).contains(endType)) {    //设置生效
                                               // With a user-id suffix filter present, the command
                                               // applies only if the current user id ends with one
                                               // of the comma-separated suffixes. For example,
                                               // "3,7" matches the id "1007" through "7".
                                               if (!TextUtils.isEmpty(lpDebugDownLinkTypeChangeModel.userIdSuffix)) {
                                                   String currentUid = getLPSDKContext().getCurrentUser().getUserId();
                                                   String[] userIdSuffixViews = lpDebugDownLinkTypeChangeModel.userIdSuffix.split(",");
                                                   for (String userIdSuffix : userIdSuffixViews) {
                                                       if (currentUid.endsWith(userIdSuffix)) {
                                                           //设置生效
                                                           publishSubjectOfDownLinkTypeChangeCommand.onNext(lpDebugDownLinkTypeChangeModel.linkType);
                                                           return;
                                                       }
                                                   }
                                                   // When a suffix filter is given and none matches,
                                                   // nothing is emitted. The unfiltered emit below is
                                                   // reached only when no suffix filter was set.
                                                   return;
                                               }
                                               publishSubjectOfDownLinkTypeChangeCommand.onNext(lpDebugDownLinkTypeChangeModel.linkType);
                                           }
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   } else if ("cloud_record".equals(key)) {  //云录制
                                       try {
                                           // The same empty-string guard as forbid_all_change,
                                           // except the exception here is swallowed without
                                           // printing.
                                           String s = model.data.get("value").getAsString();
                                           if (TextUtils.isEmpty(s)) {
                                               return;
                                           }
                                       } catch (Exception e) {
                                       }

                                       try {
                                           // status 1, or boolean true in the fallback, turns
                                           // cloud recording on. The value updates the state
                                           // holder and is also emitted on the cloud-record
                                           // broadcast subject.
                                           int status = model.data.get("value").getAsJsonObject().get("status").getAsInt();
                                           boolean cloudRecord = status == 1;
                                           cloudRecordSubscribe.setParameter(cloudRecord); //设置开启或关闭
                                           publishSubjectOfCloudRecordBroadcast.onNext(cloudRecord);
                                       } catch (Exception e) {
                                           try {
                                               if (model.data.get("value") == null) {
                                                   return;
                                               }
                                               boolean status = model.data.get("value").getAsJsonObject().get("status").getAsBoolean();
                                               cloudRecordSubscribe.setParameter(status);
                                               publishSubjectOfCloudRecordBroadcast.onNext(status);
                                           } catch (Exception e1) {
                                               e1.printStackTrace();
                                           }
                                       }
                                   } else if ("forbid_raise_hand_change".equals(key)) { //举手开关
                                       try {
                                           // This key has no empty-string pre-check. A string
                                           // value fails both the numeric and the boolean parse
                                           // and is only logged.
                                           int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                                           boolean isForbid = forbid == 1;
                                           forbidRaiseHandSubscribe.setParameter(isForbid); //设置开启或关闭
                                       } catch (Exception e) {
                                           try {
                                               boolean status = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                                               forbidRaiseHandSubscribe.setParameter(status);
                                           } catch (Exception e1) {
                                               e1.printStackTrace();
                                           }
                                       }
                                   } else if ("share_desktop".equals(key)) {
                                       try {
                                           // The sharing flag must be a JSON boolean inside the
                                           // value object. Any other shape is logged and dropped.
                                           boolean sharing = model.data.get("value").getAsJsonObject().get("sharing").getAsBoolean();
                                           publishSubjectOfShareDesktop.onNext(sharing);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   } else if ("play_media".equals(key)) {
                                       try {
                                           // The same rule for play_media: the playing flag is
                                           // read as a boolean, and failures are only logged.
                                           boolean playing = model.data.get("value").getAsJsonObject().get("playing").getAsBoolean();
                                           publishSubjectOfPlayMedia.onNext(playing);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   } else if ("class_status_change".equals(key)) {
                                       try {
                                           // The whole broadcast model is forwarded unparsed, so
                                           // class-bell subscribers read the key and value
                                           // themselves.
                                           publishSubjectOfClassBell.onNext(model);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   } else if (key.contains("iframe_operation")) {
                                       // Before emitting, the room listener gets a text report
                                       // saying whether the iframe subject has any observers at
                                       // that moment.
                                       getLPSDKContext().getRoomListener().iframeReport("直播教室, 上游收到iframe信令" + (publishSubjectOfIFrameOperation.hasObservers() ? "下游有注册" : "下游无注册"));
                                       publishSubjectOfIFrameOperation.onNext(model);
                                       // The link report runs after the emit, so any exception in
                                       // it is caught and logged inside iframeLinkReport and does
                                       // not affect delivery.
                                       iframeLinkReport(model);
                                   } else if(key.contains("chant_invite")){
                                       try {
                                           // Any key containing chant_invite is forwarded as the
                                           // full model.
                                           publishSubjectOfStartTalkOperation.onNext(model);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   } else if(key.contains("switch_next_lesson")){
                                       try {
                                           // The value is forwarded as its JSON text. A string
                                           // value keeps its quotes: "next" arrives as "\"next\"".
                                           String operation = model.data.get("value").toString();
                                           publishSubjectOfSwitchNextLesson.onNext(operation);
                                       } catch (Exception e){
                                           e.printStackTrace();
                                       }
                                   } else if (key.equals("window_sync")) {
                                       try {
                                           // window_sync must match exactly. Its value object is
                                           // mapped onto LPStageWindowMoveModel, and a parse
                                           // failure is logged and dropped.
                                           LPStageWindowMoveModel value = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPStageWindowMoveModel.class);
                                           publishSubjectOfStageWindowMove.onNext(value);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   } else if (key.contains("study_room_layout")) {
                                       // Forwarded without a try block, in contrast to the
                                       // branches around it.
                                       publishSubjectOfStudyRoomTypeChange.onNext(model);
                                   } else if (key.contains("timer_sync")) {
                                       // The value is required to be an object; a null or
                                       // non-object value is ignored.
                                       if (model.data.has("value") && model.data.get("value").isJsonObject()) {
                                           // The object is mapped onto LPResRoomTimerSync by
                                           // LPJsonUtils before it is published.
                                           JsonObject jsonObject = model.data.get("value").getAsJsonObject();
                                           LPResRoomTimerSync lpResRoomTimerSync = LPJsonUtils.parseJsonObject(jsonObject, LPResRoomTimerSync.class);
                                           publishSubjectOfTimerSync.onNext(lpResRoomTimerSync);
                                       }
                                   } else {
                                       try {
                                           // A value that is missing makes toString throw, and
                                           // that is logged. A JSON null becomes the text "null"
                                           // and still reaches the white-list check.
                                           String value = model.data.get("value").toString();
                                           if (TextUtils.isEmpty(value)) {
                                               return;
                                           }
                                           LPKVModel LPKVModel = new LPKVModel(key, value);
                                           // Forwarding depends on LPKVModel's equals against the
                                           // white list, and the model holds both the key and the
                                           // value text. Unlike the cache path, an empty JSON
                                           // string "\"\"" is not filtered out here.
                                           if (whiteList.contains(LPKVModel)) {
                                               publishSubjectForBroadcastRev.onNext(LPKVModel);  //在whiteList内才转发
                                           }
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Called when the live broadcast stream fails, or when the handler
                                // above throws. RxJava then disposes the subscription, so this
                                // consumer runs at most once per subscription. The failure is
                                // reported through hubble, sent to the room listener and printed.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("info_type", "323");
                                map.put("throwable", "" + throwable.toString());  //调用对象的toString()方法
                                getLPSDKContext().getHubbleManager().singleReport().iFrameLineReport(map);
                                getLPSDKContext().getRoomListener().iframeReport("直播教室, 上游收到异常" + throwable.toString());
                                throwable.printStackTrace();  //打印在控制台
                            }
                        });
        // The session is reset before subscribers are notified, so anything reacting to the
        // next-stage event already sees the new session.
        setNextStageSubscription = getLPSDKContext().
                getRoomServer()
                .getObservableOfSetNextStage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setNextStageModel -> {
                    getLPSDKContext().resetSession(setNextStageModel.session);
                    publishSubjectSetNextStage.onNext(setNextStageModel);
                });
        //Cache brodcast
        cacheBroadcastSubscription = getLPSDKContext().
                getRoomServer()
                .getObservableOfBroadcastCache()
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPJsonModel>() {
                    // Cached broadcast replies use the same keys as the live path, with these
                    // differences. The forbid-all numeric form also emits on
                    // publishSubjectForbidChatAll. cloud_record treats any string value as a flag.
                    // iframe models go to a separate cache subject, and empty JSON strings are
                    // skipped.
                    @Override
                    public void call(LPJsonModel lpJsonModel) {
                        // As on the live path, a model without a key makes this call throw.
                        String key = lpJsonModel.data.get("key").getAsString();
                        if ("forbid_all_change".equals(key)) {
                            try {
                                // Only an empty JSON string stops handling. Failures of
                                // getAsString are swallowed silently.
                                String s = lpJsonModel.data.get("value").getAsString();
                                if (TextUtils.isEmpty(s)) {
                                    return;
                                }
                            } catch (Exception e) {
                            }

                            try {
                                int result = lpJsonModel.data.get("value").getAsJsonObject().get("forbidAll").getAsInt();
                                boolean forbidAllChat = result == 1;
                                forbidAllChatSubscribe.setParameter(forbidAllChat); //设置被禁言、开启禁言
                                // Only this numeric form emits on the forbid-chat-all subject. The
                                // boolean fallback below updates the state holder alone.
                                publishSubjectForbidChatAll.onNext(forbidAllChat);
                            } catch (Exception e) {
                                // A missing value and a JSON null both end handling without
                                // change. Other shapes fall through to the boolean read, which is
                                // outside any try block.
                                if (lpJsonModel.data.get("value") == null) {
                                    return;
                                }
                                if (lpJsonModel.data.get("value") instanceof JsonNull) {
                                    return;
                                }
                                boolean forbidAll = lpJsonModel.data.get("value").getAsJsonObject().get("forbidAll").getAsBoolean();
                                forbidAllChatSubscribe.setParameter(forbidAll);
                            }
                        } else if ("cloud_record".equals(key)) {
                            try {
                                // A string value decides the state on its own: an empty string
                                // means off, and any non-empty string means on. The method then
                                // returns. An object value makes getAsString throw, and parsing
                                // moves on to the status field.
                                String result = lpJsonModel.data.get("value").getAsString();
                                boolean isCloudRecord = !TextUtils.isEmpty(result);  //有值代表云录制
                                cloudRecordSubscribe.setParameter(isCloudRecord); //设置开启、关闭 YUN录制
                                return;
                            } catch (Exception e) {
                            }

                            try {
                                // For an object value, status 1 means on and any other number
                                // means off. A boolean status is handled by the fallback.
                                int result = lpJsonModel.data.get("value").getAsJsonObject().get("status").getAsInt();
                                boolean isCloudRecord = result == 1;
                                cloudRecordSubscribe.setParameter(isCloudRecord); //设置开启、关闭 YUN录制
                            } catch (Exception e) {
                                // A missing value or a JSON null leaves the state unchanged. This
                                // path never emits on the cloud-record broadcast subject.
                                if (lpJsonModel.data.get("value") == null) {
                                    return;
                                }
                                if (lpJsonModel.data.get("value") instanceof JsonNull) {
                                    return;
                                }
                                boolean isCloudRecord = lpJsonModel.data.get("value").getAsJsonObject().get("status").getAsBoolean();
                                cloudRecordSubscribe.setParameter(isCloudRecord);
                            }

                        } else if ("forbid_raise_hand_change".equals(key)) {
                            try {
                                String s = lpJsonModel.data.get("value").getAsString();
                                if (TextUtils.isEmpty(s)) {
                                    return;
                                }
                            } catch (Exception e) {
                            }

                            try {
                                // The same int-then-boolean reading as the live
                                // forbid_raise_hand_change branch, after an empty-string guard.
                                int result = lpJsonModel.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                                boolean isForbidRaiseHand = result == 1;
                                forbidRaiseHandSubscribe.setParameter(isForbidRaiseHand); //设置禁止举手
                            } catch (Exception e) {
                                try {
                                    boolean forbid = lpJsonModel.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                                    forbidRaiseHandSubscribe.setParameter(forbid);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else if ("class_status_change".equals(key)) {
                            try {
                                // Cached class status models go to the same class-bell subject as
                                // live ones. Subscribers cannot tell them apart from this subject
                                // alone.
                                publishSubjectOfClassBell.onNext(lpJsonModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (key.contains("iframe_operation")) {
                            try {
                                // The model is flagged as cached and sent on the cache subject,
                                // not the live iframe subject. No link report is made for it.
                                lpJsonModel.isCache = true;
                                publishSubjectOfIFrameCacheOperation.onNext(lpJsonModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (key.equals("window_sync")) {
                            try {
                                // Cached window positions use the same subject as live ones.
                                LPStageWindowMoveModel value = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPStageWindowMoveModel.class);
                                publishSubjectOfStageWindowMove.onNext(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (key.contains("study_room_layout")) {
                            publishSubjectOfStudyRoomTypeChange.onNext(lpJsonModel);
                        } else {
                            try {
                                String value = lpJsonModel.data.get("value").toString();
                                // Skips a missing value's empty text and an empty JSON string,
                                // which serializes as "\"\"". Everything else goes through the
                                // same white-list check as the live path.
                                if (TextUtils.isEmpty(value) || "\"\"".equals(value)) {
                                    return;
                                }
                                LPKVModel LPKVModel = new LPKVModel(key, value);
                                if (whiteList.contains(LPKVModel)) {
                                    publishSubjectForBroadcastRev.onNext(LPKVModel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // Multicast messages are forwarded only when the key contains iframe_operation, and they
        // go to the live iframe subject without a link report. Other keys are ignored.
        subscriptionOfMultiCastReceive = getLPSDKContext().getRoomServer().getObservableOfMultiCastReceive().subscribe(new Consumer<LPJsonModel>() {
            @Override
            public void accept(LPJsonModel lpJsonModel) {
                String key = lpJsonModel.data.get("key").getAsString();
                if (key.contains("iframe_operation")) {
                    try {
                        publishSubjectOfIFrameOperation.onNext(lpJsonModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Notice changes and full notice replies are merged into one stream, so announcement
        // subscribers cannot tell the two sources apart.
        announcementSubscription = getLPSDKContext().
                getRoomServer()
                .getObservableOfNoticeChange()
                .mergeWith(getLPSDKContext().getRoomServer().getObservableOfNotice())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomNoticeModel>() {
                    @Override
                    public void call(LPResRoomNoticeModel lpResRoomNoticeModel) {
                        publishSubjectAnnouncement.onNext(lpResRoomNoticeModel);
                    }
                });
        // Mock clear-cache events are forwarded unchanged, on the room server's thread.
        mockClearCacheSubscription = getLPSDKContext().getRoomServer().getObservableOfMockClearCache().subscribe(new Consumer<LPMockClearCacheModel>() {
            @Override
            public void accept(LPMockClearCacheModel event) throws Exception {
                publishSubjectMockClearCache.onNext(event);
            }
        });
        subscriptionOfForbidChat = getLPSDKContext().getRoomServer().getObservableOfForbidChat()
                .subscribeWith(new LPErrorPrintSubscriber<LPRoomForbidChatModel>() {
                    @Override
                    public void call(LPRoomForbidChatModel model) {
                        // Users are matched by number. The mute timer is applied only when the
                        // target is the current user.
                        if (model.to.number.equals(getLPSDKContext().getCurrentUser().number)) {  //自己
                            handleSelfForbidChatWithTime(model.duration);
                        }
                        // Every forbid-chat event is forwarded, whoever the target is, so the UI
                        // can show other users' mute changes.
                        publishSubjectForbidChatUser.onNext(model);
                    }
                });
        subscriptionOfUserStatus = getLPSDKContext().getRoomServer().getObservableOfUserState()
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomUserStateModel>() {
                    @Override
                    public void call(LPResRoomUserStateModel model) {
                        // A user state with a forbid-send-message record starts the mute timer
                        // from its duration. A state without one, or without userState, clears
                        // self-forbid at once.
                        if (model.userState != null && model.userState.forbidSendMessage != null) {
                            handleSelfForbidChatWithTime(model.userState.forbidSendMessage.duration);
                        } else {
                            forbidSelfChatSubscribe.setParameter(false);
                        }
                    }
                });
        // After each re-login, the launch steps run again, which re-requests user state, cached
        // broadcasts and brush auth info.
        subscriptionOfReconnectSuccess = getLPSDKContext().getReLoginPublishSubject().subscribeWith(new LPErrorPrintSubscriber<Integer>() {
            @Override
            public void call(Integer reloginCount) {
                onRoomLaunchSuccess();
            }
        });
        subscriptionOfRollCall = getLPSDKContext().getRoomServer().getObservableOfRollCall()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPRoomRollCallModel>() {
                    @Override
                    public void call(LPRoomRollCallModel lpRoomRollCallModel) {
                        // Without a listener, the roll call is ignored: no timer starts and no
                        // response is sent.
                        if (rollCallListener == null) {
                            return;
                        }
                        // The timeout timer is created before the listener is called. The RollCall
                        // callback captures this disposable, so answering cancels the timer.
                        Disposable disposable = Observable.timer(lpRoomRollCallModel.duration, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        // Fires after duration seconds if the user has not
                                        // answered. For example, with a duration of 30 and no
                                        // answer, the timeout arrives at 30 seconds.
                                        rollCallListener.onRollCallTimeOut();  //点名超时
                                        // The timer observer disposes itself once it has fired.
                                        dispose();
                                    }
                                });
                        // The listener receives the duration and a callback. Calling the callback
                        // before the timer fires stops onRollCallTimeOut from being called.
                        rollCallListener.onRollCall(lpRoomRollCallModel.duration,
                                new OnPhoneRollCallListener.RollCall() {
                                    @Override
                                    public void call() {
                                        // Answering sends the response to the room server and then
                                        // cancels the pending timeout.
                                        getLPSDKContext().getRoomServer().responseRollCall();   //上报到RS
                                        LPRxUtils.unSubscribe(disposable);
                                    }
                                });
                    }
                });
        subscriptionOfClassStart = getLPSDKContext().
                getRoomServer()
                .getObservableOfClassStart()
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomClassStartModel>() {
                    @Override
                    public void call(LPResRoomClassStartModel event) {
                        // The flag is set before the emit, so subscribers that call isClassStarted
                        // already read true.
                        isClassStarted = true;
                        // The constant string "EMITTER_NULL" is emitted instead of the event
                        // model, so subscribers get no class-start details.
                        publishSubjectClassStart.onNext("EMITTER_NULL");
                    }
                });
        subscriptionOfClassEnd = getLPSDKContext().
                getRoomServer()
                .getObservableOfClassEnd()
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomClassEndModel>() {
                    @Override
                    public void call(LPResRoomClassEndModel event) {
                        // The flag is cleared before the emit, mirroring class start.
                        isClassStarted = false;
                        publishSubjectClassEnd.onNext("EMITTER_NULL");
                    }
                });
        // Debug command models are forwarded unchanged.
        subscriptionOfDebug = getLPSDKContext().
                getRoomServer()
                .getObservableOfCommandReceive()
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomDebugModel>() {
                    @Override
                    public void call(LPResRoomDebugModel lpResRoomDebugModel) {
                        publishSubjectDebug.onNext(lpResRoomDebugModel);
                    }
                });
        // A login conflict shuts the session down here before subscribers hear of it. The casts
        // require the context's room and chat servers to be LPRoomServer and LPChatServer.
        subscriptionOfLoginConflict = getLPSDKContext().
                getRoomServer()
                .getObservableOfLoginConfict()
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomLoginConflictModel>() {
                    @Override
                    public void call(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) {
                        ((LPRoomServer) (getLPSDKContext().getRoomServer())).disconnect();
                        // Between the two disconnects, a connection status is reported with code
                        // "6" and an empty detail string.
                        getLPSDKContext().onRSConnectStatusReport("6", "");
                        ((LPChatServer) (getLPSDKContext().getChatServer())).disconnect();
                        // Media is stopped after both servers are disconnected. Then the room
                        // listener gets CODE_ERROR_LOGIN_CONFLICT.
                        getLPSDKContext().getMediaVM().stop();
                        getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_LOGIN_CONFLICT, "login conflict"));
                        // The conflict model reaches subscribers last, after every teardown step
                        // has run.
                        publishSubjectOfLoginConflict.onNext(lpResRoomLoginConflictModel);
                    }
                });
        //邀请发言
        subscriptionOfSpeakInvite = getLPSDKContext().
                getRoomServer()
                .getObservableOfSpeakInvite()
                .subscribeWith(new LPErrorPrintSubscriber<LPSpeakInviteModel>() {
                    // Speak invitations are forwarded unchanged. The answer goes back through
                    // sendSpeakInviteRes.
                    @Override
                    public void call(LPSpeakInviteModel lpSpeakInviteModel) {
                        publishSubjectOfSpeakInvite.onNext(lpSpeakInviteModel);
                    }
                });
        //切换直播间
        subscriptionOfClassSwitch = getLPSDKContext().getRoomServer().
                getObservableOfClassSwitch()
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomModel>() {
                    // On a class switch, status is reported first. Media is then told of a new
                    // block event, room data is switched on the context, and both servers are
                    // disconnected. The casts need the concrete context, room-server and
                    // chat-server types.
                    @Override
                    public void call(LPResRoomModel event) {
                        getLPSDKContext().onRSConnectStatusReport("6", "");  //上报状态
                        getLPSDKContext().getMediaVM().onNewBlockEvent();
                        ((LPSDKContextImpl) getLPSDKContext()).switchRoomData();
                        ((LPRoomServer) (getLPSDKContext().getRoomServer())).disconnect();
                        ((LPChatServer) (getLPSDKContext().getChatServer())).disconnect();
                        // Subscribers are notified only after the switch steps, with the same
                        // constant string used for class start and end.
                        publishSubjectClassSwitch.onNext("EMITTER_NULL");
                    }
                });
    }

}
