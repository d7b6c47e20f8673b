/*
 * Runs the live-classroom screen and turns room events into fragments, dialogs and animations. A
 * host starts it through launch, which packs room and user data into intent extras and keeps the
 * error listener in a static field beside the host listeners set by the static setters. onCreate
 * injects fields through a Dagger graph before super.onCreate and copies the extras into the SDK
 * context. initData shows a launch fragment, and the router view model, registered as listener,
 * then calls navigateToMain and the other listener methods. Leaving goes through onBackPressed
 * into exit, which tears down view models, clears the static listeners and finishes.
 */
package com.baijiahulian.liveplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.zenberix.livecore.utils.DisplayUtils;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.liveplayer.LPErrorListener;
import com.baijiahulian.liveplayer.LivePlayerSDK;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPContextModule;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.dialogs.LPCommentDialog;
import com.baijiahulian.liveplayer.dialogs.LPCommonDialog;
import com.baijiahulian.liveplayer.dialogs.LPFreeCallDialog;
import com.baijiahulian.liveplayer.dialogs.LPGiftSendDialog;
import com.baijiahulian.liveplayer.dialogs.LPGuideDialog;
import com.baijiahulian.liveplayer.dialogs.LPShareDialog;
import com.baijiahulian.liveplayer.dialogs.LPWarehouseDialog;
import com.baijiahulian.liveplayer.fragments.LPBottomMenuFragment;
import com.baijiahulian.liveplayer.fragments.LPChatFragment;
import com.baijiahulian.liveplayer.fragments.LPLaunchFragment;
import com.baijiahulian.liveplayer.fragments.LPLeftMenuFragment;
import com.baijiahulian.liveplayer.fragments.LPLocalVideoFragment;
import com.baijiahulian.liveplayer.fragments.LPOnlineUsersFragment;
import com.baijiahulian.liveplayer.fragments.LPPPTFragment;
import com.baijiahulian.liveplayer.fragments.LPRemoteVideoFragment;
import com.baijiahulian.liveplayer.fragments.LPSettingFragment;
import com.baijiahulian.liveplayer.fragments.LPSpeakQueueFragment;
import com.baijiahulian.liveplayer.fragments.LPTopMenuFragment;
import com.baijiahulian.liveplayer.manager.LPNotification;
import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.baijiahulian.liveplayer.models.LPUploadDocModel;
import com.baijiahulian.liveplayer.platform.LPRoomInfo;
import com.baijiahulian.liveplayer.utils.LPDialogUtil;
import com.zenberix.livecore.utils.LPDisplayUtils;
import com.baijiahulian.liveplayer.utils.LPError;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPSDKTaskQueue;
import com.baijiahulian.liveplayer.viewmodels.LPDebugViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPGlobalViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;
import com.baijiahulian.liveplayer.views.LPRightScrollFrameLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import dagger.Lazy;
import dagger.ObjectGraph;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The activity is its own router listener: initData hands it to mRouterViewModel, whose callbacks
 * land in the navigate, show and change methods below. onOpenCameraFailed alone wraps its work in
 * runOnUiThread; the rest act on views directly on whatever thread calls them.
 */
public class LPLivePlayerActivity extends LPBaseActivity implements LPRouterViewModel.LPRouterViewListener {

    @Inject
    LPRouterViewModel mRouterViewModel;//导航
    /**
     * Lazy, so the document-list view model is created only when get() is called; in this class
     * that happens only in exit's teardown.
     */
    @Inject
    Lazy<LPDocListViewModel> mDocListViewModel;
    @Inject
    LPSDKContext sdkContext;
    @Inject
    LPGlobalViewModel mGlobalViewModel;//全局
    /**
     * Dagger's Lazy creates the view model on the first get() and returns that same instance
     * afterwards, so the many get() calls below share one state, including the current full-screen
     * type. navigateToMain is where it is started.
     */
    @Inject
    Lazy<LPVideoViewModel> videoViewModel;
    @Inject
    LPDebugViewModel mLPDebugViewModel;

    /**
     * Preference key for the teacher guide: navigateToMain shows LPGuideDialog only while the
     * stored int is not 1 and then writes 1, so a teacher sees the guide once per preference file.
     */
    private static final String SHOW_GUIDE = "lp_show_guide";

    /**
     * Host callbacks live in static fields so they survive the hop from launch or the static
     * setters into the new activity instance. releaseListener nulls every one of them at exit, so
     * a host must set them again before the next launch.
     */
    private static LPErrorListener mLPErrorListener;
    private static LivePlayerSDK.LPShareListener shareListener;
    private static LivePlayerSDK.LPFreeCallListener freeCallListener;
    private static LivePlayerSDK.LPWarehouseListener warehouseListener;
    private static LivePlayerSDK.LPGiftSendListener giftSendListener;
    private static LivePlayerSDK.LPRecordStatusListener recordStatusListener;
    private static LivePlayerSDK.LPRoomExitedListener roomExitedListener;
    private static LivePlayerSDK.LPCommentSendListener commentSendListener;
    private static LivePlayerSDK.LPClassNoSignUpListener classNoSignUpListener;
    private static LivePlayerSDK.LPRoomExitListener roomExitListener;
    private static LivePlayerSDK.LPRoomTrialListener roomTrialListener;
    private static LivePlayerSDK.LPRoomResumeListener roomLifecycleListener;


    /**
     * Chat drawer looked up in initBundleExtra; chatFragment is added into it, and whether it is
     * open is what isOpenChatOrign records.
     */
    LPRightScrollFrameLayout mLPRightScrollFrameLayout;
    private LPSettingFragment settingFragment;
    private LPOnlineUsersFragment onlineUsersFragment;
    /**
     * Cover fragment shown while joining. navigateToMain removes it and nulls the field;
     * visitorHint and the change-room callback in onResume create a new one to rerun the join.
     */
    private LPLaunchFragment initFragment;
    private LPTopMenuFragment topMenuFragment;
    private LPBottomMenuFragment bottomMenuFragment;
    private LPPPTFragment pptFragment;
    private LPSpeakQueueFragment speakQueueFragment;
    private LPChatFragment chatFragment;
    private LPLeftMenuFragment leftMenuFragment;
    private LPLocalVideoFragment localVideoFragment;
    private LPRemoteVideoFragment remoteVideoFragment;

    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Auto-hide countdown for the top and bottom menus. startHideTopBottomMenu cancels the
     * previous one before subscribing, so at most one countdown is pending.
     */
    private Subscription hideTopBottomMenuSub;
    /**
     * Three-second timer that closes the login-conflict dialog; that dialog's dismiss listener
     * cancels it.
     */
    private Subscription conflictSub;

    /**
     * Base system-UI flags that keep the layout stable and let content draw behind the status bar;
     * setSysStatusBarVisibility ORs either the visible or the fullscreen flag onto them.
     */
    private int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * Root Dagger graph built in initModules; createScopedGraph extends it and onDestroy drops it.
     */
    private ObjectGraph objectGraph;


