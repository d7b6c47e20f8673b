/*
 * Drives the playback control overlay: it binds the top, bottom, left, right and center bars of an
 * inflated layout, turns their clicks into seeks, rate and session changes, dialogs and component
 * events, and updates the bars from player and component events. Visibility lives in isShowControl
 * and the lock button's selected flag, and a main-thread handler hides the bars five seconds after
 * showControl unless hideControl cancels it first. Network changes come from a watcher installed
 * on one player event and go through handleNetChange, which shows toasts or a data-usage dialog
 * and may reload dot lists. Dot lists are fetched in initData or on reconnect, teacher dots are
 * drawn on the seek bar, and both kinds refresh an open dot list dialog. Snapshots go through an
 * optional crop and a storage permission check before saveSnapshot previews and writes them.
 */
package com.zenberix.playback.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.valravia.android.zenberix_basesdk.util.BitmapUtil;
import com.valravia.android.zenberix_basesdk.util.CommonDialog;
import com.valravia.android.zenberix_basesdk.util.PermissionDialog;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.valravia.android.zenberix_download.utils.StorageUtil;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.livecore.utils.DisplayUtils;
import com.zenberix.playback.broadcast.BatteryBroadcastReciver;
import com.zenberix.playback.broadcast.TimeChangeBroadcastReciver;
import com.zenberix.playback.controller.catalog.CatalogFragment;
import com.zenberix.playback.controller.catalog.CatalogPresenter;
import com.zenberix.playback.controller.catalog.ExpandCatalogFragment;
import com.zenberix.playback.controller.customdot.PBCustomDotDialogFragment;
import com.zenberix.playback.controller.customdot.PBCustomDotPresenter;
import com.zenberix.playback.donotdisturb.DoNotDisturb;
import com.zenberix.playback.dotlist.PBDotListFragment;
import com.zenberix.playback.dotlist.PBDotListPresenter;
import com.zenberix.playback.dotmenu.DotMenuOptionsPresenter;
import com.zenberix.playback.dotmenu.DotOptionsMenuDialogFragment;
import com.zenberix.playback.feedback.FeedbackPresenter;
import com.zenberix.playback.feedback.PBFeedbackDialogFragment;
import com.zenberix.playback.feedback.keyboardinput.PBKeyboardInputDotDialogFragment;
import com.zenberix.playback.feedback.keyboardinput.PBKeyboardInputPresenter;
import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.model.PBSession;
import com.zenberix.playback.setting.SettingFragment;
import com.zenberix.playback.setting.SettingPresenter;
import com.zenberix.playback.speed.SpeedDialogFragment;
import com.zenberix.playback.speed.SpeedPresenter;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.OnSBStateChangeListener;
import com.zenberix.playback.ui.widget.custom.MultiStateSelector;
import com.zenberix.playback.util.AnimHelper;
import com.zenberix.playback.util.NetWatchUtil;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.playback.util.PackageUtils;
import com.zenberix.playback.widget.custom.BatteryView;
import com.zenberix.playback.widget.custom.WzzbSeekBar;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.constant.PlayerEnv;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.util.Utils;
import com.zenberix.wzzbvideoplayer.util.VideoUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adds itself as a lifecycle observer in onCreateComponentView, so its annotated onResume and
 * onPause register and unregister the battery and clock receivers along with the host activity's
 * lifecycle.
 */
public class PBControllerComponent extends ControllerComponent implements LifecycleObserver {
    /**
     * 视频播放速率
     */
    public static HashMap<String, Float> videoSpeedCourseNumber = new HashMap<>();
    /**
     * Holds the dot list dialog most recently built by showPBDotListDialog, so notifyStuDotList
     * and notifyTeaDotList can refresh it; it is replaced on each opening and never cleared here.
     */
    private PBDotListFragment pbDotListFragment;
    private TextView mCurrPosTv;
    private TextView mDurationTv;
    private TextView mRateTv;
    private ImageView mPlayNextIv;
    private ImageView mPlayPreIv;
    private MultiStateSelector sessionSelector;
    private ImageView mPauseOrStartIv;
    private ImageView mMarkPointIv;
    /**
     * Teacher dots are drawn on this bar as mark points; updatePosition sets its progress except
     * while a drag is in progress.
     */
    private WzzbSeekBar mSeekBar;
    private ImageView mExitIv;
    private TextView mTitleTv;
    private TextView mCatalogTv;
    private TextView mDotListTv;
    private ImageView mMoreMenuIv;
    private RelativeLayout topContainer;
    // 打点条
    private RelativeLayout signContainer;
    /**
     * Label for a tapped dot, placed above the seek bar; its tag holds the dot's second, which is
     * read back as an int when the label is clicked.
     */
    private RelativeLayout signChildContainer;
    private TextView dotSignType;
    private TextView dotSignState;

    private LinearLayout bottomContainer;
    private RelativeLayout leftContainer;
    private ImageView mControlLock;
    private RelativeLayout rightContainer;
    private RelativeLayout controlContainer;
    private ImageView mSnapshotIv;
    /**
     * Snapshot preview overlay; saveSnapshot shows it and both a click on it and a 2 s timer hide
     * it.
     */
    private RelativeLayout centerContainer;
    private ImageView mSnapshotShowIv;
    private RelativeLayout mSnapshotShowRl;
    /**
     * Set by onTakeSnapshotResult and read by saveSnapshot; when the entity type is empty it is
     * not updated and keeps whatever it held before, possibly null.
     */
    private Bitmap snapShotBitmap;
    /**
     * Starts true, so the first hideControl call really hides the bars instead of returning early;
     * hideOrShowControl reads it to decide which way to toggle.
     */
    private boolean isShowControl = true;
    /**
     * True only while the user drags the seek bar; updatePosition then leaves the bar's progress
     * alone so playback ticks do not move the thumb under the finger.
     */
    private boolean isForbiddenPro = false;
    //日志开关
    private Button mLogSwitch;

    //电池
    private View mBatteryAnode;
    private BatteryView mBattery;
    private TextView mTimeChange;
    private ImageView mBatteryChargingImage;
    /**
     * Both receivers are created in onInitView but registered only in registerBroadcastReceive,
     * which runs on resume.
     */
    private BatteryBroadcastReciver batteryReciver;
    private TimeChangeBroadcastReciver timeReciver;

    /**
     * Main-thread handler for the auto-hide timer; destroy sets it to null, after which
     * showControl no longer schedules hiding and hideControl no longer cancels it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The same instance must be posted by showControl and removed by hideControl, because
     * Handler.removeCallbacks matches the Runnable by identity; a fresh lambda would not cancel
     * the pending one.
     */
    private Runnable hideControlRunnable = this::hideControl;


    /**
     * Created lazily in initData; doNotDisturb dereferences it, so a do-not-disturb change event
     * has to arrive after initData has run.
     */
    private DoNotDisturb mDoNotDisturb;
    /**
     * Kept so saveKeyBoardInput can hand typed text back to the feedback dialog that
     * requestFeedBack opened last.
     */
    private PBFeedbackDialogFragment feedbackDialogFragment;

    /**
     * 首次收到网络状态时不提示网络变化
     */
    private boolean isFirstIn = true;

    /**
     * 打点列表是否已拉取
     */
    private boolean isInit = false;

