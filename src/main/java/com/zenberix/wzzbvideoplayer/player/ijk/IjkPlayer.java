/*
 * Adapts the ijkplayer IjkMediaPlayer to the BaseMediaPlayer contract. It builds and configures
 * the native player, opens a source, tracks state through updateStatus, and turns native callbacks
 * into numbered player and error events. Opening runs setDataSource, then openVideo or
 * openCacheVideo, which stop and reset any existing player, attach the listeners, set the source
 * and call prepareAsync. mPreparedListener then applies whatever the caller last requested, kept
 * in mTargetState. Network paths have their host swapped for an address from the HTTP DNS helper
 * and gain a uuid query parameter, and local or cached files may be read through masked data
 * sources.
 */
package com.zenberix.wzzbvideoplayer.player.ijk;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_network.utils.ZenberixHttpDnsHelper;
import com.zenberix.log.ZenbeRixFileLogger;
import com.zenberix.livecore.utils.LPBJUrl;
import com.zenberix.wzzbvideoplayer.datasource.CacheMediaDataSource;
import com.zenberix.wzzbvideoplayer.datasource.FileMediaDataSource;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.listeners.OnDecodeListener;
import com.zenberix.wzzbvideoplayer.log.BJFileLog;
import com.zenberix.wzzbvideoplayer.log.BJLog;
import com.zenberix.wzzbvideoplayer.player.BaseMediaPlayer;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.wzzbvideoplayer.playerdatasource.CacheDataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.DataSource;
import com.zenberix.wzzbvideoplayer.playerdatasource.PathDataSource;
import com.zenberix.wzzbvideoplayer.statistics.PlayerStatisticsHelper;
import com.zenberix.wzzbvideoplayer.util.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer extends BaseMediaPlayer {
    /**
     * The native player. It becomes null only when destroy() releases it, and available() tests
     * exactly that. openVideo and openCacheVideo create a new one in that case, so the instance
     * can be opened again after destroy().
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * Written by the prepared and size-change callbacks; the public size getters query the native
     * player directly instead of reading these.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The state the caller last asked for. start(), pause(), stop() and reset() set it even when
     * they cannot act yet. mPreparedListener reads it once preparation finishes, so a start()
     * issued while prepareAsync is running still takes effect.
     */
    private PlayerStatus mTargetState;
    /**
     * Kept so destroy() can destroy the masked local-file source that openVideo opened.
     */
    private FileMediaDataSource fileMediaDataSource;
    /**
     * Static, so one decode listener is shared by every IjkPlayer instance. It is set through
     * setOnDecodeListener and cleared by destroy() on any instance. A non-null listener routes
     * local files through FileMediaDataSource even when there is no mask.
     */
    private static OnDecodeListener onDecodeListener;
    private final String TAG = "IjkPlayer";

    public IjkPlayer() {
        init();
    }

    private void init() {
        mMediaPlayer = createPlayer();
    }

    private IjkMediaPlayer createPlayer() {
        IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
        // A static call, so the log level applies to the native library as a whole rather than to
        // this instance.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        // isSupportServerTimestamp and startSeekPos are read at this moment. Later changes to them
        // reach the player only when options are set up again, either when a new player is created
        // or in reset().
        setUpOptions(ijkPlayer);
        return ijkPlayer;
    }

    private boolean available() {
        return mMediaPlayer != null;
    }

    /**
     * Rewrites a network URL so its host is replaced by the address from ZenberixHttpDnsHelper,
     * keeping protocol and path. If parsing fails or a listed exception is thrown, the original
     * path is returned unchanged.
     */
    private String convertToIPConnectPath(String path) {
        try {
            // A null parse result skips the rewrite and falls through to return the original path.
            // Otherwise only the protocol, the resolved address and getPath() are joined.
            LPBJUrl bjUrl = LPBJUrl.parsePath(path);
            if (bjUrl != null) {
                return bjUrl.getProtocol() + "://" + ZenberixHttpDnsHelper.getInstance().getIp(bjUrl.getHost()) + bjUrl.getPath();
            }
        } catch (NetworkOnMainThreadException | IndexOutOfBoundsException e) {
            // Both caught exception types only print a stack trace, and the caller then gets the
            // original path back.
            e.printStackTrace();
        }
        return path;
    }

    private String getRootDisk(SessionInfo sessionInfo) {
        // The tag and sessionId are concatenated with no separator between them; for example
        // fileFolder /d, tag x and sessionId 7 give /d/x7 on Android.
        return sessionInfo.fileFolder + File.separator + sessionInfo.tag + sessionInfo.sessionId;
    }

    private String getBaseMask(String suffix) {
        // Only the suffix wz1 produces the mask constant. A null or empty suffix, mp4 and every
        // other suffix return an empty string, which getNewMask turns into null.
        if (!TextUtils.isEmpty(suffix) && !suffix.equals("mp4") && "wz1".equals(suffix)) {
            return "YOUR_WZ1_MASK_KEY";
        }
        return "";
    }

    private char[] getNewMask(String basedMask, long videoSize) {
        // Returns null for a null or empty base mask, and callers pass that null straight on as
        // the data source mask.
        if (TextUtils.isEmpty(basedMask)) return null;
        char[] maskCharArr = basedMask.toCharArray();
        for (int i = 0; i < maskCharArr.length; i++) {
            // Each character is shifted by the size modulo 256, so the same base mask gives a
            // different mask for each file size. Example: a character code of 65 with videoSize
            // 1000 gives (65 + 1000) % 256 = 41.
            maskCharArr[i] = (char) ((maskCharArr[i] + videoSize) % 256);
        }
        return maskCharArr;
    }

    private void handleDataSourceError(int errorCode, Exception e) {
        // The shared failure path for opening. It marks both the current and the target state as
        // error, so a late onPrepared matches none of its branches. It then reports errorCode with
        // the exception message in a pooled bundle.
        e.printStackTrace();
        updateStatus(PlayerStatus.STATE_ERROR);
        mTargetState = PlayerStatus.STATE_ERROR;
        submitErrorEvent(errorCode, BundlePool.obtain(e.getMessage()));
    }

    private void openCacheVideo(SessionInfo sessionInfo) {
        // A missing session reports -88020 without a bundle and returns before the player is
        // touched.
        if (sessionInfo == null) {
            updateStatus(PlayerStatus.STATE_ERROR);
            mTargetState = PlayerStatus.STATE_ERROR;
            submitErrorEvent(-88020, null);
            return;
        }
        try {
            // A player is created only if destroy() released the old one. An existing player is
            // stopped, reset natively, then passed through reset(), which reports the collected
            // logs, clears the position offset, resets again and applies the options again, and
            // finally has every listener detached.
            if (mMediaPlayer == null) {
                mMediaPlayer = createPlayer();
            } else {
                stop();
                outputLog("reset start");
                mMediaPlayer.reset();
                outputLog("reset over");
                reset();
                resetListener();
            }
            // The same ten listeners that resetListener detaches are attached again on every open.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnFirstFrameEventListener(mFirstFrameEventListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mMediaPlayer.setOnCatonListener(onCatonListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);
            updateStatus(PlayerStatus.STATE_INITIALIZED);
            String baseMask = getBaseMask(sessionInfo.suffix);
            // The mask comes from the session's suffix and its recorded videoSize, not from any
            // file length read here.
            char[] newMask = getNewMask(baseMask, sessionInfo.videoSize);

            String genRootDisk = getRootDisk(sessionInfo);
            // The cached source reads from the session directory that getRootDisk builds.
            CacheMediaDataSource source = new CacheMediaDataSource(genRootDisk, sessionInfo.tag, sessionInfo.sessionId, sessionInfo.videoSize, newMask);
            mMediaPlayer.setDataSource(source);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            try {
                // The target is set before prepareAsync, so onPrepared leaves the player in the
                // prepared state unless start, pause or stop arrive in the meantime.
                mTargetState = PlayerStatus.STATE_PREPARED;
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                // A failed prepareAsync reports -88011. Unlike the outer handlers, it leaves the
                // status at INITIALIZED.
                e.printStackTrace();
                submitErrorEvent(-88011, null);
            }

        } catch (IllegalArgumentException ex) {
            handleDataSourceError(-88011, ex);
        } catch (IllegalStateException ex) {
            handleDataSourceError(-88011, ex);
        } catch (SecurityException ex) {
            handleDataSourceError(-88011, ex);
        }
    }

    private String getFileSuffix(File file) {
        int lastIndex = file.getName().lastIndexOf(".");
        // For example, a.b.wz1 gives wz1, a name without a dot gives null, and a name ending in a
        // dot gives an empty string.
        if (lastIndex == -1) return null;
        return file.getName().substring(lastIndex + 1);
    }

    private void openVideo(DataSource dataSource) {
        // Locks the same monitor as the synchronized stop(), so one open does not interleave with
        // another open or with stop().
        synchronized (this) {
            String path = dataSource.getUrl();
            if (!TextUtils.isEmpty(path)) {
                // The URL is recorded, and the encrypted flag decided by its wz1 ending, before
                // any IP rewrite happens.
                ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().getLogModel().setUrl(path);
                PlayerStatisticsHelper.isEncrypted = path.endsWith("wz1");

                // A leading slash is the only test the code uses to tell a local file from a
                // network path.
                if (!path.startsWith("/")) {
                    //不是本地文件使用ip直连
                    path = convertToIPConnectPath(path);
                }

                try {
                    if (mMediaPlayer == null) {
                        mMediaPlayer = createPlayer();
                    } else {
                        stop();
                        reset();
                        resetListener();
                    }
                    mMediaPlayer.setOnPreparedListener(mPreparedListener);
                    mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    mMediaPlayer.setOnFirstFrameEventListener(mFirstFrameEventListener);
                    mMediaPlayer.setOnErrorListener(mErrorListener);
                    mMediaPlayer.setOnInfoListener(mInfoListener);
                    mMediaPlayer.setOnCatonListener(onCatonListener);
                    mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
                    mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                    mMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);
                    updateStatus(PlayerStatus.STATE_INITIALIZED);
                    // With server timestamps, the possibly rewritten path goes straight to the
                    // player. There is no local-file check, no mask and no uuid parameter.
                    if (isSupportServerTimestamp) {
                        mMediaPlayer.setDataSource(path);
                    } else if (path.startsWith("/")) {
                        File file = new File(path);
                        if (file.exists()) {
                            String mask = getBaseMask(getFileSuffix(file));
                            // A masked source is used when the suffix yields a mask or a decode
                            // listener is registered. With a listener but no mask, setMask
                            // receives null.
                            if (!TextUtils.isEmpty(mask) || onDecodeListener != null) {
                                char[] newMask = getNewMask(mask, file.length());
                                fileMediaDataSource = new FileMediaDataSource(new File(path));
                                fileMediaDataSource.setMask(newMask);
                                fileMediaDataSource.setOnDecodeListener(onDecodeListener);
                                mMediaPlayer.setDataSource(fileMediaDataSource);
                                outputLog("offline setDataSource success (encrypt)");
                                BJFileLog.d(IjkPlayer.class, "offline setDataSource success (encrypt)");

                            } else {
                                mMediaPlayer.setDataSource(path);
                                outputLog("offline setDataSource success (no encrypt)");
                                BJFileLog.d(IjkPlayer.class, "offline setDataSource success (no encrypt)");
                            }
                        } else {
                            // A missing local file reports 1050 and returns before prepareAsync,
                            // so no prepare callback follows.
                            handleDataSourceError(1050, new RuntimeException("无效的视频路径"));
                            updateStatus(PlayerStatus.STATE_ERROR);
                            return;
                        }

                    } else {
                        String uuid= Utils.getUUID();
                        try {
                            URI uri = new java.net.URI(path);
                            if (uri.getQuery() == null) {
                                path += "?uuid=" + uuid;
                            } else {
                                path += "&uuid=" + uuid;
                            }
                            mMediaPlayer.setDataSource(path);
                            outputLog("onLine setDataSource success");
                            BJFileLog.d(IjkPlayer.class, "onLine setDataSource success");
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            outputLog("URISyntaxException" + e.getMessage());
                            BJFileLog.d(IjkPlayer.class, "URISyntaxException" + e.getMessage());
                        }
                    }

                    // These calls and the prepare step run after every branch above that did not
                    // return.
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setScreenOnWhilePlaying(true);
                    try {
                        mTargetState = PlayerStatus.STATE_PREPARED;
                        outputLog("prepareAsync");
                        BJFileLog.d(IjkPlayer.class, "prepareAsync");
                        mMediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        submitErrorEvent(-88011, null);
                    }
                    // A copy is needed because path is reassigned above, and a lambda may only
                    // capture an effectively final local.
                    String finalPath = path;
                    // Event -99001 carries the final URL, including any uuid parameter. It is
                    // posted to the main looper rather than sent inline.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Bundle bundle = BundlePool.obtain();
                        bundle.putString("string_data", finalPath);
                        submitPlayerEvent(-99001, bundle);
                    });
                } catch (IllegalArgumentException ex) {
                    // Each configuration failure reports -88011 and returns, which skips both
                    // prepareAsync and the -99001 event.
                    handleDataSourceError(-88011, ex);
                    return;
                } catch (IllegalStateException ex) {
                    handleDataSourceError(-88011, ex);
                    return;
                } catch (SecurityException ex) {
                    handleDataSourceError(-88011, ex);
                    return;
                } catch (IOException e) {
                    handleDataSourceError(-88011, e);
                    return;
                }
            } else {
                // An empty URL reports 1050 for a PathDataSource and 1030 for any other source
                // type.
                if (dataSource instanceof PathDataSource) {
                    handleDataSourceError(1050, new RuntimeException("无效的视频路径"));
                } else {
                    handleDataSourceError(1030, new RuntimeException("无效的视频路径"));
                }
                outputLog("error path : " + path);
                BJFileLog.d(IjkPlayer.class, "error path : " + path);
            }
        }
    }

    private void resetListener() {
        // Returns at once when destroy() has already released the player.
        if (mMediaPlayer == null) return;
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnFirstFrameEventListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnCatonListener(null);
        mMediaPlayer.setOnSeekCompleteListener(null);
        mMediaPlayer.setOnBufferingUpdateListener(null);
        mMediaPlayer.setOnNativeInvokeListener(null);
    }

    @Override
    public synchronized void stop() {
        // The native stop runs only from the prepared, started, paused or completed states. In any
        // other state, such as during preparation, only the target becomes STOPPED, which makes
        // onPrepared call reset().
        if (available()
                && (getPlayerState() == PlayerStatus.STATE_PREPARED
                || getPlayerState() == PlayerStatus.STATE_STARTED
                || getPlayerState() == PlayerStatus.STATE_PAUSED
                || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            mMediaPlayer.stop();
            resetStartOffset();
            updateStatus(PlayerStatus.STATE_STOPPED);
            // The position is read inside the posted task, so it is taken after the stop on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", getCurrentPosition());
                submitPlayerEvent(-99007, bundle);
            });
        }
        mTargetState = PlayerStatus.STATE_STOPPED;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (available()) {
            updateStatus(PlayerStatus.STATE_IDLE);
            resetListener();
            // The logs are read from mReportedLogs before release(), because mMediaPlayer is set
            // to null right after it.
            notifyPlayerErrorReport(mMediaPlayer.mReportedLogs.getLogPlay(), mMediaPlayer.mReportedLogs.getLogNet(), null);
            mMediaPlayer.release();
            mMediaPlayer = null;
            submitPlayerEvent(-99009, null);
        }
        // The field is static, so destroying any instance clears the decode listener for every
        // IjkPlayer.
        onDecodeListener = null;
        if (fileMediaDataSource != null) {
            fileMediaDataSource.destroy();
            fileMediaDataSource = null;
        }
    }

    @Override
    public void start() {
        // Starting from the completed state replays the media. From INITIALIZED or IDLE, the call
        // only records STARTED as the target, and onPrepared acts on it later.
        if (available() && (getPlayerState() == PlayerStatus.STATE_PREPARED
                || getPlayerState() == PlayerStatus.STATE_PAUSED
                || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            outputLog("player start");
            BJFileLog.d(IjkPlayer.class, "player start");
            mMediaPlayer.start();
            updateStatus(PlayerStatus.STATE_STARTED);
            // The start event carries the position under int_arg2 and is posted to the main
            // looper, unlike pause, which submits directly.
            new Handler(Looper.getMainLooper()).post(() -> {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg2", getCurrentPosition());
                submitPlayerEvent(-99004, bundle);
            });
        }
        mTargetState = PlayerStatus.STATE_STARTED;
    }

    @Override
    public long getAccurateCurrentPosition() {
        if (available()
                && (getPlayerState() == PlayerStatus.STATE_PREPARED
                || getPlayerState() == PlayerStatus.STATE_STARTED
                || getPlayerState() == PlayerStatus.STATE_PAUSED
                || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            // Server-timestamp streams can report a negative start position, which is stored as an
            // offset. Trace: the first reading of -5000 sets the offset to 5000 and returns 0, and
            // a later reading of 2000 sets needResetStartOffset and returns 7000. A subsequent
            // reading of 0 with the flag set clears the offset and returns 0.
            if (isSupportServerTimestamp) {
                long offset = mMediaPlayer.getCurrentPosition();
                if (offset < 0 && positionOffset == 0) {
                    positionOffset = -offset;
                } else if (offset == 0 && needResetStartOffset) {
                    positionOffset = 0;
                } else if (offset > 0) {
                    needResetStartOffset = true;
                }
                return positionOffset + offset;
            } else {
                return mMediaPlayer.getCurrentPosition();
            }
        }
        // Returns 0 whenever there is no player or it is not in a playable state, including while
        // preparing.
        return 0;
    }

    /**
     * 获取当前的播放进度
     */
    @Override
    public int getCurrentPosition() {
        // Delegates, so the server-timestamp offset applies to the int position as well.
        return (int) getAccurateCurrentPosition();
    }

    /**
     * 获取当前的视频总时长
     */
    @Override
    public int getDuration() {
        return (int) getAccurateDuration();
    }

    @Override
    public long getAccurateDuration() {
        // Reports 0 in the error, initialized and idle states. seekTo relies on this, since with a
        // duration of 0 it ignores every seek.
        if (available() && getPlayerState() != PlayerStatus.STATE_ERROR && getPlayerState() != PlayerStatus.STATE_INITIALIZED && getPlayerState() != PlayerStatus.STATE_IDLE) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.IJKPlayer;
    }

    @Override
    public void pause() {
        try {
            if (available()) {
                // There is no state check here; any exception from the native pause is swallowed,
                // and the target is set to PAUSED regardless.
                mMediaPlayer.pause();
                updateStatus(PlayerStatus.STATE_PAUSED);
                Bundle bundle = BundlePool.obtain();
                // The pause event with the position is submitted synchronously, not posted.
                bundle.putInt("int_arg1", getCurrentPosition());
                submitPlayerEvent(-99005, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTargetState = PlayerStatus.STATE_PAUSED;
    }

    @Override
    public void reset() {
        if (available()) {
            BJFileLog.d(IjkPlayer.class, "reset");
            // The collected logs are reported before the native reset, and the options are applied
            // again afterwards. This picks up the current startSeekPos and
            // isSupportServerTimestamp.
            notifyPlayerErrorReport(mMediaPlayer.mReportedLogs.getLogPlay(), mMediaPlayer.mReportedLogs.getLogNet(), null);
            resetStartOffset();
            outputLog("reset start");
            mMediaPlayer.reset();
            outputLog("reset over");
            setUpOptions(mMediaPlayer);
            updateStatus(PlayerStatus.STATE_IDLE);
            submitPlayerEvent(-99008, null);
        }
        // The target becomes IDLE even without a player, so a pending onPrepared will call
        // reset().
        mTargetState = PlayerStatus.STATE_IDLE;
    }

    @Override
    public int getVideoType() {
        // Returns 0 when destroy() has released the player.
        return mMediaPlayer != null ? mMediaPlayer.getVideoType() : 0;
    }

    @Override
    public int getVideoWidth() {
        if (available()) {
            return mMediaPlayer.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (available()) {
            return mMediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        if (available()) {
            return mMediaPlayer.getVideoSarNum();
        }
        // A 1 for both numerator and denominator gives a neutral 1:1 aspect ratio when there is no
        // player.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        if (available()) {
            return mMediaPlayer.getVideoSarDen();
        }
        return 1;
    }

    @Override
    public boolean isPlaying() {
        // Reports false in the error state without asking the native player.
        if (available()
                && getPlayerState() != PlayerStatus.STATE_ERROR) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void resume() {
        try {
            if (available()) {
                // Acts only from PAUSED. Unlike start(), it submits -99006 directly without a
                // position and does not replay from the completed state.
                if (getPlayerState() == PlayerStatus.STATE_PAUSED) {
                    mMediaPlayer.start();
                    updateStatus(PlayerStatus.STATE_STARTED);
                    submitPlayerEvent(-99006, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTargetState = PlayerStatus.STATE_STARTED;
    }

    @Override
    public int getAudioSessionId() {
        if (available()) {
            return mMediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public void setStartPosition(int ss) {
        outputLog("set SSTime " + ss);
        BJFileLog.d(IjkPlayer.class, "set SSTime " + ss);
        // The value is in seconds. It is only applied when setUpOptions next runs, and only when
        // server timestamps are off.
        this.startSeekPos = ss;
    }

    @Override
    public int getSSTime() {
        return this.startSeekPos;
    }

    @Override
    public void setSpeed(float speed) {
        if (available()) {
            // The speed change is reported as event -99053 with the speed as float_data.
            mMediaPlayer.setSpeed(speed);
            Bundle bundle = BundlePool.obtain();
            bundle.putFloat("float_data", speed);
            submitPlayerEvent(-99053, bundle);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (available()) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public boolean isLooping() {
        return available() && mMediaPlayer.isLooping();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (available()) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * An offset in milliseconds added to native positions when server timestamps are on. It is
     * learned from the first negative reading.
     */
    private long positionOffset;
    /**
     * 是否需要清空offset
     */
    private boolean needResetStartOffset = false;

    private void resetStartOffset() {
        // Does nothing without server timestamps, because the offset is only used in that mode.
        if (isSupportServerTimestamp) {
            needResetStartOffset = false;
            positionOffset = 0;
        }
    }

    private void setUpOptions(IjkMediaPlayer ijkMediaPlayer) {
        // mediacodec set to 0 keeps decoding off MediaCodec. start-on-prepared set to 0 stops the
        // native player from starting itself, leaving start to mPreparedListener through
        // mTargetState.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        // In IjkMediaPlayer, category 4 equals OPT_CATEGORY_PLAYER and category 1 equals
        // OPT_CATEGORY_FORMAT. The queue size is 1,048,576.
        ijkMediaPlayer.setOption(4, "max_queue_size", 1 * 1024 * 1024);
        // The timeout value is 10 * 1000 * 1000 = 10,000,000.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10 * 1000 * 1000);
        ijkMediaPlayer.setOption(1, "reconnect", 1);
        ijkMediaPlayer.setOption(1, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "v", "debug");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fast_find_streams", "1");

        // Server-timestamp mode sets a small probesize of 10240, turns packet-buffering off and
        // infbuf on, and caps max_cached_duration at 3000. It sets no ss start position and no
        // Host header.
        if (isSupportServerTimestamp) {
            ijkMediaPlayer.setOption(4, "no-time-adjust", 1);

            ijkMediaPlayer.setOption(4, "packet-buffering", 0);
            ijkMediaPlayer.setOption(1, "http-detect-range-support", 0);

            ijkMediaPlayer.setOption(1, "probesize", 10240);
            ijkMediaPlayer.setOption(1, "analyzemaxduration", 1);
            ijkMediaPlayer.setOption(1, "flush_packets", 1);
            ijkMediaPlayer.setOption(4, "infbuf", 1);

            ijkMediaPlayer.setOption(4, "max_cached_duration", 3000);
        } else {
            outputLog("set ss option" + startSeekPos);
            BJFileLog.d(IjkPlayer.class, "set ss option" + startSeekPos);
            ijkMediaPlayer.setOption(4, "ss", startSeekPos * 1000);//此时,startSeekPos为秒 转化为毫秒时要*1000;
            // Because convertToIPConnectPath puts an address in the URL, the host name from the
            // DNS helper is sent as the Host header.
            String host = ZenberixHttpDnsHelper.getInstance().getAnalyzedHostName();
            outputLog("headers " + host);
            ijkMediaPlayer.setOption(1, "headers", "Host: " + host);
        }
    }

    /**
     * The start position in seconds, set by setStartPosition and read by setUpOptions and
     * getSSTime.
     */
    private int startSeekPos;

    public static void setOnDecodeListener(OnDecodeListener onDecodeListener) {
        // Affects every instance and is cleared by any destroy(), so it must be set again after a
        // destroy.
        IjkPlayer.onDecodeListener = onDecodeListener;
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (available()) {
                // Event -99003 is submitted only when the surface was set without an exception.
                // Exceptions are printed and swallowed.
                mMediaPlayer.setSurface(surface);
                submitPlayerEvent(-99003, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        try {
            if (available()) {
                // Event -99002 is submitted only when the holder was set without an exception.
                mMediaPlayer.setDisplay(sh);
                submitPlayerEvent(-99002, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAudioStreamType(int type) {
        if (available()) {
            mMediaPlayer.setAudioStreamType(type);
        }
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        outputLog("setDataSource");
        BJFileLog.d(IjkPlayer.class, "setDataSource");
        // Cached sessions take the openCacheVideo path, which skips the URL rewrite, the encrypted
        // flag and the -99001 event; every other source goes to openVideo.
        if (dataSource instanceof CacheDataSource) {
            openCacheVideo(((CacheDataSource) dataSource).getSessionInfo());
        } else {
            openVideo(dataSource);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (available()) {
            // Positions at or past the end are ignored: with a duration of 60000, seekTo(60000)
            // does nothing. Before prepare, the duration is 0, so every seek is dropped.
            if (msec >= getDuration()) {
                return;
            }
            if (getPlayerState() == PlayerStatus.STATE_PREPARED
                    || getPlayerState() == PlayerStatus.STATE_STARTED
                    || getPlayerState() == PlayerStatus.STATE_PAUSED
                    || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_data", msec);
                // The seek event is submitted before the native seek. Completion arrives later
                // through mOnSeekCompleteListener as -99014.
                submitPlayerEvent(-99013, bundle);
                mMediaPlayer.seekTo(msec);
                outputLog("seekTo " + msec);
                BJFileLog.d(IjkPlayer.class, "seekTo " + msec);
            }
        }
    }

    // 事件 2 / 4 返回的 HTTP 4xx 状态码作为播放错误上报
    private IjkMediaPlayer.OnNativeInvokeListener mNativeInvokeListener = (what, args) -> {
        if (what == 2 || what == 4) {
            int httpcode = args.getInt("http_code", 0);
            if (httpcode >= 400 && httpcode < 500) {
                // The state check runs inside the posted task on the main thread, so only the
                // first 4xx code reaches -88019. Later ones, and errors already raised by
                // mErrorListener, are skipped.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_arg1", httpcode);
                    if (getPlayerState() == PlayerStatus.STATE_ERROR) {
                        return;
                    }

                    updateStatus(PlayerStatus.STATE_ERROR);
                    mTargetState = PlayerStatus.STATE_ERROR;
                    submitErrorEvent(-88019, bundle);
                });
            }
        }
        // Returns false in every case.
        return false;
    };

    private IjkMediaPlayer.OnPreparedListener mPreparedListener = new IjkMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Records the prepare time as statistics step 26 before anything else happens.
            PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_26, System.currentTimeMillis());
            BJLog.d(TAG, "onPrepared...");
            BJFileLog.d(IjkPlayer.class, "onPrepared...");
            // The status is PREPARED before the target is applied, so start() and pause() below
            // pass their state checks.
            updateStatus(PlayerStatus.STATE_PREPARED);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", getCurrentPosition());
            submitPlayerEvent(-99018, bundle);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            BJLog.d(TAG, "mTargetState = " + mTargetState);
            String targetStateText = String.valueOf(mTargetState);
            BJFileLog.d(IjkPlayer.class, "mTargetState = " + targetStateText);
            // A target of PREPARED or ERROR matches no branch, leaving the player prepared or
            // untouched.
            if (mTargetState == PlayerStatus.STATE_STARTED) {
                BJFileLog.d(IjkPlayer.class, "start");
                start();
            } else if (mTargetState == PlayerStatus.STATE_PAUSED) {
                BJFileLog.d(IjkPlayer.class, "pause");
                pause();
            } else if (mTargetState == PlayerStatus.STATE_STOPPED || mTargetState == PlayerStatus.STATE_IDLE) {
                BJFileLog.d(IjkPlayer.class, "reset");
                reset();
            }
        }
    };

    private IjkMediaPlayer.OnFirstFrameEventListener mFirstFrameEventListener = (mp) -> {
    };

    private IjkMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IjkMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // The sizes are read back from the player, not taken from the callback's width and
            // height arguments, and are sent together with the sample aspect values.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", mVideoWidth);
            bundle.putInt("int_arg2", mVideoHeight);
            bundle.putInt("int_arg3", sar_num);
            bundle.putInt("int_arg4", sar_den);
            submitPlayerEvent(-99017, bundle);
        }
    };

    private IjkMediaPlayer.OnCompletionListener mCompletionListener = new IjkMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Setting the target as well keeps a later onPrepared from acting on an older request.
            mTargetState = PlayerStatus.STATE_PLAYBACK_COMPLETED;
            updateStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            submitPlayerEvent(-99016, null);
        }
    };

    private IjkMediaPlayer.OnInfoListener mInfoListener = new IjkMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            BJLog.d("onInfo", arg1 + ":" + arg2);
            switch (arg1) {
                // Rendering start produces two events, -99055 and then -99015.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    BJLog.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                    PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_31, System.currentTimeMillis());
                    submitPlayerEvent(-99055, null);
                    //把这里认为是首屏时间
                    submitPlayerEvent(-99015, null);
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    BJLog.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    Bundle bundleStart = BundlePool.obtain();
                    // The buffering start and end events carry the position, under int_arg1 and
                    // int_arg2 respectively.
                    bundleStart.putInt("int_arg1", getCurrentPosition());
                    submitPlayerEvent(-99010, bundleStart);
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    BJLog.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    Bundle bundleEnd = BundlePool.obtain();
                    bundleEnd.putInt("int_arg2", getCurrentPosition());
                    submitPlayerEvent(-99011, bundleEnd);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    BJLog.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    Bundle bundleRotate = BundlePool.obtain();
                    bundleRotate.putInt("int_data", arg2);
                    submitPlayerEvent(99020, bundleRotate);
                    break;

                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    BJLog.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    submitPlayerEvent(-99021, null);
                    break;

                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:// 视频卡顿
                    BJLog.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;

                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    BJLog.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    submitPlayerEvent(-99025, null);
                    break;

                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    BJLog.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    submitPlayerEvent(-99026, null);
                    break;

                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    BJLog.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    submitPlayerEvent(-99027, null);
                    break;

                // Bandwidth updates and unknown codes are dropped without an event.
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    break;
                case IMediaPlayer.MEDIA_INFO_TIMED_TEXT_ERROR:
                    BJLog.d(TAG, "MEDIA_INFO_TIMED_TEXT_ERROR:");
                    submitPlayerEvent(-99028, null);
                    break;

                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    BJLog.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    submitPlayerEvent(-99029, null);
                    break;

                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    BJLog.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    submitPlayerEvent(-99030, null);
                    break;

                default:
                    break;
            }
            // Returns true for every code.
            return true;
        }
    };

    private IjkMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = iMediaPlayer -> {
        BJLog.d(TAG, "EVENT_CODE_SEEK_COMPLETE");
        submitPlayerEvent(-99014, null);
    };

    private IjkMediaPlayer.OnCatonListener onCatonListener = (mediaPlayer, duration, extra) -> {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", duration);
        bundle.putInt("int_data", extra);
        submitPlayerEvent(-99054, bundle);
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IjkMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            BJLog.d(TAG, "Error: " + framework_err + "," + impl_err);
            // A repeated error while already in the error state is ignored, so only the first one
            // is reported.
            if (getPlayerState() == PlayerStatus.STATE_ERROR) {
                return true;
            }
            updateStatus(PlayerStatus.STATE_ERROR);
            mTargetState = PlayerStatus.STATE_ERROR;
            if (framework_err == -101) {
                // pause() sets the status to PAUSED, which lets the following seekTo pass its
                // state check and seek to impl_err as a millisecond position. The status then
                // stays PAUSED rather than ERROR, but the error event is still sent.
                pause();
                BJLog.e("-101 invoke! currentPosition=" + getCurrentPosition() + ", impl_error=" + impl_err);
                seekTo(impl_err);
            }
            Bundle bundle = BundlePool.obtain();
            // The message text carries the framework code, and it is reported as -88011.
            bundle.putString("string_data", "内部错误 : " + framework_err);
            submitErrorEvent(-88011, bundle);
            return true;
        }
    };

    private IjkMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = (mp, percent) -> {
        // The buffered percentage goes to the base class unchanged.
        submitBufferingUpdate(percent);
    };
}
