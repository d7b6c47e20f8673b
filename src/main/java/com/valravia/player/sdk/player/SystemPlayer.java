/*
 * Wraps the platform MediaPlayer behind the BasePlayer interface, optionally routing playback
 * through a local M3u8 proxy server. A play call stores the request; in mode 0 it builds a
 * SystemVideoView and waits for its surface before calling startPlay, and in other modes startPlay
 * runs at once. startPlay restarts the proxy, resets the MediaPlayer, sets the data source on a
 * background thread, attaches the display and prepares synchronously or asynchronously. A handler
 * polls the position every second to infer buffering and report progress, and also fires a
 * 30-second timeout that turns a stalled async prepare into an error. MediaPlayer callbacks update
 * the inherited play state and forward events to the listeners.
 */
package com.valravia.player.sdk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.valravia.player.m3u8.HTTPD;
import com.valravia.player.m3u8.M3u8ProxyWebServer;
import com.valravia.player.m3u8.ProxyConfig;
import com.valravia.player.m3u8.ServerRunner;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.widget.SystemVideoView;

import java.io.File;
import java.io.IOException;

public class SystemPlayer extends BasePlayer {
	/**
	 * Start offset in milliseconds recorded by setDataSource; onPrepared seeks here once when
	 * auto-play is on and then clears it to 0, so a later prepare starts from the beginning unless
	 * a new source sets it again.
	 */
	private int mStartPos = 0;
	/**
	 * Set by seekTo and passed to the buffering listener so it can tell seek stalls from playback
	 * stalls; cleared only when the position poll sees a stall end.
	 */
	private boolean isSeek = false;
	/**
	 * Decided on each play call: true only when videoSourceType is 2 and proxy is 1; it gates
	 * starting and stopping the server and routing the URL through it.
	 */
	private boolean isStartProxy = false;
	private static final int MSG_UPDATA_POSITION = 10001, POSITION_DELAY = 1000;

	/**
	 * 30 * 1000 gives a 30000 ms limit for an async prepare.
	 */
	private static final int MSG_PREPARE_ASYNC_TIME_OUT = 20001, PREPARE_ASYNC_TIME_OUT = 30 * 1000;
	private static final String TAG = "SystemPlayer";

	/**
	 * Last polled position; getCurrentPosition returns it when MediaPlayer is not queried, and
	 * each poll compares its new reading against it to detect stalls.
	 */
	private int currentPosition = 0;
	/**
	 * True from the poll that saw the position stop moving until the poll that saw it move again.
	 */
	private boolean buffered = false;
	private MediaPlayer mMediaPlayer;
	private boolean isAsync;
	private String mUri;
	private SystemVideoView mVideoView;
	/**
	 * Start position for the next startPlay; surfaceDestroyed overwrites it with the current
	 * position so a later startPlay resumes there.
	 */
	private int mStart;
	private int mVideoType;
	private int mDecodeType;
	/**
	 * Whether the played-time report was already sent for this run; completion and error set it so
	 * stop does not report twice, and start clears it.
	 */
	private boolean isTimeReport = false;

