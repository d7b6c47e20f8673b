/*
 * Wraps a native VodVideo engine as a BaseMediaPlayer, turning data sources into engine inputs and
 * engine callbacks into player status updates and numbered player events. setDataSource sends
 * cache sessions to openCacheVideo and everything else to openVideo. Both create or reset the
 * engine, apply settings and listeners, choose a plain path, a URL array or a masked file source,
 * and call prepareAsync. mTargetState records what the caller last asked for, so a start or pause
 * requested before preparation finishes is replayed in onPrepared. Public controls are no-ops
 * until the engine exists and after destroy sets it to null.
 */
package com.zenberix.wzzbvideoplayer.player.dov;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.RequiresApi;

import com.ixtavan.dov.data.MediaData;
import com.ixtavan.dov.data.VideoFileInfo;
import com.ixtavan.dov.media.MediaInput;
import com.ixtavan.dov.media.MediaPlayer;
import com.ixtavan.dov.media.VideoDeviceInfo;
import com.ixtavan.dov.settings.SettingModel;
import com.ixtavan.dov.vod.VodVideo;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_network.utils.ZenberixHttpDnsHelper;
import com.zenberix.log.ZenbeRixFileLogger;
import com.zenberix.livecore.utils.LPBJUrl;
import com.zenberix.wzzbvideoplayer.datasource.DovCacheMediaDataSource;
import com.zenberix.wzzbvideoplayer.datasource.DovFileMediaDataSource;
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
import java.util.HashMap;

