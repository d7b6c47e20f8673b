/*
 * Ties a PlaybackView to a set of helper managers. The constructor registers this class as the
 * view's back-press, comment, decode, in-frame operation, current-params, switch, projection and
 * attach listener; load-more is added later by bindAsyncLoadMoreDataListener. Each event is
 * handled locally and then, where an outer listener is set, forwarded to it. A successful attach
 * builds the comment manager and subscribes to player status, time and seek events, which feed
 * StudyProgressManager. Remote config fetched at construction tunes study-progress intervals and
 * the view's report switch, and ON_DESTROY unsubscribes from the player and releases each manager.
 */
package com.hk.brivonix.playback.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.google.gson.JsonObject;
import com.hk.brivonix.live.projectionscreen.ProjectionScreenDialogFragment;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.zenvenix.common.module.study.IOfflineVideoService;
import com.hk.zenvenix.common.util.ListUtils;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.playback.PlaybackView;
import com.zenberix.playback.ui.listener.OnAsyncLoadMoreDataListener;
import com.zenberix.playback.ui.listener.OnAttachPlaybackEngineCallback;
import com.zenberix.playback.ui.listener.OnBackPressedListener;
import com.zenberix.playback.ui.listener.OnCommentListener;
import com.zenberix.playback.ui.listener.OnIFrameOperationListener;
import com.zenberix.playback.ui.listener.OnPlayCurrListener;
import com.zenberix.playback.ui.listener.OnPlaySwitchListener;
import com.zenberix.playback.ui.listener.OnProjectionScreenListener;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;
import com.zenberix.wzzbvideoplayer.listeners.OnDecodeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayerStatusChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnPlayingTimeChangeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnSeekCompleteListener;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

import java.util.List;

/**
 * description:系统业务管理类
 */
