/*
 * Wraps a MediaPlayer so that its lifecycle calls (start, pause, prepare, reset, release, display
 * and data-source changes) are posted as numbered messages to an Asyncer on a private
 * HandlerThread. The Message-taking methods then act on the player and update mState. Reads of the
 * player, the Asyncer and the state go through getStrongPlayer and getStrongAsyncer under a read
 * lock. release takes the write lock to null them, so later calls become no-ops. Options given
 * before a player exists are queued and replayed by createPlayer, and reset and release block
 * their caller until the worker side calls condSignal.
 */
package com.ixtavan.dov.vod;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.RequiresApi;

import com.ixtavan.dov.media.AudioDeviceInfo;
import com.ixtavan.dov.media.MediaDataSource;
import com.ixtavan.dov.media.MediaPlayer;
import com.ixtavan.dov.media.PlaybackParams;
import com.ixtavan.dov.media.PlayerLog;
import com.ixtavan.dov.media.VideoDeviceInfo;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implements all seven player callback interfaces; createPlayer registers this object for each
 * one, and every callback is relayed to the listener the caller set, if any.
 */
public class VodVideo implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final int RESET_OPTION = 4;
    private static final int STOP_OPTION = 8;
    private static final int START_OPTION = 2;
    private static final int PREPARED_OPTION = 1;

    private String mPath;
    private HandlerThread mWorker;
    private PlayerLog mPlayerLog = null;
    protected VodSource source;

    /**
     * Bit flags. Bit 1 marks a prepare that preparePlayer deferred because host resolution failed;
     * parsedHost consumes it, and openUrl clears the whole value to 0.
     */
    private int mPrepared;
    /**
     * Lifecycle state from Consts: NONE in the constructor, CREATED after createPlayer or
     * resetPlayer, PREPARED once prepareAsync is issued, PLAYING after start or resume, PAUSE
     * after pause, RELEASE after releasePlayer.
     */
    private int mState;

    private TrackLog mTrackLog;
    private HttpDomainParser mHttpDomain = null;
    private LocalDomainParser mLocalDemain;
    private HostParser mParser;
    private Asyncer mAsuncer;
    private MediaPlayer mPlayer;
    private Context mContext;
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    private MediaDataSource mDataSource;

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    /**
     * Options given while no player exists; createPlayer replays them in insertion order and then
     * clears the queue.
     */
    private ConcurrentLinkedQueue<OptionNode> mOptionValues;
    /**
     * The read side guards getStrongPlayer and getStrongAsyncer; release takes the write side to
     * clear mPlayer and mAsuncer.
     */
    private final ReentrantReadWriteLock mRWLock;
    private final Lock mRDLock;
    private final Lock mWRLock;
    /**
     * mLock, mCondition and mOptioning form a one-shot handshake between a caller that blocks in
     * condWait and the code that finishes the work and calls condSignal.
     */
    private final Lock mLock;
    private final Condition mCondition;
    private OptionStatue mOptioning;
    private VodLog mLog;
    private String mHttpHeader;


    /**
     * If the caller is already parked (CallWaiting), it is woken. If it has only set CalledStart,
     * resetting to CallNone makes its later condWait return without waiting. With CallNone nothing
     * changes.
     */
    private void condSignal(){
        mLock.lock();
        OptionStatue statue = mOptioning;
        if (statue == OptionStatue.CallNone) {
            // Nothing pending.
        } else {
            // Wake the caller if it is already waiting.
            if (statue == OptionStatue.CallWaiting) {
                mCondition.signal();
            }
            mOptioning = OptionStatue.CallNone;
        }
        mLock.unlock();
    }

    /**
     * Blocks only while the state is still CalledStart, first moving it to CallWaiting so
     * condSignal knows to signal. If condSignal ran first, the state is CallNone and this returns
     * at once, so an early signal is not lost. Any exception, interruption included, ends the
     * wait.
     */
    private void condWait(){
        try {
            mLock.lock();
            if (mOptioning == OptionStatue.CalledStart){
                mOptioning = OptionStatue.CallWaiting;
                mCondition.await();
            }
        } catch (Exception e){
            // DO NOTHING
        }
        finally{
            mLock.unlock();
        }
    }

    public static  VodVideo create(Context context, String path) {
        return new VodVideo(context, path);
    }

    /**
     * Returns null once mState is RELEASE or release has cleared mAsuncer, so public methods that
     * post messages silently do nothing after release.
     */
    private Asyncer getStrongAsyncer(){
        mRDLock.lock();
        Asyncer result = null;
        if (mState != Consts.PLAYER_RELEASE && mAsuncer != null){
            result = mAsuncer;
        }
        mRDLock.unlock();
        return result;
    }

    /**
     * Same rule as getStrongAsyncer: null after release, so callers must check before using the
     * player.
     */
    private MediaPlayer getStrongPlayer(){
        mRDLock.lock();
        MediaPlayer result = null;
        if (mState != Consts.PLAYER_RELEASE && mPlayer != null){
            result = mPlayer;
        }
        mRDLock.unlock();
        return result;
    }

    /**
     * Reads through VodSource when the URL is a net file, the source has more URLs, or the host is
     * not an IP. Otherwise it opens the URL from getUrl(true, false) directly, with the host name
     * sent as a Host header. The setHeader header is applied first in both cases.
     */
    void openUrl(UrlInfo nextUrl) {
        MediaPlayer player = getStrongPlayer();
        if (player == null){
            return ;
        }
        if (mHttpHeader != null){
            player.setOption(MediaPlayer.MEDIA_OPTION_HTTP_HEADER, mHttpHeader);
        }
        if (nextUrl.isNetFile() || source.isMore() || !nextUrl.isIP()){
            player.setDataSource(this.source);
        } else {
            if (nextUrl.getHost() != null) {
                player.setOption(MediaPlayer.MEDIA_OPTION_HTTP_HEADER, "Host: " + nextUrl.getHost());
            }
            player.setDataSource(nextUrl.getUrl(true, false));
        }
        // Clearing mPrepared drops any deferred-prepare flag, so a later parsedHost does not open
        // the URL a second time.
        mPrepared = 0;
        player.prepareAsync();
        mState = Consts.PLAYER_PREPARED;
    }

    /**
     * Writes a two-field JSON object, for example {"vod":<VodLog text>,"player":""} when no player
     * log has been captured. mPlayerLog is filled only by reset and release. The source log is
     * copied into mLog first.
     */
    public void getLogContent(StringBuilder builder) {
        mLog.setSource(source.getLog());
        builder.append("{\"vod\":");
        mLog.getString(builder);
        builder.append(",\"player\":");
        if (mPlayerLog != null) {
            mPlayerLog.getLogContent(builder);
        }
        else{
            builder.append("\"\"");
        }
        builder.append('}');
    }

    public void getTrackLogContent(StringBuilder builder) {
        mTrackLog.getLogContent(builder);
    }

    /**
     * Builds the player, registers all callbacks and attaches whichever display target is set. It
     * then replays queued options by value type: Integer, Long and String are applied, and any
     * other type is skipped. The cleared queue means each queued option is applied once.
     */
    protected void createPlayer(Message msg) {
        mPlayer = MediaPlayer.create(mContext, mPath);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        if (mSurfaceHolder != null){
            mPlayer.setDisplay(mSurfaceHolder);
        }
        if (mSurface != null){
            mPlayer.setSurface(mSurface);
        }
        for (OptionNode node: mOptionValues){
            Object value = node.getValue();
            if (value instanceof Integer){
                mPlayer.setOption(node.getName(), (Integer)value);
            }
            else if (value instanceof Long){
                mPlayer.setOption(node.getName(), (Long)value);
            }
            else if (value instanceof String){
                mPlayer.setOption(node.getName(), (String) value);
            }
        }
        mOptionValues.clear();
        mState = Consts.PLAYER_CREATED;
    }

    /**
     * The UrlInfo comes from msg.obj. The listener gets what = -1 and extra = the host error
     * number; the player passed may be null if none was created.
     */
    protected void reportError(Message msg) {
        UrlInfo info = (UrlInfo)msg.obj;
        int errno = info.getHostInfo().getError();
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mPlayer, -1, errno);
        }
    }

    /**
     * Four outcomes. With no URL and a MediaDataSource set, that source is prepared directly. With
     * no URL and no data source, onError(-1, 0) is reported. A net-file URL whose host lookup
     * failed sets bit 1 and waits for parsedHost. Any other URL is opened now.
     */
    protected void preparePlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        if (player == null){
            return ;
        }
        UrlInfo url = source.getUrl();
        if (url == null) {
            if (mDataSource != null) {
                mPrepared = 0;
                player.prepareAsync();
                mState = Consts.PLAYER_PREPARED;
            } else if (mOnErrorListener != null) {
                mOnErrorListener.onError(player, -1, 0);
            }
            return;
        }
        HostInfo hostInfo = url.getHostInfo();
        if (url.isNetFile() && hostInfo.getError() != 0) {
            // Opening is deferred until parsedHost is called.
            mPrepared |= 1;
            return;
        }
        openUrl(url);
    }

    /**
     * Keeps only the newest target: setting a holder clears mSurface, so createPlayer never
     * applies both a stale surface and the new holder.
     */
    public void displayPlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        mSurfaceHolder = (SurfaceHolder) msg.obj;
        if (player != null) {
            player.setDisplay(mSurfaceHolder);
        }
        mSurface = null;
    }

    /**
     * Mirror of displayPlayer: the surface replaces any stored holder.
     */
    public void surfacePlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        mSurface = (Surface) msg.obj;
        if (player != null) {
            player.setSurface(mSurface);
        }
        mSurfaceHolder = null;
    }

    public void setOption(Message msg) {
    }

    /**
     * Opens only a prepare that preparePlayer deferred (bit 1) while the state is still CREATED.
     * For example, once openUrl has run, mState is PREPARED and mPrepared is 0, so this does
     * nothing.
     */
    public void parsedHost(Message msg) {
        if (mState == Consts.PLAYER_CREATED) {
            UrlInfo url = source.getUrl();
            if ((mPrepared & 1) != 0 && url != null) {
                openUrl(url);
            }
        }
    }

    /**
     * Posts code 4 and returns at once; pausePlayer updates the state.
     */
    public void pause() {
        Asyncer asyncer = getStrongAsyncer();
        if (asyncer == null){
            return ;
        }
        asyncer.sendChildEmpty(4);
    }

    public void pausePlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.pause();
            mState = Consts.PLAYER_PAUSE;
        }
    }

    /**
     * Posts code 2, the same code as prepareAsync, so both behave alike and neither blocks.
     */
    public void prepare() {
        Asyncer asyncer = getStrongAsyncer();
        if (asyncer == null){
            return ;
        }
        asyncer.sendChildEmpty(2);
    }

    public void prepareAsync() {
        Asyncer asyncer = getStrongAsyncer();
        if (asyncer == null){
            return ;
        }
        asyncer.sendChildEmpty(2);
    }

    /**
     * Locks and the option queue are built before the worker thread starts. The Asyncer must exist
     * before VodSource, which receives it. The final code 0 is the first message queued on the
     * worker.
     */
    private VodVideo(Context context, String path) {
        this.mHttpDomain = null;
        this.mPlayerLog = null;
        this.mDataSource = null;
        this.mOptionValues = new ConcurrentLinkedQueue<OptionNode>();
        this.mLock = new ReentrantLock();
        this.mRWLock = new ReentrantReadWriteLock();
        this.mWRLock = this.mRWLock.writeLock();
        this.mRDLock = this.mRWLock.readLock();
        this.mCondition = mLock.newCondition();
        this.mLog = new VodLog();
        this.mState = Consts.PLAYER_NONE;
        mContext = context;
        mPath = path;
        mWorker = new HandlerThread("dov_video");
        mWorker.start();
        mTrackLog = new TrackLog(path);
        mAsuncer = new Asyncer(this, mWorker);
        mLocalDemain = new LocalDomainParser();
        mParser = new HostParser(mLocalDemain, mHttpDomain);
        source = new VodSource(mAsuncer, mWorker, mParser, null);
        mAsuncer.sendChildEmpty(0);
    }

    /**
     * A second call sees mAsuncer null and returns. The fields are captured first, then cleared
     * under the write lock, so every getStrong call returns null from then on.
     */
    @RequiresApi(api = 18)
    public void release() {
        Asyncer asyncer = mAsuncer;
        MediaPlayer player = mPlayer;
        mWRLock.lock();
        if (mAsuncer == null){
            mWRLock.unlock();
            return ;
        }
        mAsuncer = null;
        mPlayer = null;
        mWRLock.unlock();
        // Drops pending code-2 messages, the ones prepare and prepareAsync post, so no prepare
        // runs after release has begun.
        asyncer.removeMessages(2, -1);
        // Set before posting so that, if condSignal runs first, it turns this into CallNone and
        // condWait does not block.
        mOptioning = OptionStatue.CalledStart;
        asyncer.sendChildEmpty(12);
        condWait();
        // The player is released on this thread only after the wait ends. Its log is then kept for
        // getLogContent, and quitSafely lets messages already due on the worker finish.
        if (player != null){
            player.release();
            mPlayerLog = player.getLog();
        }
        mWorker.quitSafely();
        source.release();
        mTrackLog.release();
    }


    /**
     * Marks the state RELEASE, which makes getStrongPlayer and getStrongAsyncer return null, and
     * ends any pending handshake.
     */
    public void releasePlayer(Message msg) {
        mState = Consts.PLAYER_RELEASE;
        condSignal();
    }

    /**
     * Follows the same drop-post-wait pattern as release, with code 6. The player log is captured
     * before the caller blocks.
     */
    public void reset() {
        Asyncer asyncer = getStrongAsyncer();
        if (asyncer == null){
            return ;
        }
        asyncer.removeMessages(2, -1);
        mOptioning = OptionStatue.CalledStart;
        asyncer.sendChildEmpty(6);
        MediaPlayer player = getStrongPlayer();
        if (player != null){
            mPlayerLog = player.getLog();
        }
        condWait();
    }

    public void resetPlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        // If there is no player, the method still signals before returning, so the reset caller
        // is not left blocked.
        if (player == null){
            condSignal();
            return ;
        }
        // After the reset, the source is released and the state returns to CREATED, so a new
        // prepare, or parsedHost, can open a URL again.
        player.reset();
        source.release();
        mState = Consts.PLAYER_CREATED;
        condSignal();
    }

    /**
     * Posts code 5 and returns at once; resumePlayer sets PLAYING.
     */
    public void resume() {
        Asyncer asuncer = getStrongAsyncer();
        if (asuncer == null) {
            return;
        }

        asuncer.sendChildEmpty(5);
    }

    public void resumePlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.resume();
            mState = Consts.PLAYER_PLAYING;
        }
    }

    /**
     * Unlike start or pause, this and the other setters and getters below call the player directly
     * on the caller's thread instead of posting to the worker.
     */
    public void seekTo(int start) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.seekTo(start);
        }
    }

    public void setAudioStreamType(int type) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.setAudioStreamType(type);
        }
    }

    /**
     * Null is ignored. The source is stored before code 11 is posted, so preparePlayer can prepare
     * it when VodSource has no URL.
     */
    public void setDataSource(MediaDataSource dataSource) {
        Asyncer asuncer = getStrongAsyncer();
        if (dataSource != null && asuncer != null) {
            this.mDataSource = dataSource;
            asuncer.sendChildMessage(11, dataSource);
        }
    }

    /**
     * A null msg.obj is ignored; without a player the source is dropped here, though mDataSource
     * still holds it.
     */
    public void setDataSource(Message msg) {
        MediaDataSource dataSource = (MediaDataSource)msg.obj;
        if(dataSource == null){
            return;
        }
        MediaPlayer player = getStrongPlayer();
        if (player != null){
            player.setDataSource(dataSource);
        }
    }

    /**
     * Only the first URL group is recorded in the log; all groups go to VodSource.
     */
    public void setDataSource(long id, String[][] urls) {
        if (urls != null && urls.length > 0){
            mLog.setUrls(urls[0]);
        }
        source.setDataSource(id, urls);
    }

    /**
     * Wraps one URL as a 1x1 array, so "u" becomes {{"u"}}.
     */
    public void setDataSource(long id, String url) {
        String[][] urls = new String[1][1];
        urls[0][0] = url;
        setDataSource(id, urls);
    }

    /**
     * A null array is logged and ignored; otherwise it becomes the single group.
     */
    public void setDataSource(int id, String[] urls) {
        if (urls == null) {
            Logger.i("we have to return because of in setdatasource urls is null");
            return;
        }
        setDataSource(id, new String[][]{urls});
    }

    /**
     * Null holders are ignored, whereas setSurface posts even a null surface.
     */
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            Asyncer asyncer = getStrongAsyncer();
            if (asyncer == null) {
                return;
            }
            asyncer.sendChildMessage(9, surfaceHolder);
        }
    }

    public void setHeader(String head) {
       mHttpHeader = head;
    }

    /**
     * Null is ignored; otherwise the parser is wrapped and installed in the shared HostParser.
     */
    public void setHttpDomainParser(DomainParser parser) {
        if (parser != null) {
            mHttpDomain = new HttpDomainParser(parser);
            mParser.setHttpParser(mHttpDomain);
        }
    }

    public void setLooping(boolean looping) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /**
     * Without a player, only the video device is queued, under its option, for createPlayer. The
     * audio variant is not queued and returns false.
     */
    public boolean setPreferredDevice(VideoDeviceInfo deviceInfo) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.setPreferredDevice(deviceInfo);
        }
        mOptionValues.add(new IntOptionNode(MediaPlayer.MEDIA_OPTION_SELECT_VIDEO_DEVICE, deviceInfo.getDevice()));
        return false;
    }

    public boolean setPreferredDevice(AudioDeviceInfo deviceInfo) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.setPreferredDevice(deviceInfo);
        }
        return false;
    }

    public void setResolution(int definition) {
        source.setResolution(definition);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * Needs an existing player; without one the speed is dropped, not queued.
     */
    public void setSpeed(float speed) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            PlaybackParams playbackParams = new PlaybackParams();
            playbackParams.setSpeed(speed);
            player.setPlaybackParams(playbackParams);
        }
    }

    /**
     * The start-time option is applied at once if a player exists. Otherwise it is queued and replayed by
     * createPlayer.
     */
    public void setStartTime(int startTime) {
        MediaPlayer player = getStrongPlayer();
        if (player != null){
            player.setOption(MediaPlayer.MEDIA_OPTION_SEEK_START_TIME, startTime);
        } else{
            mOptionValues.add(new IntOptionNode(MediaPlayer.MEDIA_OPTION_SEEK_START_TIME, startTime));
        }
    }

    public void setSurface(Surface surface) {
        Asyncer asyncer = getStrongAsyncer();
        if (asyncer == null) {
            return;
        }

        asyncer.sendChildMessage(8, surface);
    }

    public void setUrlRefresh(UrlRefresh urlRefresh) {
        source.setRefresh(urlRefresh);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {

        }
    }

    /**
     * Posts code 3 and returns at once; startPlayer sets PLAYING.
     */
    public void start() {
        Asyncer asuncer = getStrongAsyncer();
        if (asuncer == null){
            return ;
        }
        asuncer.sendChildEmpty(3);
    }

    public void startPlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.start();
            mState = Consts.PLAYER_PLAYING;
        }
    }

    public void stop() {
        Asyncer asuncer = getStrongAsyncer();
        if (asuncer == null){
            return ;
        }
        asuncer.sendChildEmpty(7);
    }

    /**
     * Stops the player but leaves mState unchanged.
     */
    public void stopPlayer(Message msg) {
        MediaPlayer player = getStrongPlayer();
        if (player != null){
            player.stop();
        }
    }

    /**
     * Returns -1 without a player, whereas getDuration and the size and type getters return 0.
     */
    public int getCurrentPosition() {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    public int getDuration() {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getVideoHeight() {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public int getVideoType() {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.getVideoType();
        }
        return 0;
    }

    public int getVideoWidth() {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public boolean isLooping() {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.isLooping();
        }
        return false;
    }

    public boolean isPlaying() {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * The fast-FLV option follows the same apply-now-or-queue rule as setStartTime.
     */
    public void setFastFLV(int open) {
        MediaPlayer player = getStrongPlayer();
        if (player != null) {
            player.setOption(MediaPlayer.MEDIA_OPTION_FAST_FLV, open);
        } else {
            mOptionValues.add(new IntOptionNode(MediaPlayer.MEDIA_OPTION_FAST_FLV, open));
        }
    }

    /**
     * Each callback is forwarded only if a listener is set, and the player argument is passed
     * through unchanged.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent){
        if (mOnBufferingUpdateListener != null){
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp){
        if (mOnCompletionListener != null){
            mOnCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra){
        if (mOnErrorListener != null){
            mOnErrorListener.onError(mp, what, extra);
        }
    }

    @Override
    public void onInfo(MediaPlayer mp, int what, int extra){
        if (mOnInfoListener != null){
            mOnInfoListener.onInfo(mp, what, extra);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp){
        if (mOnPreparedListener != null){
            mOnPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player){
        if (mOnSeekCompleteListener != null){
            mOnSeekCompleteListener.onSeekComplete(player);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height){
        if (mOnVideoSizeChangedListener != null){
            mOnVideoSizeChangedListener.onVideoSizeChanged(player, width, height);
        }
    }

    /**
     * Handshake states: CallNone when idle or done, CalledStart set by the caller before posting,
     * and CallWaiting set by condWait just before it parks.
     */
    private enum OptionStatue {
        CallNone,
        CalledStart,
        CallWaiting,
    }
}