public class DovPlayer extends BaseMediaPlayer implements com.ixtavan.dov.media.MediaPlayer.OnCompletionListener, com.ixtavan.dov.media.MediaPlayer.OnErrorListener, com.ixtavan.dov.media.MediaPlayer.OnPreparedListener, com.ixtavan.dov.media.MediaPlayer.OnInfoListener, com.ixtavan.dov.media.MediaPlayer.OnBufferingUpdateListener, com.ixtavan.dov.media.MediaPlayer.OnSeekCompleteListener, com.ixtavan.dov.media.MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Shared, read-only map passed as the second and third arguments of every
     * notifyPlayerErrorReport call from this class.
     */
    private static final HashMap<String, String> mDeprecated = new HashMap<>();

    private final String TAG = "DovPlayer";

    /**
     * Static, so one listener serves every instance; destroy clears it for all of them. While it
     * is non-null, every local file is routed through DovFileMediaDataSource even when it has no
     * mask.
     */
    private static OnDecodeListener onDecodeListener;
    private DovFileMediaDataSource mDovMediaDataSource;
    /**
     * State the caller last requested. It is compared in onPrepared to decide whether to start,
     * pause or reset once preparation completes.
     */
    private PlayerStatus mTargetState;
    private FileMediaDataSource fileMediaDataSource;
    private boolean mFirstOpenVideo = true;

    //--- Play data
    private Context mContext;
    private MediaInput mMediaInput;
    private VodVideo mMediaPlayer;
    /**
     * Passed to the engine as its start time in setUpOptions, so it must be set before
     * setDataSource to affect that open.
     */
    private int mStartSeekPos;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * needResetStartOffset and positionOffset correct negative positions in server timestamp mode;
     * see getAccurateCurrentPosition.
     */
    private boolean needResetStartOffset = false;
    private long positionOffset;

    static {
        mDeprecated.put("deprecated", "deprecated");
    }

    public DovPlayer(Context context) {
        mContext = context;
    }

    /**
     * The engine is created lazily by the open methods and set back to null by destroy, so every
     * public call checks this first.
     */
    private boolean available() {
        return mMediaPlayer != null;
    }

    private String changeHttpToHttps(String url) {
        String newUrl = url;
        if (url.contains("http://")) {
            newUrl = url.replace("http://", "https://");
        }
        return newUrl;
    }

    private String convertToIPConnectPath(String path) {
        String iPConnectPath = path;
        try {
            LPBJUrl lpbjUrl = LPBJUrl.parsePath(path);
            if (lpbjUrl != null) {
                iPConnectPath = lpbjUrl.getProtocol() + "://" + ZenberixHttpDnsHelper.getInstance().getIp(lpbjUrl.getHost()) + lpbjUrl.getPath();
            }

        } catch (NetworkOnMainThreadException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return iPConnectPath;
    }

    /**
     * Gives the engine the DOVLog directory from getPath, which may be null if that directory
     * could not be created.
     */
    private VodVideo createPlayer() {
        return VodVideo.create(mContext, getPath());
    }

    /**
     * Returns a non-empty base mask only for the "wz1" suffix. Null, empty, "mp4" and any other
     * suffix return "", which getNewMask turns into null.
     */
    private String getBaseMask(String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            if (!suffix.equals("mp4")) {
                if ("wz1".equals(suffix)) {
                    return "f134bd8a17d2f500053b15dacf18a6667f7d156d2db1447ec379cfc28bb2035f" + "WZ1";
                }
            }
        }
        return "";
    }

    /**
     * Uses the last dot: "a.b.wz1" gives "wz1", "name." gives "", and a name with no dot gives
     * null.
     */
    private String getFileSuffix(File file) {
        int index = file.getName().lastIndexOf(".");
        if (index == -1) {
            return null;
        }
        return file.getName().substring(index + 1);
    }

    /**
     * Adds the file size to each mask character and keeps the low byte. For example, character
     * code 65 with a size of 200 gives (65 + 200) % 256 = 9. An empty or null mask yields null, so
     * callers pass a null mask for unmasked files.
     */
    private char[] getNewMask(String mask, long videoSize) {
        if (TextUtils.isEmpty(mask)) {
            return null;
        }
        char[] base = mask.toCharArray();
        char[] masks = new char[base.length];
        for (int i = 0; i < base.length; ++i)
            masks[i] = (char) ((base[i] + videoSize) % 256);
        return masks;
    }

    /**
     * mkdir creates only the last level, which is enough because the app files directory already
     * exists. Any failure makes the result null.
     */
    private String getPath() {
        String path = mContext.getFilesDir().getAbsolutePath() + "/DOVLog";
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdir()) {
                path = null;
            }
        }
        return path;
    }

    /**
     * Tag and session id are joined without a separator: folder "/x", tag "v", id "12" gives
     * "/x/v12".
     */
    private String getRootDisk(SessionInfo sessionInfo) {
        return sessionInfo.fileFolder + File.separator + sessionInfo.tag + sessionInfo.sessionId;
    }

    /**
     * Produces the URL matrix for the engine. Network URLs may be switched to https and each gets
     * its own uuid query parameter, while local paths starting with "/" are left unchanged. When
     * the datasource setting is 1, an extra URL may be prepended to row 0.
     */
    private String[][] getVideoPaths(DataSource dataSource) {
        String urls[][] = dataSource.getUrls();
        SettingModel settingModel = SettingModel.getInstance(mContext.getExternalCacheDir().toString());
        int httpsSwitch = settingModel.getValue("htts_switch");
        // With no usable URL matrix, this falls back to a 1x1 matrix from getUrl. If that is also
        // null, the matrix is returned early, and openVideo then falls back to data.getUrl() and
        // fails on the empty path.
        if (urls == null || urls[0][0] == null) {
            urls = new String[1][1];
            urls[0][0] = dataSource.getUrl();
            if (urls[0][0] == null) {
                return urls;
            }
        }
        int datasource = settingModel.getValue("datasource");
        for (int i = 0; i < urls.length; i++)
            for (int j = 0; j < urls[0].length; j++) {
                String uuid = Utils.getUUID();
                try {
                    if (!urls[i][j].startsWith("/")) {
                        if (httpsSwitch == 1) {
                            urls[i][j] = changeHttpToHttps(urls[i][j]);
                        }
                        URI uri = new URI(urls[i][j]);
                        if (uri.getQuery() == null) {
                            urls[i][j] = urls[i][j] + "?uuid=" + uuid;
                        } else {
                            urls[i][j] = urls[i][j] + "&uuid=" + uuid;
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    outputLog("URISyntaxException" + e.getMessage());
                    BJFileLog.d(DovPlayer.class, "URISyntaxException" + e.getMessage() );
                }
            }
        // Only the first URL of row 0 decides this. The prepended entry shifts the originals one
        // place right, so openVideo picks index 1 when index 0 contains "mds:".
        if (datasource == 1) {
            if ((urls[0][0].contains(".flv") || urls[0][0].contains("_f.wz1")) && !urls[0][0].startsWith("/")) {
                MediaData mediaData = MediaData.getInstance();
                String path = mediaData.getPlayUrl(mediaData.load(VideoFileInfo.create(urls[0])));
                String[] finals = new String[urls[0].length + 1];
                finals[0] = path;
                for (int j = 0; j < urls[0].length; j++)
                    finals[j + 1] = urls[0][j];
                urls[0] = finals;
            }
        }
        return urls;
    }

    /**
     * 关键字：data source exception
     */
    private void handleDataSourceError(int errorCode, Exception e) {
        // Moves both the status and the target to ERROR, then reports the exception message in the
        // error event bundle.
        e.printStackTrace();
        updateStatus(PlayerStatus.STATE_ERROR);
        mTargetState = PlayerStatus.STATE_ERROR;
        Bundle bundle = BundlePool.obtain(e.getMessage());
        submitErrorEvent(errorCode, bundle);
    }

    private void init() {
        mMediaPlayer = createPlayer();

    }

    /**
     * Opens a downloaded session through DovCacheMediaDataSource instead of a URL. Unlike
     * openVideo, it sets no domain parser or URL refresher and posts no path event.
     */
    private void openCacheVideo(SessionInfo sessionInfo) {
        // A null session reports -88020 with no bundle, because there is no exception message to
        // carry.
        if (sessionInfo == null) {
            updateStatus(PlayerStatus.STATE_ERROR);
            mTargetState = PlayerStatus.STATE_ERROR;
            submitErrorEvent(-88020, null);
            return;
        }
        ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().getLogModel().setUrl(sessionInfo.fileFolder);
        try {
            // Reusing the engine requires stop(false) and reset, and reset clears the listeners,
            // so setListener must run after it.
            if (mMediaPlayer == null) {
                mMediaPlayer = createPlayer();
            } else {
                stop(false);
                reset();
            }
            setUpOptions();
            setListener();
            updateStatus(PlayerStatus.STATE_INITIALIZED);
            // For suffixes other than "wz1" the mask is null, so the cache source gets no mask.
            char mask[] = getNewMask(getBaseMask(sessionInfo.suffix), sessionInfo.videoSize);
            String rootDisk = getRootDisk(sessionInfo);
            DovCacheMediaDataSource cacheDataSource = new DovCacheMediaDataSource(rootDisk, sessionInfo.tag, sessionInfo.sessionId, sessionInfo.videoSize, mask);
            mMediaPlayer.setDataSource(cacheDataSource);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);

            try {
                // The target is set before prepareAsync so onPrepared sees PREPARED unless start
                // or pause changes it in the meantime.
                mTargetState = PlayerStatus.STATE_PREPARED;
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                submitErrorEvent(-88011, null);
            }

        } catch (IllegalArgumentException e) {
            handleDataSourceError(-88011, e);
        } catch (IllegalStateException e) {
            handleDataSourceError(-88011, e);
        } catch (SecurityException e) {
            handleDataSourceError(-88011, e);
        }
    }

    /**
     * Holds the instance lock for the whole open, the same lock the public stop() takes, so the
     * two cannot interleave.
     */
    private void openVideo(DataSource data) {
        synchronized (this) {
            String urls[][] = getVideoPaths(data);
            String path;
            if (urls != null && urls[0][0] != null) {
                // When the first entry contains "mds:" and there is a second entry, the second one
                // becomes the path used for logging, the encryption flag and the local-file check.
                if (urls[0][0].contains("mds:") && urls[0].length > 1) {
                    path = urls[0][1];
                } else {
                    path = urls[0][0];
                }
            } else {
                // 避免出现空指针错误
                path = data.getUrl();
            }

            // An empty path reports 1050 for PathDataSource and 1030 for other sources, and
            // nothing is opened.
            if (TextUtils.isEmpty(path)) {
                if (data instanceof PathDataSource) {
                    handleDataSourceError(1050, new RuntimeException("无效的视频路径"));
                } else {
                    handleDataSourceError(1030, new RuntimeException("无效的视频路径"));
                }
                outputLog("error path : " + path);
                BJFileLog.d(DovPlayer.class, "error path : " + path);
                return;
            }

            ZenbeRixFileLogger.getInstance().getPlayerErrorLogger().getLogModel().setUrl(path);

            // Static statistics flag. It is set from the chosen path only, so a local "x.wz1" and
            // a URL ending in "wz1" both count.
            PlayerStatisticsHelper.isEncrypted = path.endsWith("wz1");
            try {
                // The first open creates the engine. Later opens stop it without calling engine
                // stop and then reset it, which also clears listeners before they are reattached
                // below.
                if (mMediaPlayer == null) {
                    mMediaPlayer = createPlayer();
                } else {
                    stop(false);
                    reset();
                }

                setUpOptions();
                setListener();

                // domainParser and urlRefresher come from the base class and are set on every
                // open.
                mMediaPlayer.setHttpDomainParser(domainParser);
                mMediaPlayer.setUrlRefresh(urlRefresher);

                updateStatus(PlayerStatus.STATE_INITIALIZED);
                // In server timestamp mode, the single chosen path is passed as is, skipping both
                // the local-file masking and the URL array.
                if (isSupportServerTimestamp) {
                    mMediaPlayer.setDataSource(0, path);
                } else {
                    if (path.startsWith("/")) {
                        // 本地文件离线播放
                        File target = new File(path);
                        if (target.exists()) {
                            String suffix = getFileSuffix(target);
                            String baseMask = getBaseMask(suffix);
                            // A file goes straight to the engine only when it has no mask and no
                            // decode listener is registered. Otherwise, DovFileMediaDataSource
                            // reads it with the size-adjusted mask, which may be null.
                            if (TextUtils.isEmpty(baseMask) && onDecodeListener == null) {
                                mMediaPlayer.setDataSource(0, path);
                                outputLog("offline setDataSource success (no encrypt)");
                                BJFileLog.d(DovPlayer.class, "offline setDataSource success (no encrypt)" );
                            } else {
                                char[] newMask = getNewMask(baseMask, target.length());
                                mDovMediaDataSource = new DovFileMediaDataSource(new File(path));
                                mDovMediaDataSource.setMask(newMask);
                                mDovMediaDataSource.setOnDecodeListener(onDecodeListener);
                                mMediaPlayer.setDataSource(mDovMediaDataSource);
                                outputLog("offline setDataSource success (encrypt)");
                                BJFileLog.d(DovPlayer.class, "offline setDataSource success (encrypt)" );
                            }

                        } else {
                            // handleDataSourceError already set ERROR, and the open stops here
                            // without calling prepareAsync.
                            handleDataSourceError(1050, new RuntimeException("无效的视频路径"));
                            updateStatus(PlayerStatus.STATE_ERROR);
                            return;
                        }
                    } else {
                        // Online playback passes the whole URL matrix from getVideoPaths, not just
                        // the chosen path.
                        mMediaPlayer.setDataSource(0, urls);
                        outputLog("onLine setDataSource success");
                        BJFileLog.d(DovPlayer.class, "onLine setDataSource success" );
                    }
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                try {
                    // Set before prepareAsync so a start or pause made before preparation
                    // completes can overwrite it and be replayed by onPrepared.
                    mTargetState = PlayerStatus.STATE_PREPARED;
                    outputLog("prepareAsync");
                    BJFileLog.d(DovPlayer.class, "prepareAsync" );
                    mMediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    submitErrorEvent(-88011, null);
                }
                // The path event is posted to the main looper, so it reaches listeners after
                // openVideo returns and outside the instance lock.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Bundle bundle = BundlePool.obtain();
                    bundle.putString("string_data", path);
                    submitPlayerEvent(-99001, bundle);
                });
            } catch (IllegalArgumentException e) {
                handleDataSourceError(-88011, e);
            } catch (IllegalStateException e) {
                handleDataSourceError(-88011, e);
            } catch (SecurityException e) {
                handleDataSourceError(-88011, e);
            } catch (IOException e) {
                handleDataSourceError(-88011, e);
            }
        }
    }

    /**
     * Detaches every callback before reset or release, so the engine cannot call back into this
     * object during teardown.
     */
    private void resetListener() {
        if (mMediaPlayer == null)
            return;
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnSeekCompleteListener(null);
        mMediaPlayer.setOnBufferingUpdateListener(null);
    }

    /**
     * Has no effect outside server timestamp mode, where the offset is never used.
     */
    private void resetStartOffset() {
        if (isSupportServerTimestamp) {
            needResetStartOffset = false;
            positionOffset = 0;
        }
    }

    private void setListener() {
        if (mMediaPlayer == null)
            return;
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Affects every DovPlayer instance and is cleared by any instance's destroy, so it must be set
     * again before the next masked open.
     */
    public static void setOnDecodeListener(OnDecodeListener onDecodeListener) {
        DovPlayer.onDecodeListener = onDecodeListener;
    }

    /**
     * Reads render and fast-FLV switches from SettingModel in the external cache directory. A
     * render switch of 0 selects device 0, and any other value selects device 2.
     */
    private void setUpOptions() {
        SettingModel settingModel = SettingModel.getInstance(mContext.getExternalCacheDir().toString());
        int videoRenderSwitch = settingModel.getValue("videoRenderSwitch");
        int fastFLVSwitch = settingModel.getValue("fastFLVSwitch");

        VideoDeviceInfo deviceInfo;
        if (videoRenderSwitch == 0)
            deviceInfo = new VideoDeviceInfo(0);
        else
            deviceInfo = new VideoDeviceInfo(2);
        mMediaPlayer.setPreferredDevice(deviceInfo);
        mMediaPlayer.setFastFLV(fastFLVSwitch);
        mMediaPlayer.setStartTime(mStartSeekPos);
    }

    /**
     * The engine fills a 4096-character builder with its log, which is reported even when empty.
     * Callers run it after reset or release.
     */
    private void submitPlayerLog() {
        StringBuilder playperlog = new StringBuilder(1024 * 4);
        mMediaPlayer.getLogContent(playperlog);

        HashMap<String, String> globleInfo = new HashMap<>();
        globleInfo.put("dov", playperlog.toString());
        globleInfo.put("type", "dov player");
        notifyPlayerErrorReport(
                globleInfo,
                mDeprecated,
                mDeprecated
        );
    }

    /**
     * Unlike submitPlayerLog, an empty track log is not reported.
     */
    private void submitTrackLog() {
        StringBuilder traceLog = new StringBuilder(1024 * 4);
        mMediaPlayer.getTrackLogContent(traceLog);
        if (traceLog.length() <= 0)
            return;
        HashMap<String, String> globleInfo = new HashMap<>();
        globleInfo.put("dov", traceLog.toString());
        globleInfo.put("type", "dov track");
        notifyPlayerErrorReport(
                globleInfo,
                mDeprecated,
                mDeprecated
        );
    }

    /**
     * Listeners are removed before release, the logs are reported, and then the engine is set to
     * null, so later calls see available() as false and a new open creates a fresh engine.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void destroy() {
        if (available()) {
            updateStatus(PlayerStatus.STATE_IDLE);
            resetListener();
            mMediaPlayer.release();
            submitPlayerLog();
            submitTrackLog();
            mMediaPlayer = null;
            submitPlayerEvent(-99009, null);
        }
        // Clears the static listener even if no engine existed, which affects other instances as
        // well.
        DovPlayer.onDecodeListener = null;
        if (fileMediaDataSource != null) {
            fileMediaDataSource.destroy();
            fileMediaDataSource = null;
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Reports 0 unless the engine exists and is prepared, started, paused or completed.
     */
    @Override
    public long getAccurateCurrentPosition() {
        if (available()
                && (getPlayerState() == PlayerStatus.STATE_PREPARED
                || getPlayerState() == PlayerStatus.STATE_STARTED
                || getPlayerState() == PlayerStatus.STATE_PAUSED
                || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {

            // Traced example: if the engine first reports -5000 with offset 0, the offset becomes
            // 5000 and 0 is returned. A later 3000 returns 8000 and arms the reset flag. A later 0
            // then clears the offset back to 0.
            if (isSupportServerTimestamp) {
                long position = mMediaPlayer.getCurrentPosition();
                if (position < 0 && positionOffset == 0) {
                    // 第一次非正常返回
                    positionOffset = -position;
                } else if (position == 0 && needResetStartOffset) {     // 需要重置
                    positionOffset = 0;
                } else if (position > 0) {
                    needResetStartOffset = true;    // 接下来的必须重置
                }
                return position + positionOffset;
            } else {
                return mMediaPlayer.getCurrentPosition();
            }
        }
        return 0;
    }

    @Override
    public long getAccurateDuration() {
        // Unlike the position, the duration is also read in STOPPED and other states; only ERROR,
        // INITIALIZED and IDLE return 0.
        if (available()
                && getPlayerState() != PlayerStatus.STATE_ERROR
                && getPlayerState() != PlayerStatus.STATE_INITIALIZED
                && getPlayerState() != PlayerStatus.STATE_IDLE)
            return mMediaPlayer.getDuration();
        return 0;
    }

    /**
     * The long is narrowed to int, so this and getDuration follow the offset logic of the accurate
     * versions.
     */
    @Override
    public int getCurrentPosition() {
        return (int) getAccurateCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) getAccurateDuration();
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.DovPlayer;
    }

    @Override
    public int getSSTime() {
        return mStartSeekPos;
    }

    @Override
    public int getVideoHeight() {
        return available() ? mMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoType() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return available() ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public boolean isLooping() {
        return available() && mMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return available() && getPlayerState() != PlayerStatus.STATE_ERROR && mMediaPlayer.isPlaying();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        submitBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The target is also set to COMPLETED, and start() accepts that state, so a later start
        // replays from the engine's current position.
        updateStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
        mTargetState = PlayerStatus.STATE_PLAYBACK_COMPLETED;
        submitPlayerEvent(-99016, null);
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        BJLog.d(TAG, "Error: " + what + "," + extra);
        updateStatus(PlayerStatus.STATE_ERROR);
        mTargetState = PlayerStatus.STATE_ERROR;
        Bundle bundle = BundlePool.obtain();
        // For -101, pause runs after ERROR was set and changes the status to PAUSED, then seekTo
        // checks the state and duration before seeking to the extra value. Code 10001 and every
        // other code only carry different text. All paths report -88011.
        switch (what) {
            case -101:
                pause();
                BJLog.e("-101 invoke! currentPosition=" + getCurrentPosition() + ", impl_error=" + extra);
                seekTo(extra);
                bundle.putString("string_data", "视频解析错误:" + what);
                submitErrorEvent(-88011, bundle);
                return;
            case 10001:
                bundle.putString("string_data", "视频缓冲超时:" + what);
                submitErrorEvent(-88011, bundle);
                return;
            default:
                bundle.putString("string_data", "视频解析错误:" + what);
                submitErrorEvent(-88011, bundle);
                return;
        }
    }

    /**
     * Maps engine info codes to player events. Unlisted codes are only logged, and video track
     * lagging produces no event.
     */
    @Override
    public void onInfo(MediaPlayer mp, int what, int extra) {
        BJLog.d("onInfoM", what + ":" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                BJLog.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", getCurrentPosition());
                submitPlayerEvent(-99010, bundle);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                BJLog.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                bundle = BundlePool.obtain();
                bundle.putInt("int_arg2", getCurrentPosition());
                // Only the bits above the low byte of extra are checked. For example, extra 256
                // gives 1 and also submits -99014, the same event onSeekComplete sends, while
                // extra 255 gives 0.
                int seekAction = extra >> 8;
                if (seekAction == 1) {
                    submitPlayerEvent(-99014, null);
                }
                submitPlayerEvent(-99011, bundle);
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                BJLog.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                submitPlayerEvent(-99025, null);
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                BJLog.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                submitPlayerEvent(-99026, null);
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                BJLog.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                submitPlayerEvent(-99027, null);
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                BJLog.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                submitPlayerEvent(-99029, null);
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                BJLog.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                submitPlayerEvent(-99030, null);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                BJLog.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                BJLog.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                BJLog.d("first frame arrive");
                // Records the statistics step time before submitting two separate events for this
                // info code.
                PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_31, System.currentTimeMillis());
                submitPlayerEvent(-99055, null);

                submitPlayerEvent(-99015, null);
                break;
        }
    }

    /**
     * Records the statistics step, marks the player PREPARED, reports the position, then replays
     * the target. start or pause called before preparation failed their state checks but still
     * stored the target, so they take effect here.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_26, System.currentTimeMillis());
        BJLog.d("player on prepare, loading for play");
        BJLog.d(TAG, "onPrepared...");
        BJFileLog.d(DovPlayer.class, "onPrepared..." );

        updateStatus(PlayerStatus.STATE_PREPARED);
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_arg1", getCurrentPosition());

        submitPlayerEvent(-99018, bundle);

        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();

        BJLog.d(TAG, "mTargetState = " + mTargetState);
        // With the default PREPARED target, nothing more happens and the player waits for an
        // explicit start.
        if (mTargetState == PlayerStatus.STATE_STARTED) {
            start();
        } else if (mTargetState == PlayerStatus.STATE_PAUSED) {
            pause();
        } else if (mTargetState == PlayerStatus.STATE_STOPPED ||
                mTargetState == PlayerStatus.STATE_IDLE) {
            reset();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        BJLog.d(TAG, "EVENT_CODE_SEEK_COMPLETE");
        submitPlayerEvent(-99014, null);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Reads the size back from the engine for the fields, but the event carries the callback's
        // width and height with 0 in the third and fourth arguments.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        Bundle data = BundlePool.obtain();
        data.putInt("int_arg1", width);
        data.putInt("int_arg2", height);
        data.putInt("int_arg3", 0);
        data.putInt("int_arg4", 0);
        submitPlayerEvent(-99017, data);
    }

    /**
     * Calls the engine regardless of status and swallows any exception, but the target becomes
     * PAUSED either way, so a pause before preparation is applied in onPrepared.
     */
    @Override
    public void pause() {
        try {
            if (available()) {
                mMediaPlayer.pause();
                updateStatus(PlayerStatus.STATE_PAUSED);
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", getCurrentPosition());
                submitPlayerEvent(-99005, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTargetState = PlayerStatus.STATE_PAUSED;
    }

    /**
     * Order matters: the offset and listeners are cleared and the status becomes IDLE before the
     * engine reset, then the log is reported.
     */
    @Override
    public void reset() {
        if (available()) {
            resetStartOffset();

            resetListener();
            updateStatus(PlayerStatus.STATE_IDLE);
            mMediaPlayer.reset();
            submitPlayerLog();
            submitPlayerEvent(-99008, null);
        }
        mTargetState = PlayerStatus.STATE_IDLE;
    }

    /**
     * Only a PAUSED player is restarted, but the target is always set to STARTED, so resume before
     * preparation still causes onPrepared to start.
     */
    @Override
    public void resume() {
        try {
            if (available() && getPlayerState() == PlayerStatus.STATE_PAUSED) {
                mMediaPlayer.start();
                updateStatus(PlayerStatus.STATE_STARTED);
                submitPlayerEvent(-99006, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTargetState = PlayerStatus.STATE_STARTED;
    }

    /**
     * Requires msec below the current duration, so seeking exactly to the end, or before the
     * duration is known while it reads 0, does nothing. The seek event is submitted before the
     * engine seek.
     */
    @Override
    public void seekTo(int msec) {
        if (available() && msec < getDuration()
                && (getPlayerState() == PlayerStatus.STATE_PREPARED ||
                getPlayerState() == PlayerStatus.STATE_STARTED
                || getPlayerState() == PlayerStatus.STATE_PAUSED
                || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", msec);
            submitPlayerEvent(-99013, bundle);
            mMediaPlayer.seekTo(msec);
            BJFileLog.d(DovPlayer.class, "seekTo " + msec );
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if (available())
            mMediaPlayer.setAudioStreamType(streamtype);
    }

    /**
     * Cache sources carry a SessionInfo and are opened from disk. All other sources go through URL
     * resolution in openVideo.
     */
    @Override
    public void setDataSource(DataSource data) {
        outputLog("setDataSource");
        BJFileLog.d(DovPlayer.class, "setDataSource" );
        if (data instanceof CacheDataSource) {
            SessionInfo info = ((CacheDataSource) data).getSessionInfo();
            openCacheVideo(info);
        } else {
            openVideo(data);
        }
    }

    /**
     * The engine is created only by an open, so a holder set before the first setDataSource is
     * dropped.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        try {
            if (available()) {
                mMediaPlayer.setDisplay(sh);
                submitPlayerEvent(-99002, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (available()) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (available()) {
            mMediaPlayer.setSpeed(speed);
            Bundle bundle = BundlePool.obtain();
            bundle.putFloat("float_data", speed);
            submitPlayerEvent(-99053, bundle);
        }
    }

    /**
     * Only stored here. setUpOptions passes it to the engine during the next open.
     */
    @Override
    public void setStartPosition(int pos) {
        BJFileLog.d(DovPlayer.class, "set SSTime " + pos );
        mStartSeekPos = pos;
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (available()) {
                mMediaPlayer.setSurface(surface);
                submitPlayerEvent(-99003, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (available())
            mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Starts only from PREPARED, PAUSED or COMPLETED. Otherwise it only records STARTED as the
     * target for onPrepared.
     */
    @Override
    public void start() {
        if (available()
                && (getPlayerState() == PlayerStatus.STATE_PREPARED ||
                getPlayerState() == PlayerStatus.STATE_PAUSED
                || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            BJLog.d("player start");
            mMediaPlayer.start();
            updateStatus(PlayerStatus.STATE_STARTED);
            // Posted to the main looper, so the position in the event is read when the post runs,
            // not at the call.
            new Handler(Looper.getMainLooper()).post(() -> {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg2", getCurrentPosition());
                submitPlayerEvent(-99004, bundle);
            });
        }
        mTargetState = PlayerStatus.STATE_STARTED;
        BJLog.d("start...");
    }

    /**
     * Synchronized on the same lock as openVideo, so an external stop cannot run in the middle of
     * an open.
     */
    @Override
    public synchronized void stop() {
        stop(true);
    }

    /**
     * Acts only in prepared, started, paused or completed states. With false, as the open methods
     * use it just before reset, the engine is not stopped but the offset, status and stop event
     * are still handled.
     */
    private void stop(boolean stop) {
        if (available()
                && (getPlayerState() == PlayerStatus.STATE_PREPARED ||
                getPlayerState() == PlayerStatus.STATE_STARTED
                || getPlayerState() == PlayerStatus.STATE_PAUSED
                || getPlayerState() == PlayerStatus.STATE_PLAYBACK_COMPLETED)) {
            if (stop) {
                mMediaPlayer.stop();
            }
            resetStartOffset();
            updateStatus(PlayerStatus.STATE_STOPPED);
            new Handler(Looper.getMainLooper()).post(() -> {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", getCurrentPosition());
                submitPlayerEvent(-99007, bundle);
            });
        }
        mTargetState = PlayerStatus.STATE_STOPPED;
    }
}
