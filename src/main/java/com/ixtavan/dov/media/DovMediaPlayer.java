/*
 * Adapts a reference-counted RefPlayer, created as an IPPlayer, to the MediaPlayer API. Most calls
 * borrow the player through refPlayer() under the shared read lock, forward one command, then hand
 * it back via unrefPlayer(). release() takes the write lock to detach it, after which those calls
 * skip the player and return -1, null or false, or do nothing. onPlayInfo keeps filter-25 events
 * in the local logs and posts the rest to mHandler as Messages whose what, arg1, arg2 and obj are
 * filter, evt, param and desc; onEvent maps those onto listener callbacks. Wake-lock and screen-on
 * flags are combined and pushed to the surface holder.
 */
package com.ixtavan.dov.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.net.HttpCookie;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class DovMediaPlayer extends MediaPlayer implements
        HandlerMsg.OnTransferListener, OnPlayInfoListener {
    private final Handler mHandler;
    /**
     * Fair read-write lock. Borrowers share the read side only while checking and referencing
     * mPlayer, and release() takes the write side to null it, so mPlayer cannot vanish between the
     * null check and ref().
     */
    private final ReadWriteLock mRWLock = new ReentrantReadWriteLock(true);
    private final Lock mRLock = mRWLock.readLock();
    private final Lock mWLock = mRWLock.writeLock();
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private boolean mScreenOnWhilePlaying = false;
    private Context mContext;
    private SurfaceHolder mSurfaceHolder;
    /**
     * After construction it is read under mRLock in refPlayer() and swapped to null under mWLock
     * in release().
     */
    private RefPlayer mPlayer;
    private String mUri = null;
    /**
     * Whether playback wants the device awake; together with mScreenOnWhilePlaying it decides the
     * holder's keep-screen-on flag.
     */
    private boolean mStayAwake;
    /**
     * Null until setWakeMode() runs, so until then stayAwake() only changes flags.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Created on the first non-null setDisplay() and reused for every later holder.
     */
    private SurfaceStateCallback mSurfaceCallback;
    private PlayerLog mPlayLogs = null;
    private TrackLog mTrackLog = null;

    protected DovMediaPlayer(Context context, Uri uri, int resid,
            SurfaceHolder holder, AudioAttributes audioAttributes,
            int audioSessionId, String trackLogFilename) {
        mPlayLogs = PlayerLogFactory.createPlayerLog();
        Caches caches = Caches.getCaches();
        // The application files path is recorded only when the shared Caches has none yet.
        if (caches.getAppFileDirPath() == null) {
            caches.setAppPath(context.getFilesDir().getAbsolutePath());
        }
        mTrackLog = PlayerLogFactory.createTrackLog(trackLogFilename);
        // The player is created and referenced before any setDataSource or setDisplay call below,
        // because those borrow it through refPlayer() and would otherwise find none.
        mPlayer = new IPPlayer(context, this);
        mPlayer.createRef();

        mContext = context;
        mHandler = HandlerMsg.create(this);

        // A Uri wins over a resource id; with a null uri, a resid of 0 or less leaves the source
        // unset.
        if (uri != null) {
            setDataSource(context, uri);
        } else if (resid > 0) {
            AssetFileDescriptor afd = context.getResources()
                    .openRawResourceFd(resid);
            setDataSource(afd);
        }
        if (holder != null) {
            setDisplay(holder);
        }

        if (holder != null) {
            setAudioSessionId(audioSessionId);
        }

        mPlayLogs.addLog(101);
    }

    /**
     * Borrows the player: under the read lock it calls ref() and returns the player only when
     * ref() gives at least 8 * 1024 * 1024 (8388608), otherwise null. A null mPlayer, as after
     * release(), also yields null. Every non-null result must be given back through unrefPlayer().
     */
    private RefPlayer refPlayer() {
        mRLock.lock();
        RefPlayer result;
        if (null == mPlayer) {
            result = null;
        } else {
            result = mPlayer.ref() >= 8 * 1024 * 1024 ? mPlayer : null;
        }

        mRLock.unlock();

        return result;
    }

    private void setDataSource(MediaInput mi) {
        RefPlayer rp = refPlayer();

        if (rp != null) {
            rp.setMediaInput(mi);
            unrefPlayer(rp);
        }
    }

    /**
     * Acquires or releases the wake lock only when its held state differs from the request. It
     * then records the request and refreshes the screen-on flag even when there is no wake lock.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * Gives back a borrowed player. When unRef() reports 0 the player is stopped here, so the stop
     * falls to whichever borrower or release() call sees that 0.
     */
    private void unrefPlayer(RefPlayer rp) {
        int r = rp.unRef();
        if (0 == r) {
            rp.stop();
        }
    }

    /**
     * Keeps the screen on only when both flags are true; for example, screen-on requested with
     * mStayAwake false clears it. Without a holder there is nothing to update.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    @Override
    public int getAudioSessionId() {
        return getOption(5, -1);
    }

    @Override
    public int getCurrentPosition() {
        return getOption(13, 0);
    }

    @Override
    public int getDuration() {
        return getOption(4, -1);
    }

    @Override
    public PlayerLog getLog() {
        return mPlayLogs;
    }

    @Override
    public void getLogContent(StringBuilder sb) {
        if (null != mPlayLogs) {
            mPlayLogs.getLogContent(sb);
        }
    }

    /**
     * Returns -1 whenever no player can be borrowed, whatever arg says; arg is only passed through
     * to the player.
     */
    @Override
    public long getOption(int name, long arg) {
        long ret = -1;
        RefPlayer rp = refPlayer();

        if (rp != null) {
            ret = rp.getLongOption(name, arg);
            unrefPlayer(rp);
        }

        return ret;
    }

    @Override
    public String getOption(int name) {
        // Null when no player is available.
        String ret = null;
        RefPlayer rp = refPlayer();

        if (rp != null) {
            ret = rp.getStringOption(name);
            unrefPlayer(rp);
        }

        return ret;
    }

    /**
     * Reads the long option and truncates it to int. As in the long form, -1 comes back when no
     * player is available, so getCurrentPosition() yields -1, not its 0 default, after release().
     */
    @Override
    public int getOption(int name, int arg) {
        int result = -1;
        RefPlayer refplayer = refPlayer();

        if (refplayer != null) {
            result = (int) refplayer.getLongOption(name, arg);
            unrefPlayer(refplayer);
        }

        return result;
    }

    @Override
    public int getSelectedTrack(int type) {
        return getOption(10, -1);
    }

    @Override
    public int getVideoHeight() {
        return getOption(6, -1);
    }

    @Override
    public int getVideoType() {
        return getOption(MEDIA_OPTION_VIDEO_TYPE_OPTIONE, -1);
    }

    @Override
    public int getVideoWidth() {
        return getOption(7, -1);
    }

    @Override
    public boolean isLooping() {
        // Any value other than 1 counts as false, including -1 when no player is available.
        return 1 == getOption(8, 0);
    }

    @Override
    public boolean isPlaying() {
        // Same 1 == test as isLooping(), so no player means false.
        int ret = getOption(9, 0);
        return 1 == ret;
    }

    @Override
    public void onEvent(Message msg) {
        // Dispatches on msg.what, which for messages built in onPlayInfo is the filter; arg1 is
        // then evt and arg2 the truncated param. Each listener is null-checked, so events for
        // unset listeners are dropped.
        switch (msg.what) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
                // Info events are translated through PlayerConstValue.infoCodes indexed by
                // msg.what, so that table needs an entry at every index listed above, up to 24;
                // msg.arg1 is passed as the extra.
                if (mOnInfoListener != null) {
                    mOnInfoListener
                            .onInfo(this, PlayerConstValue.infoCodes[msg.what], msg.arg1);
                }
                break;
            case 2:
                // arg1 carries the width in the low 16 bits and the height above them
                if (mOnVideoSizeChangedListener != null) {
                    // Example: arg1 0x02D00500 gives width 0x500 = 1280 and height 0x2D0 = 720.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(this,
                            msg.arg1 & 0xffff, msg.arg1 >> 16);
                }
                break;
            case 5:
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(this);
                }
                break;
            case 13:
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(this);
                }
                break;
            case 14:
                // The awake and screen-on state is cleared before the listener runs, so a listener
                // that calls start() sets it again.
                stayAwake(false);
                mPlayLogs.addLog(106);
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, msg.arg1, msg.arg2);
                }
                break;
            case 15:
                mPlayLogs.addLog(105);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(this);
                }
                break;
            case 20:
                if (mOnBufferingUpdateListener != null) {
                    // The percentage passed is always 0; msg.arg1 and arg2 are not read here.
                    mOnBufferingUpdateListener.onBufferingUpdate(this, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayInfo(int filter, int evt, long param, String desc) {
        // Filter 25 never reaches the handler: event 58 writes desc to the track log, and any
        // other event goes into the player log with its desc. Other filters are posted to mHandler
        // rather than dispatched in this call.
        if (filter == 25) {
            if (evt == 58) {
                mTrackLog.writeLog(desc);
            } else {
                mPlayLogs.addLog(evt, desc);
            }
        } else {
            // param is narrowed to int for arg2, so values outside the int range lose their high
            // bits.
            Message msg = mHandler.obtainMessage(filter, evt, (int) param,
                    desc);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void pause() {
        // Clears the awake state first, then hands the work to the player's reset(); with no
        // player nothing changes.
        RefPlayer rp = refPlayer();
        if (rp != null) {
            stayAwake(false);
            rp.reset();
            unrefPlayer(rp);
        }
    }

    @Override
    public void prepare() {
        // Both prepare() and prepareAsync() log code 102; this one drives the player through
        // start().
        mPlayLogs.addLog(102);
        RefPlayer refplayer = refPlayer();
        if (refplayer != null) {
            refplayer.start();
            unrefPlayer(refplayer);
        }

    }

    @Override
    public void prepareAsync() {
        // Drives the player through pause() after logging the same 102 code as prepare().
        mPlayLogs.addLog(102);
        RefPlayer refplayer = refPlayer();
        if (refplayer != null) {
            refplayer.pause();
            unrefPlayer(refplayer);
        }
    }

    @Override
    public void release() {
        // Logged even on repeated calls, before the early return.
        mPlayLogs.addLog(107);
        // The write lock waits for borrowers inside refPlayer() and makes the swap to null atomic.
        // Every later refPlayer() then returns null, and a second release() returns at once.
        mWLock.lock();
        RefPlayer rp = mPlayer;
        mPlayer = null;

        mWLock.unlock();
        if (rp == null) {
            return;
        }

        // Teardown runs outside the lock. When destroyRef() reports 0 the stop happens here;
        // otherwise it falls to whichever unrefPlayer() later sees unRef() report 0.
        stayAwake(false);
        rp.destroyNative();
        int r = rp.destroyRef();
        if (0 == r) {
            rp.stop();
        }

    }

    @Override
    public void reset() {
        // Clears the awake state, then hands the work to the player's prepare().
        RefPlayer rp = refPlayer();
        if (rp != null) {
            stayAwake(false);
            rp.prepare();
            unrefPlayer(rp);
        }
    }

    @Override
    public void resume() {
        // Requests staying awake, then calls the player's release().
        RefPlayer refplayer = refPlayer();
        if (refplayer != null) {
            stayAwake(true);
            refplayer.release();
            unrefPlayer(refplayer);
        }
    }

    @Override
    public void seekTo(int msec) {
        // Widens msec and uses the previous-sync seek mode.
        seekTo((long) msec, MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    @Override
    public void selectTrack(int index) {
        setOption(10, index);
    }

    @Override
    public void setAudioSessionId(int sessionId) {
        setOption(5, sessionId);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        setOption(14, streamtype);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder only clears the stored reference, so later screen-on updates have no
        // holder to touch.
        mSurfaceHolder = sh;
        if (null != mSurfaceHolder) {
            // One callback instance is created lazily and registered on each holder passed in.
            if (mSurfaceCallback == null) {
                mSurfaceCallback = new SurfaceStateCallback(this);
            }
            mSurfaceHolder.addCallback(mSurfaceCallback);
            // If the holder already has a surface it is attached at once, which also refreshes the
            // screen-on flag when a player is available.
            if (mSurfaceHolder.getSurface() != null) {
                setSurface(mSurfaceHolder.getSurface());
            }
        }

    }

    @Override
    public void setLooping(boolean looping) {
        // Looping is sent as 1 or 0, matching the 1 == test in isLooping().
        setOption(8, looping ? 1 : 0);
    }

    @Override
    public void setOnBufferingUpdateListener(
            OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(
            OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /**
     * All three setOption forms return -1 when no player is available, and otherwise whatever the
     * player's command returns.
     */
    @Override
    public int setOption(int name, int arg) {
        int ret = -1;
        RefPlayer rp = refPlayer();
        if (rp != null) {
            ret = rp.invokeIntCommand(name, arg);
            unrefPlayer(rp);
        }

        return ret;
    }

    @Override
    public int setOption(int name, long arg) {
        int ret = -1;
        RefPlayer rp = refPlayer();
        if (rp != null) {
            ret = rp.invokeLongCommand(name, arg);
            unrefPlayer(rp);
        }
        return ret;
    }

    @Override
    public int setOption(int name, String arg) {
        int ret = -1;
        RefPlayer rp = refPlayer();
        if (rp != null) {
            ret = rp.setStringOption(name, arg);
            unrefPlayer(rp);
        }
        return ret;
    }

    @Override
    public void setPlaybackParams(PlaybackParams params) {

        RefPlayer refplayer = refPlayer();
        // Without a player the params are never read.
        if (refplayer == null) {
            return;
        }
        // Speed and pitch go to the player as tenths, truncated. Speed 1.25 becomes 12, pitch 1.0
        // becomes 10, and speed 0.95 becomes 9.
        refplayer.invokeIntCommand(15,
                (int) (10 * params.getSpeed()));
        refplayer.invokeIntCommand(16, (int) (10 * params.getPitch()));
        refplayer.invokeIntCommand(17,
                params.getAudioFallbackMode());
        unrefPlayer(refplayer);
    }

    @Override
    public boolean setPreferredDevice(VideoDeviceInfo deviceInfo) {
        RefPlayer refplayer = refPlayer();
        boolean result = false;
        if (refplayer != null) {
            // True only when command 11 returns 0; false also when no player is available.
            int tmpret = refplayer.invokeIntCommand(11,
                    deviceInfo.getDevice());
            if (0 == tmpret) {
                result = true;
            }
            unrefPlayer(refplayer);
        }
        return result;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Acts only on a change. Enabling without a holder logs an error but still records the
        // flag, which applies on a later updateSurfaceScreenOn() once a holder is set.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Logger.error("not setting surfaceholder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }

    }

    @Override
    public void setSurface(Surface surface) {
        RefPlayer rp = refPlayer();
        if (rp != null) {
            rp.setSurface(surface);

            // Refreshes the holder's screen-on flag; this runs only when a player was borrowed.
            updateSurfaceScreenOn();
            unrefPlayer(rp);
        }

    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // Replaces any existing wake lock while carrying over whether it was held. The old lock is
        // released and dropped, and the new one is acquired only if the old one was held.
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is always added to the caller's mode.
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE,
                MediaPlayer.class.getName());
        // Not reference-counted, so the single release() in stayAwake() frees it however many
        // acquire() calls came before.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void start() {
        // Logs 103 and, when a player is available, requests staying awake before calling the
        // player's flush().
        mPlayLogs.addLog(103);
        RefPlayer rp = refPlayer();
        if (rp != null) {
            stayAwake(true);
            rp.flush();
            unrefPlayer(rp);
        }
    }

    @Override
    public void stop() {
        // Logs 104 even when no player is available; the awake state is cleared before the
        // player's close().
        mPlayLogs.addLog(104);
        RefPlayer rp = refPlayer();
        if (rp != null) {
            stayAwake(false);
            rp.close();
            unrefPlayer(rp);
        }
    }

    @Override
    public void addOnRoutingChangedListener(
            AudioRouting.OnRoutingChangedListener listener, Handler handler) {

    }

    @Override
    public void addTimedTextSource(Context context, Uri uri, String type) {

    }

    @Override
    public void
    addTimedTextSource(FileDescriptor fd, long offset, long length, String type) {

    }

    @Override
    public void addTimedTextSource(FileDescriptor fd, String type) {

    }

    @Override
    public void addTimedTextSource(String url, String type) {

    }

    @Override
    public void attachAuxEffect(int effectid) {

    }

    @Override
    public void deselectTrack(int type) {

    }

    @Override
    public DrmInfo getDrmInfo() {
        return null;
    }

    @Override
    public String getDrmPropertyString(String propertyName) {
        return null;
    }

    @Override
    public MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init,
            String mimeType, int keyType, Map<String, String> optionalParameters) {
        return null;
    }

    @Override
    public PersistableBundle getMetrics() {
        return null;
    }

    @Override
    public PlaybackParams getPlaybackParams() {
        return null;
    }

    @Override
    public AudioDeviceInfo getPreferredDevice() {
        return null;
    }

    @Override
    public AudioDeviceInfo getRoutedDevice() {
        return null;
    }

    @Override
    public SyncParams getSyncParams() {
        return null;
    }

    @Override
    public MediaTimestamp getTimestamp() {
        return null;
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        return (new TrackInfo[]{});
    }

    @Override
    public void prepareDrm(UUID uuid) {

    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) {
        return new byte[]{};
    }

    @Override
    public void releaseDrm() {

    }

    @Override
    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {

    }

    @Override
    public void restoreKeys(byte[] keySetId) {

    }

    @Override
    public void setAudioAttributes(AudioAttributes attributes) {

    }

    @Override
    public void setDrmPropertyString(String propertyName, String value) {

    }

    @Override
    public void setNextMediaPlayer(MediaPlayer next) {

    }

    @Override
    public void setOnDrmConfigHelper(OnDrmConfigHelper listener) {

    }

    @Override
    public void setOnDrmInfoListener(OnDrmInfoListener listener) {

    }

    @Override
    public void setOnDrmInfoListener(OnDrmInfoListener listener,
            Handler handler) {

    }

    @Override
    public void setOnDrmPreparedListener(OnDrmPreparedListener listener) {

    }

    @Override
    public void setOnDrmPreparedListener(OnDrmPreparedListener listener,
            Handler handler) {

    }

    @Override
    public void setOnMediaTimeDiscontinuityListener(
            OnMediaTimeDiscontinuityListener listener) {

    }

    @Override
    public void setOnMediaTimeDiscontinuityListener(
            OnMediaTimeDiscontinuityListener listener, Handler handler) {

    }

    @Override
    public void setOnSubtitleDataListener(OnSubtitleDataListener listener) {

    }

    @Override
    public void setOnSubtitleDataListener(OnSubtitleDataListener listener,
            Handler handler) {

    }

    @Override
    public void setOnTimedMetaDataAvailableListener(
            OnTimedMetaDataAvailableListener listener) {

    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {

    }

    @Override
    public boolean setPreferredDevice(AudioDeviceInfo device) {
        return false;
    }

    @Override
    public void setSyncParams(SyncParams params) {

    }

    @Override
    public void setVideoScalingMode(int mode) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    @Override
    public void seekTo(long timeus, int mode) {
        // The position and mode reach the player through notifyEvent(); without a player nothing
        // happens.
        RefPlayer rp = refPlayer();
        if (rp != null) {
            rp.notifyEvent(timeus, mode);
            unrefPlayer(rp);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri,
            Map<String, String> headers) {
        setDataSource(context, uri, headers, null);
    }

    /**
     * Sends headers and cookies as string options, then sets the path last, all on one borrowed
     * player.
     */
    private void setDataSource(String str,
            Map<String, String> headers, List<HttpCookie> cookies) {
        RefPlayer rp = refPlayer();
        if (null == rp) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Each header becomes a key:value line ended by CRLF, in map iteration order. A non-null
        // but empty map still sends option 1 as an empty string.
        if (headers != null) {
            for (String k : headers.keySet()) {
                sb.append(k).append(":").append(headers.get(k)).append("\r\n");
            }

            rp.setStringOption(1,
                    sb.toString());
        }

        // Cookies append to the same builder, so option 2 carries any header lines first. Headers
        // {A=1} with cookie s=x give option 1 "A:1" plus CRLF, and option 2 "A:1" CRLF "s:x" CRLF.
        // Only name and value are used, and a null or empty list skips option 2.
        if (cookies != null && cookies.size() > 0) {
            for (HttpCookie cookie : cookies) {
                sb.append(cookie.getName()).append(":")
                        .append(cookie.getValue())
                        .append("\r\n");
            }

            rp.setStringOption(2,
                    sb.toString());
        }

        rp.setPath(str);

        unrefPlayer(rp);
    }

    @Override
    public void setDataSource(Context context, Uri uri,
            Map<String, String> headers, List<HttpCookie> cookies) {
        // The Uri is turned into a path by URIParser.getPath() before the shared header and cookie
        // handling.
        setDataSource(URIParser.getPath(context, uri), headers, cookies);
    }

    @Override
    public void setDataSource(AssetFileDescriptor afd) {
        setDataSource(MediaInput.create(afd));
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        setDataSource(MediaInput.create(fd, 0, -1));
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        setDataSource(MediaInput.create(fd, offset, length));
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) {
        setDataSource(MediaInput.create(dataSource));
    }

    @Override
    public void setDataSource(String path) {
        if (path.toLowerCase(Locale.ENGLISH).indexOf("://") <= 0) {
            mUri = "file://" + path;
        } else {
            mUri = path;
        }

        RefPlayer rp = refPlayer();
        if (rp != null) {
            rp.setPath(mUri);

            unrefPlayer(rp);
        }
    }

    @Override
    public void setDataSource(URLSource urlsource) {
        // No header or cookie options are set on this route.
        RefPlayer rp = refPlayer();
        if (rp != null) {
            rp.setUrlSource(urlsource);
            unrefPlayer(rp);
        }

    }

}