public class PlaybackBusinessManager implements OnBackPressedListener, OnCommentListener,
        OnDecodeListener, OnIFrameOperationListener, OnPlayCurrListener,
        OnPlaySwitchListener, OnProjectionScreenListener, OnAsyncLoadMoreDataListener,
        FrameOperationManager.HandleOperationListener, LifecycleObserver, OnAttachPlaybackEngineCallback,
        OnPlayerStatusChangeListener, OnPlayingTimeChangeListener, OnSeekCompleteListener, YunConfigManager.YunConfigCallback {
    /**
     * Sends the play position when back is pressed and when the video is switched.
     */
    private ReportPositionBusinessManager mReportPositionBusinessManager; //上报环节播放位置管理


    private PlaybackView mPlaybackView;
    private FragmentActivity mFragmentActivity;

    private CommentBusinessManager mCommentBusinessManager; //评论管理


    private BackPressedBusinessManager mBackPressedBusinessManager; //返回键管理

    private LoadMoreBusinessManager mLoadMoreBusinessManager; //更多数据加载


    /**
     * Optional outer listeners; each may stay null and is called only after this class has done
     * its own handling.
     */
    private OnPlayCurrListener mCurrListener;
    private OnPlaySwitchListener mSwitchListener;
    private OnAttachPlaybackEngineCallback mOnAttachPlaybackEngineCallback;
    /**
     * Null until the first in-frame operation creates it, which is why destroy checks it.
     */
    private FrameOperationManager mFrameOperationManager;
    /**
     * Created once, at the first STATE_PREPARED player status.
     */
    private NetworkTipManager mNetworkTipManager;
    /**
     * Replaced by a fresh create() on each back press and switch, so it holds whichever instance
     * was made last.
     */
    private TempPlayHistoryLoganManager mTempPlayHistoryLoganManager;

    private StudyProgressManager mStudyProgressManager;

    public PlaybackBusinessManager(FragmentActivity fragmentActivity, PlaybackView playbackView) {
        mFragmentActivity = fragmentActivity;
        // Registering as an observer lets the ON_DESTROY-annotated destroy run by itself when the
        // activity is destroyed.
        mFragmentActivity.getLifecycle().addObserver(this);
        mPlaybackView = playbackView;
        mPlaybackView.setBackPressedListener(this);
        mPlaybackView.setCommentListener(this);
        mPlaybackView.setDecodeListener(this);
        mPlaybackView.setIframeOperationListener(this);
        mPlaybackView.setPlayCurrListener(this);
        mPlaybackView.setPlaySwitchListener(this);
        mPlaybackView.setProjectionScreenListener(this);
        mPlaybackView.setAttachPlaybackEngineCallback(this);
        // With no cached config yet the report switch defaults to on; onFail applies the same rule
        // again.
        mPlaybackView.changeHubbleReportStatus(YunConfigManager.yunConfCache == null || YunConfigManager.yunConfCache.isOpenNewHubbleReport);
        initManager();
    }

    /**
     * 初始化管理者
     */
    private void initManager() {
        mReportPositionBusinessManager = new ReportPositionBusinessManager();
        mBackPressedBusinessManager = new BackPressedBusinessManager();
        // Both the exit dialog's positive button and any failure to show that dialog finish the
        // activity.
        mBackPressedBusinessManager.setOnPositiveBtnClickListener(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mFragmentActivity.finish();
            }
        });
        mBackPressedBusinessManager.setOnShowExceptionCallback(new BackPressedBusinessManager.OnShowExceptionCallback() {
            @Override
            public void onShowException(Exception e) {
                mFragmentActivity.finish();
            }
        });
        mLoadMoreBusinessManager = new LoadMoreBusinessManager();
        mStudyProgressManager = new StudyProgressManager();
        // The result arrives in onSuccess or onFail, and mStudyProgressManager is created first
        // because onSuccess applies settings only when it is non-null.
        YunConfigManager.fetchConfig("CloudControl", this);
    }

    /**
     * 开启播放引擎
     */
    public void attachPlaybackEngine() {
        mPlaybackView.attachPlaybackEngine();
    }

    /**
     * 1.更多数据回调
     * 2.用以监听
     */
    public void bindAsyncLoadMoreDataListener() {
        // Load-more is opt-in: until this is called, onLoadMoreData is never registered with the
        // view.
        mPlaybackView.setOnAsyncLoadMoreDataListener(this);
    }


    /**
     * 1.释放评论管理类
     * 2.释放返回键弹框
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        mFragmentActivity.getLifecycle().removeObserver(this);

        // afterAttaching added these player listeners; removing them stops status, time and seek
        // callbacks from reaching managers released below.
        ZenbeRixVideoPlayer player = ZenbeRixPlayBackEngine.getInstance().getPlayer();
        if (player != null) {
            player.removePlayerStatusChangeListener(this);
            player.removePlayingTimeChangeListener(this);
            player.removeSeekCompleteListener(this);
        }

        mPlaybackView.destroy();
        if (mCommentBusinessManager != null) {
            mCommentBusinessManager.destroy();
        }
        mBackPressedBusinessManager.destroy();
        mReportPositionBusinessManager.destroy();

        mLoadMoreBusinessManager.destroy();
        if (mFrameOperationManager != null) {
            mFrameOperationManager.destroy();
        }
        if (mStudyProgressManager != null) {
            mStudyProgressManager.destroy();
        }
        // Created here when no back press or switch ever made one, so destroy always has an
        // instance to release.
        if (mTempPlayHistoryLoganManager == null) {
            mTempPlayHistoryLoganManager = TempPlayHistoryLoganManager.create();
        }
        mTempPlayHistoryLoganManager.destroy();

        YunConfigManager.fetchConfig("CloudControl", null);
    }


    @Override
    public void error() {
        if (mOnAttachPlaybackEngineCallback != null) {
            mOnAttachPlaybackEngineCallback.error();
        }
    }

    @Override
    public boolean getCurrentCommentStatus(String lessonId) {
        // Returns false until afterAttaching has built the comment manager.
        return mCommentBusinessManager != null && mCommentBusinessManager.isShouldComment(lessonId);
    }


    /**
     * 处理返回键
     */
    public boolean onBackPressed() {
        // Logs the physical back press, then returns whether a comment dialog took over, leaving
        // it to the caller to finish the activity when this is false.
        mTempPlayHistoryLoganManager = TempPlayHistoryLoganManager.create();
        mTempPlayHistoryLoganManager.onBackPhysicalBtn("1");
        return handleBackPressed(mPlaybackView.getCurrVideoInfoParams(), mPlaybackView.getCurrentPosition(), mPlaybackView.getDuration());
    }


    @Override
    public void onCurrParams(IVideoInfoParams params) {
        if (mCommentBusinessManager != null) {
            // A new current lesson makes the comment manager repeat its request for that lesson
            // id.
            mCommentBusinessManager.requestAgain(params.getBIZParams().lessonId);
        }

        if (mCurrListener != null) {
            mCurrListener.onCurrParams(params);
        }
    }

    @Override
    public void onDecode(byte[] bytes) {
        // The room number in the custom info is what the offline decode is keyed on, so without
        // custom info the bytes are dropped.
        if (mPlaybackView.getCustomInfo() == null) {
            return;
        }
        ARouter.getInstance().navigation(IOfflineVideoService.class).decodeVideo(mPlaybackView.getCustomInfo().curRoomNumber, bytes);
    }

    @Override
    public void onFail(int code, String error) {
        if (mPlaybackView != null) {
            // The config fetch failed, so the switch falls back to the cached config, or to on
            // when nothing is cached.
            mPlaybackView.changeHubbleReportStatus(YunConfigManager.yunConfCache == null || YunConfigManager.yunConfCache.isOpenNewHubbleReport);
        }
    }

    @Override
    public void onIFrameOperation(JsonObject msgBody, IVideoInfoParams params) {
        // The first operation builds the frame manager and registers this class to receive its
        // option callbacks.
        if (mFrameOperationManager == null) {
            mFrameOperationManager = new FrameOperationManager(mFragmentActivity);
            mFrameOperationManager.setHandleOperationListener(this);
        }

        mFrameOperationManager.handleOption(msgBody, params);
    }

    @Override
    public void option(int type) {
        // Operation types 1 to 5 resume playback, 6 pauses it, and any other value is ignored.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if (mPlaybackView != null) {
                    mPlaybackView.startVideo();
                }
                break;
            case 6:
                if (mPlaybackView != null) {
                    mPlaybackView.pauseVideo();
                }
                break;
        }
    }

    @Override
    public void onLoadMoreData(IVideoInfoParams params) {
        if (params == null || params.getBIZParams() == null) {
            return;
        }
        BIZParams bizParams = params.getBIZParams();

        String lessonId = bizParams.lessonId;
        String type = bizParams.type;
        int courseType = bizParams.courseType;

        int intType = -1;
        try {
            // A null or non-numeric type throws here and aborts the request; a type of "2" parses
            // to 2.
            intType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return;
        }

        // For example, lessonId "L1", courseType 1 and type "2" pass and request the play list
        // with (2, "L1", 1, 3); an empty lessonId, a courseType of 0 or a parsed -1 stops here.
        if (TextUtils.isEmpty(lessonId) || courseType <= 0 || intType == -1) {
            return;
        }

        mLoadMoreBusinessManager.requestPlayList(intType, lessonId, courseType, 3, new LoadMoreBusinessManager.OnDataCallback() {

            @Override
            public void onChapterData(List<IChapterModel> chapterModels) {
                // Empty results leave the engine's chapter and video lists as they were.
                if (!ListUtils.isEmpty(chapterModels)) {
                    ZenbeRixPlayBackEngine.getInstance().resetChapterParams(chapterModels);
                }
            }

            @Override
            public void onVideoData(List<IVideoInfoParams> videoParams) {
                if (!ListUtils.isEmpty(videoParams)) {
                    ZenbeRixPlayBackEngine.getInstance().resetHKParams(videoParams);
                }
            }

        });
    }

    @Override
    public void onPlayingTimeChange(int playingTimeMills, int bufferTimeMills) {
        if (mStudyProgressManager != null) {
            mStudyProgressManager.notifyPlayingTimeChange(playingTimeMills, bufferTimeMills);
        }
    }

    @Override
    public void onSeekComplete() {
        if (mStudyProgressManager != null) {
            mStudyProgressManager.notifySeekComplete();
        }
    }

    @Override
    public void onStatusChange(PlayerStatus status) {
        if (mStudyProgressManager != null) {
            mStudyProgressManager.notifyPlayStatus(status);
        }
        // The null check means the network tip manager is built only once, at the first
        // STATE_PREPARED.
        if (status == PlayerStatus.STATE_PREPARED && mNetworkTipManager == null) {
            mNetworkTipManager = new NetworkTipManager(mFragmentActivity);
            mNetworkTipManager.init();
        }
    }

    @Override
    public void success() {
        // The comment manager and player listeners are set up before the outer callback runs, so
        // that callback already sees them in place.
        afterAttaching();
        if (mOnAttachPlaybackEngineCallback != null) {
            mOnAttachPlaybackEngineCallback.success();
        }
    }

    @Override
    public void getPointStatus(PBDotModel pbDotModel, String dotType, String dotValue) {

    }

    @Override
    public void showComment(Context context) {
        if (mCommentBusinessManager == null) {
            return;
        }
        // Playback pauses while the comment dialog is shown and resumes when it is dismissed.
        mCommentBusinessManager.showCommentDialog(mFragmentActivity, mPlaybackView.getCurrVideoInfoParams(), new CommentBusinessManager.OnCommentViewShowListener() {
            @Override
            public void onShow() {
                if (mPlaybackView != null) {
                    mPlaybackView.pauseVideo();
                }
            }
        }, new OnDialogFragmentDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPlaybackView != null) {
                    mPlaybackView.startVideo();
                }
            }
        });

    }

    @Override
    public boolean onBackPressed(IVideoInfoParams currParams, int currentTime, int duration) {
        // This is the view's virtual back button: when no comment dialog takes over, the activity
        // finishes here, and true is returned in every case.
        mTempPlayHistoryLoganManager = TempPlayHistoryLoganManager.create();
        mTempPlayHistoryLoganManager.onBackVirtualBtn("1");
        if (!handleBackPressed(currParams, currentTime, duration)) {
            mFragmentActivity.finish();
        }
        return true;
    }

    @Override
    public BaseDialogFragment projectionScreenGuideIconClick(Context context, int logId) {
        return ProjectionScreenDialogFragment.newInstance(logId, null);
    }

    @Override
    public void onSwitch(IVideoInfoParams currParams) {

        // The log calls with "1" and "2" bracket the position read; the first runs even when the
        // view is null.
        mTempPlayHistoryLoganManager = TempPlayHistoryLoganManager.create();
        mTempPlayHistoryLoganManager.onSwitchLogan("1");
        if (mPlaybackView == null) {
            return;
        }

        int mVideoDuration = mPlaybackView.getDuration();
        int currentPosition = mPlaybackView.getCurrentPosition();

        // 接近结尾时按从头开始上报
        if ((mVideoDuration - currentPosition) < 5) {
            // For example, a duration of 600 and a position of 597 differ by 3, which is under 5,
            // so 0 is reported; at 590 the real position is kept.
            currentPosition = 0;
        }
        mTempPlayHistoryLoganManager.onSwitchLogan("2");

        // The position is reported before the outer switch listener is notified.
        mReportPositionBusinessManager.reportPosition(mFragmentActivity, currParams, currentPosition);

        if (mSwitchListener != null) {
            mSwitchListener.onSwitch(currParams);
        }
    }

    public void setCurrListener(OnPlayCurrListener listener) {
        mCurrListener = listener;
    }

    public void setSwitchListener(OnPlaySwitchListener switchListener) {
        mSwitchListener = switchListener;
    }

    public void setOnAttachPlaybackEngineCallback(OnAttachPlaybackEngineCallback onAttachPlaybackEngineCallback) {
        mOnAttachPlaybackEngineCallback = onAttachPlaybackEngineCallback;
    }




    /**
     * 1.点击系统返回按钮与虚拟返回按钮调用
     * 2.弹出评论框时，拦截
     */
    private boolean handleBackPressed(IVideoInfoParams params, int currentTime, int duration) {
        // A negative time skips the report but the checks below still run; null params are
        // reported anyway, because reportPosition ignores them, and then return false.
        if (currentTime >= 0) {
            mReportPositionBusinessManager.reportPosition(mFragmentActivity, params, currentTime);
        }
        if (params == null) {
            return false;
        }

        if (params.getBIZParams() == null) {
            return false;
        }

        String lessonId = params.getBIZParams().lessonId;
        // Back is intercepted only when the lesson wants a comment and checkTime accepts the
        // position and duration; otherwise false lets the caller finish the activity.
        if (mCommentBusinessManager != null && mCommentBusinessManager.isShouldComment(lessonId)) {
            boolean checkRt = mBackPressedBusinessManager.checkTime(currentTime, duration);
            if (checkRt) {
                mCommentBusinessManager.showCommentDialog(mFragmentActivity, mPlaybackView.getCurrVideoInfoParams(), new CommentBusinessManager.OnCommentViewShowListener() {
                    @Override
                    public void onShow() {
                        if (mPlaybackView != null) {
                            mPlaybackView.pauseVideo();
                        }
                    }
                }, new OnDialogFragmentDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mPlaybackView != null) {
                            mPlaybackView.startVideo();
                        }
                        // Dismissing the comment dialog resumes playback and then offers the exit
                        // dialog, whose confirm button finishes the activity.
                        mBackPressedBusinessManager.showExitDialog(mFragmentActivity);
                    }
                });
                // True tells the caller that the comment dialog has consumed the back press.
                return true;
            }
        }

        return false;
    }

    /**
     * 成功后处理
     */
    private void afterAttaching() {
        IVideoInfoParams currVideoInfoParams = mPlaybackView.getCurrVideoInfoParams();
        //创建评论管理类型
        if (currVideoInfoParams != null && currVideoInfoParams.getBIZParams() != null && !TextUtils.isEmpty(currVideoInfoParams.getBIZParams().courseNumber)
                && currVideoInfoParams.getVideoInfoParams() != null && mCommentBusinessManager == null) {

            // Built at most once, and only when the course number is non-empty and video info
            // exists.
            mCommentBusinessManager = new CommentBusinessManager(mFragmentActivity, currVideoInfoParams.getBIZParams().courseNumber,
                    currVideoInfoParams.getBIZParams().lessonId, currVideoInfoParams.getVideoInfoParams().isOffline(), currVideoInfoParams.getBIZParams().isFreeCourse);
        }
        ZenbeRixVideoPlayer player = ZenbeRixPlayBackEngine.getInstance().getPlayer();
        if (player != null) {
            player.setReportInterval(10);
            player.addOnPlayerStatusChangeListener(this);
            player.addOnPlayingTimeChangeListener(this);
            // The seek listener is removed in destroy, like the status and time listeners.
            player.addOnSeekCompleteListener(this);
        }
    }

    @Override
    public void onSuccess(YunConfigManager.YunConfModel rt) {

        // Settings apply only while the study manager exists; a null result skips the interval
        // settings but turns the report switch on.
        if (mStudyProgressManager != null) {
            if (rt != null) {
                // The write interval goes to this screen's manager, while the cycle and upload
                // counts go to the shared StudyProgressReader singleton.
                mStudyProgressManager.setWriteInterval(rt.interval);
                StudyProgressReader.getInstance().setReportInterval(rt.cycle);
                StudyProgressReader.getInstance().setReportCount(rt.countUpload);
                StudyProgressReader.getInstance().setReportCountFast(rt.countUploadFast);
                StudyProgressReader.getInstance().setReportCountFastThreshold(rt.countUploadFastThreshold);
            }
            if (mPlaybackView != null) {
                mPlaybackView.changeHubbleReportStatus(rt == null || rt.isOpenNewHubbleReport);
            }
        }
    }


}
