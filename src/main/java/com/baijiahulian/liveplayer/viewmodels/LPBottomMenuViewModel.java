/*
 * Drives the bottom menu of a live room. From construction it forwards page info, chat-open and
 * announcement events to the menu interface, and after start() it also forwards gift events, which
 * are shown one at a time from a queue. It tracks the student's speak request as a three-state
 * value that speakApplyClick moves through. It lets a teacher start or stop course recording after
 * an external status check. The router view model must be set before start() and before speaking
 * or visitor actions, because those paths call it.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.LivePlayerSDK;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPConstants.LPClassType;
import com.baijiahulian.liveplayer.context.LPConstants.LPFeatureType;
import com.baijiahulian.liveplayer.context.LPConstants.LPLinkType;
import com.baijiahulian.liveplayer.context.LPConstants.LPUserType;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMyGiftModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomNoticeModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPBottomMenuViewModel extends LPBaseViewModel {

    /**
     * Speak request states held in speak_apply_status; 0 and 1 are also the values passed to
     * showSpeakApplyStatus for none and applying.
     */
    public static final int SPEAK_APPLY_NONE = 0;
    public static final int SPEAK_APPLY_APPLYING = 1;
    public static final int SPEAK_APPLY_SPEAKING = 2;

    /**
     * Gifts waiting to be shown; isQueueStarted stays true while beginGiftQueue's timer chain
     * runs, so new arrivals only join the queue.
     */
    private ConcurrentLinkedQueue<LPResRoomGiftReceiveModel> giftQueue;
    private boolean isQueueStarted = false;
    private Subscription giftSubscription;
    private Subscription pageSubscription;
    private Subscription speakApplySubscription;
    private Subscription giftReceiveSubscription;
    private Subscription chatOpenSubscription;
    private Subscription announceSubscription;
    private Subscription announceChangeSubscription;
    private int speak_apply_status;

    private LPBottomMenuInterface bottomMenuFragmentInterface;
    private LPGlobalViewModel globalViewModel;
    private LPVideoViewModel videoViewModel;

    /**
     * These subscriptions are live from construction, before start(); the null checks on the
     * interface guard only these callbacks, not the ones set up in start().
     */
    public LPBottomMenuViewModel(LPSDKContext sdkContext, final LPBottomMenuInterface bottomMenuFragmentInterface, LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel) {
        super(sdkContext);
        this.bottomMenuFragmentInterface = bottomMenuFragmentInterface;
        this.globalViewModel = globalViewModel;
        this.videoViewModel = videoViewModel;
        giftQueue = new ConcurrentLinkedQueue<>();

        pageSubscription = globalViewModel.getObservableOfPageInfo().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (bottomMenuFragmentInterface != null)
                    bottomMenuFragmentInterface.updatePageInfo(s);
            }
        });

        chatOpenSubscription = globalViewModel.getObservableOfChatOpen().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (bottomMenuFragmentInterface != null)
                    bottomMenuFragmentInterface.setChatOpen(aBoolean);
            }
        });

        // Asks the room server to resend its cached cloud-record broadcast, using the key kept by
        // the global view model.
        getLPSDKContext().getRoomServer().requestBroadcastCache(LPGlobalViewModel.CLOUD_RECORD_STATUS);

        speak_apply_status = SPEAK_APPLY_NONE;

        // The first notice is passed with isChange false, and later edits from the change stream
        // are passed with true.
        announceSubscription = getLPSDKContext().getRoomServer().getObservableOfNotice().subscribe(new Action1<LPResRoomNoticeModel>() {
            @Override
            public void call(LPResRoomNoticeModel lpResRoomNoticeModel) {
                if (bottomMenuFragmentInterface != null)
                    bottomMenuFragmentInterface.setAnnounce(lpResRoomNoticeModel.content, false);
            }
        });
        announceChangeSubscription = getLPSDKContext().getRoomServer().getObservableOfNoticeChange().subscribe(new Action1<LPResRoomNoticeModel>() {
            @Override
            public void call(LPResRoomNoticeModel lpResRoomNoticeModel) {
                if (bottomMenuFragmentInterface != null)
                    bottomMenuFragmentInterface.setAnnounce(lpResRoomNoticeModel.content, true);
            }
        });
    }

    /**
     * Call once, after construction and after setRouterViewModel, because students reach the
     * router here; the gift callbacks use the interface without a null check.
     */
    public void start() {
        giftSubscription = getLPSDKContext().getRoomServer().getObservableOfMyGift().subscribe(new Action1<LPResRoomMyGiftModel>() {
            @Override
            public void call(LPResRoomMyGiftModel lpResRoomMyGiftModel) {
                bottomMenuFragmentInterface.showGifts(lpResRoomMyGiftModel.history);
            }
        });
        // Each received gift is queued, and only an arrival while no chain is running starts
        // beginGiftQueue.
        giftReceiveSubscription = getLPSDKContext().getRoomServer().getObservableOfGiftReceive().subscribe(new Action1<LPResRoomGiftReceiveModel>() {
            @Override
            public void call(LPResRoomGiftReceiveModel lpResRoomGiftReceiveModel) {
                giftQueue.offer(lpResRoomGiftReceiveModel);
                if (!isQueueStarted) {
                    isQueueStarted = true;
                    beginGiftQueue();
                }
            }
        });

        // Requests the current notice, which comes back through the notice subscription made in
        // the constructor.
        getLPSDKContext().getRoomServer().requestNotice();

        if (getLPSDKContext().getCurrentUser().type == LPUserType.Student)
            getRouterViewModel().requestCommentStatus();
    }

    /**
     * Shows the head gift and schedules its dismissal: after 2 seconds if more gifts are waiting,
     * otherwise after 3 seconds, when the queue is checked again. If gifts B and C arrive while A
     * is shown, A stays 3 seconds, B stays 2 seconds because C is waiting, and C stays 3 seconds;
     * isQueueStarted then goes false, so the next gift restarts the chain.
     */
    private void beginGiftQueue() {
        LPResRoomGiftReceiveModel model = giftQueue.poll();
        if (model != null) {
            bottomMenuFragmentInterface.showNewGift(model);
            if (giftQueue.size() > 0)
                Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        bottomMenuFragmentInterface.dismissNewGift();
                        beginGiftQueue();
                    }
                });
            else
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        bottomMenuFragmentInterface.dismissNewGift();
                        if (giftQueue.size() > 0)
                            beginGiftQueue();
                        else
                            isQueueStarted = false;
                    }
                });
        }
    }

    /**
     * Teacher only: stops recording when the global view model reports it running, and never
     * starts it.
     */
    public void sendStopRecordSignal(){
        if (getLPSDKContext().getCurrentUser().type == LPUserType.Teacher) {
            if (globalViewModel.isRecording())
                getLPSDKContext().getRoomServer().requestRecordCourse(false);
        }
    }

    /**
     * Teacher-only toggle: a running recording is stopped at once. Otherwise the activity's record
     * status listener is asked with the room id; only a status of 1 starts recording, and any
     * other status shows its message through recordFail.
     */
    public void record() {
        if (getLPSDKContext().getCurrentUser().type == LPUserType.Teacher) {
            if (globalViewModel.isRecording())
                getLPSDKContext().getRoomServer().requestRecordCourse(false);
            else
                LPLivePlayerActivity.getRecordStatusListener().requestRecordStatus(getLPSDKContext().getContext(), getLPSDKContext().getRoomInfo().roomId, new LivePlayerSDK.LPRecordStatusResponseListener() {
                    @Override
                    public void onRecordResponse(int status, String msg) {
                        if (status == 1) {
                            getLPSDKContext().getRoomServer().requestRecordCourse(true);
                        } else
                            bottomMenuFragmentInterface.recordFail(msg);
                    }
                });

        }
    }

    /**
     * Moves the speak request state. From none, a room of type Signal goes straight to speaking
     * with local audio opened, while other rooms send an apply request and wait. From speaking or
     * applying, the state returns to none and the menu is told the speech was canceled.
     */
    public void speakApplyClick() {
        if (speak_apply_status == SPEAK_APPLY_NONE) {
            if (getLPSDKContext().getRoomInfo().roomType == LPClassType.Signal) {
                speak_apply_status = SPEAK_APPLY_SPEAKING;
                getRouterViewModel().changeSpeakStatus(true);
                videoViewModel.openLocalAudio();
            } else {
                speak_apply_status = SPEAK_APPLY_APPLYING;
                getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());
                bottomMenuFragmentInterface.showSpeakApplyStatus(1);
                // After 30 seconds an unanswered request is withdrawn by sending a false response;
                // the isUnsubscribed check skips this when a click or setSpeakApplyStatus has
                // cancelled the timer.
                speakApplySubscription = Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (speakApplySubscription != null && !speakApplySubscription.isUnsubscribed())
                            getLPSDKContext().getRoomServer().responseStuSpeakApply(getLPSDKContext().getCurrentUser(), false);
                    }
                });
            }
        } else if (speak_apply_status == SPEAK_APPLY_SPEAKING) {
            speak_apply_status = SPEAK_APPLY_NONE;
            videoViewModel.closeLocalSpeak();
            getRouterViewModel().changeSpeakStatus(false);
            bottomMenuFragmentInterface.showSpeakApplyStatus(0);
            bottomMenuFragmentInterface.speakCanceled();
        } else if (speak_apply_status == SPEAK_APPLY_APPLYING) {
            speak_apply_status = SPEAK_APPLY_NONE;
            // Cancels the pending 30-second timer before sending the withdrawal here, so the
            // withdrawal is not sent twice.
            LPRxUtils.unSubscribe(speakApplySubscription);
            getLPSDKContext().getRoomServer().responseStuSpeakApply(getLPSDKContext().getCurrentUser(), false);
            bottomMenuFragmentInterface.showSpeakApplyStatus(0);
            bottomMenuFragmentInterface.speakCanceled();
        }
    }

    /**
     * Sets the state from outside and cancels any pending 30-second withdrawal. Values other than
     * the three SPEAK_APPLY constants match no branch in speakApplyClick, so later clicks do
     * nothing.
     */
    public void setSpeakApplyStatus(int status) {
        speak_apply_status = status;
        LPRxUtils.unSubscribe(speakApplySubscription);
    }

    /**
     * True only for a UDP uplink; TCP and any other link type give false.
     */
    public boolean isSupportRecord() {
        return videoViewModel.getUpLinkType() == LPLinkType.TCP ? false : videoViewModel.getUpLinkType() == LPLinkType.UDP;
    }

    public boolean isForbidAll() {
        return globalViewModel.isForbidAll();
    }

    public boolean isVistor() {
        return getLPSDKContext().getCurrentUser().type == LPUserType.Visitor;
    }

    public void visitorHint(LPFeatureType featureType) {
        getRouterViewModel().visitorHint(featureType);
    }

    public boolean isMenuVisible() {
        return getRouterViewModel().isSysStatusBarVisible();
    }

    /**
     * Ends the subscriptions opened by the constructor and start().
     */
    public void stop() {
        LPRxUtils.unSubscribe(giftSubscription);
        LPRxUtils.unSubscribe(pageSubscription);
        LPRxUtils.unSubscribe(giftReceiveSubscription);
        LPRxUtils.unSubscribe(chatOpenSubscription);
        LPRxUtils.unSubscribe(announceSubscription);
        LPRxUtils.unSubscribe(announceChangeSubscription);
    }

    /**
     * Implemented by the bottom menu view; showSpeakApplyStatus gets 0 for none and 1 for
     * applying, and isChange in setAnnounce marks a notice edit.
     */
    public interface LPBottomMenuInterface {
        void updatePageInfo(String info);

        void showNewGift(LPResRoomGiftReceiveModel model);

        void dismissNewGift();

        void showGifts(List<LPResRoomGiftReceiveModel> items);

        void showSpeakApplyStatus(int status);

        void recordFail(String msg);

        void startRecord();

        void stopRecord();

        void speakCanceled();

        void setChatOpen(boolean isOpen);

        void setAnnounce(String content,boolean isChange);
    }

    /**
     * Publishes the text on the global view model, where the chat view model subscribes to it and
     * sends it.
     */
    public void sendMessage(String contentText) {
        globalViewModel.setMessageContent(contentText);
    }
}
