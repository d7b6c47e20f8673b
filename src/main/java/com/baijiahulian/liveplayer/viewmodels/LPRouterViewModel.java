/*
 * Central hub that other view models call to drive navigation and screen-level UI. Most methods
 * forward straight to the single LPRouterViewListener set through setListener. Besides forwarding,
 * it owns two subscriptions, both cancelled in onDestroy: login conflicts, started in setListener,
 * and network connectivity, started in navigateToMain. It also remembers whether the system status
 * bar is visible. navigateToMain asks the room server to start class when the current user is a
 * teacher and the room login model says class has not started.
 */
package com.baijiahulian.liveplayer.viewmodels;

import android.graphics.Rect;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LPRouterViewModel extends LPBaseViewModel{

    /**
     * The forwarding methods dereference this directly, so setListener must run before any of
     * them.
     */
    private LPRouterViewListener mListener;

    private Subscription networkSubscription;

    private Subscription loginConflictSubscription;

    /**
     * Starts false; hideMenuBar relies on it to decide whether to act.
     */
    private boolean isSysStatusBarVisible = false;

    public LPRouterViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    public void setListener(LPRouterViewListener listener){
        mListener = listener;

        // No observeOn here, so conflict callbacks run on whatever thread the room server emits
        // on; only the end type is forwarded.
        loginConflictSubscription = getLPSDKContext().getRoomServer().getObservableOfLoginConfict().subscribe(new Action1<LPResRoomLoginConflictModel>() {
            @Override
            public void call(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) {
                if(mListener != null)
                    mListener.showLoginConflict(lpResRoomLoginConflictModel.endType);
            }
        });

    }

    public void navigateToSetting(){
        mListener.navigateToSetting();
    }

    public void navigateToMain(){
        // The listener navigates first, and connectivity watching starts afterwards.
        mListener.navigateToMain();

        // Connectivity is observed on the io scheduler and handled on the main thread.
        networkSubscription = new ReactiveNetwork()
                .observeConnectivity(getLPSDKContext().getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConnectivityStatus>() {
                    @Override
                    public void call(ConnectivityStatus connectivityStatus) {
                        // Mobile data without the user's consent triggers a warning. Offline,
                        // Wi-Fi without internet or unknown shows no network. Wi-Fi, or mobile
                        // data once agreed, shows connected. For example, MOBILE_CONNECTED after
                        // consent skips the first branch and lands in the third.
                        if (connectivityStatus == ConnectivityStatus.MOBILE_CONNECTED && !getLPSDKContext().isUserAgreedMobileNetwork()){
                            //提示用户正在使用手机流量
                            if (mListener != null){
                                mListener.showMobileNetwork();
                            }

                        } else if(connectivityStatus == ConnectivityStatus.OFFLINE || connectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET || connectivityStatus == ConnectivityStatus.UNKNOWN){
                            //show no network
                            if (mListener != null)
                                mListener.showNoNetwork();
                        } else if(connectivityStatus == ConnectivityStatus.WIFI_CONNECTED || connectivityStatus == ConnectivityStatus.MOBILE_CONNECTED){
                            mListener.showNetworkConnected();
                        }
                    }
                });

        // 设置老师上课状态
        if (!getLPSDKContext().getRoomLoginModel().started &&
                 getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher)
            getLPSDKContext().getRoomServer().requestClassStart();
    }

    public void requestClassEnd(){
        getLPSDKContext().getRoomServer().requestClassEnd();
    }

    public boolean isSysStatusBarVisible() {
        return isSysStatusBarVisible;
    }

    public void setSysStatusBarVisible(boolean sysStatusBarVisible) {
        isSysStatusBarVisible = sysStatusBarVisible;
    }

    public void onDestroy(){
        // Cancels both subscriptions; the listener reference itself is kept.
        LPRxUtils.unSubscribe(networkSubscription);
        LPRxUtils.unSubscribe(loginConflictSubscription);
    }

    public void switchFullScreen(int id, Rect targetRect){
        // The id tells the listener which area goes full screen, e.g. FULL_SCREEN_PPT from the
        // slide view model.
        mListener.switchFullScreen(id, targetRect);
    }

    public void navigateToSpeakQueue(boolean isSelfSpeaking){mListener.navigateToSpeakQueue(isSelfSpeaking);}

    public void navigateToUserList(){   mListener.navigateToUserList();  }

    public void navigateToChat(){   mListener.navigateToChat();    }

    public void transitionMenuBar(){
        mListener.transitionMenuBar();
    }

    public void hideMenuBar(){
        // Calls transitionMenuBar only while the flag says the status bar is visible; otherwise it
        // does nothing.
        if (isSysStatusBarVisible())
            transitionMenuBar();
    }

    public void navigateToDataWarehouse() {mListener.navigateToDataWarehouse();};

    public void navigateToAlbum(){    mListener.navigateToAlbum();    }

    public void changePPTCanvasMode(){mListener.changePPTCanvasMode();}

    /**
     * LPRemoteVideoViewModel calls this with true at once when opening, and with false after a 300
     * ms delay when closing.
     */
    public void changeRemoteVideoVisibility(boolean visibility){mListener.changeRemoteVideoVisibility(visibility);}

    public void changeLocalVideoVisibility(boolean visibility){mListener.changeLocalVideoVisibility(visibility);}

    public void switchToWhiteBoard(){mListener.switchToWhiteBoard();}

    public void switchToCurrentPage(){mListener.switchToCurrentPage();}

    public void hideSpeakQueueAndVideo(){
        // The menu bar is hidden before the speak queue and video.
        hideMenuBar();
        mListener.hideSpeakQueueAndVideo();}

    public void showSpeakQueueAndVideo(){
        mListener.showSpeakQueueAndVideo();
    }

    public void notifyStudentSpeakApply(){
        mListener.notifyStudentSpeakApply();
    }

    //断线重连
    public void reLoginSuccess(){
        // Only forwards; remote video handling of relogin goes through
        // LPRemoteVideoViewModel.onReLoginSuccess.
        mListener.reLoginSuccess();
    }
    //打开录音和相机设备失败
    public void onOpenAudioRecordFailed(){mListener.onOpenAudioRecordFailed();};

    public void onOpenCameraFailed(){mListener.onOpenCameraFailed();};

    public void showShare(){mListener.showShare();}

    public void showCall(){mListener.showCall();}

    public void startAutoHideMenu(){mListener.startAutoHideMenu();}

    public void stopAutoHideMenu(){mListener.stopAutoHideMenu();}

    public void setForbidAllStatus(boolean isForbid){
        mListener.setForbidAllStatus(isForbid);
    }

    public void setCloudRecordStatus(boolean isStart){
        mListener.setCloudRecordStatus(isStart);
    }

    public void changeSpeakStatus(boolean isSpeaking){
        mListener.changeSpeakStatus(isSpeaking);
    }

    public void visitorHint(LPConstants.LPFeatureType featureType){
        mListener.visitorHint(featureType);
    }

    public void navigateToGiftSend() { mListener.navigateToGiftSend(); };

    /**
     * The location array is passed on unchanged.
     */
    public void navigateToComment(int[] location) {
        mListener.navigateToComment(location);
    }

    public void showTeacherMediaNotification(boolean isVideo, boolean onOrOff) {
        mListener.showTeacherMediaNotification(isVideo, onOrOff);
    }

    public void onClassEnd() {
        mListener.onClassEnd();
    }

    public void requestCommentStatus(){
        mListener.requestCommentStatus();
    }

    /**
     * Implemented by the hosting screen. Network callbacks arrive on the main thread; login
     * conflict callbacks arrive on the room server's emitting thread.
     */
    public interface LPRouterViewListener {
        void navigateToMain();

        void navigateToSetting();

        void showMobileNetwork();

        void showNoNetwork();

        void showNetworkConnected();

        /**
         * Receives the end type taken from the login conflict model.
         */
        void showLoginConflict(LPConstants.LPEndType endType);

        void switchFullScreen(int id, Rect targetRect);

        void navigateToSpeakQueue(boolean isSelfSpeaking);

        void navigateToUserList();

        void navigateToChat();

        void transitionMenuBar();

        void navigateToDataWarehouse();
        void navigateToGiftSend();

        void navigateToAlbum();

        void navigateToComment(int[] location);

        void changePPTCanvasMode();

        void changeRemoteVideoVisibility(boolean visibility);

        void changeLocalVideoVisibility(boolean visibility);

        void switchToWhiteBoard();

        void switchToCurrentPage();

        void notifyStudentSpeakApply();

        void hideSpeakQueueAndVideo();
        void showSpeakQueueAndVideo();

        //断线重连
        void reLoginSuccess();
        void onOpenAudioRecordFailed();
        void onOpenCameraFailed();

        void showShare();

        void showCall();

        //自动隐藏菜单
        void startAutoHideMenu();
        void stopAutoHideMenu();

        void setForbidAllStatus(boolean isForbid);
        void setCloudRecordStatus(boolean isStart);

        // 是否在和老师进行语音交流
        void changeSpeakStatus(boolean isSpeaking);

        // 提示游客权限
        void visitorHint(LPConstants.LPFeatureType featureType);

        void showTeacherMediaNotification(boolean isVideo, boolean onOrOff);

        void onClassEnd();

        void requestCommentStatus();
    }
}