	public SystemPlayer() {
		super();
		setType(0);
		init();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the player, so
	 * polling and the timeout run on that thread.
	 */
	Handler handler = new Handler() {
		private int mSegIndex;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATA_POSITION:
				// Re-posting first keeps the one-second cadence; polling continues until stop,
				// release or reset removes the message.
				handler.sendEmptyMessageDelayed(MSG_UPDATA_POSITION, POSITION_DELAY);
				int position = getCurrentPosition();
				if (isStartProxy) {

					if (mOnUpdateSegmentsInfoListener != null) {
						if (!buffered) {

						}
					}
				}

				Logger.d(TAG, "System Player state:isPreparing : " + isPreparing() + " ,isPlaying : " + isPlaying() + " ,isPrepared() : " + isPrepared() + " ,isPause : " + isPaused() + " ,isStopped : " + isStopped() + " ,isComplete : " + isComplete());
				Logger.d(TAG, "currentPosition : " + currentPosition + " ,position : " + position + " ,buffered : " + buffered);
				// 位置未变化视为缓冲开始，位置恢复变化视为缓冲结束
				if ((isPreparing() || isPlaying() || isPrepared()) && mOnBufferedListener != null) {
					// Example: last poll read 12000 and this poll reads 12000, so buffering start
					// (0, 0) is reported; when a later poll reads 13000, the end (2, 100) is
					// reported and both flags reset.
					if (currentPosition == position && !buffered) {
						buffered = true;
						Logger.d(TAG, "System Player onSeek start, isSeek:" + isSeek + " currentPosition :" + currentPosition);
						mOnBufferedListener.onBuffered(SystemPlayer.this, 0, 0, isSeek);
					}
					if (buffered && currentPosition != position) {
						Logger.d(TAG, "System Player onSeek end, isSeek:" + isSeek + " currentPosition : " + currentPosition);
						mOnBufferedListener.onBuffered(SystemPlayer.this, 2, 100, isSeek);
						buffered = false;
						isSeek = false;
					}
				}
				// Saved after the comparison so the next poll compares against this reading.
				currentPosition = position;

				if (updataPositionListener != null) {
					updataPositionListener.onUpdataPosition(position);
				}
				break;

			case MSG_PREPARE_ASYNC_TIME_OUT:
				prepareAsyncTimeOutMonitor();
				break;
			default:
				break;
			}
		};
	};

	private HTTPD server;

	/**
	 * Replaces any pending timeout so only the latest prepareAsync is timed.
	 */
	private void startPrepareAsyncTimeOutMonitor() {
		Logger.d(TAG, "startPrepareAsyncTimeOutMonitor");
		removeTimeOutMessage();
		handler.sendEmptyMessageDelayed(MSG_PREPARE_ASYNC_TIME_OUT, PREPARE_ASYNC_TIME_OUT);
	}

	private void removeTimeOutMessage() {
		if (handler.hasMessages(MSG_PREPARE_ASYNC_TIME_OUT)) {
			Logger.d(TAG, "remove MSG_PREPARE_ASYNC_TIME_OUT message");
			handler.removeMessages(MSG_PREPARE_ASYNC_TIME_OUT);
		}
	}

	/**
	 * Runs 30 s after prepareAsync; if the state still reports preparing, the attempt is turned
	 * into an error through playerError, otherwise nothing happens.
	 */
	private void prepareAsyncTimeOutMonitor() {
		Logger.d(TAG, "prepareAsyncTimeOutMonitor :: isPreparing() : " + isPreparing());
		if (isPreparing()) {
			Logger.e(TAG, "prepareAsyncTimeOutMonitor, playerError! ");
			playerError();
		}
	}

	/**
	 * Creates the MediaPlayer used for the object's lifetime and wires its callbacks; startPlay
	 * reuses it through reset, and release detaches the callbacks before freeing it.
	 */
	private void init() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(bufferUpdateListener);// 监听视频缓冲变化
		mMediaPlayer.setOnCompletionListener(completeListener);// 监听视频播放完成事件
		mMediaPlayer.setOnErrorListener(errorListener);// 监听视频播放错误事件
		mMediaPlayer.setOnPreparedListener(preparedListener);// 监听视频是否准备好了
		mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);// 监听完成拖动事件
		mMediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);// 监听视频大小改变事件
	}

	public void startProxyServer() {
		if (isStartProxy) {
			Context dContext = AppContext.getContext();
			Logger.d("player.SystemPlayer", "startProxyServer**....");

			HTTPD.tmpDir = dContext.getCacheDir().getAbsoluteFile() + "/tmp";
			if (!new File(HTTPD.tmpDir).exists()) {
				new File(HTTPD.tmpDir).mkdirs();
			}

			File wwwroot = dContext.getCacheDir().getAbsoluteFile();
			HTTPD.rootDir = wwwroot.getAbsolutePath();
			boolean quiet = false;
			server = new M3u8ProxyWebServer("127.0.0.1", ProxyConfig.localPort, wwwroot, quiet);
			ServerRunner.executeInstance(server);
		}
		else {
			Logger.d(TAG, "player.SystemPlayer, don't start proxyServer.");
		}
	}

	/**
	 * Exceptions from stop are printed and ignored so teardown continues, and the field is cleared
	 * so a second call does nothing.
	 */
	private void stopServer() {
		if (isStartProxy) {
			Logger.d("player.SystemPlayer", "stopServer**....");
			if (server != null) {
				try {
					server.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

				server = null;
			}
		}
		else {
			Logger.d(TAG, "player.SystemPlayer, don't startProxy, stopServer**....");
		}

	}

	/**
	 * 设置显示视频的SurfaceHolder
	 * 
	 * @param sh
	 * 
	 * @see android.media.MediaPlayer#setDisplay(android.view.SurfaceHolder)
	 */
	@Override
	public void setDisplay(SurfaceHolder sh) {
		mMediaPlayer.setDisplay(sh);
	}

	/**
	 * 设置播放倍 速
	 * 
	 * @param speed
	 */
	@Override
	public boolean setSpeed(float speed) {
		// 系统播放器不支持播放速度的修改
		return false;
	}

	/**
	 * 设置播放时是否保持屏幕常亮
	 * 
	 * @param screenOn
	 * 
	 * @see android.media.MediaPlayer#setScreenOnWhilePlaying(boolean)
	 */
	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	/**
	 * 同步准备播放
	 * 
	 * @param sec
	 *            起始位置，仅用于日志
	 */
	@Override
	public void prepare(int sec) throws IOException, IllegalStateException {
		Logger.d(TAG, "prepare, sec:" + sec);

		// State 1 is set and polling begins before the blocking prepare.
		setPlayState(1);
		handler.removeMessages(MSG_UPDATA_POSITION);
		handler.sendEmptyMessageDelayed(MSG_UPDATA_POSITION, POSITION_DELAY);
		// Waits for the background setDataSource thread so MediaPlayer.prepare sees the source; if
		// interrupted, the interrupt flag is restored and prepare proceeds anyway.
		Thread dataThread = mDataSourceThread;
		if (dataThread != null) {
			try {
				dataThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				Logger.d(TAG, e.getMessage());
			}
		}
		mMediaPlayer.prepare();
	}

	/**
	 * 异步准备播放，数据源尚未设置好时在后台线程中等待后再准备
	 * 
	 * @param sec
	 *            起始位置，仅用于日志
	 */
	@Override
	public void prepareAsync(int sec) throws IllegalStateException {
		Logger.d(TAG, "prepareAsync, sec:" + sec);
		setPlayState(1);
		// The timeout starts before the attempt, so it also covers the retry thread below.
		startPrepareAsyncTimeOutMonitor();

		try {
			handler.removeMessages(MSG_UPDATA_POSITION);
			handler.sendEmptyMessageDelayed(MSG_UPDATA_POSITION, POSITION_DELAY);
			mMediaPlayer.prepareAsync();
		} catch (IllegalStateException e1) {
			final Thread dataThread = mDataSourceThread;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Busy-waits in one-second steps until the background setDataSource thread
					// sets mIsDataSeted; if that thread ends without setting it, the loop stops
					// and nothing is prepared.
					while (!mIsDataSeted && dataThread != null && dataThread.isAlive()) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							Logger.d("news_test", e.getMessage());
						}
					}
					if (!mIsDataSeted) {
						return;
					}
					try {
						mMediaPlayer.prepareAsync();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * 开始播放
	 */
	@Override
	public void start() throws IllegalStateException {
		Logger.d(TAG, "start");
		// Skips when already playing, so repeated calls neither restart the timer nor call
		// MediaPlayer.start again.
		if (!isPlaying()) {
			if (this.mOnHarborStaticsListener != null) {
				isTimeReport = false;
				mOnHarborStaticsListener.onStartTimer();
			}
			mMediaPlayer.start();
			setPlayState(4);
		}
	}

	/**
	 * 停止播放
	 */
	@Override
	public void stop() {
		Logger.d(TAG, "stop");
		try {
			// Reports the position at stop unless completion or an error already sent a report for
			// this run.
			if (this.mOnHarborStaticsListener != null && !isTimeReport) {
				mOnHarborStaticsListener.onTimeReport(mMediaPlayer.getCurrentPosition());
			}
			// If MediaPlayer.stop throws IllegalStateException, the server stop, state change and
			// poll removal after it are skipped.
			mMediaPlayer.stop();
			stopServer();
			setPlayState(0);
			// Makes getDuration return 0 until a new data source is set.
			mIsReseted = true;
			handler.removeMessages(MSG_UPDATA_POSITION);
		} catch (IllegalStateException e) {
			Logger.e(TAG, e.toString());
		}
	}

	/**
	 * 暂停播放
	 */
	@Override
	public void pause() throws IllegalStateException {
		Logger.d(TAG, "pause");
		if (isPlaying()) {
			if (this.mOnHarborStaticsListener != null) {
				mOnHarborStaticsListener.onStopTimer();
			}
			mMediaPlayer.pause();
			setPlayState(3);
		}
	}

	/**
	 * 获取视频的宽
	 */
	@Override
	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	/**
	 * 获取视频的高
	 */
	@Override
	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	/**
	 * 播放特定的位置
	 * 
	 * @param msec
	 *            单位：毫秒
	 */
	@Override
	public void seekTo(int msec) throws IllegalStateException {
		Logger.d(TAG, "seekTo, msec:" + msec);
		// Since getDuration returns 0 outside the queried states or after a reset, any positive
		// target is ignored then. Example: duration 60000, seekTo(70000) does nothing.
		if (msec <= getDuration()) {
			isSeek = true;
			mMediaPlayer.seekTo(msec);
		}
	}

	/**
	 * 获取当前的进度
	 */
	@Override
	public int getCurrentPosition() {
		// MediaPlayer is queried only in these states; otherwise the last polled value is
		// returned.
		if (isPlaying() || isPaused() || isPrepared()) {
			int position = mMediaPlayer.getCurrentPosition();
			Logger.d("SystemPlayer > current position : " + position);
			return position;
		}
		return currentPosition;
	}

	/**
	 * 获取总时长
	 */
	@Override
	public int getDuration() {
		if (isPlaying() || isPaused() || isPrepared()) {
			if (!mIsReseted) {
				return mMediaPlayer.getDuration();
			}
		}
		
		return  0;
	}

	/**
	 * 释放MediaPlayer
	 */
	@Override
	public void release() {
		// Callbacks are detached on the calling thread first so none arrive during teardown;
		// display removal, reset and native release then run on a separate thread.
		stopServer();

		mMediaPlayer.setOnBufferingUpdateListener(null);// 监听视频缓冲变化
		mMediaPlayer.setOnCompletionListener(null);// 监听视频播放完成事件
		mMediaPlayer.setOnErrorListener(null);// 监听视频播放错误事件
		mMediaPlayer.setOnPreparedListener(null);// 监听视频是否准备好了
		mMediaPlayer.setOnSeekCompleteListener(null);// 监听完成拖动事件
		mMediaPlayer.setOnVideoSizeChangedListener(null);// 监听视频大小改变事件
		new Thread(new Runnable() {

			@Override
			public void run() {
				mMediaPlayer.setDisplay(null);
				mMediaPlayer.reset();
				mMediaPlayer.release();
			}
		}).start();

		unRegisterListeners();
		setPlayState(0, false);
		handler.removeMessages(MSG_UPDATA_POSITION);
		removeTimeOutMessage();
	}

	/**
	 * 重置
	 */
	@Override
	public void reset() {
		// Only resets this wrapper: stops the server, marks reset, turns auto-play back on, sets
		// state 0 and cancels polling and the timeout; startPlay and the error listener reset the
		// MediaPlayer itself.
		stopServer();
		try {
			mIsReseted = true;
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
		}
		setAutoPlay(true);
		setPlayState(0, false);
		handler.removeMessages(MSG_UPDATA_POSITION);
		removeTimeOutMessage();
	}

	/** 是否已重置，重置后在重新设置数据源之前不读取时长 */
	boolean mIsReseted = false;
	/**
	 * Sets state 2 and notifies, then either seeks to the pending start and plays, or sets the
	 * state 3 that pause also uses. Example: start 15000 with auto-play seeks to 15000, clears it,
	 * then starts.
	 */
	final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			setPlayState(2);
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(SystemPlayer.this);
			}
			Logger.d(TAG, "onPrepared, autoPlay:" + mAutoPlay);
			if (mAutoPlay) {
				if (mStartPos > 0) {
					seekTo(mStartPos);
					mStartPos = 0;
				}
				start();
			}
			else {
				setPlayState(3);
			}
		}
	};

	/**
	 * Reports the full duration as played time and marks the report sent before notifying; state 5
	 * is set after the listener runs.
	 */
	final MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			Logger.d(TAG, "onCompletion");
			if (SystemPlayer.this.mOnHarborStaticsListener != null) {
				isTimeReport = true;
				mOnHarborStaticsListener.onTimeReport(mMediaPlayer.getDuration());
			}
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(SystemPlayer.this);
			}
			setPlayState(5);
		}
	};

	final MediaPlayer.OnBufferingUpdateListener bufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// 缓冲状态由位置轮询判断，此处不处理
		}
	};

	final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			Logger.d(TAG, "onSeekComplete");
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(SystemPlayer.this);
			}
		}
	};

	/**
	 * Size changes go to the range listener with a null first argument, then the view, then the
	 * size listener.
	 */
	final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			Logger.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
			if (videoRangeListener != null) {
				videoRangeListener.onRange(null, mVideoView, width, height);
			}
			if (mVideoView != null) {
				mVideoView.onVideoSizeChanged(SystemPlayer.this, width, height);
			}
			if (mOnVideoSizeChangedListener != null) {
				mOnVideoSizeChangedListener.onVideoSizeChanged(SystemPlayer.this, width, height);
			}
		}
	};

	/**
	 * Reports the position, detaches the display and resets both MediaPlayer and wrapper before
	 * notifying; returns the listener's answer, or true when none is set, which tells MediaPlayer
	 * the error was handled.
	 */
	final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.d(TAG, "onError, what:" + what + ", extra:" + extra);

			if (SystemPlayer.this.mOnHarborStaticsListener != null) {
				isTimeReport = true;
				mOnHarborStaticsListener.onTimeReport(mMediaPlayer.getCurrentPosition());
			}
			setDisplay(null);
			mMediaPlayer.reset();
			reset();

			boolean ret = true;

			if (mOnErrorListener != null) {
				ret = mOnErrorListener.onError(SystemPlayer.this, what, extra);
			}
			return ret;
		}
	};

	/**
	 * Timeout path: unlike onError it neither resets MediaPlayer nor sends a time report, reports
	 * code 1 with extra -1004, and ignores the listener's return value.
	 */
	private void playerError() {
		setDisplay(null);
		reset();

		if (mOnErrorListener != null) {
			mOnErrorListener.onError(SystemPlayer.this, 1, -1004);
		}
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mMediaPlayer.setAudioStreamType(streamtype);
	}

	/**
	 * Written by the data-source thread and read by the prepareAsync retry thread.
	 */
	boolean mIsDataSeted = false;
	private Thread mDataSourceThread;

	@Override
	public void setDataSource(final String path, final int startPos, int videoType, int decodeType) throws IllegalArgumentException, IllegalStateException, IOException {
		Logger.d(TAG, "path:" + path + ", startPos:" + startPos + ", videoType:" + videoType + ", decodeType:" + decodeType);
		// The data source is set on a background thread, so it may not be ready when prepare or
		// prepareAsync is called right after; prepare waits for the thread, and prepareAsync
		// handles this by retrying from another thread.
		mDataSourceThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Cleared first so waiters do not act on the flag left by a previous source.
					mIsDataSeted = false;
					if (isStartProxy) {
						// With proxying on, MediaPlayer reads from the local server's URL for this
						// path instead of the path itself.
						String playUrl = M3u8ProxyWebServer.getLocalURL(path);
						Logger.d(TAG, "local path:" + playUrl);
						mMediaPlayer.setDataSource(playUrl);
					}
					else {
						Logger.d(TAG, "don't proxy, local path:" + path);
						mMediaPlayer.setDataSource(path);
					}

					mIsReseted = false;
					mIsDataSeted = true;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Logger.d("news_test", e.getMessage());
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Logger.d("news_test", e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					Logger.d("news_test", e.getMessage());
				}
			}
		});
		mDataSourceThread.start();
		mStartPos = startPos;
	}

	@Override
	public void setVolume(Float l, Float r) {
		mMediaPlayer.setVolume(l, r);
	}

	@Override
	public int getVolume() {
		// 系统播放器，没有这个API可以用。所以这个方法不实现
		return 0;
	}

	/**
	 * True from play until the surface is destroyed; a surface created while it holds starts
	 * playback.
	 */
	private boolean needStart = false;

	/**
	 * 播放视频到一个指定的url
	 * 
	 * @param uri
	 * @param start
	 *            单位：毫秒
	 * @param videoType
	 * @param isAsync
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	@Override
	public void play(String uri, int start, int videoType, boolean isAsync, int decodeType, int videoSourceType, int proxy) throws IllegalArgumentException, IllegalStateException, IOException {
		// The request is saved for startPlay. In mode 0 a new SystemVideoView goes to the build
		// listener and playback waits for surfaceCreated; any other mode starts at once without a
		// display.
		mUri = uri;
		mStart = start;
		mVideoType = videoType;
		isStartProxy = videoSourceType == 2 && proxy == 1;
		mDecodeType = decodeType;
		this.isAsync = isAsync;
		needStart = true;

		if (mMode == 0) {
			SystemVideoView view = new SystemVideoView(AppContext.getContext());
			view.getHolder().addCallback(mSHCallback);
			mVideoView = view;
			if (mOnVideoViewBuildListener != null) {
				mOnVideoViewBuildListener.onBuild(view);
			}
		}
		else {
			startPlay();
		}
	}

	/**
	 * surfaceDestroyed records the position into mStart and clears needStart, so a recreated
	 * surface does not start playback on its own.
	 */
	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Logger.d(TAG, "surfaceDestroyed");
			mStart = getCurrentPosition();
			needStart = false;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.d(TAG, "surfaceCreated");
			if (needStart) {
				startPlay();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Logger.d(TAG, "surfaceChanged, width:" + width + ", height:" + height);
		}
	};

	/**
	 * Order matters: the proxy restarts before the data source so the local URL is served,
	 * MediaPlayer is reset so setDataSource is allowed, and the display is attached before
	 * prepare. Any caught exception resets the wrapper and reports error 0, 0.
	 */
	void startPlay() {
		stopServer();
		startProxyServer();
		boolean success = false;
		try {
			if (mMode == 0) {
				setDisplay(null);
			}
			mMediaPlayer.reset();
			setDataSource(mUri, mStart, mVideoType, mDecodeType);
			if (mMode == 0) {
				setDisplay(mVideoView.getHolder());
			}

			setAudioStreamType(AudioManager.STREAM_MUSIC);
			setScreenOnWhilePlaying(true);
			if (isAsync) {
				prepareAsync(mStart);
			}
			else {
				prepare(mStart);
			}
			success = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!success) {
			reset();

			if (mOnErrorListener != null) {
				mOnErrorListener.onError(SystemPlayer.this, 0, 0);
			}
		}
	}

}
