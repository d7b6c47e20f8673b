/*
 * Mediates between the mic-queue view and the live room reached through the router. Requests such
 * as apply, cancel, pick, publish and audio/video attach are forwarded to the room's speak queue,
 * recorder and player. subscribe() wires the room's RxJava streams (new, changed and closed media,
 * queue order, apply, pick, pick notice, first video frame, remote media control) to view
 * callbacks on the Android main thread. setRouter must run before subscribe, since subscribe and
 * initViewData use the router without a null check; most other methods do nothing or return a
 * default when the router is null. destroy clears router and view, while unSubscribe disposes the
 * nine subscriptions, and the mode from the latest pick result is kept for later pick requests.
 */
package com.baijiahulian.live.ui.micpresenter;

import android.text.TextUtils;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.baijiahulian.live.ui.microphone.MicHelper;
import com.valravia.android.zenberix_basesdk.util.RxUtils;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPSignalUserLoginModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.models.imodels.IMediaControlModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollOrderUpdate;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPRecorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicUpPresenter implements MicUpContract.Presenter {

    /**
     * Handles for the subscriptions made in subscribe(); unSubscribe() disposes all nine, so a
     * stream added there needs a field here and a matching unSubscribe line.
     */
    private Disposable disposableOfMicrollApply;
    private Disposable disposableOfMicrollPick;
    private Disposable disposableOfMicrollPickNotice;
    private Disposable disposableOfMicrollUpdate;
    private Disposable disposableOfMediaNew;
    private Disposable disposableOfMediaChange;
    private Disposable disposableOfMediaClose;
    private Disposable disposableOfVideoSizeChange;
    private Disposable disposableOfRemoteMediaControl;


    /**
     * Cleared by destroy; stream callbacks check it before most view calls, so events arriving
     * after destroy are mostly ignored.
     */
    private MicUpContract.View view;
    private LiveRoomRouterListener routerListener;
    /**
     * Media list from the caller, read by initViewData to seed allMediaList; it is null when the
     * two-argument constructor is used, in which case no initial list reaches the view.
     */
    private List<IMediaModel> activeUserList;

    /**
     * Compared with the Video and Voice type codes of LPConstants.MicrollType to decide which
     * initial media are kept.
     */
    private int rollingType;

    /**
     * Delegates with a null list, so initViewData later sends nothing to the view.
     */
    public MicUpPresenter(MicUpContract.View view, int type) {
        this(view, null, type);

    }

    public static final int MEDIA_REPLY_CODE = 0;
    public static final int MEDIA_ON_STOP_CODE = 1;
    public static final int CONNECT_TYPE_VIDEO = 2;
    public static final int CONNECT_TYPE_MIC = 1;
    public static final int CONNECT_STATE_APPLY = 1;
    public static final int CONNECT_STATE_UP = 2;
    /**
     * Mode from the most recent pick result; -1 before any pick arrives and again after remote
     * control withdraws agreement. requestMicrollPick sends it with the order position.
     */
    private int microllMode = -1;
    /**
     * Filtered initial media; this list object itself is what view.initMediaList receives.
     */
    private List<IMediaModel> allMediaList = new ArrayList<>();

    /**
     * Keeps the caller's list reference; filtering happens later, in initViewData during
     * subscribe.
     */
    public MicUpPresenter(MicUpContract.View view, List<IMediaModel> list, int type) {
        this.view = view;
        allMediaList.clear();
        this.activeUserList = list;
        this.rollingType = type;
    }

    /**
     * Skips the presenter user's own stream, then keeps media with audio or video on for video
     * rolling and media with audio on for voice rolling. For example, with voice rolling a stream
     * that has video on but audio off is dropped. The view is notified whenever the input list is
     * non-empty, even if filtering leaves nothing.
     */
    private void initViewData() {
        if (activeUserList != null && activeUserList.size() > 0) {
            for (IMediaModel iMediaModel : activeUserList) {
                // With no presenter user in the room, no stream is skipped here.
                if (routerListener.getLiveRoom().getPresenterUser() != null && iMediaModel.getUser().getUserId().equals(routerListener.getLiveRoom().getPresenterUser().getUserId())) {
                    continue;
                }

                if (rollingType == LPConstants.MicrollType.Video.getType() && (iMediaModel.isAudioOn() || iMediaModel.isVideoOn())) {
                    allMediaList.add(iMediaModel);
                }
                if (rollingType == LPConstants.MicrollType.Voice.getType() && iMediaModel.isAudioOn()) {
                    allMediaList.add(iMediaModel);
                }
            }
            if (view != null) {
                view.initMediaList(allMediaList);
            }
        }
    }

    private boolean isMicrollUp() {
        return (routerListener != null && routerListener.getLiveRoom() != null
                && routerListener.getLiveRoom().getRecorder() != null
                && (routerListener.getLiveRoom().getRecorder().isVideoAttached()
                || routerListener.getLiveRoom().getRecorder().isAudioAttached()));
    }

    /**
     * No-op when audio is already attached; after attaching, the player buffer is reset through
     * rePlaySetBuffer.
     */
    @Override
    public void attachAudio() {
        if (routerListener == null || routerListener.getLiveRoom().getRecorder().isAudioAttached()) {
            return;
        }
        routerListener.getLiveRoom().getRecorder().attachAudio();
        rePlaySetBuffer();
    }

    @Override
    public boolean checkCreamPermission() {
        if (routerListener == null) {
            return false;
        }
        return routerListener.checkCameraPermission();
    }

    @Override
    public boolean checkMicPermission() {
        if (routerListener == null) {
            return false;
        }
        return routerListener.checkMicPermission();
    }

    /**
     * Not part of the Presenter contract; it only forwards to the view and is ignored once destroy
     * has cleared it.
     */
    public void checkPermissionFailed() {
        if (view != null) {
            view.checkPermissionFailed();
        }
    }

    /**
     * Only drops references and does not dispose subscriptions, so unSubscribe is needed
     * separately to stop room callbacks.
     */
    @Override
    public void destroy() {
        routerListener = null;
        view = null;
    }

    @Override
    public void detachAudio() {
        // Mirrors attachAudio: a no-op when audio is not attached, otherwise it detaches and then
        // resets the player buffer.
        if (routerListener == null || !routerListener.getLiveRoom().getRecorder().isAudioAttached()) {
            return;
        }
        routerListener.getLiveRoom().getRecorder().detachAudio();
        rePlaySetBuffer();
    }

    @Override
    public void detachVideo() {
        // No-op when video isn't attached; unlike detachAudio, it leaves the player buffer alone.
        if (routerListener == null || !routerListener.getLiveRoom().getRecorder().isVideoAttached()) {
            return;
        }
        routerListener.getLiveRoom().getRecorder().detachVideo();
    }

    @Override
    public LiveSDKWithUI.LPClientType getClientType() {
        // Falls back to a fixed default client type when no router is set.
        return routerListener != null ? routerListener.getClientType() : LiveSDKWithUI.LPClientType.Gaotu;
    }

    @Override
    public LPSignalUserLoginModel getCurrentUser() {
        if (routerListener != null) {
            return routerListener.getLiveRoom().getCurrentUser();
        }
        return null;
    }

    @Override
    public String getCurrentUserGroupId() {

        // Any missing link from router to enterRoomParentUser yields an empty string; otherwise
        // groupId is converted with String.valueOf.
        if (routerListener != null && routerListener.getLiveRoom() != null
                && routerListener.getLiveRoom().getEnterRoomConfig() != null
                && routerListener.getLiveRoom().getEnterRoomConfig().parentRoomInfo != null
                && routerListener.getLiveRoom().getEnterRoomConfig().parentRoomInfo.enterRoomParentUser != null) {
            return String.valueOf(routerListener.getLiveRoom().getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.groupId);
        }
        return "";
    }

    @Override
    public LPGroupMapModel getGroupMap() {
        if (routerListener != null) {
            return routerListener.getGroupMap();
        }
        return null;
    }

    /**
     * Resolves a teacher name for the given group id, or an empty string when there is no router,
     * no group map or no match.
     */
    @Override
    public String getGroupName(String groupId) {
        if (routerListener == null) {
            return "";
        }

        /**
         * 跨校区辅导班 老师名字处理
         */
        if (!routerListener.isParentRoom() && getRoomParam() != null && getRoomParam().lPExtraInfo != null && !TextUtils.isEmpty(getRoomParam().lPExtraInfo.courseSummary)) {
            return getRoomParam().lPExtraInfo.courseSummary.split("辅导班")[0];

        }
        String teacherName = "";
        LPGroupMapModel  groupMapModel = routerListener.getGroupMap();
        if (groupMapModel == null) {
            return "";
        }
        // Checks every group-map entry whose value equals groupId; when subclass info exists for
        // that entry's key, its teacherName is taken. With several matches, the last one iterated
        // wins.
        for (Map.Entry<String, String> entry : groupMapModel.groupInfo.entrySet()) {
            String name = entry.getValue();
            String id = entry.getKey();
            if (getSubClassInfos() != null && getSubClassInfos().get(id) != null && name.equals(groupId)) {
                //有组id 却没有老师id的情况,不做处理
                teacherName = getSubClassInfos().get(id).teacherName;
            }
        }

        return teacherName;
    }

    @Override
    public LPPlayer getPlayer() {
        return routerListener.getLiveRoom().getPlayer();
    }

    @Override
    public LPRecorder getRecorder() {
        if (routerListener != null) {
            return routerListener.getLiveRoom().getRecorder();
        }
        return null;
    }

    @Override
    public LiveSDKWithUI.LPRoomParam getRoomParam() {
        if (routerListener != null) {
            return routerListener.getRoomParam();
        }
        return null;
    }

    /**
     * Null unless router, room param, extra info and subClassInfos are all present; otherwise the
     * raw data is converted by MicHelper.dealWithSubClassData on every call.
     */
    @Override
    public Map<String, LiveSDKWithUI.LPSubClassInfo> getSubClassInfos() {
        if (routerListener != null && routerListener.getRoomParam() != null
                && routerListener.getRoomParam().lPExtraInfo != null
                && routerListener.getRoomParam().lPExtraInfo.subClassInfos != null) {
            return MicHelper.dealWithSubClassData(routerListener.getRoomParam().lPExtraInfo.subClassInfos);
        }
        return null;
    }

    @Override
    public void goldCoinsIncrease(int count,int type) {
        if (routerListener != null) {
            routerListener.goldCoinsIncrease(count,type);
        }
    }

    @Override
    public boolean isParentRoom() {
        return routerListener != null && routerListener.isParentRoom();
    }

    @Override
    public void mediaOnStop() {
        // Acts only while the recorder has audio or video attached. It then marks the recorder
        // with MEDIA_ON_STOP_CODE, turns both recording flags off and resets the player buffer.
        if (routerListener != null && routerListener.getLiveRoom() != null && routerListener.getLiveRoom().getRecorder() != null
                && (routerListener.getLiveRoom().getRecorder().isAudioAttached() || routerListener.getLiveRoom().getRecorder().isVideoAttached())) {
            routerListener.getLiveRoom().getRecorder().changeOperationCode(MEDIA_ON_STOP_CODE);
            routerListener.getLiveRoom().getRecorder().setRecordingAudioVideo(false, false);
            rePlaySetBuffer();
        }
    }

    @Override
    public void mediaPublish() {
        // Guarded by isPublishing, so a call made while already publishing does nothing;
        // mediaStopPublish mirrors this.
        if (routerListener != null && !routerListener.getLiveRoom().getRecorder().isPublishing()) {
            routerListener.getLiveRoom().getRecorder().publish();
        }
    }

    @Override
    public void mediaStopPublish() {
        if (routerListener != null && routerListener.getLiveRoom().getRecorder().isPublishing()) {
            routerListener.getLiveRoom().getRecorder().stopPublishing();
        }
    }

    /**
     * Shared by the attach, detach, mediaOnStop and setRecordingAudioVideo paths to reset the
     * player buffer after local recording state changes.
     */
    @Override
    public void rePlaySetBuffer() {
        if (routerListener != null) {
            routerListener.getLiveRoom().getPlayer().rePlaySetBuffer();
        }
    }

    public void requestMicroll() {
        if (view != null) {
            view.requestMicroll();
        }
    }

    /**
     * The mode argument goes straight to the speak queue; the contract calls this parameter type.
     */
    @Override
    public void requestMicrollApply(int mode) {
        if (routerListener != null) {
            routerListener.getLiveRoom().getSpeakQueueVM().requestMicrollApply(mode);
        }
    }

    @Override
    public void requestMicrollApplyCancel() {
        if (routerListener != null) {
            routerListener.getLiveRoom().getSpeakQueueVM().requestMicrollApplyCancel();
        }
    }

    /**
     * Sends the stored microllMode, which is -1 if no pick result has arrived since construction
     * or since remote control last withdrew agreement.
     */
    @Override
    public void requestMicrollPick(int orderPosition) {
        if (routerListener != null) {
            routerListener.getLiveRoom().getSpeakQueueVM().requestMicrollPick(orderPosition, microllMode);
        }
    }

    @Override
    public void setRecordingAudioVideo(boolean isAttachAudio, boolean isAttachVideo) {
        if (routerListener != null) {
            // Compares the requested flags with the current attach state before applying them, so
            // the buffer reset happens only on a real change. Example: with audio attached and
            // video not, (true, false) skips the reset, while (true, true) triggers it.
            boolean change = isAttachAudio != routerListener.getLiveRoom().getRecorder().isAudioAttached() || isAttachVideo != routerListener.getLiveRoom().getRecorder().isVideoAttached();
            routerListener.getLiveRoom().getRecorder().setRecordingAudioVideo(isAttachAudio, isAttachVideo);
            if (change) {
                rePlaySetBuffer();
            }
        }
    }

    /**
     * Casts the router, so anything other than a LiveRoomRouterListener throws ClassCastException;
     * it must run before subscribe.
     */
    @Override
    public void setRouter(BaseRouter router) {
        routerListener = (LiveRoomRouterListener) router;
    }

    @Override
    public void showConsoleView(boolean isShow) {
        if (routerListener != null) {
            routerListener.showConsoleView(isShow);
        }
    }

    @Override
    public void subscribe() {
        // Seeds the view with the initial filtered list before any stream is subscribed.
        initViewData();
        disposableOfMediaNew = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMediaNew().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<IMediaModel>() {
                    @Override
                    public void call(IMediaModel iMediaModel) {
                        // New media skips the presenter user's stream.
                        if ((routerListener.getLiveRoom().getPresenterUser() == null) || (view != null
                                && !iMediaModel.getUser().getUserId().equals(routerListener.getLiveRoom().getPresenterUser().getUserId()))) {

                            view.mediaNew(iMediaModel);

                        }
                        // Until the router records a successful mic request, every new stream also
                        // makes the view recheck its waiting state.
                        if (!routerListener.getIsRequestMicSuccess() && view != null) {
                            view.checkMicrollWaitViewStatus();
                        }
                    }
                });
        disposableOfMediaChange = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMediaChange()
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<IMediaModel>() {
                    @Override
                    public void call(IMediaModel iMediaModel) {
                        // Changed media is forwarded for every user except the presenter user;
                        // with no presenter user, everything is forwarded.
                        if ((view != null && routerListener.getLiveRoom().getPresenterUser() == null) || (view != null && !iMediaModel.getUser().getUserId().equals(routerListener.getLiveRoom().getPresenterUser().getUserId()))) {
                            view.mediaChange(iMediaModel);
                        }
                    }
                });
        disposableOfMediaClose = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMediaClose()
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<IMediaModel>() {
                    @Override
                    public void call(IMediaModel iMediaModel) {
                        if (view != null) {
                            view.mediaClose(iMediaModel);
                        }
                    }
                });

        disposableOfMicrollUpdate = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMicrollOrderUpdate()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollOrderUpdate>() {
                    @Override
                    public void call(LPResRoomMicrollOrderUpdate lpResRoomMicrollOrderUpdate) {
                        if (view != null) {
                            // The order-update payload is dropped; the view is only told to
                            // refresh.
                            view.microllOrderUpdate();
                        }
                    }
                });

        disposableOfMicrollApply = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMicrollApply()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollApplyModel>() {
                    @Override
                    public void call(LPResRoomMicrollApplyModel tLpResRoomMicrollApplyModel) {
                        if (view != null) {
                            view.microllApply();
                        }
                    }
                });
        disposableOfMicrollPick = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMicrollPick()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollPickModel>() {
                    @Override
                    public void call(LPResRoomMicrollPickModel lpResRoomMicrollPickModel) {
                        if (view != null) {

                            // Records the pick mode for later requestMicrollPick calls and marks
                            // the router's mic request as successful, which stops the
                            // waiting-state rechecks in the media-new handler. Nothing is recorded
                            // once the view is gone.
                            microllMode = lpResRoomMicrollPickModel.mode;
                            view.microllSuccess(lpResRoomMicrollPickModel);
                            if (routerListener != null) {
                                routerListener.setIsRequestMicSuccess(true);
                            }

                        }
                    }
                });

        disposableOfMicrollPickNotice = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMicrollPickNotice()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<LPResRoomMicrollPickModel>() {
                    @Override
                    public void call(LPResRoomMicrollPickModel lpResRoomMicrollPickNoticeModel) {
                        if (view != null) {
                            // Pick notices only reach the view; unlike pick results, they change
                            // neither microllMode nor the router flag.
                            view.microllSuccessNotice(lpResRoomMicrollPickNoticeModel);
                        }
                    }
                });

        LPPlayer player = routerListener.getLiveRoom().getPlayer();
        // The first-frame subscription is made only when the room has a player, so
        // disposableOfVideoSizeChange can remain unset. It uses a plain Consumer rather than
        // LPErrorPrintSubscriber.
        if (null != player) {
            disposableOfVideoSizeChange = player.getObservableOfFirstFrame()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LPVideoSizeModel>() {
                        @Override
                        public void accept(LPVideoSizeModel lpVideoSizeModel) throws Exception {
                            if (view != null) {
                                view.videoRenderComplete(lpVideoSizeModel.userId);
                            }
                        }
                    });
        }

        disposableOfRemoteMediaControl = routerListener.getLiveRoom().getSpeakQueueVM().getObservableOfMediaControl()
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<IMediaControlModel>() {
                    @Override
                    public void call(IMediaControlModel iMediaControlModel) {
                        // A control event without agreement counts as the mic being taken down:
                        // the stored mode returns to -1 and the view closes the link. Otherwise
                        // the view receives the new audio and video flags.
                        if (!iMediaControlModel.isApplyAgreed()) {
                            //主动关闭连麦
                            microllMode = -1;
                            view.microllDown();
                        } else {
                            view.microllChange(iMediaControlModel.isAudioOn(), iMediaControlModel.isVideoOn());
                        }
                    }
                });
    }

    @Override
    public void unSubscribe() {
        // Keeps router and view, which destroy clears.
        RxUtils.unSubscribe(disposableOfMediaNew);
        RxUtils.unSubscribe(disposableOfMediaChange);
        RxUtils.unSubscribe(disposableOfMediaClose);
        RxUtils.unSubscribe(disposableOfMicrollUpdate);
        RxUtils.unSubscribe(disposableOfMicrollApply);
        RxUtils.unSubscribe(disposableOfMicrollPick);
        RxUtils.unSubscribe(disposableOfRemoteMediaControl);
        RxUtils.unSubscribe(disposableOfVideoSizeChange);
        RxUtils.unSubscribe(disposableOfMicrollPickNotice);
    }
}