    /**
     * Kept so showNetworkConnected and reLoginSuccess can dismiss the no-network dialog once the
     * connection returns.
     */
    LPCommonDialog noNetDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.lp_activity_live_player;
    }


    @Override
    protected void initBundleExtra() {
        mSharePreferenceUtil = new SharePreferenceUtil(this,
                "liveplayer_share_file");
        mLPRightScrollFrameLayout = (LPRightScrollFrameLayout) findViewById(R.id.lp_activity_live_player_chat_container);

        // Chat drawer state drives the global chat-open flag and a click event. The open-chat
        // event is sent on open and the close-chat one on close; only the close path checks the
        // hubble manager for null.
        mLPRightScrollFrameLayout.setOnStateChangedListener(new LPRightScrollFrameLayout.StateChangedListner() {
            @Override
            public void onStateChanged(LPRightScrollFrameLayout.State currentState) {
                // Only the fully opened and fully closed states change anything; any other State
                // value leaves the global chat flag untouched.
                if (currentState == LPRightScrollFrameLayout.State.OPened) {
                    mGlobalViewModel.setChatOPen(true);
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Open_Chat));
                } else if (currentState == LPRightScrollFrameLayout.State.Closed) {
                    mGlobalViewModel.setChatOPen(false);
                    if (sdkContext.getHubbleManager() != null) {
                        sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Chat));
                    }

                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering this activity as router listener is what lets the router's later callbacks,
        // such as navigateToMain, reach it. The static error listener stored by launch is handed
        // to the SDK context here. The launch fragment goes into the cover container and stays
        // until navigateToMain removes it.
        mRouterViewModel.setListener(this);
        sdkContext.setErrorListener(mLPErrorListener);
        initFragment = new LPLaunchFragment();
        addFragment(R.id.lp_activity_live_player_cover_container,
                initFragment);
    }

    /**
     * True when the chat drawer was open at the moment the settings or user-list panel was
     * toggled; transitionMenuBar reopens the drawer on closing the panel only when this is true.
     */
    private boolean isOpenChatOrign = true;

    /**
     * Toggles the settings panel in three cases: not yet added, it is added; hidden, it is shown;
     * visible, it is hidden. The first two also hide the status bar and both menus and run the
     * slide animations. The chat drawer is closed and isOpenChatOrign recorded before this, even
     * on the call that hides the panel.
     */
    @Override
    public void navigateToSetting() {
        if (mLPRightScrollFrameLayout.isShow()) {
            mLPRightScrollFrameLayout.setShow(false);
            isOpenChatOrign = true;
        } else {
            isOpenChatOrign = false;
        }
        if (settingFragment == null) {
            settingFragment = new LPSettingFragment();
        }
        if (!settingFragment.isAdded()) {
            addFragment(R.id.lp_activity_live_player_setting_container, settingFragment);
            setSysStatusBarVisibility(false);
            hideFragment(topMenuFragment);
            hideFragment(bottomMenuFragment);
            showTrialFrameDownAnim();
            // Slides the trial hint down and the video area up, the same pair the auto-hide timer
            // runs when the menus disappear, so those views follow the hidden menus.
            showFramesUpAnim();
        } else if (settingFragment.isHidden()) {
            showFragment(settingFragment);
            setSysStatusBarVisibility(false);
            hideFragment(topMenuFragment);
            hideFragment(bottomMenuFragment);
            showTrialFrameDownAnim();
            showFramesUpAnim();
        } else {
            hideFragment(settingFragment);
        }

    }

    /**
     * Called once the room is joined. Fragments are created at once but added only one second
     * later on the main thread, while the five-second auto-hide timer starts right away, so the
     * menus drop about four seconds after they appear.
     */
    @Override
    public void navigateToMain() {
        // A quick entry (by join code) reports success to its listener here, once the room is joined.
        if (mLPErrorListener != null && getIntent().hasExtra("joinCode")) {
            mLPErrorListener.LPRoomCompletion(true, null);
        }
        videoViewModel.get().start();
        topMenuFragment = new LPTopMenuFragment();
        bottomMenuFragment = new LPBottomMenuFragment();
        pptFragment = new LPPPTFragment();
        speakQueueFragment = new LPSpeakQueueFragment();
        chatFragment = new LPChatFragment();
        leftMenuFragment = new LPLeftMenuFragment();
        localVideoFragment = new LPLocalVideoFragment();
        remoteVideoFragment = new LPRemoteVideoFragment();
        // Observable.timer emits on a computation thread by default; observeOn moves the fragment
        // work back to the main thread.
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setSysStatusBarVisibility(true);
                        addFragment(R.id.lp_activity_live_player_bottom_container,
                                bottomMenuFragment);
                        FrameLayout topFrame = (FrameLayout) findViewById(R.id.lp_activity_live_player_top_container);
                        // The top frame is sized to the status bar plus 36dp, the same distance
                        // showFrameUpAnim moves the video area. Example: a 48px status bar and
                        // 36dp converting to 72px give a 120px frame.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                LPDisplayUtils.getStatusBarHeight(LPLivePlayerActivity.this) +
                                        DisplayUtils.dip2px(LPLivePlayerActivity.this, 36));
                        topFrame.setLayoutParams(lp);
                        addFragment(topFrame.getId(),
                                topMenuFragment);

                        addFragment(R.id.lp_activity_live_player_speak_queue_container,
                                speakQueueFragment);
                        addFragment(R.id.lp_activity_live_player_left_menu_container,
                                leftMenuFragment);
                        addFragment(R.id.lp_activity_live_player_teacher_video_container,
                                localVideoFragment);
                        addFragment(R.id.lp_activity_live_player_student_video_container,
                                remoteVideoFragment);
                        // The cover fragment is removed only after the menus and video frames are
                        // in place, and the field is nulled afterwards so later code does not
                        // treat it as live.
                        removeFragment(initFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container,
                                pptFragment);
                        addFragment(R.id.lp_activity_live_player_chat_container,
                                chatFragment);
                        initFragment = null;
                        // Guide only for teachers and only while the stored flag is not 1; writing
                        // 1 right after showing it makes it a one-time dialog.
                        if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher &&
                                mSharePreferenceUtil.
                                        getIntValue(SHOW_GUIDE, 0) != 1) {
                            LPGuideDialog guideDialog = new LPGuideDialog();
                            guideDialog.show(getSupportFragmentManager(), "guideDialog");
                            mSharePreferenceUtil.putInt(SHOW_GUIDE, 1);
                        }
                        // The host may supply a trial banner: a non-null view is added to the
                        // bottom hint container beside whatever it already holds, and null empties
                        // the container.
                        if (roomTrialListener != null) {
                            roomTrialListener.requestTrialView(LPLivePlayerActivity.this, new LivePlayerSDK.LPRoomTrialViewListener() {
                                @Override
                                public void showTrialView(View trialView) {
                                    if (trialView != null) {
                                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.lp_activity_live_player_bottom_hint_container);
                                        frameLayout.addView(trialView);
                                    } else {
                                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.lp_activity_live_player_bottom_hint_container);
                                        frameLayout.removeAllViews();
                                    }
                                }
                            });
                        }
                        // Teachers push the room's start and end time to the room server once the
                        // main UI is up.
                        if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher) {
                            sdkContext.getRoomServer().sendClassTime(sdkContext.getRoomInfo().startTime, sdkContext.getRoomInfo().endTime);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Timer errors are only printed; in that case the main fragments are never
                        // added.
                        throwable.printStackTrace();
                    }
                });
        startHideTopBottomMenu();
    }


    /**
     * Same three-case toggle as navigateToSetting, using the same container, so the settings and
     * user-list panels share one slot.
     */
    @Override
    public void navigateToUserList() {
        if (mLPRightScrollFrameLayout.isShow()) {
            mLPRightScrollFrameLayout.setShow(false);
            isOpenChatOrign = true;
        } else {
            isOpenChatOrign = false;
        }
        if (onlineUsersFragment == null) {
            onlineUsersFragment = new LPOnlineUsersFragment();
        }
        if (!onlineUsersFragment.isAdded()) {
            addFragment(R.id.lp_activity_live_player_setting_container, onlineUsersFragment);
            setSysStatusBarVisibility(false);
            hideFragment(topMenuFragment);
            hideFragment(bottomMenuFragment);
            showTrialFrameDownAnim();
            showFramesUpAnim();
        } else if (onlineUsersFragment.isHidden()) {
            showFragment(onlineUsersFragment);
            setSysStatusBarVisibility(false);
            hideFragment(topMenuFragment);
            hideFragment(bottomMenuFragment);
            showTrialFrameDownAnim();
            showFramesUpAnim();
        } else {
            hideFragment(onlineUsersFragment);
        }

    }

    /**
     * Only when the speak queue is visible does it hide the queue and each of the PPT, local and
     * remote frames that is not the current full-screen one, so the full-screen content stays.
     * Settings, user list and chat drawer are closed whether or not the queue was showing.
     */
    @Override
    public void hideSpeakQueueAndVideo() {
        if (!speakQueueFragment.isHidden()) {
            hideFragment(speakQueueFragment);
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_PPT) {
                hideFragment(pptFragment);
                pptFragment.hideView();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO) {
                hideFragment(localVideoFragment);
                localVideoFragment.hideSurface();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO) {
                hideFragment(remoteVideoFragment);
                remoteVideoFragment.hideSurface();
            }
        }
        if (settingFragment != null && settingFragment.isAdded() && !settingFragment.isHidden())
            hideFragment(settingFragment);
        if (onlineUsersFragment != null && onlineUsersFragment.isAdded() && !onlineUsersFragment.isHidden())
            hideFragment(onlineUsersFragment);
        if (mLPRightScrollFrameLayout != null && mLPRightScrollFrameLayout.isShow()) {
            mLPRightScrollFrameLayout.setShow(false);
        }

    }

    /**
     * Does nothing unless the top menu reports the speak queue as showing. The PPT frame returns
     * unless it is full screen; local video also needs a non-null model with video on; remote
     * video needs isShowable and its model's video flag.
     */
    @Override
    public void showSpeakQueueAndVideo() {
        if (topMenuFragment.isSpeakQueueShowing()) {
            if (speakQueueFragment.isHidden()) {
                showFragment(speakQueueFragment);
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_PPT) {
                showFragment(pptFragment);
                pptFragment.showView();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO && videoViewModel.get().getLocalVideoModel() != null &&
                    videoViewModel.get().getLocalVideoModel().videoOn) {
                showFragment(localVideoFragment);
                localVideoFragment.showSurface();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO && remoteVideoFragment.isShowable() &&
                    videoViewModel.get().getRemoteVideoModel().videoOn) {
                showFragment(remoteVideoFragment);
                remoteVideoFragment.showSurface();
            }
        }
    }

    /**
     * Explicit show or hide of the speak-queue layer. The show branch applies the same conditions
     * as showSpeakQueueAndVideo without asking the top menu; the hide branch matches
     * hideSpeakQueueAndVideo but leaves the panels and chat drawer alone.
     */
    @Override
    public void navigateToSpeakQueue(boolean isVisible) {
        if (isVisible) {
            showFragment(speakQueueFragment);
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_PPT) {
                showFragment(pptFragment);
                pptFragment.showView();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO && videoViewModel.get().getLocalVideoModel() != null &&
                    videoViewModel.get().getLocalVideoModel().videoOn) {
                showFragment(localVideoFragment);
                localVideoFragment.showSurface();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO && remoteVideoFragment.isShowable() &&
                    videoViewModel.get().getRemoteVideoModel().videoOn) {
                showFragment(remoteVideoFragment);
                remoteVideoFragment.showSurface();
            }
        } else {
            hideFragment(speakQueueFragment);
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_PPT) {
                hideFragment(pptFragment);
                pptFragment.hideView();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO) {
                hideFragment(localVideoFragment);
                localVideoFragment.hideSurface();
            }
            if (videoViewModel.get().getCurrentFullScreenType() != LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO) {
                hideFragment(remoteVideoFragment);
                remoteVideoFragment.hideSurface();
            }
        }

    }

    /**
     * Closes a visible settings panel, then either closes a visible user list or, when the list is
     * not showing, toggles the chat drawer. With settings open and the list closed, one call both
     * hides settings and toggles the drawer.
     */
    @Override
    public void navigateToChat() {
        if (settingFragment != null && settingFragment.isAdded() && !settingFragment.isHidden())
            hideFragment(settingFragment);
        if (onlineUsersFragment != null && onlineUsersFragment.isAdded() && !onlineUsersFragment.isHidden())
            hideFragment(onlineUsersFragment);
        else {
            if (!mLPRightScrollFrameLayout.isShow())
                mLPRightScrollFrameLayout.setShow(true);
            else
                mLPRightScrollFrameLayout.setShow(false);
        }
    }


    /**
     * Starts a room by id. All values travel as intent extras; the error listener cannot, so it is
     * parked in the static field for initData to pass on. A Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK for startActivity to work.
     */
    public static void launch(Context from, long roomId, String userNumber, String userName,
                              LPConstants.LPUserType userType, String avatar, LPConstants.LPDeployType deploy, String sign, String partnerId, LPErrorListener listener) {
        Intent intent = new Intent(from, LPLivePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userNumber", userNumber);
        intent.putExtra("userName", userName);
        intent.putExtra("userType", userType);
        intent.putExtra("userAvatar", avatar);
        intent.putExtra("deploy", deploy);
        intent.putExtra("sign", sign);
        intent.putExtra("partnerId", partnerId);
        mLPErrorListener = listener;
        if (!(from instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Join-code variant: no roomId extra is put, so onCreate builds a room info with id 0, and the
     * joinCode extra is what makes navigateToMain report success to the error listener.
     */
    public static void launch(Context from, String code, String userName,
                              LPConstants.LPUserType userType, String avatar, LPConstants.LPDeployType deploy, LPErrorListener listener) {
        Intent intent = new Intent(from, LPLivePlayerActivity.class);
        intent.putExtra("joinCode", code);
        intent.putExtra("userName", userName);
        intent.putExtra("userAvatar", avatar);
        intent.putExtra("deploy", deploy);
        intent.putExtra("userType", userType);
        mLPErrorListener = listener;
        if (!(from instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }


    /**
     * True from the start of onResume until onPause, so the dialogs gated on it only appear while
     * the screen is in the foreground.
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * The dialog is kept in noNetDialog so it can be closed later. The first button dismisses it;
     * the Wi-Fi button opens system Wi-Fi settings and leaves the dialog up.
     */
    @Override
    public void showNoNetwork() {
        if (isRunning()) {
            noNetDialog = LPDialogUtil.showCommonDialog(getSupportFragmentManager(), "无网络", getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v, final LPCommonDialog dialog) {
                    dialog.dismissAllowingStateLoss();
                }
            }, getString(R.string.lp_set_wifi), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v, LPCommonDialog dialog) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Continuing stores the user's consent in the SDK context; exiting calls finish, which this
     * class routes to onBackPressed and so through the exit listener.
     */
    @Override
    public void showMobileNetwork() {
        if (isRunning())
            LPDialogUtil.showCommonDialog(getSupportFragmentManager(), "检测到你正在使用运营商网络，是否继续使用？", getString(R.string.lp_continue), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v, LPCommonDialog dialog) {
                    sdkContext.setIsUserAgreedMobileNetwork(true);
                    dialog.dismissAllowingStateLoss();
                }
            }, getString(R.string.lp_exit), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v, LPCommonDialog dialog) {
                    finish();
                    dialog.dismissAllowingStateLoss();
                }
            });
    }

    /**
     * Swaps which content fills the main area. The target type is stored before anything moves.
     * For each handled pair the video fragments save their status, both fragments are removed and
     * replaced by fresh instances, the target goes into the PPT container and the previous
     * full-screen content takes the small frame the target came from. Example: local video full
     * screen with PPT in the teacher frame; switching to PPT puts local video in the teacher frame
     * and PPT in the main area. Other pairs change only the stored type.
     */
    @Override
    public void switchFullScreen(int target, Rect targetRect) {
        int current = videoViewModel.get().getCurrentFullScreenType();
        if (current == target) {
            return;
        }
        videoViewModel.get().setCurrentFullScreenType(target);
        // isInFirstFrame: the fragment to be shown full screen currently sits in the teacher video frame
        switch (target) {
            case LPVideoViewModel.FULL_SCREEN_PPT:
                if (current == LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO) {
                    boolean isInFirstFrame = findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPPPTFragment;
                    localVideoFragment.notifySaveStatus();
                    removeFragment(pptFragment);
                    removeFragment(localVideoFragment);
                    pptFragment = new LPPPTFragment();
                    localVideoFragment = new LPLocalVideoFragment();
                    if (isInFirstFrame) {
                        addFragment(R.id.lp_activity_live_player_teacher_video_container, localVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, pptFragment);
                    } else {
                        addFragment(R.id.lp_activity_live_player_student_video_container, localVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, pptFragment);
                    }
                    // Only this branch checks the video flag; when the local stream is off its
                    // recreated frame is hidden.
                    if (!videoViewModel.get().getLocalVideoModel().videoOn) {
                        hideFragment(localVideoFragment);
                    }
                } else if (current == LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO) {
                    boolean isInFirstFrame = findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPPPTFragment;
                    remoteVideoFragment.notifySaveStatus();
                    removeFragment(pptFragment);
                    removeFragment(remoteVideoFragment);
                    pptFragment = new LPPPTFragment();
                    remoteVideoFragment = new LPRemoteVideoFragment();
                    if (isInFirstFrame) {
                        addFragment(R.id.lp_activity_live_player_teacher_video_container, remoteVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, pptFragment);
                    } else {
                        addFragment(R.id.lp_activity_live_player_student_video_container, remoteVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, pptFragment);
                    }
                }
                break;
            case LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO:
                if (current == LPVideoViewModel.FULL_SCREEN_PPT) {
                    boolean isInFirstFrame = findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPLocalVideoFragment;
                    localVideoFragment.notifySaveStatus();
                    removeFragment(pptFragment);
                    removeFragment(localVideoFragment);
                    pptFragment = new LPPPTFragment();
                    localVideoFragment = new LPLocalVideoFragment();
                    if (isInFirstFrame) {
                        addFragment(R.id.lp_activity_live_player_teacher_video_container, pptFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, localVideoFragment);
                    } else {
                        addFragment(R.id.lp_activity_live_player_student_video_container, pptFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, localVideoFragment);
                    }
                } else if (current == LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO) {
                    boolean isInFirstFrame = findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPLocalVideoFragment;
                    // Two video fragments trade places here, so both save their status before
                    // removal.
                    remoteVideoFragment.notifySaveStatus();
                    localVideoFragment.notifySaveStatus();
                    removeFragment(remoteVideoFragment);
                    removeFragment(localVideoFragment);
                    remoteVideoFragment = new LPRemoteVideoFragment();
                    localVideoFragment = new LPLocalVideoFragment();
                    if (isInFirstFrame) {
                        addFragment(R.id.lp_activity_live_player_teacher_video_container, remoteVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, localVideoFragment);
                    } else {
                        addFragment(R.id.lp_activity_live_player_student_video_container, remoteVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, localVideoFragment);
                    }
                }
                break;
            case LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO:
                if (current == LPVideoViewModel.FULL_SCREEN_PPT) {
                    boolean isInFirstFrame = findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPRemoteVideoFragment;
                    remoteVideoFragment.notifySaveStatus();
                    removeFragment(remoteVideoFragment);
                    removeFragment(pptFragment);
                    pptFragment = new LPPPTFragment();
                    remoteVideoFragment = new LPRemoteVideoFragment();
                    if (isInFirstFrame) {
                        addFragment(R.id.lp_activity_live_player_teacher_video_container, pptFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, remoteVideoFragment);
                    } else {
                        addFragment(R.id.lp_activity_live_player_student_video_container, pptFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, remoteVideoFragment);
                    }
                } else if (current == LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO) {
                    boolean isInFirstFrame = findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPRemoteVideoFragment;
                    localVideoFragment.notifySaveStatus();
                    remoteVideoFragment.notifySaveStatus();
                    removeFragment(remoteVideoFragment);
                    removeFragment(localVideoFragment);
                    localVideoFragment = new LPLocalVideoFragment();
                    remoteVideoFragment = new LPRemoteVideoFragment();
                    if (isInFirstFrame) {
                        addFragment(R.id.lp_activity_live_player_teacher_video_container, localVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, remoteVideoFragment);
                    } else {
                        addFragment(R.id.lp_activity_live_player_student_video_container, localVideoFragment);
                        addFragment(R.id.lp_activity_live_player_ppt_container, remoteVideoFragment);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * isAdded guards against dismissing a dialog that is not attached, and clearing the field
     * makes a second call do nothing.
     */
    @Override
    public void showNetworkConnected() {
        if (noNetDialog != null && noNetDialog.isAdded()) {
            noNetDialog.dismissAllowingStateLoss();
            noNetDialog = null;
        }
    }

    @Override
    public void startAutoHideMenu() {
        startHideTopBottomMenu();
    }

    /**
     * Cancels only the pending countdown; the next touch-up in dispatchTouchEvent starts a new
     * one.
     */
    @Override
    public void stopAutoHideMenu() {
        LPRxUtils.unSubscribe(hideTopBottomMenuSub);
    }

    /**
     * For a teacher, cancel leaves the room via finish. For anyone else it closes local audio,
     * dismisses and resets speak status to not speaking. Go-to-settings reports the failure to the
     * host, opens system settings and leaves the room. Touching outside cannot cancel the dialog.
     */
    @Override
    public void onOpenAudioRecordFailed() {
        LPDialogUtil.showCommonDialog(getSupportFragmentManager(), getString(R.string.lp_audio_failed), getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v, LPCommonDialog dialog) {
                if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher) {
                    finish();
                } else {
                    videoViewModel.get().closeLocalAudio();
                    dialog.dismissAllowingStateLoss();
                    changeSpeakStatus(false);
                }
            }
        }, getString(R.string.lp_go_setting), new LPCommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v, LPCommonDialog dialog) {
                if (mLPErrorListener != null) {
                    mLPErrorListener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_OPEN_AUDIO_RECORD_FAILED, "打开麦克风失败，采集声音失败"));
                }
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
                dialog.dismissAllowingStateLoss();
            }
        }).getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Unlike the audio case, going to settings reports the error but keeps the room open, and
     * cancel turns local video off.
     */
    @Override
    public void onOpenCameraFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LPDialogUtil.showCommonDialog(getSupportFragmentManager(), getString(R.string.lp_video_failed),
                        getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(final View v, final LPCommonDialog dialog) {
                                videoViewModel.get().closeLocalVideo();
                                dialog.dismissAllowingStateLoss();
                            }
                        }, getString(R.string.lp_go_setting), new LPCommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(View v, final LPCommonDialog dialog) {
                                if (mLPErrorListener != null) {
                                    mLPErrorListener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_OPEN_AUDIO_Camera_FAILED, "打开摄像头失败，采集图像失败"));
                                }
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                                dialog.dismissAllowingStateLoss();
                            }
                        });
                // The settings panel is told as well, but only if it has been created.
                if (settingFragment != null) {
                    settingFragment.onOpenCameraFailed();
                }
            }
        });

    }

    /**
     * Shown only when the host set a share listener. The auto-hide timer is paused while the
     * dialog is up. executePendingTransactions runs the show at once so getDialog() is non-null
     * for the dismiss listener. On dismiss, unless the room is exiting, the fragment is removed by
     * tag and the timer restarts. The call, gift, comment and warehouse dialogs follow the same
     * pattern.
     */
    @Override
    public void showShare() {
        if (shareListener != null) {
            mRouterViewModel.stopAutoHideMenu();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            LPShareDialog shareDialog = LPShareDialog.newInstance(shareListener.setShareList());
            shareDialog.show(ft, "LPShareDialog");
            shareDialog.setListener(new LPShareDialog.LPShareClickListener() {
                @Override
                public void onShareClick(int shareModel) {
                    shareListener.onShareClicked(LPLivePlayerActivity.this, shareModel);
                }
            });
            getSupportFragmentManager().executePendingTransactions();
            shareDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinish) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("LPShareDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        mRouterViewModel.startAutoHideMenu();
                    }
                }
            });
        }
    }

    /**
     * TextUtils.isEmpty covers null too, so a host returning null or an empty number gets the
     * built-in customer-service number.
     */
    @Override
    public void showCall() {
        if (freeCallListener != null) {
            mRouterViewModel.stopAutoHideMenu();
            String incomingNumber = freeCallListener.setInComingCallNumber();
            if (TextUtils.isEmpty(incomingNumber)) {
                incomingNumber = getString(R.string.lp_customer_service_number);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            LPFreeCallDialog freeCallDialog = LPFreeCallDialog.newInstance(freeCallListener.setTeacherPhoneNumber(), incomingNumber);
            freeCallDialog.show(ft, "LPFreeCallDialog");
            freeCallDialog.setFreeCallListener(new LPFreeCallDialog.LPFreeCallListener() {
                @Override
                public void call() {
                }
            });
            getSupportFragmentManager().executePendingTransactions();
            freeCallDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinish) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("LPFreeCallDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        mRouterViewModel.startAutoHideMenu();
                    }
                }
            });
        }
    }

    /**
     * Acts only in the foreground and with a sign-up listener. On success the old user's cached
     * rows are deleted, the new token, user and partner id go into the SDK context, both servers
     * disconnect, the main fragments are removed and a fresh launch fragment reruns the join with
     * the new identity. Failure is ignored.
     */
    @Override
    public void visitorHint(final LPConstants.LPFeatureType featureType) {
        if (isRunning()) {
            if (classNoSignUpListener != null) {
                classNoSignUpListener.requestSignup(this, sdkContext.getRoomInfo().roomId, featureType,
                        new LivePlayerSDK.LPResClassNoSignUpListener() {
                            @Override
                            public void onClassSignUpSuccess(String number, String name, LPConstants.LPUserType userType, String avatar, String new_token, String partnerId) {
                                sdkContext.getDBHelper().deleteByUserNumber(sdkContext.getCurrentUser().getUser().number);
                                sdkContext.setEnterRoomSign(new_token);
                                sdkContext.setUser(number, name, avatar, userType);
                                sdkContext.setPartnerId(partnerId);
                                sdkContext.getRoomServer().disconnect();
                                sdkContext.getChatServer().disconnect();
                                removeFragment(bottomMenuFragment);
                                removeFragment(topMenuFragment);
                                removeFragment(speakQueueFragment);
                                removeFragment(leftMenuFragment);
                                removeFragment(localVideoFragment);
                                removeFragment(remoteVideoFragment);
                                removeFragment(pptFragment);
                                removeFragment(chatFragment);
                                initFragment = new LPLaunchFragment();
                                addFragment(R.id.lp_activity_live_player_cover_container,
                                        initFragment);
                            }

                            @Override
                            public void onClassSignUpFail(String msg) {
                            }
                        });
            }
        }

    }

    /**
     * Same dialog pattern as showShare; the gift listener is handed to the dialog itself.
     */
    @Override
    public void navigateToGiftSend() {
        if (giftSendListener != null) {
            mRouterViewModel.stopAutoHideMenu();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            LPGiftSendDialog shareDialog = LPGiftSendDialog.newInstance();
            shareDialog.show(ft, "LPGiftSendDialog");
            shareDialog.setListener(giftSendListener);
            getSupportFragmentManager().executePendingTransactions();
            shareDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinish) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("LPGiftSendDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        mRouterViewModel.startAutoHideMenu();
                    }
                }
            });
        }
    }

    /**
     * Same dialog pattern; the location array is passed to the dialog unchanged and the comment
     * listener is attached to it.
     */
    @Override
    public void navigateToComment(int location[]) {
        if (commentSendListener != null) {
            mRouterViewModel.stopAutoHideMenu();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            LPCommentDialog commentDialog = LPCommentDialog.newInstance(location);
            commentDialog.show(ft, "LPCommentDialog");
            commentDialog.setListener(commentSendListener);
            getSupportFragmentManager().executePendingTransactions();
            commentDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinish) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("LPCommentDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        mRouterViewModel.startAutoHideMenu();
                    }
                }
            });
        }
    }

    @Override
    public void showTeacherMediaNotification(boolean isVideo, boolean isOn) {
        if (isVideo) {
            if (isOn) {
                Toast.makeText(this, getString(R.string.lp_teacher_media_video_on), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.lp_teacher_media_video_off), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isOn) {
                Toast.makeText(this, getString(R.string.lp_teacher_media_audio_on), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.lp_teacher_media_audio_off), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only non-teachers forward class end to the video view model.
     */
    @Override
    public void onClassEnd() {
        if (sdkContext.getCurrentUser().type != LPConstants.LPUserType.Teacher && videoViewModel != null) {
            videoViewModel.get().onClassEnd();
        }
    }

    /**
     * The host reports whether the user has commented; commenting stays available only when that
     * answer is false.
     */
    @Override
    public void requestCommentStatus() {
        if (commentSendListener != null) {
            commentSendListener.requestCommentStatus(this, String.valueOf(sdkContext.getRoomInfo().roomId), new LivePlayerSDK.LPCommentStatusListener() {
                @Override
                public void hasCommented(boolean state) {
                    sdkContext.setCommentAvailable(!state);
                }
            });
        }
    }

    /**
     * Null until the settings panel is first opened, so the update is skipped then.
     */
    @Override
    public void setForbidAllStatus(boolean isOn) {
        if (settingFragment != null) {
            settingFragment.updateForbidButton(isOn);
        }
    }

    /**
     * Skipped before navigateToMain creates the bottom menu.
     */
    @Override
    public void setCloudRecordStatus(boolean isStart) {
        if (bottomMenuFragment != null) {
            if (isStart)
                bottomMenuFragment.startRecord();
            else
                bottomMenuFragment.stopRecord();
        }
    }

    /**
     * Sends 2 to the bottom menu when speaking and 0 when not, and mirrors the flag in the left
     * menu. Both fragments must exist, which holds only after navigateToMain.
     */
    @Override
    public void changeSpeakStatus(boolean isSpeaking) {
        if (isSpeaking)
            bottomMenuFragment.setSpeakApplyStatus(2);
        else
            bottomMenuFragment.setSpeakApplyStatus(0);
        leftMenuFragment.changeStuSpeakStatus(isSpeaking);
    }

    @Override
    public void changePPTCanvasMode() {
        if (pptFragment != null) {
            pptFragment.changePPTCanvasMode();
        }
    }

    /**
     * The frame holding the remote video is toggled first, then its surface.
     */
    @Override
    public void changeRemoteVideoVisibility(boolean isVisible) {
        changeStudentVideoFrameVisibility(isVisible);
        if (isVisible)
            remoteVideoFragment.showSurface();
        else
            remoteVideoFragment.hideSurface();
    }

    @Override
    public void changeLocalVideoVisibility(boolean isVisible) {
        changeTeacherVideoFrameVisibility(isVisible);
        if (isVisible)
            localVideoFragment.showSurface();
        else
            localVideoFragment.hideSurface();
    }

    /**
     * Follows the local-video fragment rather than the container name: it finds whether the
     * teacher or student small frame holds it and sets that frame VISIBLE or GONE. If neither
     * does, as when local video is full screen in the PPT container, resId stays 0 and nothing
     * changes; valid resource ids are never 0.
     */
    public void changeTeacherVideoFrameVisibility(boolean isVisible) {
        int resId = 0;
        if (findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPLocalVideoFragment) {
            resId = R.id.lp_activity_live_player_teacher_video_container;
        } else if (findFragment(R.id.lp_activity_live_player_student_video_container) instanceof LPLocalVideoFragment) {
            resId = R.id.lp_activity_live_player_student_video_container;
        }
        if (resId != 0) {
            if (isVisible) {
                findViewById(resId).setVisibility(View.VISIBLE);
            } else {
                findViewById(resId).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same search for the remote-video fragment; nothing changes when it sits in the PPT
     * container.
     */
    public void changeStudentVideoFrameVisibility(boolean isVisible) {
        int resId = 0;
        if (findFragment(R.id.lp_activity_live_player_teacher_video_container) instanceof LPRemoteVideoFragment) {
            resId = R.id.lp_activity_live_player_teacher_video_container;
        } else if (findFragment(R.id.lp_activity_live_player_student_video_container) instanceof LPRemoteVideoFragment) {
            resId = R.id.lp_activity_live_player_student_video_container;

        }
        if (resId != 0) {
            if (isVisible) {
                findViewById(resId).setVisibility(View.VISIBLE);
            } else {
                findViewById(resId).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the no-network dialog on a successful re-login, the same way showNetworkConnected
     * does.
     */
    @Override
    public void reLoginSuccess() {
        if (noNetDialog != null && noNetDialog.isAdded()) {
            noNetDialog.dismissAllowingStateLoss();
            noNetDialog = null;
        }
    }

    /**
     * pptFragment must exist, so this and switchToCurrentPage only work after navigateToMain.
     */
    @Override
    public void switchToWhiteBoard() {
        pptFragment.switchToWB();
    }

    @Override
    public void switchToCurrentPage() {
        pptFragment.switchToPPT();
    }

    /**
     * Same pattern as showShare; the warehouse listener only decides whether the dialog opens.
     */
    @Override
    public void navigateToDataWarehouse() {
        if (warehouseListener != null) {
            mRouterViewModel.stopAutoHideMenu();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            LPWarehouseDialog warehouseDialog = LPWarehouseDialog.newInstance();
            warehouseDialog.show(ft, "LPWarehouseDialog");
            getSupportFragmentManager().executePendingTransactions();
            warehouseDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinish) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("LPWarehouseDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        mRouterViewModel.startAutoHideMenu();
                    }
                }
            });
        }
    }

    /**
     * Created on the first album pick and reused for every later one.
     */
    private LPSDKTaskQueue uploadImagestaskQueue;

    /**
     * Lets the user pick up to 9 images and hands each picked path to the upload task queue; a
     * picker failure is ignored.
     */
    @Override
    public void navigateToAlbum() {
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder.setMainElementsColor(R.color.lp_override_main_teacher);

        BJCommonImageCropHelper.openImageMulti(this, 9, builder.build(), new BJCommonImageCropHelper.OnHandlerResultCallback() {

            public void onHandlerSuccess(final List<PhotoInfo> resultList) {
                try {
                    ExifInterface exifInterface = new ExifInterface(resultList.get(0).getPhotoPath());
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_NORMAL:
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // upload data
                if (uploadImagestaskQueue == null) {
                    // Posts an in-progress notification when the queue starts, never asks it to
                    // pause, and on finish stops the queue and posts a finished notification.
                    uploadImagestaskQueue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
                        @Override
                        public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
                            LPNotification notification = new LPNotification();
                            notification.type = LPConstants.LPNotificationType.UPLOAD_IMAGE;
                            notification.content = "上传中……";
                            notification.status = LPConstants.LPNotificationStatusType.Start;
                            sdkContext.getNotificationManager().addNotification(notification);
                        }

                        @Override
                        public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem currentTaskItem) {
                            return false;
                        }

                        @Override
                        public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                            taskQueue.stop();
                            LPNotification notification = new LPNotification();
                            notification.type = LPConstants.LPNotificationType.UPLOAD_IMAGE;
                            notification.content = "上传完成";
                            notification.status = LPConstants.LPNotificationStatusType.Finish;
                            sdkContext.getNotificationManager().addNotification(notification);
                        }
                    });
                }
                // Images are queued and the queue started only when it reports Initial; in any
                // other state the picked images are dropped and a toast asks the user to upload
                // later.
                if (uploadImagestaskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Initial || uploadImagestaskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Initial) {
                    for (int i = 0; i < resultList.size(); i++) {
                        // With a null item listener, only the queue-level listener above hears
                        // about progress.
                        TaskItemUpload upload = new TaskItemUpload(null, resultList.get(i).getPhotoPath());
                        uploadImagestaskQueue.addTaskItem(upload);
                    }
                    uploadImagestaskQueue.start();
                } else {
                    Toast.makeText(LPLivePlayerActivity.this, "还有未完成的任务，请稍后再传", Toast.LENGTH_SHORT).show();
                }
            }

            public void onHandlerFailure(String message) {

            }

        });
    }

    /**
     * Builds a custom alert that closes on confirm or after three seconds, whichever comes first.
     * Either way the dismiss listener cancels the timer and calls onBackPressed, so the conflict
     * ends in the exit flow or the host's exit listener.
     */
    @Override
    public void showLoginConflict(LPConstants.LPEndType endType) {
        final Dialog dialog = new Dialog(this, R.style.PopupDialog);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.lp_dialog_ios_alert, null);
        TextView contentText = ((TextView) dialogView.findViewById(R.id.lp_dialog_ios_alert_content));
        String type = getResources().getString(R.string.lp_login_conflict_hint);
        contentText.setText(type);
        dialogView.findViewById(R.id.lp_dialog_ios_alert_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        conflictSub = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LPRxUtils.unSubscribe(conflictSub);
                onBackPressed();
            }
        });
    }

    /**
     * Posts a speak-request notification only while the speak queue is hidden.
     */
    @Override
    public void notifyStudentSpeakApply() {
        if (speakQueueFragment != null && speakQueueFragment.isHidden()) {
            LPNotification notification = new LPNotification();
            notification.type = LPConstants.LPNotificationType.REQUEST_SPEAK;
            notification.content = getResources().getString(R.string.lp_new_student_speak_apply);
            notification.status = LPConstants.LPNotificationStatusType.Start;
            sdkContext.getNotificationManager().addNotification(notification);
        }
    }

    /**
     * First closes an open settings or user-list panel and reopens the chat drawer if it was open
     * before. Only when neither panel is visible does it toggle the menus: top and bottom flip
     * independently, with the status bar and video area following the top menu and the trial
     * banner following the bottom menu.
     */
    @Override
    public void transitionMenuBar() {
        if (settingFragment != null && settingFragment.isAdded() && !settingFragment.isHidden()) {
            hideFragment(settingFragment);
            if (isOpenChatOrign)
                mLPRightScrollFrameLayout.setShow(true);

        } else if (onlineUsersFragment != null && onlineUsersFragment.isAdded()
                && !onlineUsersFragment.isHidden()) {
            hideFragment(onlineUsersFragment);
            if (isOpenChatOrign)
                mLPRightScrollFrameLayout.setShow(true);

        } else {
            if (topMenuFragment.isHidden()) {
                showFragment(topMenuFragment);
                setSysStatusBarVisibility(true);
                showFramesDownAnim();

            } else {
                setSysStatusBarVisibility(false);
                hideFragment(topMenuFragment);
                showFramesUpAnim();

            }

            if (bottomMenuFragment.isHidden()) {
                showFragment(bottomMenuFragment);
                showTrialFrameUpAnim();

            } else {
                hideFragment(bottomMenuFragment);
                showTrialFrameDownAnim();

            }
        }
    }

    private boolean isRunning;
    /**
     * Set once exit begins; it makes exit run once, suppresses the home hint in onPause, and stops
     * dialog dismiss handlers from touching fragments during teardown.
     */
    private boolean isFinish = false;

    /**
     * isRunning is raised before super.onResume. If the top menu is added but hidden, the status
     * bar is hidden again. The host's resume listener may switch rooms: the change-room callback
     * clears the old user's cached rows, sets a blank user with the new nickname and join code,
     * disconnects both servers and rebuilds the launch fragment, as visitorHint does.
     */
    @Override
    protected void onResume() {
        isRunning = true;
        super.onResume();
        if (topMenuFragment != null && topMenuFragment.isAdded() && topMenuFragment.isHidden()) {
            setSysStatusBarVisibility(false);
        }
        if (roomLifecycleListener != null) {
            roomLifecycleListener.onResume(this, new LivePlayerSDK.LPRoomChangeRoomListener() {
                @Override
                public void changeRoom(String joinCode, String nickName) {
                    sdkContext.getDBHelper().deleteByUserNumber(sdkContext.getCurrentUser().getUser().number);
                    // Number and avatar are empty and the type is null; the join code set next
                    // identifies the room to enter.
                    sdkContext.setUser("", nickName, "", null);
                    sdkContext.setJoinCode(joinCode);
                    sdkContext.getRoomServer().disconnect();
                    sdkContext.getChatServer().disconnect();
                    removeFragment(bottomMenuFragment);
                    removeFragment(topMenuFragment);
                    removeFragment(speakQueueFragment);
                    removeFragment(leftMenuFragment);
                    removeFragment(localVideoFragment);
                    removeFragment(remoteVideoFragment);
                    removeFragment(pptFragment);
                    removeFragment(chatFragment);
                    initFragment = new LPLaunchFragment();
                    addFragment(R.id.lp_activity_live_player_cover_container, initFragment);
                }
            });
        }

    }

    /**
     * The home hint only appears when the screen is paused without exiting.
     */
    @Override
    protected void onPause() {
        isRunning = false;
        if (!isFinish)
            Toast.makeText(this, getResources().getString(R.string.lp_home_hint), Toast.LENGTH_SHORT).show();
        super.onPause();
    }

    /**
     * Every finger lift restarts the five-second countdown; the event itself is still dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            LPRxUtils.unSubscribe(hideTopBottomMenuSub);
            startHideTopBottomMenu();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * After five seconds on the main thread it hides whichever of the two menus is visible, with
     * the same animations as transitionMenuBar, then drops its own subscription.
     */
    private void startHideTopBottomMenu() {
        LPRxUtils.unSubscribe(hideTopBottomMenuSub);
        hideTopBottomMenuSub = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (topMenuFragment != null && !topMenuFragment.isHidden()) {
                            setSysStatusBarVisibility(false);
                            hideFragment(topMenuFragment);
                            showFramesUpAnim();
                        }
                        if (bottomMenuFragment != null && !bottomMenuFragment.isHidden()) {
                            hideFragment(bottomMenuFragment);
                            showTrialFrameDownAnim();
                        }
                        LPRxUtils.unSubscribe(hideTopBottomMenuSub);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Moves the bottom hint container from 0 to 36dp down; showTrialFrameUpAnim plays the reverse.
     * Duration comes from an integer resource shared by all these animations.
     */
    private void showTrialFrameDownAnim() {
        int toY = DisplayUtils.dip2px(this, 36);
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.lp_activity_live_player_bottom_hint_container), "translationY", 0, toY);
        animator.setDuration(getResources().getInteger(R.integer.lp_anim_duration));
        animator.start();
    }

    private void showTrialFrameUpAnim() {
        int toY = DisplayUtils.dip2px(this, 36);
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.lp_activity_live_player_bottom_hint_container), "translationY", toY, 0);
        animator.setDuration(getResources().getInteger(R.integer.lp_anim_duration));
        animator.start();
    }


    /**
     * A one-animation set moving the video container up by the top frame's height;
     * showFramesDownAnim brings it back.
     */
    private void showFramesUpAnim() {
        AnimatorSet set = new AnimatorSet();
        set.play(showFrameUpAnim(R.id.lp_activity_live_player_video_container));
        set.start();
    }

    private void showFramesDownAnim() {
        AnimatorSet set = new AnimatorSet();
        set.play(showFrameDownAnim(R.id.lp_activity_live_player_video_container));
        set.start();
    }

    /**
     * The distance equals status bar height plus 36dp, the height navigateToMain gives the top
     * frame. Example: a 48px status bar and 72px for 36dp move the view to -120px. The local named
     * scaleY animates translationY.
     */
    private Animator showFrameUpAnim(int resId) {
        int toY = LPDisplayUtils.getStatusBarHeight(this) + DisplayUtils.dip2px(this, 36);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(findViewById(resId), "translationY", 0, -toY);
        scaleY.setDuration(getResources().getInteger(R.integer.lp_anim_duration));
        return scaleY;
    }

    private Animator showFrameDownAnim(int resId) {
        int fromY = -(LPDisplayUtils.getStatusBarHeight(this) + DisplayUtils.dip2px(this, 36));
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(findViewById(resId), "translationY", fromY, 0);
        scaleY.setDuration(getResources().getInteger(R.integer.lp_anim_duration));
        return scaleY;
    }

    /**
     * Tells the router first, then applies the change. Below API 16 window flags are set; from API
     * 16 the base flags plus SYSTEM_UI_FLAG_VISIBLE, which is 0, or SYSTEM_UI_FLAG_FULLSCREEN go
     * to the decor view. The local uiOptions shadows the field, so the field never changes.
     */
    private void setSysStatusBarVisibility(boolean visible) {
        mRouterViewModel.setSysStatusBarVisible(visible);
        if (visible) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = this.uiOptions | View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = this.uiOptions | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    private void initModules() {
        LPConstants.LPDeployType deployType = (LPConstants.LPDeployType) getIntent().getSerializableExtra("deploy");
        if (deployType == null) {
            deployType = LPConstants.LPDeployType.Product;
        }
        objectGraph = ObjectGraph.create(new LPContextModule(this, deployType));
        objectGraph.inject(this);
    }

    /**
     * Clears every static host listener, the error listener included; exit calls it just before
     * finishing.
     */
    private void releaseListener() {
        if (mLPErrorListener != null) {
            mLPErrorListener = null;
        }
        if (shareListener != null) {
            shareListener = null;
        }
        if (freeCallListener != null) {
            freeCallListener = null;
        }
        if (warehouseListener != null) {
            warehouseListener = null;
        }
        if (recordStatusListener != null) {
            recordStatusListener = null;
        }
        if (giftSendListener != null) {
            giftSendListener = null;
        }
        if (roomExitedListener != null) {
            roomExitedListener = null;
        }
        if (commentSendListener != null) {
            commentSendListener = null;
        }
        if (classNoSignUpListener != null) {
            classNoSignUpListener = null;
        }
        if (roomExitListener != null) {
            roomExitListener = null;
        }
        if (roomTrialListener != null) {
            roomTrialListener = null;
        }
        if (roomLifecycleListener != null) {
            roomLifecycleListener = null;
        }
    }

    /**
     * Adds modules on top of the root graph; usable only between initModules and onDestroy, while
     * objectGraph is non-null.
     */
    public ObjectGraph createScopedGraph(Object... modules) {
        return objectGraph.plus(modules);
    }

    /**
     * Theme and window flags are applied before super.onCreate so they are in force when the
     * layout is inflated; Student and Visitor get the student theme, anything else, a missing
     * extra included, the teacher theme. initModules must precede the first sdkContext call. The
     * image loader caches in a folder named after the package inside the chosen disk cache
     * directory.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (LPConstants.LPUserType.Student == getIntent().getSerializableExtra("userType")
                || LPConstants.LPUserType.Visitor == getIntent().getSerializableExtra("userType")){
            setTheme(R.style.LPStudentTheme);
        }else{
            setTheme(R.style.LPTeacherTheme);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initModules();
        sdkContext.getHubbleManager().enterRoomPayloadPut("time_page_open", String.valueOf(System.currentTimeMillis()));
        String dir = FileUtils.tryGetGoodDiskCacheDir(getApplicationContext());
        ImageLoader.init(getApplicationContext(), new File(dir, String.valueOf(getApplicationContext().getPackageName())));
        mSharePreferenceUtil = new SharePreferenceUtil(this,
                "liveplayer_share_file");
        setSysStatusBarVisibility(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.lp_bg_grey));
        }
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        String userNumber = data.getStringExtra("userNumber");
        String userName = data.getStringExtra("userName");
        LPConstants.LPUserType userType = (LPConstants.LPUserType) data.getSerializableExtra("userType");
        String userAvatar = data.getStringExtra("userAvatar");
        String sign = data.getStringExtra("sign");
        String roomToken = data.getStringExtra("roomToken");
        String partnerId = data.getStringExtra("partnerId");
        String joinCode = data.getStringExtra("joinCode");
        LPRoomInfo roomModel = data.getParcelableExtra("roomInfo");
        // Without a roomInfo parcelable the room is built from the roomId extra, which defaults to
        // 0.
        if (roomModel == null) {
            long roomId = data.getLongExtra("roomId", 0L);
            roomModel = new LPRoomInfo();
            roomModel.roomId = roomId;
        }
        sdkContext.setRoomInfo(roomModel);
        sdkContext.setEnterRoomSign(sign);
        sdkContext.setUser(userNumber, userName, userAvatar, userType);
        sdkContext.setRoomToken(roomToken);
        sdkContext.setPartnerId(partnerId);
        sdkContext.setJoinCode(joinCode);
        // A teacher is also recorded as the room's teacher user.
        if (userType == LPConstants.LPUserType.Teacher) {
            sdkContext.setTeacherUser(sdkContext.getCurrentUser());
        }
    }

    /**
     * The graph is dropped after super.onDestroy, so createScopedGraph can no longer be used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        objectGraph = null;
    }

    /**
     * With a host exit listener the host decides: exit leaves, cancel keeps the room open. Without
     * one the room is left at once.
     */
    @Override
    public void onBackPressed() {
        if (roomExitListener != null) {
            roomExitListener.onRoomExit(this, new LivePlayerSDK.LPRoomExitCallback() {
                @Override
                public void exit() {
                    LPLivePlayerActivity.this.exit();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            exit();
        }
    }


    /**
     * Runs once thanks to isFinish. The bottom menu leaves the room and a teacher requests class
     * end right away; the rest runs after 100ms on the main thread: cancel auto-hide, shut down
     * the hubble manager, view models and context, tell the host, clear listeners and finish.
     */
    private void exit() {
        if (!isFinish) {
            isFinish = true;
            if (bottomMenuFragment != null) {
                bottomMenuFragment.exitRoom();
            }
            //下课
            if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher) {
                mRouterViewModel.requestClassEnd();
            }
            Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LPRxUtils.unSubscribe(hideTopBottomMenuSub);
                            // Teardown stops here when the context or its hubble manager is
                            // missing.
                            if (sdkContext == null || sdkContext.getHubbleManager() == null) {
                                return;
                            }
                            sdkContext.getHubbleManager().exitRoom();
                            mDocListViewModel.get().onDestroy();
                            videoViewModel.get().stop();
                            mGlobalViewModel.onDestroy();
                            mRouterViewModel.onDestroy();
                            sdkContext.onDestroy();
                            if (roomExitedListener != null) {
                                roomExitedListener.onRoomExited(LPLivePlayerActivity.this);
                            }
                            releaseListener();
                            // Calls the base finish directly; this class's finish would lead back
                            // into onBackPressed.
                            LPLivePlayerActivity.super.finish();
                        }
                    });
        }
    }

    /**
     * One upload task per picked image. run uploads through the web server with the room token;
     * success records the result and turns it into a single-image document (0 pages, not a doc,
     * its URL used as both prefix and page URL) that the room server is asked to add. Failure
     * records a placeholder with fileId -1 and name "failed", so the item still ends with a
     * result.
     */
    class TaskItemUpload extends LPSDKTaskQueue.TaskItem<LPUploadDocModel> {

        private String imagePath;
        private Subscription subscription;

        public TaskItemUpload(LPSDKTaskQueue.LPTaskItemListener taskItemListener, String imagePath) {
            super(taskItemListener);
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            subscription = sdkContext.getWebServer().requestUploadImage(sdkContext.getRoomToken(), imagePath).subscribe(new Action1<LPUploadDocModel>() {
                @Override
                public void call(final LPUploadDocModel uploadDocModel) {
                    setResult(uploadDocModel);
                    LPDocumentModel lpDocumentModel = new LPDocumentModel();
                    lpDocumentModel.number = String.valueOf(uploadDocModel.fileId);
                    lpDocumentModel.ext = uploadDocModel.fext;
                    lpDocumentModel.name = uploadDocModel.name;
                    LPDocumentModel.LPDocPageInfoModel lpDocPageInfoModel = new LPDocumentModel.LPDocPageInfoModel();
                    lpDocPageInfoModel.width = uploadDocModel.width;
                    lpDocPageInfoModel.height = uploadDocModel.height;
                    lpDocPageInfoModel.totalPages = 0;
                    lpDocPageInfoModel.urlPrefix = uploadDocModel.url;
                    lpDocPageInfoModel.isDoc = false;
                    lpDocPageInfoModel.url = uploadDocModel.url;
                    lpDocumentModel.pageInfoModel = lpDocPageInfoModel;
                    sdkContext.getRoomServer().requestDocAdd(lpDocumentModel);

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LPError.getNewError(throwable);
                    LPUploadDocModel uploadDocModel = new LPUploadDocModel();
                    uploadDocModel.fileId = -1L;
                    uploadDocModel.name = "failed";
                    setResult(uploadDocModel);
                }
            });
        }

        /**
         * Cancels an in-flight upload by dropping its subscription.
         */
        @Override
        public void onCancel() {
            LPRxUtils.unSubscribe(subscription);
        }
    }

    /**
     * Every finish call, including those in dialogs, goes through onBackPressed and so through the
     * exit listener and exit.
     */
    @Override
    public void finish() {
        onBackPressed();
    }

    /**
     * Static setters store host listeners for the next room; releaseListener clears them when a
     * room exits, so each must be set again before launch.
     */
    public static void setRoomLifeCycleListener(LivePlayerSDK.LPRoomResumeListener listener) {
        roomLifecycleListener = listener;
    }

    public static void setRoomTrialListener(LivePlayerSDK.LPRoomTrialListener trialListener) {
        roomTrialListener = trialListener;
    }

    /**
     * Returns null once a room has exited, until the host sets the listener again.
     */
    public static LivePlayerSDK.LPCommentSendListener getCommentSendListener() {
        return commentSendListener;
    }

    public static void setCommentSendListener(LivePlayerSDK.LPCommentSendListener commentSendListener) {
        LPLivePlayerActivity.commentSendListener = commentSendListener;
    }

    public static void setGiftSendListener(LivePlayerSDK.LPGiftSendListener giftSendListener) {
        LPLivePlayerActivity.giftSendListener = giftSendListener;
    }

    public static LivePlayerSDK.LPShareListener getShareListener() {
        return shareListener;
    }

    public static LivePlayerSDK.LPRecordStatusListener getRecordStatusListener() {
        return recordStatusListener;
    }

    public static void setRecordStatusListener(LivePlayerSDK.LPRecordStatusListener recordListener) {
        LPLivePlayerActivity.recordStatusListener = recordListener;
    }

    public static void setShareListener(LivePlayerSDK.LPShareListener shareListener) {
        LPLivePlayerActivity.shareListener = shareListener;
    }

    public static void setFreeCallListener(LivePlayerSDK.LPFreeCallListener freeCallListener) {
        LPLivePlayerActivity.freeCallListener = freeCallListener;
    }

    public static void setWarehouseListener(LivePlayerSDK.LPWarehouseListener warehouseListener) {
        LPLivePlayerActivity.warehouseListener = warehouseListener;
    }

    public static void setClassNoSignUpListener(LivePlayerSDK.LPClassNoSignUpListener classNoSignUpListener) {
        LPLivePlayerActivity.classNoSignUpListener = classNoSignUpListener;
    }

    public static LivePlayerSDK.LPWarehouseListener getWarehouseListener() {
        return warehouseListener;
    }

    public static void setRoomExitedListener(LivePlayerSDK.LPRoomExitedListener exitedListener) {
        LPLivePlayerActivity.roomExitedListener = exitedListener;
    }

    public static void setRoomExitListener(LivePlayerSDK.LPRoomExitListener roomExitListener) {
        LPLivePlayerActivity.roomExitListener = roomExitListener;
    }
}