    private CommonDialog netWorkUnKnowDialog;
    //切换网络
    private CommonDialog netWorkChangeDialog;
    /**
     * Written only by componentStatus and read when the settings dialog is built, so a change
     * shows up the next time that dialog opens.
     */
    private boolean currentCommentStatus;
    /**
     * Seek bar progress when a drag starts, reported together with the final progress when the
     * drag ends.
     */
    private int lastProgress;
    /**
     * Eye-care state from the eye-care change event, passed into the settings dialog.
     */
    private boolean isEyeCare;
    /**
     * Chat state passed into the settings dialog; it starts false and is flipped on each chat
     * switch event this component receives.
     */
    private boolean isShowChatControl;

    public PBControllerComponent(Context context) {
        super(context);
    }

    /**
     * Formats the local time as the hour without padding and the minutes padded to two digits,
     * e.g. 9:05 or 14:30; the deprecated Date getters use the default time zone.
     */
    public static String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        return date.getHours() + ":" + String.format("%02d", date.getMinutes());
    }

    /**
     * Maps the local hour to one of six day-period labels using half-open ranges: 0–5, 6–10,
     * 11–12, 13–15, 16–17, and 18–23 through the final return. For example, hour 12 gives the
     * third label and hour 18 the last.
     */
    public static String getCurrentTimeInterval() {
        int hours = new Date(System.currentTimeMillis()).getHours();
        if (hours >= 0 && hours < 6) {
            return "凌晨";
        }
        if (hours >= 6 && hours < 11) {
            return "上午";
        }
        if (hours >= 11 && hours < 13) {
            return "中午";
        }
        if (hours >= 13 && hours < 16) {
            return "下午";
        }
        if (hours >= 16 && hours < 18) {
            return "傍晚";
        }
        return "晚上";
    }

    @Override
    public void componentStatus(boolean isOpen) {
        currentCommentStatus = isOpen;
    }

    @Override
    public void destroy() {
        // After the base cleanup, the pending auto-hide is cancelled and the handler and runnable
        // are dropped, so later show or hide calls skip the timer. The static notification flag on
        // DoNotDisturb is also reset.
        super.destroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(hideControlRunnable);
            mHandler = null;
            hideControlRunnable = null;
        }
        DoNotDisturb.setIsOpenNotification(false);
    }

    @Override
    public void disposePermission(Bundle data) {
        // The bundle carries the request code under int_data, the permission names under
        // string_data and the grant results under string_data1.
        int requestCode = data.getInt("int_data");
        String[] permissions = data.getStringArray("string_data");
        int[] grantResults = data.getIntArray("string_data1");
        // The request code matches the storage permission request made from the snapshot dialog;
        // only the first permission and result are checked.
        if (requestCode == PBConstants.CODE_OF_WRITE_STORAGE_PERMISSION && permissions != null && grantResults != null
                && permissions.length > 0 && grantResults.length > 0) {
            // When permission is granted, the bitmap already stored by onTakeSnapshotResult is
            // saved; if it is refused, only a toast is shown and the bitmap stays in the field.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveSnapshot();
            } else {
                UIToastUtil.getInstance().showToast(getContext(), "该功能需要小可爱开启存储权限哦~");
            }

        }
    }

    /**
     * Treats every state except DISCONNECTED and UNKNOWN as usable, including CONNECTING and a
     * null netState. On failure it shows its own toast, so callers just return.
     */
    private boolean checkNetWork() {
        if (netState != NetworkInfo.State.DISCONNECTED && netState != NetworkInfo.State.UNKNOWN) {
            return true;
        }
        UIToastUtil.getInstance().showToast(getContext(), "网络连接不可用，请检查");
        return false;
    }

    @Override
    public void doPlaySelect(final VideoInfoParams info) {
        // Uses the same test as checkNetWork but without its toast, since each branch below shows
        // its own message.
        if (netState == NetworkInfo.State.DISCONNECTED || netState == NetworkInfo.State.UNKNOWN) {
            //网络断开提示 && 点击不是本地的
            if (!info.isOffline()) {
                showToast(getContext().getResources().getString(R.string.lost_network_play_tip));
            } else {
                // An offline item can play without a network, but the user has to confirm first;
                // cancel does nothing and the current playback continues.
                CommonDialog.getInstance(getContext()).content(getContext().getResources().getString(R.string.lost_network_offine_play_tip))
                        .doubleSelect(getContext().getResources().getString(R.string.liveback_network_mobile_tip_cancel),
                                getContext().getResources().getString(R.string.liveback_network_mobile_tip_ok))
                        .setAlertListener(new CommonDialog.AlertListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ok() {
                                // Runs the same three steps in the same order as the connected
                                // branch: the base selection, hiding the bars, then the
                                // play-select event that carries the entity number.
                                PBControllerComponent.super.doPlaySelect(info);
                                hideControl();
                                notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_PLAY_SELECT, BundlePool.obtain(info.getEntityNumber()));
                            }
                        }).show();
            }
        } else {
            super.doPlaySelect(info);
            hideControl();
            notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_PLAY_SELECT, BundlePool.obtain(info.getEntityNumber()));
        }
    }

    @Override
    protected View onCreateComponentView(Context context) {
        // Observers are only added for a ComponentActivity context. With any other context the
        // lifecycle never calls onResume or onPause, so the receivers stay unregistered unless
        // registerBroadcastReceive is called directly.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(this);
        }
        // The view is inflated with no parent and is not attached, so the base component has to
        // add it to the container itself.
        return LayoutInflater.from(context).inflate(R.layout.wzzb_playback_control, null, false);
    }

    @Override
    public void showProjectionScreenDialog(Bundle data) {
        // Passes the caller's bundle through unchanged to whichever component handles the
        // projection request.
        requestCustomEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_PROJECTION_SCREEN, data);
    }

    @Override
    public void shareOption() {
        super.shareOption();
    }

    @Override
    public void showComment() {
        // 进入评论弹窗
        requestCustomEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_COMMON, BundlePool.obtain());
    }

    @Override
    public void setChatControl(boolean isOpen) {
        // The base state is updated first, then the new open state is broadcast to the other
        // components.
        super.setChatControl(isOpen);
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_CHAT, BundlePool.obtain(isOpen));
    }

    @Override
    protected void onInitView() {
        // Each view field used later by the listeners and event handlers is assigned here, so none
        // of them can be touched before this method runs.
        mSeekBar = (WzzbSeekBar) findViewById(R.id.bottom_control_seekbar);
        mCurrPosTv = (TextView) findViewById(R.id.bottom_control_current_pos_tv);
        mDurationTv = (TextView) findViewById(R.id.bottom_control_duration_tv);
        mRateTv = (TextView) findViewById(R.id.bottom_control_speed);
        mPlayNextIv = (ImageView) findViewById(R.id.bottom_control_next_btn);
        mPlayPreIv = (ImageView) findViewById(R.id.bottom_control_pre_btn);
        sessionSelector = (MultiStateSelector) findViewById(R.id.bottom_control_multi_state_selector);
        mPauseOrStartIv = (ImageView) findViewById(R.id.bottom_control_play_btn);
        mMarkPointIv = (ImageView) findViewById(R.id.right_control_mark_point);
        mExitIv = (ImageView) findViewById(R.id.top_control_back);
        mTitleTv = (TextView) findViewById(R.id.top_control_title);
        mCatalogTv = (TextView) findViewById(R.id.top_control_catalog);
        mDotListTv = (TextView) findViewById(R.id.top_control_dot);
        mMoreMenuIv = (ImageView) findViewById(R.id.top_control_menu);
        topContainer = (RelativeLayout) findViewById(R.id.control_top_container);
        signContainer = (RelativeLayout) findViewById(R.id.control_sign_container);
        signChildContainer = (RelativeLayout) findViewById(R.id.dot_sign_rl);
        dotSignType = (TextView) findViewById(R.id.dot_sign_type);
        dotSignState = (TextView) findViewById(R.id.dot_sign_state);
        bottomContainer = (LinearLayout) findViewById(R.id.control_bottom_container);
        leftContainer = (RelativeLayout) findViewById(R.id.control_left_container);
        mControlLock = (ImageView) findViewById(R.id.left_control_lock);
        rightContainer = (RelativeLayout) findViewById(R.id.control_right_container);
        controlContainer = (RelativeLayout) findViewById(R.id.control_container);
        mSnapshotIv = (ImageView) findViewById(R.id.right_control_snapshot);
        centerContainer = (RelativeLayout) findViewById(R.id.control_center_container);
        mSnapshotShowIv = (ImageView) findViewById(R.id.center_snapshot_iv);
        mSnapshotShowRl = (RelativeLayout) findViewById(R.id.center_snapshot_rl);
        mLogSwitch = (Button) findViewById(R.id.right_control_log);
        mBatteryAnode = findViewById(R.id.top_bar_battery_anode);
        mBattery = (BatteryView) findViewById(R.id.top_bar_status_battery);
        mTimeChange = (TextView) findViewById(R.id.top_bar_time);
        mBatteryChargingImage = (ImageView) findViewById(R.id.top_battery_charging);
        // Unselected means unlocked; showControl and the lock click handler read this selected
        // flag as the lock state.
        mControlLock.setSelected(false);
        // The log switch is shown only when the player environment is not PROD; its click only
        // forwards a show-log event.
        if (PlayerConstants.PLAYER_ENV == PlayerEnv.PROD) {
            mLogSwitch.setVisibility(View.GONE);
        } else {
            mLogSwitch.setVisibility(View.VISIBLE);
        }


        batteryReciver = new BatteryBroadcastReciver();
        batteryReciver.setListener(new BatteryBroadcastReciver.BatteryChangeListener() {
            @Override
            public void batteryChange(int level, int scale, double percentage, int isCharging) {
                mBattery.setChargeStatus(isCharging);
                mBattery.setCurrentElePercent(percentage);
                mBattery.invalidate();
                // Only the value 2 from the receiver turns on the anode's selected state and the
                // charging icon; any other value turns both off. The battery view is redrawn for
                // every update.
                if (isCharging == 2) {
                    mBatteryAnode.setSelected(true);
                    mBatteryChargingImage.setVisibility(View.VISIBLE);
                } else {
                    mBatteryAnode.setSelected(false);
                    mBatteryChargingImage.setVisibility(View.GONE);
                }

            }
        });

        timeReciver = new TimeChangeBroadcastReciver();
        timeReciver.setListener(new TimeChangeBroadcastReciver.TimeChangeListener() {
            @Override
            public void timeChange() {
                //时间变化
                setCurrentTime();
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Paired with onPause, so receivers exist only while the host is resumed and are not
        // registered twice.
        registerBroadcastReceive();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        unRegisterBroadcast();
    }


    public void registerBroadcastReceive() {
        //注册广播
        if (batteryReciver != null) {
            // Reads the current battery state before registering, so the battery view is filled at
            // once instead of waiting for the first broadcast.
            batteryReciver.getCurrentBatteryStatus(getContext());
            batteryReciver.registerReciver(getContext());
        }

        if (timeReciver != null) {
            timeReciver.registerReciver(getContext());
            // Sets the clock right after registering, so it shows the current time without waiting
            // for the first time-change callback.
            setCurrentTime();
        }
    }

    /**
     * Mirrors registerBroadcastReceive; it is called on pause, and each receiver is skipped if it
     * was never created.
     */
    public void unRegisterBroadcast() {
        if (batteryReciver != null) {
            batteryReciver.unRegisterReceiver(getContext());
        }

        if (timeReciver != null) {
            timeReciver.unRegisterReceiver(getContext());
        }
    }

    @Override
    protected void onInitListeners() {
        // Checks connectivity with isNetworkConnected rather than netState, and shows a toast and
        // stops when there is no connection.
        mDotListTv.setOnClickListener(v -> {
            if (!isNetworkConnected(getContext())) {
                showToast(getContext().getResources().getString(R.string.lost_network_click_tip));
                return;
            }
            hideControl();
            showPBDotListDialog();
            PBActionStatistics.getInstance().onClickReport(getContext(), "4516469756422144");

        });
        mLogSwitch.setOnClickListener(v -> notifyComponentEvent(UIEventKey.CUSTOM_CODE_DISPATCH_SHOW_LOG, BundlePool.obtain()));
        mSeekBar.setOnMarkPointSeekBarChangeListener(new OnSBStateChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Freezing progress updates at drag start keeps updatePosition from resetting the
                // thumb, and the starting progress is kept for the seek report.
                isForbiddenPro = true;
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress updates resume and the dot label is hidden before the seek, whose
                // target is the bar's raw progress value; the report gets both the starting and
                // the final progress.
                isForbiddenPro = false;
                signContainer.setVisibility(View.GONE);
                requestSeek(BundlePool.obtain(seekBar.getProgress()));
                PBActionStatistics.getInstance().touchToSeekReport(getContext(),lastProgress,seekBar.getProgress());
            }
        });
        mSeekBar.setOnPointClickListener((seconds, x, model) -> {
            // The dot label is shown only when netState is usable; otherwise a toast is shown and
            // the label stays as it was.
            if (netState == NetworkInfo.State.DISCONNECTED || netState == NetworkInfo.State.UNKNOWN) {
                showToast(getContext().getResources().getString(R.string.lost_network_click_tip));
                return;
            }
            signContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) signChildContainer.getLayoutParams();
            // Centres a 132dp label on the tap x, clamped first at the left edge and then at
            // mWidth. Example at 2 px per dp (a 264 px label) with mWidth 1000: x 100 gives
            // max(100 − 132, 0) = 0; x 950 gives 818, and 818 + 264 ≥ 1000, so start becomes 736.
            float start = Math.max((int) x - DisplayUtils.dip2px(getContext(), 132) / 2, 0);
            if (start + DisplayUtils.dip2px(getContext(), 132) >= mWidth) {
                start = (int) (mWidth - DisplayUtils.dip2px(getContext(), 132));
            }
            linearParams.leftMargin = (int) start;
            signChildContainer.setLayoutParams(linearParams);
            // The background follows the dot's type through getDotTypeRes, and the tag keeps the
            // dot's second for the seek when the label is clicked.
            signChildContainer.setBackgroundResource(this.getDotTypeRes(model.type));
            signChildContainer.setTag(model.second);
            dotSignType.setText(model.title);
            PBActionStatistics.getInstance().onClickReport(getContext(), "4987813660026880");

        });
        mRateTv.setOnClickListener(view -> {
            // Bars are hidden before the speed dialog opens, and that dialog is given the speed
            // last stored in the tag.
            hideControl();
            // The rate tag is set by event -80006 as a Float. If it has not been set yet, 0.0 is
            // passed. An empty string gives 0.0.
            requestChangeRate(mRateTv.getTag() != null && !TextUtils.isEmpty(mRateTv.getTag().toString()) ? Float.parseFloat(mRateTv.getTag().toString()) : 0.0f);
        });
        mMarkPointIv.setOnClickListener(view -> {
            //网络断开提示
            if (!isNetworkConnected(getContext())) {
                showToast(getContext().getResources().getString(R.string.lost_network_click_tip));
                return;
            }
            // Without custom info the click does nothing and gives no feedback, even when online.
            if (statusGetter.getCustomInfo() != null) {
                hideControl();
                DotOptionsMenuDialogFragment fragment = DotOptionsMenuDialogFragment.newInstance();
                Bundle data = BundlePool.obtain();
                data.putFloat("float_arg1", mHeight);
                // The second float is the dialog width shared by several dialogs here: (mWidth −
                // 2·mProfiledWidth)/4 + mProfiledWidth. For example, mWidth 2000 and
                // mProfiledWidth 100 give 1800/4 + 100 = 550.
                data.putFloat("float_arg2", (mWidth - 2 * mProfiledWidth) / 4f + mProfiledWidth);
                fragment.setArguments(data);
                bindVP(fragment, new DotMenuOptionsPresenter(fragment));
                showDialogFragment(getContext(), fragment);
                PBActionStatistics.getInstance().clickToShowDotOption(getContext());
                PBActionStatistics.getInstance().onClickReport(getContext(), "50461936");

            }
        });
        mPauseOrStartIv.setOnClickListener(view -> playOrPause());
        mExitIv.setOnClickListener(view -> notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_EXIT, BundlePool.obtain()));
        mCatalogTv.setOnClickListener(v -> {
            hideControl();
            // 判断数据源中是否存在章节目录，如有，显示扩展目录弹窗
            if (ZenbeRixPlayBackEngine.getInstance().getChaptersParams() != null) {
                ExpandCatalogFragment fragment = ExpandCatalogFragment.newInstance();
                Bundle data = BundlePool.obtain();
                data.putFloat("float_arg1", mHeight);
                data.putFloat("float_arg2", (mWidth - 2 * mProfiledWidth) / 4f + mProfiledWidth);
                data.putString("string_data", getEntityNumber());
                // Positions of the current entity inside the chapter tree, looked up by entity
                // number, are passed as group and child indices.
                data.putInt("int_arg1", ZenbeRixPlayBackEngine.getInstance().getGroupIndex(getEntityNumber()));
                data.putInt("int_arg2", ZenbeRixPlayBackEngine.getInstance().getChildIndex(getEntityNumber()));
                fragment.setArguments(data);
                fragment.setChapterData(ZenbeRixPlayBackEngine.getInstance().getChaptersParams());
                fragment.setNetState(netState);
                bindVP(fragment, new CatalogPresenter(fragment));
                showDialogFragment(getContext(), fragment);
            } else {
                // With no chapter data, a flat catalog gets the engine's full parameter list. Both
                // catalog kinds get the current netState once and are not updated here afterwards.
                CatalogFragment fragment = CatalogFragment.newInstance();
                Bundle data = BundlePool.obtain();
                data.putFloat("float_arg1", mHeight);
                data.putFloat("float_arg2", (mWidth - 2 * mProfiledWidth) / 4f + mProfiledWidth);
                data.putString("string_data", getEntityNumber());
                fragment.setArguments(data);
                fragment.setData(ZenbeRixPlayBackEngine.getInstance().getParams());
                fragment.setNetState(netState);
                bindVP(fragment, new CatalogPresenter(fragment));
                showDialogFragment(getContext(), fragment);
            }
            PBActionStatistics.getInstance().clickToCourseList(getContext());
        });
        mMoreMenuIv.setOnClickListener(v -> {
            hideControl();
            SettingFragment fragment = new SettingFragment();
            fragment.setPlayerStatusGetter(statusGetter);
            Bundle data = BundlePool.obtain();
            data.putFloat("float_arg1", mHeight);
            data.putFloat("float_arg2", (mWidth - 2 * mProfiledWidth) / 4f + mProfiledWidth);
            // These are feature switches for the settings sheet: projection and feedback on, share
            // and mark-dot off. The last three flags carry state tracked in this component's
            // fields.
            data.putBoolean(SettingFragment.KEY_PROJECTION_SCREEN, true);
            data.putBoolean(SettingFragment.KEY_CONFIG_SHARE, false);
            data.putBoolean(SettingFragment.KEY_CONFIG_FEEDBACK, true);
            data.putBoolean(SettingFragment.KEY_CONFIG_MARK_DOT, false);
            data.putBoolean(SettingFragment.KEY_IS_OPEN_EYE_CARE, isEyeCare);
            data.putBoolean(SettingFragment.KEY_IS_COMMENT_LESSION, currentCommentStatus);
            data.putBoolean(SettingFragment.KEY_IS_OPEN_CHAT, isShowChatControl);

            fragment.setArguments(data);
            fragment.setMenuActionListener(this);
            bindVP(fragment, new SettingPresenter(fragment));

            showDialogFragment(getContext(), fragment);
        });
        // The tag of the clicked item is the sessionId that initSessions stored on it.
        sessionSelector.setOnItemClickListener(v -> {
            //切换章节
            notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_PLAY_SESSION, BundlePool.obtain((String) v.getTag()));
        });
        //截屏
        mSnapshotIv.setOnClickListener(v -> {
            hideControl();
            notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_TAKE_SNAPSHOT, BundlePool.obtain());
        });
        mPlayNextIv.setOnClickListener(view -> {

            // The loading component is added before the next item is requested, so both events go
            // out in that order.
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", ComponentKey.LOADING_COMPONENT);
            notifyComponentEvent(UIEventKey.CUSTOM_CODE_ADD_NEW_COMPONENT, bundle);

            notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_PLAY_NEXT, BundlePool.obtain());
            PBActionStatistics.getInstance().onClickReport(getContext(), "4988741308344320");

        });
        mPlayPreIv.setOnClickListener(view -> {

            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", ComponentKey.LOADING_COMPONENT);
            notifyComponentEvent(UIEventKey.CUSTOM_CODE_ADD_NEW_COMPONENT, bundle);

            // Unlike the next handler, this event carries a null bundle, so its receivers must not
            // read from it.
            notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_PLAY_PRE, null);
            PBActionStatistics.getInstance().onClickReport(getContext(), "4988740291094528");
        });

        mControlLock.setOnClickListener(view -> {
            // The branch reads the flag before it is flipped: an unselected (unlocked) button
            // locks the controls and then becomes selected, and the other way round.
            if (mControlLock.isSelected()) {
                unLockControl();
            } else {
                lockControl();
            }
            mControlLock.setSelected(!mControlLock.isSelected());
        });
        signChildContainer.setOnClickListener(v -> {
            // The tag set by the dot click is unboxed to whole seconds; for example, a dot at 2 s
            // seeks to 0 and one at 30 s seeks to 27. After that the label is hidden and
            // setPosition is called on the bar.
            int x = (int) (signChildContainer.getTag());
            // 跳到打点位置前 3 秒
            requestSeek(BundlePool.obtain(Math.max(x - 3, 0)));
            signContainer.setVisibility(View.GONE);
            mSeekBar.setPosition();
        });

        centerContainer.setOnClickListener(v -> {
            // Hides the preview and drops the field's reference without recycling the bitmap.
            centerContainer.setVisibility(View.GONE);
            if (snapShotBitmap != null && !snapShotBitmap.isRecycled()) {
                snapShotBitmap = null;
            }
        });


    }

    private void lockControl() {
        // The left container is left as it is; only the bottom, top and right bars are hidden.
        // Other components are told the screen is locked.
        bottomContainer.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);

        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_LOCK_SCREEN, BundlePool.obtain(true));
    }

    private void unLockControl() {
        bottomContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.VISIBLE);
        // The right bar comes back only when its tag is missing or false; a true tag, set by the
        // entity-type event, keeps it hidden.
        rightContainer.setVisibility(null != rightContainer.getTag() && (boolean) rightContainer.getTag() ? View.GONE : View.VISIBLE);


        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_LOCK_SCREEN, BundlePool.obtain(false));

    }

    private void playOrPause() {
        // Chooses pause or play from the player's current status rather than from the button's
        // icon; the icon changes later, when the status event arrives.
        if (statusGetter.isPlaying()) {
            requestPause(BundlePool.obtain());
        } else {
            requestPlay(BundlePool.obtain());
        }
    }

    /**
     * 保存截图
     */
    private void saveSnapshot() {
        // Shows the preview with an enter animation and hides it after 2 s using a fresh
        // main-thread handler, which destroy does not cancel; the save runs right away, whatever
        // happens to the preview.
        centerContainer.setVisibility(View.VISIBLE);
        mSnapshotShowIv.setImageBitmap(snapShotBitmap);
        AnimHelper.centerEnter(getContext(), mSnapshotShowRl);
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                centerContainer.setVisibility(View.GONE), 2 * 1000);

        // Writes the bitmap as a JPEG through the host, so getContext must be an Activity here;
        // the returned flag only picks which toast appears.
        boolean saveSuccess = BitmapUtil.saveImage((Activity) getContext(), "gaotu", snapShotBitmap, Bitmap.CompressFormat.JPEG);
        if (saveSuccess) {
            UIToastUtil.getInstance().showToast(getContext(), "截图成功，已保存至相册");
        } else {
            UIToastUtil.getInstance().showToast(getContext(), "截图失败，请重试");
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onComponentEvent(int eventCode, Bundle data) {
        // Base handling runs first, then the switch below adds this component's own reaction for
        // the codes it knows; other codes are ignored.
        super.onComponentEvent(eventCode, data);
        switch (eventCode) {
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_SHARE:
                navigateToShare();
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_GESTURE_SINGLE_CLICK:
                hideOrShowControl();
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_MARK_DOT_LIST:
                showPBDotListDialog();
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_FEED_BACK:
                requestFeedBack();
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_RATE:
                // The requested speed is stored per course number in the static map, which all
                // instances share; nothing is stored when custom info is missing.
                float currentSpeed = data.getFloat("float_data");
                requestRate(data);
                if (statusGetter.getCustomInfo() != null) {
                    videoSpeedCourseNumber.put(statusGetter.getCustomInfo().courseNumber, currentSpeed);
                }
            case UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER:
                showControl();
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SET_RATE:
                // The tag keeps the Float for the rate click handler, and the text shows it with
                // an x suffix, e.g. 1.5 becomes 1.5x and 1 becomes 1.0x; that text is also sent in
                // the speed report.
                mRateTv.setTag(data.getFloat("float_data"));
                mRateTv.setText(String.valueOf(data.getFloat("float_data")) + "x");
                PBActionStatistics.getInstance().clickToSpeedUpReport(getContext(), mRateTv.getText().toString());
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_EYE_CARE_STATUS_CHANGE:
                // Only stored; it reaches the UI through the settings dialog arguments.
                isEyeCare = data.getBoolean("bool_data");
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_FEED_BACK_INPUT:
                //展示弹层
                LPConstants.InputType inputType = (LPConstants.InputType) data.getSerializable("int_arg1");
                // Despite the key names, int_arg1 carries the serializable input type and int_arg2
                // the draft text.
                String inputTmp = data.getString("int_arg2");
                showFeedBackInput(inputType, inputTmp);
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_FEED_BACK_SAVE_INPUT:
                //输入框文本传递
                LPConstants.InputType inputCurrentType = (LPConstants.InputType) data.getSerializable("int_arg1");
                String inputMsg = data.getString("int_arg2");
                saveKeyBoardInput(inputCurrentType, inputMsg);
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_DND_CHANGE:
                // Relies on mDoNotDisturb from initData; the new state is read from bool_data_1.
                doNotDisturb(getContext(), data.getBoolean("bool_data_1"));
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_CHAT:
                // Flips the flag without reading the event bundle.
                updateChatOpenStatus();
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_MARK_DOT:
                requestMarkDot(data);
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_CUSTOM_DOT:
                showCustomOption();
                break;
            default:
                break;
        }
    }

    private void updateChatOpenStatus() {
        // The flag tracks the number of chat switch events received, starting from closed, and not
        // the value in the event.
        isShowChatControl = !isShowChatControl;
    }

    @Override
    public void initSessions(List<PBSession> data) {
        // The selector is shown only for two or more sessions. Entries become centred TextViews
        // tagged with their sessionId, up to the first null entry, which ends the loop.
        if (data != null && data.size() > 1) {
            sessionSelector.setVisibility(View.VISIBLE);
            sessionSelector.removeAllViews();
            String selectedTag = "0";
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) == null) {
                    break;
                }
                TextView tv = new TextView(getContext());//创建TextView实例
                tv.setGravity(Gravity.CENTER);//居中
                tv.setTag(data.get(i).sessionId);
                tv.setText(findSessionText(data.get(i).sessionId));
                tv.setPadding(20, 10, 20, 10);
                sessionSelector.addViewToContent(tv);
                // The highlighted tag starts at "0" and the last entry marked selected wins; e.g.
                // sessions 1, 0 and 2 with only 2 selected highlight tag 2.
                if (data.get(i).isSelected) {
                    selectedTag = data.get(i).sessionId;
                }
            }
            sessionSelector.setSelectBg(selectedTag);
        } else {
            sessionSelector.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyStuDotList(List<PBDotModel> data) {
        // The base call runs first; student dots are not drawn on the seek bar, and only the open
        // list dialog is refreshed.
        super.notifyStuDotList(data);
        if (pbDotListFragment != null) {
            pbDotListFragment.notifyStuDotList();
        }
    }

    @Override
    public void notifyTeaDotList(List<PBDotModel> data) {
        super.notifyTeaDotList(data);
        //老师打点显示在进度条上
        mSeekBar.invalidateMarkPoint(data);
        if (pbDotListFragment != null) {
            pbDotListFragment.notifyTeaDotList();
        }

    }

    /**
     * 当前时间
     */
    private void setCurrentTime() {
        mTimeChange.setText(getCurrentTime());
    }

    private String findSessionText(String key) {
        // Keys "0", "1" and "2" map to three session labels, and any other key gives empty text.
        String text = "";
        switch (key) {
            case "0":
                text = "课中";
                break;
            case "1":
                text = "课前";
                break;
            case "2":
                text = "课后";
                break;
            default:
                break;
        }
        return text;
    }

    @Override
    protected void initData() {
        // isInit is cleared before base init and set again only after the fetches have been
        // started while connected. If initData runs offline, reRequestAllDotList can still fetch
        // on a later reconnect.
        isInit = false;
        super.initData();
        if (statusGetter.getCustomInfo() != null) {
            mTitleTv.setText(statusGetter.getCustomInfo().title);
        }
        //初始化免打扰
        if (mDoNotDisturb == null) {
            mDoNotDisturb = new DoNotDisturb(getContext());
        }

        if (isNetworkConnected(getContext())) {
            //网络已经连接，拉取打点列表
            if (statusGetter != null && statusGetter.getCustomInfo() != null && statusGetter.getCustomInfo().entityType.equals("2")) {
                String vno = statusGetter.getCustomInfo().videoId;
                HashMap<String, String> reportParamsMap = new HashMap<>();
                reportParamsMap.put("vid", vno);
                reportParamsMap.put("cellClazzNumber", statusGetter.getCustomInfo().courseNumber);
                getVideoQuestionDotList(reportParamsMap);
            }

            getTeaDotList();
            isInit = true;
        }
        // Information videos hide the catalog, snapshot and mark-point buttons; nothing in this
        // method makes them visible again.
        if (statusGetter.getCustomInfo().isInformationVideo) {
            mCatalogTv.setVisibility(View.GONE);
            mSnapshotIv.setVisibility(View.GONE);
            mMarkPointIv.setVisibility(View.GONE);
        }


    }

    private void saveKeyBoardInput(LPConstants.InputType inputCurrentType, String inputMsg) {
        // Only the phone and more-info feedback inputs are forwarded, and only while the feedback
        // dialog is attached; other input types are dropped.
        if (inputCurrentType == LPConstants.InputType.FeedBack_Phone || inputCurrentType == LPConstants.InputType.FeedBack_More) {
            if (feedbackDialogFragment != null && feedbackDialogFragment.isAdded()) {
                feedbackDialogFragment.saveInput(inputMsg, inputCurrentType);
            }
        }

    }

    protected void getTeaDotList() {
        if (statusGetter != null && statusGetter.getCustomInfo() != null) {
            // Entity type "2" sends the videoId with entity_type "2"; any other type sends
            // curRoomNumber with entity_type "1". For example, type "3" sends the room number as
            // type "1".
            String entityType = statusGetter.getCustomInfo().entityType;
            boolean isCurrentTypeVideoId = entityType.equals("2");
            String entityNumber = isCurrentTypeVideoId ? statusGetter.getCustomInfo().videoId : statusGetter.getCustomInfo().curRoomNumber;
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("entity_number", entityNumber);
            paramsMap.put("entity_type", entityType.equals("2") ? "2" : "1");
            paramsMap.put("session_id", statusGetter.getCustomInfo().sessionId);
            paramsMap.put("app_version", Utils.getAppVersion(getContext()));
            paramsMap.put("is_zplan", "1");
            getHKTeaDotList(paramsMap);
        }
    }


    /**
     * 请求定制打点弹层
     */
    private void showCustomOption() {
        // Without custom info the custom-dot dialog is not opened and the bars stay as they are.
        if (statusGetter.getCustomInfo() != null) {
            hideControl();
            PBCustomDotDialogFragment fragment = PBCustomDotDialogFragment.newInstance();
            fragment.setArguments(BundlePool.obtain());
            bindVP(fragment, new PBCustomDotPresenter(fragment));
            showDialogFragment(getContext(), fragment);
        }
    }

    /**
     * 请求标记打点
     */
    private void requestMarkDot(Bundle data) {
        // checkNetWork shows its own toast, so an offline request is dropped quietly here.
        if (!checkNetWork()) {
            return;
        }
        String markDotContent = data.getString("string_data");
        int markDotSecond = data.getInt("int_data");

        if (statusGetter.getCustomInfo() != null) {
            // markDot gets the content, the player's current position, the literal "0" and the
            // second from the bundle. asyncUploadDot then gets the entity number chosen the same
            // way as in getTeaDotList, plus the user number, entity type and session.
            markDot(markDotContent, statusGetter.getCurrentPosition(), "0", markDotSecond);


            String entityNumber = statusGetter.getCustomInfo().entityType.equals("2") ? statusGetter.getCustomInfo().videoId : statusGetter.getCustomInfo().curRoomNumber;
            asyncUploadDot(
                    entityNumber,
                    statusGetter.getCustomInfo().userNumber,
                    statusGetter.getCustomInfo().entityType,
                    statusGetter.getCustomInfo().sessionId);
        }
    }

    private void showFeedBackInput(LPConstants.InputType inputType, String inputTmp) {
        PBKeyboardInputDotDialogFragment fragment = new PBKeyboardInputDotDialogFragment();
        //设置Presenter
        PBKeyboardInputPresenter presenter = new PBKeyboardInputPresenter(fragment);
        // Uses a plain Bundle instead of BundlePool; the input type and the draft text travel
        // under the dialog's own keys.
        Bundle data = new Bundle();
        data.putSerializable(PBKeyboardInputDotDialogFragment.INPUT_TYPE, inputType);
        data.putString(PBKeyboardInputDotDialogFragment.INPUT_MSG, inputTmp);
        fragment.setArguments(data);
        bindVP(fragment, presenter);
        showDialogFragment(getContext(), fragment);
    }

    /**
     * 控制免打扰模式开启关闭
     *
     * @param status
     */
    private void doNotDisturb(Context ctx, boolean status) {
        // Throws if initData has not yet created mDoNotDisturb.
        mDoNotDisturb.doNotDisturbMode(ctx, status);
    }

    /**
     * 请求意见反馈弹窗
     */
    private void requestFeedBack() {
        // A new dialog and presenter are built on each request, and the field always points to the
        // newest one for saveKeyBoardInput; the presenter routes back through this component.
        feedbackDialogFragment = new PBFeedbackDialogFragment(statusGetter);
        FeedbackPresenter presenter = new FeedbackPresenter(feedbackDialogFragment, getContext());
        presenter.setRouter(this);
        Bundle data = BundlePool.obtain();
        data.putInt("profiled_screen_dialog_width", (int) ((mWidth - 2 * mProfiledWidth) / 4f + mProfiledWidth));
        feedbackDialogFragment.setArguments(data);
        bindVP(feedbackDialogFragment, presenter);
        showDialogFragment(getContext(), feedbackDialogFragment);
    }

    /**
     * 请求切换播放速率
     */
    private void requestChangeRate(float currentSpeed) {
        // The current speed passed in may be 0.0 when no rate has been set yet; the dialog width
        // uses the same formula as the other dialogs.
        SpeedDialogFragment fragment = new SpeedDialogFragment();
        Bundle data = new Bundle();
        data.putFloat(SpeedDialogFragment.NOW_SPEED, currentSpeed);
        data.putInt("profiled_screen_dialog_width", (int) ((mWidth - 2 * mProfiledWidth) / 4f + mProfiledWidth));
        fragment.setArguments(data);
        bindVP(fragment, new SpeedPresenter(fragment));
        showDialogFragment(getContext(), fragment);
    }

    /**
     * 展示打点列表弹窗
     */
    private void showPBDotListDialog() {
        // The new fragment replaces the stored one before it is shown, so later dot list updates
        // reach this instance; the snapshot prefix goes under the key SHNAPSHOT_PRE_FIX.
        pbDotListFragment = PBDotListFragment.newInstance();
        Bundle data = new Bundle();
        data.putString("SHNAPSHOT_PRE_FIX", getSnapShotPrefix());
        data.putInt("profiled_screen_dialog_width", (int) ((mWidth - 2 * mProfiledWidth) / 4f + mProfiledWidth));
        pbDotListFragment.setArguments(data);
        PBDotListPresenter presenter = new PBDotListPresenter(pbDotListFragment, getContext());
        bindVP(pbDotListFragment, presenter);
        showDialogFragment(getContext(), pbDotListFragment);
    }

    private void showToast(String msg) {
        // Passes 0 as the toast's third argument; the other toasts in this class use the
        // two-argument form.
        UIToastUtil.getInstance().showToast(getContext(), msg, 0);
    }

    /**
     * 隐藏控制区
     */
    public void hideControl() {
        // The pending auto-hide is cancelled before the early return, so calling this while the
        // bars are already hidden still stops the timer.
        if (mHandler != null) {
            mHandler.removeCallbacks(hideControlRunnable);
        }
        if (!isShowControl) return;
        isShowControl = false;
        bottomContainer.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        leftContainer.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
        signContainer.setVisibility(View.GONE);
        // Besides the bars, the dot label is hidden and the seek bar is told to clear its click
        // state.
        if (mSeekBar != null) {
            mSeekBar.setClickNothing();
        }
    }

    private void navigateToShare() {
        // Hands the share request to another component with a null bundle.
        requestCustomEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_SHARE, null);
    }

    /**
     * 显示控制区
     */
    public void showControl() {
        // The auto-hide is scheduled 5000 ms ahead before any visibility change, and only while
        // the handler still exists.
        if (mHandler != null) {
            mHandler.postDelayed(hideControlRunnable, 5000);
        }
        isShowControl = true;
        // While locked, only the left container is shown; the right bar stays hidden when its tag
        // is true.
        if (!mControlLock.isSelected()) {
            bottomContainer.setVisibility(View.VISIBLE);
            topContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(null != rightContainer.getTag() && (boolean) rightContainer.getTag() ? View.GONE : View.VISIBLE);
        }
        leftContainer.setVisibility(View.VISIBLE);
    }

    private void hideOrShowControl() {

        // Called for a single-click gesture; it toggles based on isShowControl, not on the views'
        // actual visibility.
        if (!isShowControl) {
            showControl();
        } else {
            hideControl();
        }

    }

    /**
     * 当播放器状态改变，在这里会受到通知，在这里做UI更新
     *
     * @param eventCode 事件码
     * @param data      事件数据
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle data) {
        // The base handling runs first, so fields such as netState may already be updated before
        // the cases below run.
        super.onPlayerEvent(eventCode, data);
        switch (eventCode) {
            case -99055:
                // Resetting isFirstIn keeps the first callback from the new watcher free of
                // toasts; the data-usage dialog can still appear.
                isFirstIn = true;
                // 重新监听网络变化
                NetWatchUtil.getInstance().release();
                // Releasing first leaves a single watcher. Inside the callback lastState is
                // written after handleNetChange, so during that call it still holds the previous
                // state, which lets a DISCONNECTED to CONNECTED change be detected.
                NetWatchUtil.getInstance().netWatch(getContext(), (netType, netState) -> {
                    this.netState = netState;
                    this.netType = netType;
                    handleNetChange();
                    lastState = this.netState;
                });
                // For offline content another component is asked to show the network tip.
                if (statusGetter.getCustomInfo() != null && statusGetter.getCustomInfo().isOffline) {
                    notifyComponentEvent(UIEventKey.CUSTOM_CODE_SHOW_NET_TIP, BundlePool.obtain());
                }
                break;
            case -99031:
                // Only STARTED and PAUSED swap the button icon and send a report; any other status
                // leaves the icon unchanged.
                PlayerStatus state = (PlayerStatus) data.getSerializable("serializable_data");
                if (state == PlayerStatus.STATE_STARTED) {
                    mPauseOrStartIv.setBackgroundResource(R.drawable.wzzb_bottom_control_pause);
                    PBActionStatistics.getInstance().clickToPlayReport(getContext());
                } else if (state == PlayerStatus.STATE_PAUSED) {
                    mPauseOrStartIv.setBackgroundResource(R.drawable.wzzb_bottom_control_play);
                    PBActionStatistics.getInstance().clickToPauseReport(getContext());
                }
                break;
            case -99019:
                // int_arg1 is the current position, shown in mCurrPosTv, and int_arg2 is the total
                // length.
                int duration = data.getInt("int_arg1");
                int totalDuration = data.getInt("int_arg2");
                updatePosition(duration, totalDuration);
                break;
            case -99018:
                showControl();
                break;
            case UIEventKey.CUSTOM_CODE_DISPATCH_ENTITY_TYPE:
                // Type "1" sets the right bar's tag to true, so the next show or unlock keeps that
                // bar hidden; any other value clears it.
                if ("1".equals(data.getString("string_data"))) {
                    rightContainer.setTag(true);
                } else {
                    rightContainer.setTag(false);
                }

                break;
            case UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_CENTER:
                mPlayNextIv.setVisibility(View.VISIBLE);
                mPlayPreIv.setVisibility(View.VISIBLE);
                break;
            case UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_NO_PRE:
                mPlayPreIv.setVisibility(View.GONE);
                mPlayNextIv.setVisibility(View.VISIBLE);
                // With a one-item list, both buttons are hidden, whichever side reported its end.
                if (ZenbeRixPlayBackEngine.getInstance().getParams().size() == 1) {
                    mPlayPreIv.setVisibility(View.GONE);
                    mPlayNextIv.setVisibility(View.GONE);
                }
                break;
            case UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_NO_NEXT:
                mPlayPreIv.setVisibility(View.VISIBLE);
                mPlayNextIv.setVisibility(View.GONE);
                if (ZenbeRixPlayBackEngine.getInstance().getParams().size() == 1) {
                    mPlayPreIv.setVisibility(View.GONE);
                    mPlayNextIv.setVisibility(View.GONE);
                }
                break;
            case UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_CURRENT:
                // Switches to the entity number named in the event bundle.
                playSwitch(data);
                break;
            case UIEventKey.CUSTOM_CODE_DATA_RELOAD_OVER:
                // The catalog button is shown again after a reload, even for content where
                // initData hid it.
                mCatalogTv.setVisibility(View.VISIBLE);
                isStartIFrame = true;
                mSeekBar.showPoint();
                break;
            default:
                break;
        }
    }

    private boolean isStartIFrame;

    private void playSwitch(Bundle data) {
        // The entity number is set before releaseData runs, then the seek bar's dots are cleared
        // so dots from the previous video are not shown.
        setEntityNumber(data.getString("string_data"));
        //切换播放视频操作
        releaseData();
        mSeekBar.clearAllDot();
    }

    private void updatePosition(int duration, int totalDuration) {
        // The text labels update even during a drag; only the bar's progress is frozen.
        if (!isForbiddenPro) {
            mSeekBar.setMarkProgress(totalDuration);
            mSeekBar.setProgress(duration);
        }
        mCurrPosTv.setText(VideoUtils.formatDuration(duration));
        mDurationTv.setText(VideoUtils.formatDuration(totalDuration));
        // checkIFrame is asked on each position update. When it returns a dot, all open dialogs
        // are closed before the iframe request carries that dot.
        PBDotModel model = checkIFrame(duration);
        if (model != null) {
            closeAllDialogFragments();
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", model);
            requestCustomEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_IFRAME_OPERATION, bundle);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void handleNetChange() {
        // Returns early when the host activity is already destroyed, a check that needs API 17 or
        // newer, so no toast or dialog is attached to it.
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        //离线视频
        if (statusGetter.getCustomInfo() != null && statusGetter.getCustomInfo().isOffline && !isFirstIn) {
            // Offline videos react only after the first callback: a toast when the network is
            // lost, and when DISCONNECTED becomes CONNECTED a toast plus reRequestAllDotList,
            // which fetches only if initData did not.
            if (netState == NetworkInfo.State.DISCONNECTED || netState == NetworkInfo.State.UNKNOWN) {
                showToast(getContext().getResources().getString(R.string.lost_network));
            } else if (netState == NetworkInfo.State.CONNECTED) {
                if (lastState == NetworkInfo.State.DISCONNECTED) {
                    showToast(getContext().getResources().getString(R.string.connect_network));
                    reRequestAllDotList();
                }
            }
        }
        //在线视频
        if (statusGetter.getCustomInfo() != null && !statusGetter.getCustomInfo().isOffline) {
            if (netState == NetworkInfo.State.DISCONNECTED || netState == NetworkInfo.State.UNKNOWN) {
                // For online videos the loss toast is skipped on the first callback.
                if (!isFirstIn) {
                    showToast(getContext().getResources().getString(R.string.lost_network));
                }
            } else if (netState == NetworkInfo.State.CONNECTED) {
                // Any earlier data-usage dialog is dismissed before a new one may be built, so
                // this field refers to at most one dialog on screen.
                if (netWorkChangeDialog != null && netWorkChangeDialog.isShowing()) {
                    netWorkChangeDialog.dismiss();
                }
                // netType 0 or 4 pauses playback and asks before continuing. This check ignores
                // isFirstIn, so the dialog can appear on the very first callback, and the
                // remaining video size from statusGetter is formatted into its message.
                if ((netType == 0 || netType == 4)
                        && statusGetter.getCustomInfo() != null && !statusGetter.getCustomInfo().isOffline) {
                    requestPause(BundlePool.obtain());
                    // 如果是移动网络，弹窗提示流量问题
                    netWorkChangeDialog = CommonDialog.getInstance(getContext()).title(getContext().getResources().getString(R.string.liveback_network_mobile_tip_title))
                            .content(String.format(getContext().getResources().getString(R.string.liveback_network_mobile_tip_content), StorageUtil.formatFileSizeUnit(statusGetter.getSurplusVideoSize())))
                            .positiveText(getContext().getResources().getString(R.string.liveback_network_mobile_tip_ok))
                            .negativeText(getContext().getResources().getString(R.string.liveback_network_mobile_tip_cancel))
                            .cancelAble(false)
                            .setAlertListener(new CommonDialog.AlertListener() {
                                @Override
                                public void cancel() {
                                    // Declining exits with bool_data set to true.
                                    Bundle data = BundlePool.obtain();
                                    data.putBoolean("bool_data", true);
                                    notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_EXIT, data);
                                }

                                @Override
                                public void ok() {
                                    // Accepting only resumes playback; the dialog cannot be
                                    // dismissed any other way because it is built with cancelAble
                                    // false.
                                    requestPlay(BundlePool.obtain());
                                }
                            });
                    netWorkChangeDialog.show();
                } else if (!isFirstIn && lastState == NetworkInfo.State.DISCONNECTED) {
                    showToast(getContext().getResources().getString(R.string.connect_network));
                }
            }
        }
        // Cleared at the end whichever branch ran, including when custom info is missing.
        isFirstIn = false;

    }

    private int getDotTypeRes(String type) {
        // Types 104, 107 and 1000 share one background. Unmatched types return 0, which
        // View.setBackgroundResource treats as removing the background.
        int res = 0;
        switch (type) {
            case "107":
            case "104":
                res = R.drawable.wzzb_bottom_control_dot_sign_bg_three;
                break;
            case "101":
                res = R.drawable.wzzb_bottom_control_dot_sign_bg_one;
                break;
            case "109":
                res = R.drawable.wzzb_bottom_control_dot_sign_bg_four;
                break;
            case "":
                res = R.drawable.wzzb_bottom_control_dot_sign_bg_two;
                break;
            case "1000":
                res = R.drawable.wzzb_bottom_control_dot_sign_bg_three;
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    public void onTakeSnapshotResult(final Bitmap bitmap) {
        // The base handling runs first; a null bitmap only gives a failure toast and leaves the
        // stored bitmap unchanged.
        super.onTakeSnapshotResult(bitmap);
        if (bitmap == null) {
            UIToastUtil.getInstance().showToast(getContext(), "截图失败，请重试");
            return;
        }
        String entityType = "";
        if (statusGetter.getCustomInfo() != null) {
            entityType = statusGetter.getCustomInfo().entityType;
        }
        if (!TextUtils.isEmpty(entityType)) {
            //单视频时裁剪
            if (entityType.equals("3")) {
                // Entity type "3" keeps the left three quarters of the width using integer
                // division, e.g. width 1921 gives 1921/4·3 = 480·3 = 1440; other types keep the
                // full bitmap.
                snapShotBitmap = BitmapUtil.cropBitmap(bitmap, 0, 0, bitmap.getWidth() / 4 * 3, bitmap.getHeight());
            } else {
                snapShotBitmap = bitmap;
            }
        }
        // When storage permission is granted, the snapshot is saved at once; otherwise the user is
        // asked first, and cancelling drops the save.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //未获得权限,弹窗提示
            final PermissionDialog dialog = PermissionDialog.getInstance(getContext());
            dialog.title("温馨提示")
                    .content("使用快速截屏功能保存截图至相册，" + PackageUtils.getGsxAppName(getContext()) + "需要申请访问媒体内容和文件，是否继续？")
                    .positiveText("继续")
                    .negativeText("取消")
                    .cancelAble(true)
                    .setAlertListener(new PermissionDialog.AlertListener() {
                        @Override
                        public void cancel() {
                        }

                        // When requestSystemPermission returns true, the image is saved at once;
                        // otherwise the save waits for disposePermission with the same request
                        // code.
                        @Override
                        public void ok() {
                            //申请权限，回调执行保存图片
                            if (requestSystemPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    PBConstants.CODE_OF_WRITE_STORAGE_PERMISSION)) {
                                saveSnapshot();
                            }
                        }
                    }).show();
        } else {
            saveSnapshot();
        }
    }

    @Override
    protected void reRequestAllDotList() {
        // Skips the fetch when initData or an earlier call already started it, so repeated
        // reconnects do not request the lists again.
        if (isInit) {
            return;
        }
        // After the base call, this repeats initData's fetches: question dots for entity type "2",
        // then teacher dots, and then it marks the lists as fetched.
        super.reRequestAllDotList();
        //网络已经连接，拉取打点列表
        if (statusGetter != null && statusGetter.getCustomInfo() != null && statusGetter.getCustomInfo().entityType.equals("2")) {
            String vno = statusGetter.getCustomInfo().videoId;
            HashMap<String, String> reportParamsMap = new HashMap<>();
            reportParamsMap.put("vid", vno);
            reportParamsMap.put("cellClazzNumber", statusGetter.getCustomInfo().courseNumber);
            getVideoQuestionDotList(reportParamsMap);
        }

        getTeaDotList();
        isInit = true;
    }

}
