/*
 * Connects the settings screen to the live room. It pushes state to a fragment callback and
 * forwards the user's choices to the global view model, the video view model, the LivePlayer and
 * the room server. The constructor subscribes to the local video on/off stream at once, so
 * onDestroy must be called to release it. setMainViewModel has to run before setPPTShowWay or
 * isRecording, because both use that field without a null check.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.utils.LPJsonUtils;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.google.gson.JsonElement;

import rx.Subscription;
import rx.functions.Action1;

public class LPSettingViewModel extends LPBaseViewModel {
    private LPSettingFragmentInterface lpSettingFragmentInterface; //LPSettingFragment接口对象

    private LPGlobalViewModel mainViewModel; //主ViewModel
    private LPVideoViewModel videoViewModel;

    private Subscription forbidAllChangeReceiveSubscription;
    private Subscription teacherVideoSubscription;


    /**
     * Callbacks the settings screen implements so this view model can push video, resolution, link
     * and forbid-all state to it.
     */
    public interface LPSettingFragmentInterface {
        void showVideoButtonStatus(boolean isVideoOn);

        void setResolution(LPConstants.LPResolutionType resolutionType);

        void setLinkType(LPConstants.LPLinkType downLinkType, LPConstants.LPLinkType upLinkType);

        void updateForbidButton(boolean status);
    }

    public void setMainViewModel(LPGlobalViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
    }

    public void onDestroy() {
        if (forbidAllChangeReceiveSubscription != null && !forbidAllChangeReceiveSubscription.isUnsubscribed()) {
            forbidAllChangeReceiveSubscription.unsubscribe();
        }
        LPRxUtils.unSubscribe(teacherVideoSubscription);
    }

    public LPSettingViewModel(LPSDKContext statusData, LPSettingFragmentInterface lpSettingFragmentInterface, LPVideoViewModel videoViewModel) {
        super(statusData);
        this.lpSettingFragmentInterface = lpSettingFragmentInterface;
        this.videoViewModel = videoViewModel;

        // Each local video on/off change is passed to the screen as the video button state; the
        // callback here is the constructor argument, so a null one drops the events.
        teacherVideoSubscription = videoViewModel.getObservableOfLocalVideoOn().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isVideoOn) {
                if (lpSettingFragmentInterface != null) {
                    lpSettingFragmentInterface.showVideoButtonStatus(isVideoOn);
                }
            }
        });
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay way) {
        mainViewModel.setPPTShowWay(way);
    }

    public void setDownLinkWay(LPConstants.LPLinkType iWay) {
        videoViewModel.setDownLinkType(iWay);
    }

    public void setUpLinkWay(LPConstants.LPLinkType iWay) {
        videoViewModel.setUpLinkType(iWay);
    }

    public void setResolutionType(LPConstants.LPResolutionType type) {
        LivePlayer livePlayer = getLPSDKContext().getLivePlayer(); //获取LivePlayer对象
        if (null != livePlayer && livePlayer.isVideoAttached()) { //仅在视频正在采集时切换采集分辨率
            livePlayer.detachVideo(); //暂停采集
            // HIGH maps to capture definition 2 and every other type maps to 1; the definition is
            // changed between detach and attach so capture restarts with it.
            if (type == LPConstants.LPResolutionType.HIGH) { //高分辨率
                livePlayer.setCaptureVideoDefinition(2);
            } else { //普通分辨率
                livePlayer.setCaptureVideoDefinition(1);
            }
            livePlayer.attachVideo(); //重新开始采集
        }
    }

    /**
     * The cached forbid-all broadcast is not returned here; the room server resends it under the
     * key that setForbidAllChange writes.
     */
    public void getForbidAllChange() {
        getLPSDKContext().getRoomServer().requestBroadcastCache(LPGlobalViewModel.FORBID_ALL_CHAMGE);
    }

    public void getLinkType() {
        // Nothing is reported when the master config is missing.
        if (lpSettingFragmentInterface != null && getLPSDKContext().getMasterInfo().config != null) {
            lpSettingFragmentInterface.setLinkType(getLPSDKContext().getMasterInfo().config.downlinkType, getLPSDKContext().getMasterInfo().config.uplinkType);
        }
    }

    /**
     * Reports HIGH whatever definition was last passed to setResolutionType.
     */
    public void getResolutionType() {
        if (lpSettingFragmentInterface != null) {
            lpSettingFragmentInterface.setResolution(LPConstants.LPResolutionType.HIGH); //默认高分辨率
        }
    }

    public LPVideoViewModel getVideoViewModel() {
        return videoViewModel;
    }


    public void setForbidAllChange(boolean status) {
        // Encodes the flag as 1 or 0, so status true builds {forbidAll:1}.
        JsonElement forbidJsonElement = LPJsonUtils.jsonParser.parse("{forbidAll:" + (status ? 1 : 0) + "}");
        getLPSDKContext().getRoomServer().requestBroadcastSend(LPGlobalViewModel.FORBID_ALL_CHAMGE, forbidJsonElement, true, true);
    }

    public boolean isRecording() {
        return mainViewModel.isRecording();
    }

}
