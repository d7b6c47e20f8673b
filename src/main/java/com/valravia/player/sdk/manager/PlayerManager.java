/*
 * Routes all playback through one shared player instance and hands off between a pre-roll ad and
 * the main video. Control calls either act on the current BasePlayer directly or post a message to
 * an internal Handler. That Handler stops the player and asks the DataSource for new data, and the
 * DataSource answers through onPlayInfo, which calls startPlay. startPlay first lets onAdStart
 * claim the player; if it does not, onRegularInited picks a stream Result by definition and decode
 * type, and onRegularStart starts it. An ad that completes or fails posts a message that stops and
 * restarts into the main video. Player callbacks become state, progress, buffering and error
 * events for the registered listeners, and errors before preparation are retried on alternate CDN
 * URLs.
 */
package com.valravia.player.sdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;
import com.valravia.player.sdk.base.entity.HardwarePlayer;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.FileUtil;
import com.valravia.player.sdk.base.utils.QualityConvertUtil;
import com.valravia.player.sdk.base.utils.StringUtil;
import com.valravia.player.sdk.base.utils.TimerUtil;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.datasource.DataSource;
import com.valravia.player.sdk.manager.datasource.PlayAdInfoListener;
import com.valravia.player.sdk.manager.datasource.PlayItem;
import com.valravia.player.sdk.manager.datasource.URIPlayItem;
import com.valravia.player.sdk.manager.strategy.PlayerDefinition;
import com.valravia.player.sdk.manager.strategy.Result;
import com.valravia.player.sdk.player.BasePlayer;
import com.valravia.player.sdk.player.PrivatePlayer;
import com.valravia.player.sdk.player.SystemPlayer;
import com.valravia.player.sdk.setting.PlayerSettings;
import com.valravia.player.sdk.statis.harbor.HarborStatics;
import com.valravia.player.sdk.statis.vv.Track;
import com.valravia.player.sdk.utils.Aes;
import com.valravia.player.sdk.utils.GetData;
import com.valravia.player.sdk.widget.PlayerScreenView;
import com.valravia.player.sdk.widget.VideoView;
import com.valravia.player.widget.PlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements both the control API and the DataSource callback, so setDataSource can register this
 * same instance to receive the results of the requests it issues.
 */
public class PlayerManager implements PlayerControl, DataSource.CallBack {
    private static final String TAG = "PlayerManager";
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static PlayerManager mInstance;

    /**
     * Synchronized and re-checked inside, because getInstance tests for null without a lock; two
     * threads racing on first use still create one instance.
     */
    private static synchronized void syncInit() {
        if (mInstance == null) {
            mInstance = new PlayerManager();
        }
    }

    /**
     * The first caller's thread matters, because the EventHandler field is built during
     * construction and binds to that thread's Looper.
     */
    public static PlayerManager getInstance() {
        if (mInstance == null) {
            syncInit();
        }
        return mInstance;
    }

    /**
     * Used by setAdImage to build GetData and by the skip-header and skip-tail settings lookups.
     */
    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Supplies PlayInfo and PlayItem through the callback methods; without it, request drops every
     * load silently.
     */
    private DataSource mDataSource = null;
    /**
     * The one BasePlayer used for both ad and main video; it is null between a stop and the next
     * start, so every use checks it first.
     */
    private BasePlayer mPlayer = null;
    private List<Integer> mSupportDefinitions;
    /**
     * Starts from the preferred setting, is reset from it in onRegularInited when playback is not
     * continuing, and is then replaced by the quality of the Result actually chosen.
     */
    private int mCurrentDefinition = PlayerSettings.getPreferDefinition();
    /**
     * Written by _stop from its resumable flag and set to true by the state listener once the
     * player leaves stopped. It decides whether onSaveState keeps the breakpoint, whether
     * onRegularInited reloads start time and definition, and how the ad state is saved.
     */
    private boolean needContinue = false;
    private AdPlayer mAdPlayer = new AdPlayer();

    private PlayInfo mPlayInfo;
    private PlayItem mPlayItem;

    private int mVideoType;
    private String mUri;
    /**
     * Passed to setMode on both the main and the ad player.
     */
    private int mMode = 0;
    /**
     * Start offset in seconds; onRegularStart multiplies it by 1000 for the player.
     */
    private int mStartPosition;
    private int mBufferingProgress;
    /**
     * Last state forwarded by the state listener, used to drop repeated states; onError forces it
     * to stopped.
     */
    private int mLastState = 0;
    /**
     * -1 until set; setHardware writes 1 or 2, Result.getDecodeType supplies it on a regular
     * start, and isHardware treats 2 as hardware.
     */
    private int mDecodeType = -1;
    /**
     * Seconds to resume from a history record, -1 when there is none; it is consumed in
     * onRegularStart and reported once by the state listener.
     */
    private int mHistoryPosition = -1;
    /**
     * True only while the startPlay call for a quality change runs, so onRegularInited skips the
     * view-begin statistics for it.
     */
    private boolean isVideoQualityChangedByUser = false;
    /**
     * Set when a fresh view starts and cleared at the first buffering end, where the real start is
     * reported once.
     */
    boolean isFirstBuffering = false;
    private PlayEvent.OnEventListener mPEListener;
    private DisplayEvent.OnEventListener mDEListener;
    private PlayEvent.OnVideoViewBuildListener mOVVBListener;
    private PlayEvent.OnAdListener mOnAdListener;

    /**
     * PlayerMessageCenter fills both listener slots by default; each slot holds one listener, so a
     * later register call replaces it.
     */
    private PlayerManager() {
        registerPlayEventListener(PlayerMessageCenter.getInstance());
        registerDisplayEventListener(PlayerMessageCenter.getInstance());
    }

    /**
     * Value is in seconds; onRegularStart uses it only when the computed start is not positive.
     */
    public void setHistoryPosition(int second) {
        mHistoryPosition = second;
    }

    public int getHistoryPosition() {
        return mHistoryPosition;
    }

    @Override
    public PlayInfo getCurrentPlayInfo() {
        return mPlayInfo;
    }

