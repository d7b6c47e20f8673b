/*
 * Declares the contract between the mic-queue screen and its presenter, plus result codes for pick
 * responses. The View side receives callbacks about queue order, apply and pick results, media
 * streams that join, change or close, first rendered video frames, remote audio/video control and
 * permission failures. The Presenter side takes apply, cancel and pick requests, controls the
 * local recorder and player, and answers room and group queries. MicUpPresenter implements
 * Presenter and drives a View from room streams.
 */
package com.baijiahulian.live.ui.micpresenter;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPSignalUserLoginModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPRecorder;

import java.util.List;
import java.util.Map;

public class MicUpContract {

    /**
     * 麦序 pick 接口返回码
     * 0 成功
     * 2 用户插麦请求取消
     */
    public static final int CODE_MICROLL_SUCCESS = 0;
    public static final int CODE_MICROLL_CANCEL = 2;

    public interface View extends BaseView<Presenter> {

        void initRecordingView();

        /**
         * Receives the audio and video on flags from a remote media-control event whose
         * application is still agreed.
         */
        void microllChange(boolean isAudio,boolean isVideo);

        /**
         * MicUpPresenter calls this when a control event withdraws agreement, right after
         * resetting its stored pick mode to -1.
         */
        void microllDown(); //主动关闭连麦

        void microllOrderUpdate();

        void microllApply();

        void microllSuccess(LPResRoomMicrollPickModel model);

        void microllSuccessNotice(LPResRoomMicrollPickModel model);

        void videoRenderComplete(String userId);

        void initMediaList(List<IMediaModel> list);

        void mediaNew(IMediaModel model);

        void mediaChange(IMediaModel model);

        void mediaClose(IMediaModel model);

        void checkPermissionFailed();

        void requestMicroll();


        /**
         * 连麦条件是否满足
         */
        void checkMicrollWaitViewStatus();
    }

    public interface Presenter extends BasePresenter {

        void attachAudio();

        void detachAudio();

        void detachVideo();

        void requestMicrollApply(int type);

        void requestMicrollApplyCancel();

        /**
         * MicUpPresenter sends the mode from the last pick result together with this position.
         */
        void requestMicrollPick(int orderPosition);

        void rePlaySetBuffer();

        void mediaPublish();

        void mediaStopPublish();

        void mediaOnStop();

        LPRecorder getRecorder();

        LPPlayer getPlayer();

        LPSignalUserLoginModel getCurrentUser();

        /**
         * Returns false when the presenter has no router; otherwise it returns the router's camera
         * permission check.
         */
        boolean checkCreamPermission();

        boolean checkMicPermission();

        void goldCoinsIncrease(int count,int type);

        void setRecordingAudioVideo(boolean isRecordingAudio,boolean isRecordingVideo);

        LiveSDKWithUI.LPClientType getClientType();

        void showConsoleView(boolean show);

        Map<String, LiveSDKWithUI.LPSubClassInfo> getSubClassInfos();

        LiveSDKWithUI.LPRoomParam getRoomParam();

        LPGroupMapModel getGroupMap();

        boolean isParentRoom();

        String getCurrentUserGroupId();

        String getGroupName(String groupId);

    }
}