    /**
     * ready2Play also requests data when no PlayInfo exists, so the first press can trigger a load
     * instead of playback. While preparing, the press is ignored; a player that is neither paused
     * nor playing is rebuilt from scratch.
     */
    @Override
    public void playOrPause() {
        if (!needIgnoreWhileAdPlaying() && ready2Play()) {
            if (mPlayer == null) {
                startPlay();
            } else if (!mPlayer.isPreparing()) {
                if (mPlayer.isPaused()) {
                    mPlayer.start();
                } else if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    // Covers stopped, prepared and any other state: the whole player is recreated
                    // rather than resumed.
                    startPlay();
                }
            }
        }
    }

    /**
     * Unlike playOrPause, this does not check for a running ad.
     */
    @Override
    public void play() {
        Logger.d(TAG, "func: play()");
        if (ready2Play()) {
            if (mPlayer == null) {
                startPlay();
            } else if (mPlayer.isPaused()) {
                mPlayer.start();
            } else if (mPlayer.isPreparing()) {
                // No start is possible mid-prepare, so the flag is set instead; the buffering
                // listener starts or pauses at buffering end according to it.
                mPlayer.setAutoPlay(true);
            } else if (mPlayer.isStopped()) {
                startPlay();
            }
        }
    }

    /**
     * While an ad runs, the call is dropped.
     */
    @Override
    public void pause() {
        Logger.d(TAG, "pause");
        if (!needIgnoreWhileAdPlaying()) {
            if (mPlayer == null) {
                Logger.d(TAG, "player is null");
            } else if (mPlayer.isPlaying()) {
                Logger.d(TAG, "player isPlaying");
                mPlayer.pause();
            } else if (mPlayer.isPreparing()) {
                Logger.d(TAG, "player isPreparing");
                // Clearing auto-play makes the buffering-end callback pause the player instead of
                // starting it.
                mPlayer.setAutoPlay(false);
            } else {
                Logger.w(TAG, "player do nothing with pause");
            }
        }
    }

    /**
     * Goes through the Handler so the switch is throttled by needIgnore and runs on the Handler's
     * thread.
     */
    @Override
    public void next(boolean auto) {
        if (!needIgnoreWhileAdPlaying()) {
            Logger.d(TAG, "next, auto:" + auto);
            Message msg = mEventHandler.obtainMessage();
            msg.what = PlayEvent.PE_MSG_NEXT;
            // arg1 of 0 means automatic and 1 means user-initiated; the Handler turns this back
            // into the fromUser flag of _stop.
            msg.arg1 = auto ? 0 : 1;
            msg.sendToTarget();
        }
    }

    @Override
    public void previous() {
        if (!needIgnoreWhileAdPlaying()) {
            Logger.d(TAG, "previous:");
            Message msg = mEventHandler.obtainMessage();
            msg.what = PlayEvent.PE_MSG_PREV;
            msg.sendToTarget();
        }
    }

    /**
     * Both cases are user stops; disconnected only selects DUMP over UNDISCONNECT, and neither
     * cause changes _stop's behaviour.
     */
    @Override
    public void stop(boolean resumable, boolean disconnected) {
        Logger.d(TAG, "stop!!, resumable:" + resumable + " ,disconnected : " + disconnected);
        // Forwards both of the caller's flags into the one stop routine the rest of the class
        // uses.
        _stop(resumable, true, disconnected ? CauseStop.DUMP : CauseStop.UNDISCONNECT);
    }

    /**
     * Tears down the player while saving or discarding resume state. The order matters:
     * needContinue must be set before onSaveState reads it, and state must be saved before
     * release, because the breakpoint comes from mPlayer's position.
     */
    private void _stop(boolean resumable, boolean fromUser, int extra) {
        Logger.d(TAG, "_stop !!, resumable: " + resumable + ", fromUser:" + fromUser + ", extra:" + extra);
        isOnPrepared = false;
        if (mPlayInfo != null && isAdvertInPlayback() && fromUser) {
        }
        // Drops any queued switch requests, so a next or quality change posted before this stop
        // does not run afterwards.
        mEventHandler.removeCallbacksAndMessages(null);
        // Later read by onSaveState, onAdSaveState and onRegularInited.
        needContinue = resumable;
        // Must precede the release below, since both the breakpoint and the ad position are read
        // from the live player.
        onSaveState(extra);
        // Stop is skipped when the player already reports stopped, but release always happens and
        // the reference is cleared.
        if (mPlayer != null) {
            if (!mPlayer.isStopped()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Writes the item's stored bytes back over the file that onRegularStart decoded.
        if (mPlayItem != null) {
            encode(mPlayItem.getUriPlayItem());
        }
        // Pairs with banDormancy in startPlay.
        if (AppContext.getInstance().isUsePrivatePlayer()) {
            AppContext.getInstance().allowDormancy();
        }
        // Hides the watermark that onRegularStart enabled.
        if (mOVVBListener != null) {
            mOVVBListener.waterMarkEnable(false, null);
        }
        // PlayInfo survives a resumable stop or an ad-complete stop, so startPlay can go on
        // without a new request; for example, a next request drops it and waits for onPlayInfo.
        if (!resumable && extra != CauseStop.AD_COMPLETE) {
            mPlayInfo = null;
            mPlayItem = null;
        }
        Logger.d(TAG, "_stop ");
    }

    /**
     * Keeps or resets the resume data and then hands the same stop cause to the ad bookkeeping.
     */
    private void onSaveState(int extra) {
        if (needContinue) {
            if (mPlayer != null) {
                // A zero position, for example while still preparing, keeps the previously saved
                // value; otherwise 83500 ms is stored as 83.
                if (mPlayer.getCurrentPosition() != 0) {
                    // breakpoint is kept in seconds
                    mStartPosition = mPlayer.getCurrentPosition() / 1000;
                }
                Logger.d(TAG, "Save Breakpoint : " + mStartPosition);
            }
        } else {
            // A full reset: start 0, video type 3, no URI, mode 0.
            mStartPosition = 0;
            mVideoType = 3;
            mUri = null;
            mMode = 0;
        }
        // Runs on both branches, so ad state is saved with every stop.
        onAdSaveState(extra);
    }

    /**
     * The Handler sets mCurrentDefinition, does a resumable stop and restarts, so playback
     * continues from the saved second in the new definition.
     */
    @Override
    public void changeDefinition(int definition) {
        if (!needIgnoreWhileAdPlaying()) {
            Message msg = mEventHandler.obtainMessage();
            msg.what = PlayEvent.PE_MSG_CHANGE_QUALITY;
            msg.arg1 = definition;
            msg.sendToTarget();
        }
    }

    @Override
    public void changeLanguage(VideoInfo.LanguageBean language) {
        if (!needIgnoreWhileAdPlaying()) {
            Message msg = mEventHandler.obtainMessage();
            msg.what = PlayEvent.PE_MSG_CHANGE_LANGUAGE;
            msg.obj = language;
            msg.sendToTarget();
        }
    }

    @Override
    public void playIndex(int index) {
        if (!needIgnoreWhileAdPlaying()) {
            Message msg = mEventHandler.obtainMessage();
            msg.what = PlayEvent.PE_MSG_INDEX;
            msg.arg1 = index;
            msg.sendToTarget();
        }
    }

    /**
     * The target is in milliseconds and passed through unchanged; true means only that a player
     * existed and no ad was running, not that the seek succeeded.
     */
    @Override
    public boolean seekTo(int whereto) {
        boolean seeked = false;
        if (!needIgnoreWhileAdPlaying()) {
            Logger.d(TAG, "seekTo:" + whereto);
            if (mPlayer != null) {
                mPlayer.seekTo(whereto);
                seeked = true;
            }
        }
        return seeked;
    }

    @Override
    public int adjustVolumn(boolean upOrDown) {
        return 0;
    }

    /**
     * Seconds become milliseconds: at 60000 ms with sec 10 and a duration of 90000, the target is
     * 70000 and is sought. A target not strictly between 0 and the duration is not sought, and the
     * method returns false.
     */
    @Override
    public boolean fastForward(int sec) {
        boolean seeked = false;
        if (!needIgnoreWhileAdPlaying() && mPlayer != null) {
            int curPos = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            int whereTo = curPos + sec * 1000;
            // Both bounds are exclusive, so a jump landing exactly on the duration is refused.
            if (whereTo > 0 && whereTo < duration) {
                seeked = seekTo(whereTo);
            }
        }
        return seeked;
    }

    /**
     * The ad check happens inside seekTo.
     */
    @Override
    public boolean fastBackward(int sec) {
        boolean seeked = false;
        if (mPlayer != null) {
            int curPos = mPlayer.getCurrentPosition();
            int whereTo = curPos - sec * 1000;
            // At 5000 ms with sec 10 the target is -5000, which is not positive, so nothing is
            // sought and false is returned; the lower bound is exclusive, so an exact target of 0
            // is refused too.
            if (whereTo > 0) {
                seeked = seekTo(whereTo);
            }
        }
        return seeked;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    /**
     * Milliseconds from the player, or 0 when none exists.
     */
    @Override
    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    /**
     * Holds the last percentage forwarded by the buffering listener for type 1 events.
     */
    @Override
    public int getBufferPercentage() {
        return mBufferingProgress;
    }

    @Override
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Registers this instance as the callback so onStart, onPlayInfo and onPadAdvert arrive here.
     */
    @Override
    public void setDataSource(DataSource ds) {
        mDataSource = ds;
        if (mDataSource != null) {
            Logger.d(TAG, "setDataSource:" + ds);
            mDataSource.setPlayerCallback(this);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    /**
     * Read only when getPlayer creates a PrivatePlayer.
     */
    private boolean isPlayerLog;

    @Override
    public void setPlayerLog(boolean log) {
        isPlayerLog = log;
    }

    /**
     * Has a side effect: with no PlayInfo or result list it issues a type 0 request and reports
     * not ready, so playback begins later from onPlayInfo.
     */
    private boolean ready2Play() {
        Logger.d(TAG, "mPlayer:" + mPlayer + ", needContinue:" + needContinue);
        boolean ready = true;
        if (mPlayInfo == null || mPlayInfo.mResultList == null) {
            Logger.e(TAG, " ready2play mplayinfo ==null !!!");
            // The callback argument is not used by request; results arrive through the callback
            // set in setDataSource.
            request(0, this, null);
            ready = false;
        } else if (mAdPlayer.needPlay()) {
        }
        return ready;
    }

    /**
     * 获取暂停中的广告图片及url
     */
    public void getAdImage() {
        if (mDataSource == null) {
            Logger.d(TAG, "getAdImage mDataSource is null.");
        } else {
            // The listener runs setAdImage with the returned info.
            mDataSource.getPlayAdImage(new PlayAdInfoListener() {
                @Override
                public void onComplete(AdInfo info) {
                    setAdImage(info);
                }
            });
        }
    }

    /**
     * Acts only while the player is paused and the info has a non-empty pause URL.
     */
    public void setAdImage(AdInfo adInfo) {
        if (mOVVBListener != null && adInfo != null && mPlayer != null && mPlayer.isPaused()
                && !TextUtils.isEmpty(adInfo.pause_url)) {
            String url = adInfo.pause_url;
            GetData getData = new GetData(context);
            // The image is fetched synchronously on the calling thread and decoded as a Bitmap.
            InputStream is = getData.executeImageGet(url);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // Paused is checked again because the state can change during the download.
            if (mPlayer.isPaused()) {
                mOVVBListener.onPause(adInfo, bitmap);
            }
        }
    }

    /**
     * Request type codes, by caller: 0 from ready2Play and language change, 1 for next, 2 for
     * previous, 3 for an index with an "index" extra; the Bundle also carries "is_auto".
     */
    private void request(int type, DataSource.CallBack cb, Bundle extra) {
        Logger.d(TAG, "request, type:" + type);
        if (mDataSource != null) {
            Logger.d(TAG, "mDataSource:" + mDataSource + ",playmanager:" + this);
            // Without a data source, the request is dropped silently.
            mDataSource.request(type, extra);
        }
    }

    /**
     * Reset to false on every start; while it is true, completion does not trigger auto-next.
     */
    private boolean mIgnoreComplete = false;
    /**
     * Cleared for a new play and set when startPlay runs with mIsNewPlay false.
     */
    private boolean mHadFecthRedirectUrl = false;
    /**
     * startPlay sets this back to true after reading it as false, so a false value affects only
     * one start.
     */
    private boolean mIsNewPlay = true;

    /**
     * Single entry for starting playback. It always releases any existing player first and then
     * lets the ad path take over before the main video is prepared.
     */
    private void startPlay() {
        mIgnoreComplete = false;
        // Adjusts the redirect flag before any player work begins.
        if (mIsNewPlay) {
            mHadFecthRedirectUrl = false;
        } else {
            mHadFecthRedirectUrl = true;
            mIsNewPlay = true;
        }
        Logger.d(TAG, "func: startPlay");
        // The old player is released before a new one exists, so two players are never held at
        // once.
        if (mPlayer != null) {
            if (!mPlayer.isStopped()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Pairs with allowDormancy in _stop.
        if (AppContext.getInstance().isUsePrivatePlayer()) {
            AppContext.getInstance().banDormancy();
        }
        // Returns true when an ad took the player; the main video then starts later through the
        // AD_COMPLETE or AD_ERROR message.
        if (!onAdStart()) {
            if (onRegularInited()) {
                onRegularStart();
            }
        }
    }

    /**
     * Chooses the stream and builds, but does not start, the player; it returns false when
     * PlayInfo or its result list is missing or no Result matches, so onRegularStart is skipped.
     */
    private boolean onRegularInited() {
        // Runs before mStartPosition is overwritten below, so statistics count only starts from
        // zero that are not quality changes.
        if (!isVideoQualityChangedByUser && mStartPosition == 0) {
            isFirstBuffering = true;
            Track.onVVBegin();
            HarborStatics.VvInfoReport();

        }

        // Defaults to true, but every branch below assigns it.
        boolean inited = true;
        if (mPlayInfo != null && mPlayInfo.mResultList != null) {
            // When not continuing, the start time comes from PlayInfo and the definition from
            // preferences; a resumed start keeps both saved values.
            if (!needContinue) {
                mStartPosition = mPlayInfo.mStartPlayTime;
                mCurrentDefinition = PlayerSettings.getPreferDefinition();
                Logger.d(TAG, "onRegularInited mCurrentDefinition : " + mCurrentDefinition);
            }
            Logger.d(TAG, "onRegularInited, before curDefinition:" + mCurrentDefinition + " ,needContinue : " + needContinue + " ,mStartPosition : " + mStartPosition);
            // Decode type depends on the current definition and the configured player types, so it
            // must be computed before the Result lookup.
            int currentDecodeType = getDecodeTypeByDefinition();
            Result result = mPlayInfo.mResultList.getResultByDefinitionAndType(QualityConvertUtil.definition2Quality(mCurrentDefinition), currentDecodeType);
            // The offered definitions are listed for the chosen decode type only, de-duplicated
            // and sorted.
            mSupportDefinitions = getSupportDefinitions(mPlayInfo.mResultList.getSupportDefinitions(currentDecodeType));
            if (result != null) {
                // Snaps the definition to what was found, so the reported definition matches the
                // stream actually used.
                mCurrentDefinition = QualityConvertUtil.quality2Definition(result.mMediaResource.mQuality);
                mUri = result.mMediaResource.mUri;

                // Player class comes from the app-level player type.
                mPlayer = getPlayer();
                // Forwards the player's own width and height rather than the callback's
                // parameters.
                mPlayer.setOnVideoRangeListener(new BasePlayer.OnVideoRangeListener() {
                    @Override
                    public void onRange(MediaPlayer player, VideoView videoView, int videoWidth, int videoHeight) {
                        if (mOVVBListener != null) {
                            // Reads mPlayer at callback time, which is the player current when the
                            // range event arrives.
                            mOVVBListener.onScreenRange(player, videoView, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
                        }
                    }
                });
                // Must follow the definition update above, since the video type is derived from
                // it.
                mVideoType = parseVideoType();
            }
            if (mPlayer instanceof PrivatePlayer) {
                Logger.d(TAG, "onRegularInited, PrivatePlayer.");
            } else if (mPlayer instanceof SystemPlayer) {
                Logger.d(TAG, "onRegularInited, SystemPlayer.");
            }
            // Sends extra 0 when a Result was found and 1 when none matched.
            sendNotifyEvent(PlayEvent.PE_MSG_QUALITY_INFO, result == null ? 1 : 0);
            Logger.d(TAG, "onRegularInited, after curDefinition:" + mCurrentDefinition);
            inited = result == null ? false : true;
        } else {
            Logger.d(TAG, "onRegularInited, PlayInfo or ResultList is null");
            inited = false;
        }

        return inited;
    }

    /**
     * Converts the definition to a quality and asks PlayerDefinition for the decode type; onInit
     * in AdPlayer uses the same lookup.
     */
    private int getDecodeTypeByDefinition() {
        MediaResource.Quality quality = QualityConvertUtil.definition2Quality(mCurrentDefinition);
        int decodeType = PlayerDefinition.getPlayerDecodeByDefinition(quality, AppContext.getInstance().playParams.mPlayerTypes);
        Logger.d(TAG, "getDecodeTypeByDefinition decodeType: " + decodeType + " ,quality : " + quality);
        return decodeType;
    }

    /**
     * Starts the prepared player. Every failure falls through to one error report with the preset
     * type and param.
     */
    private void onRegularStart() {
        // Preset so any exception reports a player error with an unknown parameter; success flips
        // only after play returns.
        type = PlayEvent.ERROR_TYPE_PLAYER;
        param = PlayEvent.ERROR_PARAM_UNKNOWN;
        success = false;

        try {
            int start = mStartPosition;
            videoType = mVideoType;

            // The URL is taken from the list's current Result; path, videoType and mTryStart are
            // kept for the retry in onError.
            Result result = mPlayInfo.mResultList.getCurResult();
            mUri = result.mMediaResource.mUri;
            path = mUri;
            int mode = mMode;
            // Listeners must be attached before play, so the first prepare, state and buffering
            // callbacks are seen.
            setListeners();
            mPlayer.setMode(mode);
            mDecodeType = result.getDecodeType();
            // Live sources always start from 0, whatever breakpoint or history exists.
            if (mPlayInfo != null && mPlayInfo.mResultList != null && mPlayInfo.mResultList.getCurResult() != null && mPlayInfo.mResultList.getCurResult().mMediaResource != null && mPlayInfo.mResultList.getCurResult().mMediaResource.mFileType == MediaResource.FileType.LIVE) {
                start = 0;
            }
            if (mOVVBListener != null) {
                mOVVBListener.waterMarkEnable(!TextUtils.isEmpty(mPlayInfo.watermarkUri), mPlayInfo.watermarkUri);
            }
            AppContext.getInstance().playParams.playerCurrentDecodeType = mDecodeType;
            // With history 120 and start 0, playback starts at 120. With history 120 and start 30,
            // history is cleared to -1, so the state listener does not report it. A history of 0
            // is left as is.
            if (mHistoryPosition > 0 && start <= 0) {
                start = mHistoryPosition;
            } else if (mHistoryPosition != 0) {
                mHistoryPosition = -1;
            }

            Logger.d(TAG, "path:" + path + ", start:" + start + ", videoType:" + videoType + " , mHistoryPosition : " + mHistoryPosition);
            // The file at path is decoded just before play, so the player reads the decoded
            // content; _stop re-encodes it.
            if (mPlayItem instanceof URIPlayItem) {
                URIPlayItem uriItem = (URIPlayItem) mPlayItem;
                decode(uriItem);
            } else {
                decode(mPlayItem.getUriPlayItem());
            }

            // Saved for onError's retry, which reuses the same start on a CDN alternate.
            mTryStart = start;
            // The start is converted from seconds to milliseconds; auto-play is requested.
            mPlayer.play(path, start * 1000, videoType, true, mDecodeType, mPlayInfo.videoType, mPlayInfo.proxy);
            success = true;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.toString());
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.toString());
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked once after all catch blocks, so any exception leads to a single error event.
        if (!success) {
            sendErrorEvent(type, param);
        }
    }

    /**
     * Restores the file at path to the item's stored bytes whenever its content differs, so decode
     * can recognise it on the next start.
     */
    private void encode(URIPlayItem uriItem) {
        if (uriItem != null) {
            byte[] tempByte = uriItem.getConfusion();
            if (tempByte != null && tempByte.length > 0) {
                byte[] bytes = FileUtil.readFile(path);
                // A null read result leaves the file untouched.
                if (bytes != null && !Arrays.equals(tempByte, bytes)) {
                    FileUtil.coverContent(path, tempByte, 0);
                }
            }
        }
    }

    /**
     * Replaces the file's content with Aes.decode of it only when the content equals the item's
     * stored bytes; a file already decoded does not match and is left alone.
     */
    private void decode(URIPlayItem uriItem) {
        if (uriItem != null) {
            byte[] tempByte = uriItem.getConfusion();
            if (tempByte != null && tempByte.length > 0) {
                byte[] bytes = FileUtil.readFile(path);
                // Arrays.equals returns false for a null read result, so an unreadable file is
                // skipped.
                if (Arrays.equals(tempByte, bytes)) {
                    FileUtil.coverContent(path, Aes.decode(bytes), 0);
                }
            }
        }
    }

    @Override
    public void start2PlayFromPos(int pos) {

    }

    /**
     * The main path and initAdPlayer both call this, so the ad and the main video share every
     * listener; the listeners branch on isPlayingAd where behaviour differs.
     */
    private void setListeners() {
        mPlayer.setOnBufferedListener(mOnBufferingUpdateListener);
        mPlayer.setOnCatonAnalysisListener(mOnCatonAnalysisListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnPreparedListener(mOnPreparedListener);
        mPlayer.setOnRenderVideoFrameLisener(mOnRenderVideoFrameLisener);
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mPlayer.setOnStateChangedListener(mOnStateChangedListener);
        mPlayer.setOnVideoViewBuildListener(mOnVideoViewBuildListener);
        mPlayer.setOnDecodeTypeChangeListener(mOnDecodeTypeChangeListener);
        mPlayer.setOnUpdataPositionListener(mOnUpdataPositionListener);
        mPlayer.setOnSegmentsChangeInfoListener(onSegmentsInfoListener);
        mPlayer.setOnHarborStaticsListener(mOnHarborStaticsListener);
    }

    /**
     * Both helpers are silent when no PlayEvent listener is registered.
     */
    private void sendNotifyEvent(int type, int extra) {
        if (mPEListener != null) {
            mPEListener.onNotify(type, extra);
        }
    }

    private void sendErrorEvent(int type, int extra) {
        if (mPEListener != null) {
            mPEListener.onError(type, extra);
        }
    }

    /**
     * Sets the completion flag for statistics. With a next item, it notifies OVER and advances
     * only if the view allows automatic next. Otherwise it notifies COMPLETE and does a full stop
     * that also drops PlayInfo.
     */
    private void autoNextIfNeed(int extra) {
        // Set before either branch, so tracking records completion even when nothing follows.
        Track.isCompleted = true;
        if (hasNext()) {
            Logger.d(TAG, "autoNextIfNeed next");
            sendNotifyEvent(PlayEvent.PE_MSG_OVER, extra);
            // When automatic next is off, listeners still get OVER but playback stays on the
            // finished item.
            if (PlayerView.getAutoPlayNext()) {
                next(true);
            }
        } else {
            Logger.d(TAG, "autoNextIfNeed PE_MSG_COMPLETE");
            sendNotifyEvent(PlayEvent.PE_MSG_COMPLETE, extra);
            // A SWITCH stop that is neither resumable nor from the user, which clears the
            // breakpoint and the play item.
            _stop(false, false, CauseStop.SWITCH);
        }
    }

    /**
     * False when no data source is set.
     */
    private boolean hasNext() {
        return mDataSource != null && mDataSource.isNextExist();
    }

    /**
     * URL last played; needRetry may replace it with a CDN alternate, and encode and decode use it
     * as a file path.
     */
    private String path = null;
    /**
     * Next index into the CDN list for the current quality; needRetry resets it to 0 once the list
     * is used up.
     */
    int mCdnIndex;
    /**
     * Outcome flag plus the error type and param of the latest onRegularStart, reported when play
     * did not succeed.
     */
    private boolean success = false;
    /**
     * Copy of mVideoType kept for onError's retry.
     */
    private int videoType;
    private int param;
    private int type;
    /**
     * Start second of the latest attempt, reused by the CDN retry.
     */
    private int mTryStart;


    /**
     * A pause also starts the pause-ad image fetch. The STATE_CHANGED event is sent for every
     * state, after the branch.
     */
    private void notifyPlayStateChange(int state) {
        Logger.d(TAG, "notifyPlayStateChange state : " + state);
        switch (state) {
            case PlayEvent.PE_STATE_PLAYING:
                if(null != mOVVBListener)
                    mOVVBListener.onPlay();
                break;
            case PlayEvent.PE_STATE_PAUSED:
                // The image arrives asynchronously through setAdImage, which checks again that
                // playback is still paused.
                getAdImage();
                break;
            default:
                break;
        }
        sendNotifyEvent(PlayEvent.PE_MSG_STATE_CHANGED, state);
    }

    /**
     * Order matters: stopped is tested first, and null or any unmatched combination also maps to
     * stopped.
     */
    private int getAdaptedState(BasePlayer player) {
        if (player == null || player.isStopped()) {
            return PlayEvent.PE_STATE_STOPED;
        } else if (player.isPreparing()) {
            return PlayEvent.PE_STATE_PREPARING;
        } else if (player.isPrepared()) {
            return PlayEvent.PE_STATE_PREPARED;
        } else if (player.isPlaying()) {
            return PlayEvent.PE_STATE_PLAYING;
        } else if (player.isPaused()) {
            return PlayEvent.PE_STATE_PAUSED;
        }
        return PlayEvent.PE_STATE_STOPED;
    }

    /**
     * Synchronized reads of the player state; the other callers of getAdaptedState do not lock.
     */
    @Override
    public synchronized int getState() {
        return getAdaptedState(mPlayer);
    }

    @Override
    public int getCurrentDefinition() {
        return mCurrentDefinition;
    }

    @Override
    public List<Integer> getSupportDefinitions() {
        return mSupportDefinitions;
    }

    @Override
    public boolean isAdvertInPlayback() {
        return mAdPlayer.isPlayingAd();
    }

    /**
     * Stores the item only; playback starts when onPlayInfo arrives.
     */
    @Override
    public void onStart(PlayItem item, int mode) {
        mPlayItem = item;
    }

    /**
     * Throws on null. Every PlayInfo that arrives calls startPlay at once, replacing whatever is
     * playing.
     */
    @Override
    public void onPlayInfo(PlayInfo playInfo) {
        Logger.d(TAG, "onPlayInfo , playInfo = " + playInfo);
        if (playInfo == null) {
            throw new NullPointerException("Invalid PlayInfo, null");
        }

        mPlayInfo = playInfo;

        if (mPlayInfo.mOadAdvertUrl != null) {
            Logger.d(TAG, "onPlayInfo mOadAdvertUrl " + mPlayInfo.mOadAdvertUrl);
        }
        // The ad decision uses the new PlayInfo's ad URL inside onAdStart.
        startPlay();
    }

    /**
     * The pause ad shows only when the main video is paused and no ad is running.
     */
    @Override
    public void onPadAdvert() {
        Logger.d(TAG, "onPadAdvert");
        if (mOnAdListener != null && mPlayer != null && mPlayer.isPaused() && !mAdPlayer.isPlayingAd()) {
            mOnAdListener.onPausedAdvertShow();
        }
    }

    /**
     * Converts qualities to definition numbers, drops duplicates and sorts ascending; for example,
     * values converting to 3, 1, 3, 2 give [1, 2, 3].
     */
    private List<Integer> getSupportDefinitions(List<MediaResource.Quality> definitions) {
        ArrayList<Integer> ret = new ArrayList<Integer>();
        for (MediaResource.Quality definition : definitions) {
            int value = QualityConvertUtil.quality2Definition(definition);
            if (!ret.contains(value)) {
                ret.add(value);
            }
        }
        // Sorting after de-duplication keeps the list unique and ordered for callers.
        Collections.sort(ret);
        return ret;
    }

    /**
     * Definitions 1, 2 and 3 map to the same video type, and any other value maps to 0.
     */
    private int parseVideoType() {
        int videoType = 0;
        switch (mCurrentDefinition) {
            case 1:
                videoType = 1;
                break;
            case 2:
                videoType = 2;
                break;
            case 3:
                videoType = 3;
                break;
        }
        return videoType;
    }

    /**
     * Replaces the default PlayerMessageCenter listener set in the constructor.
     */
    @Override
    public void registerPlayEventListener(PlayEvent.OnEventListener listener) {
        mPEListener = listener;
    }

    @Override
    public void registerDisplayEventListener(DisplayEvent.OnEventListener listener) {
        mDEListener = listener;
    }

    @Override
    public void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener listener) {
        mOVVBListener = listener;
    }

    /**
     * Only signals; the position listener does the auto-next. With a tail time of 1500 s, this
     * fires from 1500000 ms on. It is skipped during an ad, when the setting is off, or when the
     * tail time is not positive.
     */
    private boolean skipTailIfNeed() {
        boolean skipped = false;
        if (!mAdPlayer.isPlayingAd()
                && PlayerSettings.getNeedSkipTail(context)
                && mPlayInfo != null
                && mPlayInfo.mSkipTailTime > 0
                && mPlayer.getCurrentPosition() >= mPlayInfo.mSkipTailTime * 1000) {
            sendNotifyEvent(PlayEvent.PE_MSG_SKIP_TAIL, 0);
            skipped = true;
        }
        return skipped;
    }

    /**
     * Fires while the position is more than one second before the header end; with a header time
     * of 90 s, this holds below 89000 ms.
     */
    private boolean skipHeaderIfNeed() {
        boolean skipped = false;
        if (!mAdPlayer.isPlayingAd()
                && PlayerSettings.getNeedSkipHeader(context)
                && mPlayInfo != null
                && mPlayInfo.mSkipHeaderTime > 0
                && mPlayer.getCurrentPosition() < mPlayInfo.mSkipHeaderTime * 1000 - 1000) {
            sendNotifyEvent(PlayEvent.PE_MSG_SKIP_HEADER, 0);
            skipped = true;
        }
        return skipped;
    }

    /**
     * Returns true when the ad path has taken over. An ad that was already initialised or paused
     * is resumed from its saved position. A new ad plays only when the listener is a
     * PlayerScreenView that is attached to a ViewGroup. Otherwise the ad player is created, then
     * released, and false is returned.
     */
    private boolean onAdStart() {
        // needPlay is false when PlayInfo has no ad URL, so videos without ads go straight to the
        // regular path.
        Logger.d(TAG, "onAdStart :: mAdPlayer : " + mAdPlayer + " , mAdPlayer.needPlay() : " + mAdPlayer.needPlay());
        boolean adStart = false;
        if (mAdPlayer != null && mAdPlayer.needPlay()) {
            if (mAdPlayer.needContinuePlay()) {
                adStart = true;
                // The resume position is in seconds, as saved by pauseAd; loadAd builds a fresh
                // player before playAd starts it.
                mAdPlayer.loadAd(mAdPlayer.currentPlayUrl, mAdPlayer.postion);
                mAdPlayer.playAd();
            } else {
                // onInit already creates the ad player, so the failure path below must release
                // both the player and the ad state.
                mAdPlayer.onInit(mPlayInfo.mOadAdvertUrl);
                // A new ad needs the screen view to be attached to a parent before it can play.
                if (mOVVBListener != null && mOVVBListener instanceof PlayerScreenView) {
                    PlayerScreenView screeView = (PlayerScreenView) mOVVBListener;
                    if (screeView.getParent() instanceof ViewGroup) {
                        adStart = true;
                        mAdPlayer.playAd();
                        if (mPlayer != null) {
                            // mPlayer here is the ad player just started, so the extra is its
                            // remaining milliseconds.
                            sendNotifyEvent(PlayEvent.PE_MSG_AD_START, (mPlayer.getDuration() - mPlayer.getCurrentPosition()));
                        }
                    }
                }
                // Clears the player and resets needPlayAd to true, letting startPlay continue into
                // onRegularInited.
                if (!adStart) {
                    releaseAdPlayer();
                    mAdPlayer.release();
                }
            }
        }
        return adStart;
    }

    /**
     * Replaces any current player with one chosen by playerCurrentDecodeType, which onInit has
     * just set. It applies mode and listeners but does not start the player; playAd does that.
     */
    private void initAdPlayer() {
        if (mPlayer != null) {
            releaseAdPlayer();
        }
        Logger.d("AdPlayer", "initAdPlayer");
        // The ad player type follows the decode type, not the app-level player type used by
        // getPlayer.
        mPlayer = PlayerDefinition.getAdPlayerByVersion(AppContext.getInstance().playParams.playerCurrentDecodeType);
        mPlayer.setMode(mMode);
        setListeners();
    }

    /**
     * Releases whatever mPlayer holds, ad or main video, and clears the reference.
     */
    private void releaseAdPlayer() {
        Logger.d("AdPlayer", "releaseAdPlayer");
        if (mPlayer != null) {
            if (!mPlayer.isStopped()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Runs inside every _stop. With no ad running, the ad is reset and re-armed unless the stop is
     * resumable or caused by ad completion. With an ad running, a resumable stop pauses it at its
     * position, and any other stop ends it and reports completion.
     */
    private void onAdSaveState(int extra) {
        Logger.d(TAG, "onAdSaveState ...... isPlayingAd() : " + mAdPlayer.isPlayingAd() + " , needContinue : " + needContinue + " , extra : " + extra);
        if (!mAdPlayer.isPlayingAd()) {
            mAdPlayer.release();
            // For example, a quality change during the main video is resumable, so the restart
            // does not replay the ad; the AD_COMPLETE stop likewise goes straight to the main
            // video.
            if (needContinue || extra == CauseStop.AD_COMPLETE) {
                mAdPlayer.setNeedPlay(false);
            } else {
                mAdPlayer.setNeedPlay(true);
            }
        } else {
            // pauseAd saves the position and releases the player, so the next startPlay resumes
            // the ad through needContinuePlay.
            if (needContinue) {
                mAdPlayer.pauseAd();
            } else {
                mAdPlayer.release();
                // Reports the remaining milliseconds of the player being stopped.
                if (mPlayer != null) {
                    sendNotifyEvent(PlayEvent.PE_MSG_AD_COMPLETE, (mPlayer.getDuration() - mPlayer.getCurrentPosition()));
                }
            }
        }
    }

    private void onCatonInfoReported(String info) {
        if (!mAdPlayer.isPlayingAd() && mPlayer != null) {
            int playTime = mPlayer.getCurrentPosition() / 1000;
            String playTimeStr = StringUtil.toString(playTime);
        }
    }

    /**
     * Player type 1 gives a PrivatePlayer with the log flag; any other value gives a SystemPlayer.
     */
    private BasePlayer getPlayer() {
        BasePlayer player;
        // Read from AppContext on each call, so a change takes effect at the next start.
        if (AppContext.getInstance().getPlayerType() == 1) {
            player = new PrivatePlayer();
            ((PrivatePlayer) player).setDebugInfo(isPlayerLog);
        } else {
            player = new SystemPlayer();
        }
        return player;
    }

    /**
     * A type of 2 asks for hardware decoding; userAction 2 marks a user request, where the
     * player-driven path passes 1.
     */
    @Override
    public void setDecodeType(int type) {
        if (setHardware(type == 2, 2)) {
            switchDecoder();
        }
    }

    /**
     * Stores the choice for the current quality, then does a resumable stop and restart, so
     * playback resumes at the saved second on the other decoder.
     */
    private void switchDecoder() {
        // Must run before the stop, since isHardware reads the mDecodeType just set by
        // setHardware.
        HardwarePlayer.HardwarePlayerUtil.getInstance().changeUserSetting(AppContext.getContext(), QualityConvertUtil.definition2Quality(mCurrentDefinition), isHardware());
        // Resumable, so onSaveState keeps the breakpoint and onRegularInited keeps the definition.
        _stop(true, true, CauseStop.ERROR_PLAYER);
        startPlay();
    }

    private void resetDecodeType() {
        mDecodeType = 0;
    }

    private boolean isHardware() {
        return mDecodeType == 2;
    }

    private boolean isPlayingbackState() {
        return mPlayer != null && !mPlayer.isPreparing() && !mPlayer.isStopped();
    }

    /**
     * Result codes: 0 when already in the requested mode, 4 when not in playback, 3 when the user
     * setting is -1 (reported as disabled, no change), 2 when it is -2, and 1 for a plain switch.
     * Only changed drives a restart.
     */
    private boolean setHardware(boolean enable, int userAction) {
        int result;
        boolean current = enable;
        boolean changed;
        int userSetting;

        // Hardware to hardware, for example, returns result 0 and no change.
        if (isHardware() == enable) {
            changed = false;
            result = 0;
        } else if (!isPlayingbackState()) {
            changed = false;
            result = 4;
        } else if (enable) {
            userSetting = HardwarePlayer.HardwarePlayerUtil.getInstance().getUserSettingValue();
            // Only enabling consults the stored user setting; disabling takes the last branch
            // directly.
            if (userSetting == -1) {
                current = false;
                changed = false;
                result = 3;
            } else if (userSetting == -2) {
                changed = true;
                result = 2;
            } else {
                changed = true;
                result = 1;
            }
        } else {
            changed = true;
            result = 1;
        }
        // Written on every path, including those where changed is false.
        mDecodeType = enable ? 2 : 1;
        // Listeners learn the outcome even when no switch follows.
        if (mPEListener != null) {
            mPEListener.onDecodeTypeChanged(current, userAction, result);
        }
        return changed;
    }

    @Override
    public int getDecodeType() {
        return mDecodeType;
    }

    @Override
    public void setVolume(Float l, Float r) {
        if (mPlayer != null)
            mPlayer.setVolume(l, r);
    }

    /**
     * Gate used by user controls; it logs and reports true while an ad counts as playing.
     */
    private boolean needIgnoreWhileAdPlaying() {
        boolean ignored = mAdPlayer.isPlayingAd();
        if (ignored) {
            Logger.d(TAG, "While playing advert, cannot respond to any operation for user");
        }
        return ignored;
    }

    /**
     * Set in onPrepared and cleared on completion and in _stop; needRetry only retries while it is
     * false.
     */
    private boolean isOnPrepared;
    /**
     * Shared by ad and main video; it distinguishes them with isPlayingAd.
     */
    BasePlayer.OnCompletionListener mOnCompletionListener = new BasePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(BasePlayer player) {
            isOnPrepared = false;
            Logger.d(TAG, "onCompletion");
            // An ending ad releases its player, and completeAd posts AD_COMPLETE, whose Handler
            // case restarts into the main video.
            if (mAdPlayer.isPlayingAd()) {
                releaseAdPlayer();
                mAdPlayer.completeAd();
            } else {
                Track.onPlayComplite();
                // Auto-next is skipped while the ignore flag is set.
                if (!mIgnoreComplete) {
                    autoNextIfNeed(AutoNextWhen.COMPLETE);
                }
            }
        }
    };

    /**
     * Returns false only for a CDN retry; every other path reports the error as handled.
     */
    BasePlayer.OnErrorListener mOnErrorListener = new BasePlayer.OnErrorListener() {
        @Override
        public boolean onError(BasePlayer player, int what, int extra) {
            Logger.d(TAG, "onError, what:" + what + ", extra:" + extra);
            mLastState = PlayEvent.PE_STATE_STOPED;
            boolean handled = true;
            int type;
            int param;
            // An ad error falls through to the main video through the posted AD_ERROR message
            // instead of being reported as an error.
            if (mAdPlayer != null && mAdPlayer.isPlayingAd()) {
                Logger.d(TAG, "onError, what:" + what + ", extra:" + extra);
                mAdPlayer.playVideo(PlayEvent.PE_MSG_AD_ERROR);
                if (mPlayer != null) {
                    sendNotifyEvent(PlayEvent.PE_MSG_AD_COMPLETE, (mPlayer.getDuration() - mPlayer.getCurrentPosition()));
                } else {
                    Logger.e(TAG, "PlayerManager >> onError > PE_MSG_AD_COMPLETE mPlayer is null");
                }
            } else if (needRetry(player, what, extra)) {
                try {
                    // Replays on the existing mPlayer without reattaching listeners; an
                    // IOException is only printed.
                    mPlayer.play(path, mTryStart * 1000, videoType, true, mDecodeType, mPlayInfo.videoType, mPlayInfo.proxy);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The retry path is the only one that returns false.
                handled = false;
            } else {
                type = PlayEvent.ERROR_TYPE_UNKNOWN;
                param = PlayEvent.ERROR_PARAM_UNKNOWN;
                // These raw codes are mapped as the code stands; anything unmatched stays an
                // unknown error type.
                if (what == 2097154) {
                    type = PlayEvent.ERROR_TYPE_NETWORK;
                } else if (what == 2097153 || what == 2097152) {
                    type = PlayEvent.ERROR_TYPE_PLAYER;
                } else if (player.getType() == 0) {
                    if (what == 1 && extra == -1004) {
                        type = PlayEvent.ERROR_TYPE_NETWORK;
                    }
                }
                // The stop is resumable, so the breakpoint is kept for a later replay.
                _stop(true, true, type == PlayEvent.ERROR_TYPE_NETWORK ? CauseStop.ERROR_NETWORK : CauseStop.ERROR_PLAYER);
                // Checked after the stop, so lost connectivity overrides the mapped type in the
                // event sent.
                if (!AppContext.getInstance().isNetAvailable()) {
                    type = PlayEvent.ERROR_TYPE_NO_NETWORK;
                }
                sendErrorEvent(type, param);
            }
            return handled;
        }
    };


    /**
     * Only before preparation. It looks up the CDN list for the current Result's quality and
     * returns true after moving path to the next entry. With two entries, the first error uses
     * index 0 and the second index 1; the third resets the index to 0 and returns false, so the
     * error is reported.
     */
    private boolean needRetry(BasePlayer player, int what, int extra) {
        boolean retried = false;
        // Errors after preparation are never retried.
        if (!isOnPrepared) {
            Result result = mPlayInfo.mResultList.getCurResult();
            if (mPlayInfo.cdnMap != null) {
                // Reads mPlayInfo and its current Result without null checks.
                List<String> cdnList = mPlayInfo.cdnMap.get(result.mMediaResource.mQuality);
                if (cdnList != null && cdnList.size() > 0) {
                    // The index is advanced only after use, so each entry is tried once per round.
                    if (mCdnIndex < cdnList.size()) {
                        path = cdnList.get(mCdnIndex);
                        Log.e("PlayerManager", "cdn change: " + path);
                        mCdnIndex++;
                        retried = true;
                    } else {
                        // Ends the round; the next round starts again from the first entry.
                        mCdnIndex = 0;
                    }
                }
            }
        }
        return retried;
    }

    /**
     * Sets the flag that stops CDN retries and notifies PREPARED with extra 0.
     */
    BasePlayer.OnPreparedListener mOnPreparedListener = new BasePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(BasePlayer player) {
            isOnPrepared = true;
            Logger.d(TAG, "onPrepared");
            sendNotifyEvent(PlayEvent.PE_MSG_PREPARED, 0);
        }
    };

    /**
     * Starts the player after every completed seek, so seeking while paused resumes playback.
     */
    BasePlayer.OnSeekCompleteListener mOnSeekCompleteListener = new BasePlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(BasePlayer player) {
            Logger.d(TAG, "onSeekComplete");
            player.start();
        }
    };

    /**
     * Forwards the player's timer start, stop and report calls unchanged to the PlayEvent
     * listener.
     */
    BasePlayer.OnHarborStaticsListener mOnHarborStaticsListener = new BasePlayer.OnHarborStaticsListener() {
        @Override
        public void onStartTimer() {
            if (mPEListener != null) {
                mPEListener.onStartTimer();
            }
        }

        @Override
        public void onStopTimer() {
            if (mPEListener != null) {
                mPEListener.onStopTimer();
            }
        }

        @Override
        public void onTimeReport(int time) {
            if (mPEListener != null) {
                Log.e("harbor_timer", "    on timereport");
                mPEListener.onTimeReport(time);
            }
        }
    };

    /**
     * Tracks the current segment and records per-segment info for tracking.
     */
    BasePlayer.OnSegmentsChangeInfoListener onSegmentsInfoListener = new BasePlayer.OnSegmentsChangeInfoListener() {
        private static final int TYPE_CDN = 0;
        private static final int TYPE_P2P = 1;

        // Stores the index read later by onUpdateSegmentInfo and the buffering listener.
        @Override
        public void onSegChanged(int curSegIndex, int totalSegs) {
            mCurSegIndex = curSegIndex;
            Logger.d(TAG, "onSegChanged , curSegIndex = " + curSegIndex);
        }

        // Builds the record as definition, then local IP and segment index joined by an
        // underscore, then a fixed 0. For definition 2 and segment 7, this gives
        // "2,<localIp>_7,0".
        @Override
        public void onUpdateSegmentInfo(int segType, String localIp) {
            // The current segment index also serves as the key under which Track stores the value.
            segmetValue = (getCurrentDefinition()) + "," + localIp + "_" + mCurSegIndex + "," + "0";
            Logger.d(TAG, "onUpdateSegmentInfo , segmetValue = " + segmetValue + ",segType = " + segType);
            Track.setMapResult(String.valueOf(mCurSegIndex), segmetValue);
        }
    };

    /**
     * Keeps the last reported position locally, so repeated positions produce no duplicate events.
     */
    BasePlayer.OnUpdataPositionListener mOnUpdataPositionListener = new BasePlayer.OnUpdataPositionListener() {
        int mPosition = 0;

        @Override
        public void onUpdataPosition(int position) {
            // Each new position sends one progress event and one tail check.
            if (mPosition != position) {
                mPosition = position;
                if (mPlayer != null) {
                    PlayerManager.this.sendNotifyEvent(PlayEvent.PE_MSG_UPDATE_PROGRESS, mPosition);
                    // A tail skip counts as completion, with the SKIP_TAIL reason, and may advance
                    // to the next item.
                    if (skipTailIfNeed()) {
                        autoNextIfNeed(AutoNextWhen.SKIP_TAIL);
                    }
                }
            }
        }
    };

    /**
     * Written by onSegChanged; read when building segment records and when tracking loading
     * events.
     */
    private int mCurSegIndex;
    String segmetValue;

    /**
     * Non-empty reports go to onCatonInfoReported; empty ones are only logged.
     */
    BasePlayer.OnCatonAnalysisListener mOnCatonAnalysisListener = new BasePlayer.OnCatonAnalysisListener() {
        @Override
        public void onReportCatonInfo(String detail) {
            Logger.d(TAG, "onReportCantonInfo, info:" + detail);
            if (!TextUtils.isEmpty(detail)) {
                onCatonInfoReported(detail);
            }
        }
    };

    /**
     * Frames pass straight to the display listener when one is set.
     */
    BasePlayer.OnRenderVideoFrameLisener mOnRenderVideoFrameLisener = new BasePlayer.OnRenderVideoFrameLisener() {
        @Override
        public void onRenderVideoFrame(Bitmap bitmap, Rect rect) {
            if (mDEListener != null) {
                mDEListener.onRenderVideoFrame(bitmap, rect);
            }
        }
    };

    /**
     * Size changes go straight to the display listener.
     */
    BasePlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new BasePlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(BasePlayer player, int width, int height) {
            Logger.d(TAG, "onVideoSizeChangedListener, width:" + width + ", height:" + height);
            if (mDEListener != null) {
                mDEListener.onVideoSizeChanged(player, width, height);
            }
        }
    };

    /**
     * Handles buffering start (0), progress (1) and end (2). The end event applies the pending
     * auto-play decision and records first-view statistics once; every type is then forwarded to
     * the listener, progress only when the percentage changed.
     */
    BasePlayer.OnBufferedListener mOnBufferingUpdateListener = new BasePlayer.OnBufferedListener() {
        @Override
        public void onBuffered(BasePlayer player, int type, int percent, boolean isSeek) {
            Logger.d(TAG, "OnBufferingUpdate, percent:" + percent + ", isFirstBuffering = " + isFirstBuffering + " , type = " + type);

            // type 0: buffering start, 1: buffering percent, 2: buffering end
            if(type == 0 && !isSeek){
                    // Only a stall during active playback counts as a loading interruption; seek
                    // buffering is excluded.
                    if (getState() == PlayEvent.PE_STATE_PLAYING) {
                        long currentPosition = getCurrentPosition();
                        Track.onPlayLoadingStart(currentPosition);
                        if (segmetValue != null && !"".equals(segmetValue))
                            Track.setLoadingEvent(String.valueOf(mCurSegIndex), segmetValue);
                        else {
                            Logger.d(TAG, "onBuffered segmetValue is null");
                        }
                    } else {
                        Logger.d(TAG, "State is not playing = " + getState());
                    }
            }

            // Buffering end is where the player actually starts or pauses, using the auto-play
            // flag that play and pause set during preparation.
            if (type == 2) {
                // For example, pause during preparation clears the flag, so this pauses at
                // buffering end instead of starting.
                if (player.isAutoPlay()) {
                    player.start();
                } else {
                    player.pause();
                }

                // Only the first buffering end after a fresh view start is reported as the real
                // start; the flag is cleared just below.
                if (isFirstBuffering) {
                    HarborStatics.RealVvStartInfoReport();
                    Track.onLoadingToPlayEnd();
                    Track.setTrackPlayLoading(true);
                }

                // Ends a loading interruption that began while playing; seek buffering is left
                // out.
                if(getState() == PlayEvent.PE_STATE_PLAYING && !isSeek){
                     Track.onPlayLoadingEnd();
                }
                isFirstBuffering = false;
            }


            // The second argument is true when mDecodeType is 0.
            if (type == 0) {
                if (mPEListener != null) {
                    mPEListener.onBuffering(type, getDecodeType() == 0, percent);
                }
            } else if (type == 1) {
                // Repeated percentages are dropped, and the stored value backs
                // getBufferPercentage.
                if (mBufferingProgress != percent) {
                    mBufferingProgress = percent;
                    if (mPEListener != null) {
                        mPEListener.onBuffering(type, getDecodeType() == 0, percent);
                    }
                }
            } else if (type == 2) {
                if (mPEListener != null) {
                    mPEListener.onBuffering(type, getDecodeType() == 0, percent);
                }
            }

        }

        @Override
        public void onBufferingSize(BasePlayer player, int size) {
            if (mPEListener != null) {
                mPEListener.onBufferingSize(size);
            }
        }
    };

    /**
     * Filters states before forwarding them. It sets needContinue once the player is running,
     * reports a pending history position once, and hides the stopped state of an ad player.
     */
    BasePlayer.OnStateChangedListener mOnStateChangedListener = new BasePlayer.OnStateChangedListener() {
        @Override
        public void onStateChanged(BasePlayer player, int state) {
            Logger.d(TAG, "onStateChanged, state:" + state);
            // Drops a repeated state, and a stopped player's state when the last forwarded state
            // was 5 or 0.
            if (mLastState != state && (!player.isStopped() || mLastState != 5)
                    && (!player.isStopped() || mLastState != 0)) {
                mLastState = state;
                // Any non-stopped state makes a later stop resumable by default.
                if (!player.isStopped())
                    needContinue = true;
                // A stopped ad player is not forwarded, so listeners do not see a stop during the
                // ad hand-off.
                if (mAdPlayer.isPlayingAd() && getAdaptedState(player) == PlayEvent.PE_STATE_STOPED) {
                    Logger.d(TAG, "Ad isPlaying and player is stopped");
                } else {
                    // The history position is reported to the view once and then cleared to -1.
                    if (mHistoryPosition > -1 && !isAdvertInPlayback()) {
                        PlayerView.playerControllerClickListener.onPlayHistroy(mHistoryPosition);
                        Log.e("s_tag", "PlayerManager} mHistoryPosition=" + mHistoryPosition);
                        mHistoryPosition = -1;
                    }
                    notifyPlayStateChange(getAdaptedState(player));
                }
            }
        }
    };

    /**
     * A player-initiated decoder change uses userAction 1 and restarts only when setHardware
     * reports a change.
     */
    BasePlayer.OnDecodeTypeChangeListener mOnDecodeTypeChangeListener = new BasePlayer.OnDecodeTypeChangeListener() {
        @Override
        public void onDecodeTypeChange(int type) {
            if (mDecodeType != type) {
                // The mDecodeType check above skips calls that repeat the current type.
                if (setHardware(type == 2, 1)) {
                    switchDecoder();
                }
            }
        }
    };

    /**
     * Forwards the new SurfaceView to the view-build listener.
     */
    BasePlayer.OnVideoViewBuildListener mOnVideoViewBuildListener = new BasePlayer.OnVideoViewBuildListener() {
        @Override
        public void onBuild(SurfaceView sv) {
            Logger.d(TAG, "onBuild");
            if (mOVVBListener != null) {
                mOVVBListener.onBuild(sv);
            }
        }
    };

    /**
     * Stop reasons passed to _stop. Only AD_COMPLETE changes behaviour here: it keeps PlayInfo and
     * stops the ad from replaying. The other values are only logged.
     */
    private static final class CauseStop {
        public static final int DUMP = 0;
        public static final int ERROR_NETWORK = 1;
        public static final int ERROR_PLAYER = 2;
        public static final int SWITCH = 3;
        public static final int CHANGE_DEFINITION = 4;
        public static final int AD_COMPLETE = 5;
        public static final int UNDISCONNECT = 6;
        public static final int AD_ERROR = 7;
    }

    /**
     * Sent as the extra of OVER and COMPLETE events to tell a natural end from a tail skip.
     */
    private static final class AutoNextWhen {
        public static final int COMPLETE = 0;
        public static final int SKIP_TAIL = 1;
    }

    /**
     * Runs every switch request on the thread whose Looper it bound to at construction. Next,
     * previous, index, language and quality changes are throttled; ad hand-off and DLNA messages
     * are not.
     */
    private class EventHandler extends Handler {
        private final static int CHANGE_MEDIA_TIME_SPAN = 1000;
        private long mLastChangedMediaTime = -1;

        public EventHandler() {
        }

        /**
         * Accepts the first request or one arriving more than CHANGE_MEDIA_TIME_SPAN after the
         * last accepted one. If one was accepted at 5000, a request at 5600 is dropped and one at
         * 6100 is accepted. Dropped requests do not move the reference time.
         */
        private boolean needIgnore() {
            // A negative stored time means nothing has been accepted yet.
            if (mLastChangedMediaTime < 0 || TimerUtil.getCurrentTime() - mLastChangedMediaTime > CHANGE_MEDIA_TIME_SPAN) {
                mLastChangedMediaTime = TimerUtil.getCurrentTime();
                return false;
            }
            return true;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d(TAG, "handleMessage what : " + msg.what);
            switch (msg.what) {
                // Completion and error of an ad share this handling.
                case PlayEvent.PE_MSG_AD_COMPLETE:
                case PlayEvent.PE_MSG_AD_ERROR: {
                    // AD_COMPLETE keeps PlayInfo and marks the ad as done, so the startPlay below
                    // goes straight to the main video.
                    int playEvent = CauseStop.AD_COMPLETE;
                    _stop(false, false, playEvent);
                    startPlay();
                }
                break;
                // Sets the language on the data source, then does a resumable stop and a type 0
                // reload; the new PlayInfo restarts playback at the saved breakpoint.
                case PlayEvent.PE_MSG_CHANGE_LANGUAGE: {
                    if (!needIgnore()) {
                        if (mDataSource != null) {
                            mDataSource.setLanguage((VideoInfo.LanguageBean) msg.obj);
                        }
                        // Resumable, so onSaveState keeps the breakpoint for the reloaded item.
                        _stop(true, true, CauseStop.SWITCH);
                        request(0, PlayerManager.this, null);
                    }
                }
                break;
                // Next, previous and index changes all do a non-resumable stop that drops PlayInfo
                // and the breakpoint, then request new data.
                case PlayEvent.PE_MSG_NEXT: {
                    if (!needIgnore()) {
                        boolean auto = msg.arg1 == 0;
                        // An automatic advance counts as not from the user.
                        _stop(false, auto ? false : true, CauseStop.SWITCH);
                        Bundle extra = new Bundle();
                        extra.putBoolean("is_auto", auto);

                        // Type 1 means next; the Bundle records whether the advance was automatic.
                        request(1, PlayerManager.this, extra);
                    }
                }
                break;
                // Type 2 means previous; it is always user-initiated.
                case PlayEvent.PE_MSG_PREV: {
                    if (!needIgnore()) {
                        _stop(false, true, CauseStop.SWITCH);
                        Bundle extra = new Bundle();
                        extra.putBoolean("is_auto", false);
                        request(2, PlayerManager.this, extra);
                    }
                }
                break;
                // Type 3 carries the requested index in the Bundle.
                case PlayEvent.PE_MSG_INDEX: {
                    if (!needIgnore()) {
                        _stop(false, true, CauseStop.SWITCH);
                        Bundle extra = new Bundle();
                        extra.putInt("index", msg.arg1);
                        extra.putBoolean("is_auto", false);
                        request(3, PlayerManager.this, extra);
                    }
                }
                break;
                // Restarts with the new definition from the saved position without a new request.
                case PlayEvent.PE_MSG_CHANGE_QUALITY: {
                    if (!needIgnore()) {
                        // Set before the stop, because the resumable stop keeps onRegularInited
                        // from replacing it with the preferred value.
                        mCurrentDefinition = msg.arg1;
                        // Resumable, so needContinue is true during the restart and the breakpoint
                        // is kept.
                        _stop(true, true, CauseStop.SWITCH);
                        isVideoQualityChangedByUser = true;
                        // The flag is true only for this call, so no view-begin statistics are
                        // recorded for the switch.
                        startPlay();
                        if(isVideoQualityChangedByUser)
                            isVideoQualityChangedByUser = false;

                        Logger.d(TAG, "PE_MSG_CHANGE_QUALITY "+" mCurrentDefinition : " + mCurrentDefinition);
                    }
                }
                break;
                // Reports the disconnect, does a resumable stop with a toast, and restarts
                // playback locally.
                case PlayEvent.PE_TYPE_DLNA_ERROR: {
                    mStartPosition = mPlayer.getCurrentPosition();

                    sendNotifyEvent(PlayEvent.PE_TYPE_DLNA_ERROR, 0);
                    _stop(true, false, PlayerManager.CauseStop.ERROR_NETWORK);
                    Toast.makeText(AppContext.getContext(), "DLNA设备已断开 ", Toast.LENGTH_SHORT).show();
                    startPlay();
                }
                break;
            }
        }
    }

    /**
     * Created with the singleton; see EventHandler for which thread it runs on.
     */
    private EventHandler mEventHandler = new EventHandler();

    /**
     * Pre-roll ad state machine sharing mPlayer with the main video: READY, PLAYING and PAUSE,
     * with needPlayAd gating whether an ad runs at all. Every exit goes through playVideo, which
     * posts the message that starts the main video.
     */
    private class AdPlayer {
        private static final int ADVERT_PLAY_STATE_READY = 0;
        private static final int ADVERT_PLAY_STATE_PLAYING = 1;
        private static final int ADVERT_PLAY_STATE_PAUSE = 2;
        private static final String TAG = "AdPlayer";
        /**
         * Only playAd sets PLAYING; pauseAd and stopAd set PAUSE; onInit and release reset to
         * READY.
         */
        private int mAdvertPlayState = ADVERT_PLAY_STATE_READY;

        /**
         * Starts true; onAdSaveState clears it after a resumable stop or ad completion, and
         * release sets it back to true.
         */
        private boolean needPlayAd = true;
        private String currentPlayUrl;
        private int startPosition;
        private boolean hasInited;
        /**
         * Position in seconds saved by pauseAd and used by onAdStart to resume.
         */
        private int postion;

        /**
         * Marks the ad as initialised and builds its player starting at 0; playAd must follow to
         * start it.
         */
        public void onInit(String videoUrl) {
            Logger.d(TAG, "onInit ..... ");
            mAdvertPlayState = ADVERT_PLAY_STATE_READY;
            hasInited = true;
            // Uses the same decode lookup as the main path and publishes it, which initAdPlayer
            // then reads to pick the ad player.
            mDecodeType = getDecodeTypeByDefinition();
            Logger.d(TAG, "ad onInit mDecodeType : " + mDecodeType);
            AppContext.getInstance().playParams.playerCurrentDecodeType = mDecodeType;

            // loadAd calls initAdPlayer, which replaces mPlayer with the ad player.
            loadAd(videoUrl);
        }

        /**
         * Resets the ad state only; the caller must release mPlayer separately, as onAdStart and
         * playVideo do.
         */
        public void release() {
            Logger.d(TAG, "release");
            currentPlayUrl = null;
            startPosition = 0;
            postion = startPosition;
            mAdvertPlayState = ADVERT_PLAY_STATE_READY;
            needPlayAd = true;
            hasInited = false;
        }

        /**
         * False whenever PlayInfo is missing or its ad URL is null or empty; otherwise it returns
         * the stored flag.
         */
        public boolean needPlay() {
            boolean needPlayAd;
            // The log branches below only record which condition failed.
            if (mPlayInfo != null && mPlayInfo.mOadAdvertUrl != null && !"".equals(mPlayInfo.mOadAdvertUrl)) {
                Logger.d(TAG, "needPlayAd:" + this.needPlayAd);
                needPlayAd = this.needPlayAd;
            } else {
                if (mPlayInfo == null) {
                    Logger.d(TAG, "mPlayInfo is null");
                } else if (mPlayInfo.mOadAdvertUrl == null) {
                    Logger.d(TAG, "mPlayInfo mOadAdvertUrl is null");
                } else if ("".equals(mPlayInfo.mOadAdvertUrl)) {
                    Logger.d(TAG, "mPlayInfo mOadAdvertUrl is empty");
                } else {
                    Logger.d(TAG, "isRemoteMode");
                }

                needPlayAd = false;
            }
            return needPlayAd;
        }

        /**
         * True after onInit as well, so onAdStart resumes an initialised ad instead of
         * reinitialising it.
         */
        public boolean needContinuePlay() {
            return mAdvertPlayState == ADVERT_PLAY_STATE_PAUSE || hasInited == true;
        }

        /**
         * Called only from onAdSaveState.
         */
        public void setNeedPlay(boolean needPlay) {
            needPlayAd = needPlay;
        }

        /**
         * Stores the URL and start second and builds the ad player, without starting it.
         */
        public void loadAd(String url, int startPosition) {
            Logger.d(TAG, " loadAd : " + url + " , pos : " + startPosition);
            currentPlayUrl = url;
            this.startPosition = startPosition;
            // Replaces mPlayer, releasing any player it held.
            initAdPlayer();
        }

        public void loadAd(String url) {
            loadAd(url, 0);
        }

        /**
         * A missing URL, a missing player or an exception from play all end the ad through
         * playVideo, so the main video still starts.
         */
        public void playAd() {
            // Both the empty and the null checks from StringUtil must pass before the player is
            // used.
            if (StringUtil.isEmpty(currentPlayUrl) || StringUtil.isNull(currentPlayUrl)) {
                playVideo(PlayEvent.PE_MSG_AD_ERROR);
            } else {
                if (mPlayer == null) {
                    playVideo(PlayEvent.PE_MSG_AD_ERROR);
                    Logger.e(TAG, " playAd : mPlayer is null");
                } else {
                    try {
                        // The start is converted from seconds to milliseconds. The last two
                        // arguments are fixed at 1 and 0, where the main path passes PlayInfo's
                        // videoType and proxy.
                        mPlayer.play(currentPlayUrl, startPosition * 1000, mVideoType, true, mDecodeType, 1, 0);
                        mAdvertPlayState = ADVERT_PLAY_STATE_PLAYING;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(TAG, "playAd : " + e.getMessage());
                        playVideo(PlayEvent.PE_MSG_AD_ERROR);
                    }
                }
            }
        }

        /**
         * Takes effect only while the ad is in the PLAYING state; it saves the position, releases
         * the player and keeps the ad pending for resumption.
         */
        public void pauseAd() {
            Logger.d(TAG, " pauseAd : mPlayer : " + mPlayer + " , isPlaying : " + (mAdvertPlayState == ADVERT_PLAY_STATE_PLAYING));
            if (mPlayer != null && mAdvertPlayState == ADVERT_PLAY_STATE_PLAYING) {
                // Milliseconds become whole seconds: 7400 is stored as 7.
                postion = mPlayer.getCurrentPosition() / 1000;
                releaseAdPlayer();
                needPlayAd = true;
                mAdvertPlayState = ADVERT_PLAY_STATE_PAUSE;
            }
        }

        /**
         * Restarts a paused ad player in place and marks it PLAYING.
         */
        public void resumeAd() {
            Logger.d(TAG, " resumeAd : ");
            if (mPlayer != null && mPlayer.isPaused()) {
                mPlayer.start();
                mAdvertPlayState = ADVERT_PLAY_STATE_PLAYING;
            }
        }

        /**
         * Stops the player but keeps it allocated, and marks the ad as paused.
         */
        public void stopAd() {
            Logger.d(TAG, " stopAd : ");
            if (mPlayer != null) {
                mPlayer.stop();
                mAdvertPlayState = ADVERT_PLAY_STATE_PAUSE;
            }
        }

        /**
         * Ends the ad through the same exit as an error, but with the AD_COMPLETE message.
         */
        public void completeAd() {
            Logger.d(TAG, " completeAd : ");
            playVideo(PlayEvent.PE_MSG_AD_COMPLETE);
        }

        /**
         * True only when the player is playing and the ad state is PLAYING.
         */
        public boolean playing() {
            boolean playing;
            if (mPlayer != null && mPlayer.isPlaying()) {
                playing = mAdvertPlayState == ADVERT_PLAY_STATE_PLAYING;
            } else {
                playing = false;
            }
            return playing;
        }

        /**
         * Also counts as playing when the ad is initialised and the current player is playing.
         */
        public boolean isPlayingAd() {
            boolean isPlaying = mAdvertPlayState == ADVERT_PLAY_STATE_PLAYING;
            // The player check keeps this true even when the state flag is out of step with the
            // player.
            return isPlaying || (hasInited && mPlayer != null && mPlayer.isPlaying());
        }

        /**
         * Releases the ad player and state, then posts msgId; the Handler does the stop and
         * startPlay on its own turn, not inside the calling player callback.
         */
        private void playVideo(int msgId) {
            Logger.d(TAG, "AdPlayer onComplete, releaseAdPlayer and playVideo ");
            releaseAdPlayer();
            release();
            // The posted message is what starts the main video; the AD_COMPLETE event below only
            // informs listeners, with extra 0.
            Message msg = mEventHandler.obtainMessage(msgId);
            msg.sendToTarget();
            sendNotifyEvent(PlayEvent.PE_MSG_AD_COMPLETE, 0);
        }
    }
}
