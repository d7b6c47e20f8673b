/*
 * Supplies play information to a player from a play list. request() decodes a request type and a
 * Bundle, then getCurrent, getNearBy or getVideoAt start a worker thread that fetches the chosen
 * item's details and posts Messages to internalHandler. internalHandleMessage runs on the
 * handler's thread and turns each message into calls on the loading listener, the item listener
 * and the player callback. Worker threads block in waitPaused while bPaused is set; request,
 * setCurrent, setDataSource, setPlayList and release clear it and wake them. After release, queued
 * messages and listener notifications are dropped.
 */
package com.valravia.player.sdk.manager.datasource;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerLocalData;
import com.valravia.player.sdk.base.api.RequestParam;
import com.valravia.player.sdk.base.api.ThreadTools;
import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.manager.PlayInfo;
import com.valravia.player.sdk.manager.datasource.DataSource.LoadingStateListener.BizzType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerDataSource implements DataSource {

	protected PlayerDataRequest playerDataRequestListener;

	protected DataSource.CallBack mCallback;
	
	protected PlayerLocalData playerLocalData;

	// 播放列表
	protected PlayList<PlayItem> mPlayList = new PlayList<PlayItem>();
	
	private PlayItem currentItem;


	/**
	 * Set while a getCurrent, getNearBy or getVideoAt load runs; each of these returns false
	 * without starting work while it is set, and the worker clears it when done, even after an
	 * exception.
	 */
	protected AtomicBoolean isLoadingPlayinfo;
	protected AtomicBoolean isLoadingAlbumList;
	protected AtomicBoolean isLoadingRelativeVideoList;
	protected AtomicBoolean isLoadingSearchVideoList;
	protected AtomicBoolean isWaitingRelative;

	/**
	 * Set by pause(); while set, every threadNotify* call blocks in waitPaused and play-info
	 * messages reaching the handler are dropped; lockPaused is the monitor those threads wait on.
	 */
	protected AtomicBoolean bPaused;
	protected Object lockPaused = new Object();
	protected AtomicBoolean bReleased;
	/**
	 * Set by setCurrent, setDataSource and setPlayList and cleared by request; while set,
	 * internalHandleMessage drops every message, so results of loads for the old source never
	 * reach the listeners.
	 */
	protected AtomicBoolean bCanceled;

	/**
	 * Message codes for internalHandler; MSG_NOTIFY_USER has no case in internalHandleMessage and
	 * falls to its default branch.
	 */
	protected static final int MSG_NOTIFY_SUCCESS = 0x3E1;
	protected static final int MSG_NOTIFY_FAILED = 0x3E2;
	protected static final int MSG_NOTIFY_START = 0x3E3;
	protected static final int MSG_NOTIFY_PLAYINFO = 0x3E7;
	protected static final int MSG_NOTIFY_NEXTPREVIOUS = 0x3E5;
	protected static final int MSG_NOTIFY_USER = 0x3E8;

	/**
	 * Posts a play-info message for item after blocking while paused; any play-info message still
	 * queued is removed first, so only the latest item is delivered. The BizzType travels as its
	 * ordinal in arg2 and is restored with BizzType.valueOf in internalHandleMessage, while a
	 * positive delayMillis (e.g. 500) holds the message back that long.
	 */
	protected final void threadNotifyPlayer(BizzType type, PlayItem item,
			int delayMillis) {
		Logger.d("PlayerDataSource", "threadNotifyPlayer:" + type + ",delayMillis:"
				+ delayMillis);
		waitPaused();

		removeScheduledPlayerNotify();
		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_PLAYINFO;
		msg.arg1 = delayMillis;
		msg.arg2 = type.ordinal();
		msg.obj = item;

		if (internalHandler != null) {
			if (delayMillis > 0)
				internalHandler.sendMessageDelayed(msg, delayMillis);
			else
				internalHandler.sendMessage(msg);
		} else {
			Logger.w("PlayerDataSource", "threadNotifyPlayer: internalHandler == null");
		}
	}

	/**
	 * Fails with an empty message text.
	 */
	protected final void threadNotifyFailed(BizzType type, int error) {
		threadNotifyFailed(type, error, "");
	}

	/**
	 * Called from worker threads through bizzListener; waits out a pause, then posts the start so
	 * the listener hears it on the handler's thread.
	 */
	protected final void threadNotifyStart(BizzType type) {
		Logger.d("PlayerDataSource", "threadNotifyStart : " + type);
		waitPaused();

		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_START;
		msg.obj = type;

		if (internalHandler != null)
			internalHandler.sendMessage(msg);
	}

	/**
	 * errorMsg only reaches the log: the message carries type in obj and error in arg1, and
	 * internalHandleMessage reports it with errCode -1 and an empty tip.
	 */
	protected final void threadNotifyFailed(final BizzType type, int error,
			String errorMsg) {
		Logger.w("PlayerDataSource", "threadNotifyFailed : (" + type + ")" + error + "("
				+ errorMsg + ")");
		waitPaused();

		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_FAILED;
		msg.obj = type;
		msg.arg1 = error;

		if (internalHandler != null)
			internalHandler.sendMessage(msg);
	}

	/**
	 * Runs on the caller's thread, both directly from the load methods and from MSG_NOTIFY_START;
	 * it has no bReleased check, but release nulls the listener.
	 */
	protected final void notifyStart(BizzType type) {
		if (mLoadingListener != null) {
			mLoadingListener.onStartLoading(type);
			
			Logger.d("PlayerDataSource", "notify start:" + type);
		}
	}

	protected final void notifySuccess(BizzType type, Object result) {
		if (bReleased.get()) {
			return;
		}
		Logger.w("PlayerDataSource", "notifySuccess : type = " + type);

		if (mLoadingListener != null)
			mLoadingListener.onLoadingComplete(type, result);
		else
			Logger.w("PlayerDataSource", "notifySuccess : listener == null");

	}

	/**
	 * error is this module's code such as 4006 or 4020; errCode is the play info's playCode when
	 * play info was rejected and -1 otherwise.
	 */
	protected final void notifyFailed(BizzType type, int error, int errCode,
			String tip) {
		if (bReleased.get()) {
			Logger.w("PlayerDataSource", "notifyFailed, has release.");

			return;
		}

		if (mLoadingListener != null) {
			Logger.w("PlayerDataSource", "notifyFailed : (" + type + ")" + error + "(" + tip
					+ ")");
			mLoadingListener.onLoadingFailed(type, error, errCode, tip);
		} else {
			Logger.w("PlayerDataSource", "notifyFailed : listener == null(" + type + ")"
					+ error + "(" + tip + ")");
		}
	}

	/**
	 * A null playInfo fails with 4030 when AppContext reports no network and with 4006 otherwise;
	 * play info that is non-empty and passes avalidCode() goes to the callbacks and then to the
	 * loading listener as a success; anything else fails with 4020 plus the play info's own code
	 * and message.
	 */
	private void notifyPlayer(BizzType bt, PlayItem item,
			PlayInfo playInfo) {
		if (playInfo == null) {
			if (!AppContext.getInstance().isNetAvailable()) {
				notifyFailed(bt, 4030, -1,
						"net is erro");
			} else {
				notifyFailed(bt, 4006, -1,
						"playInfo isEmpty");
			}
			return;
		}
		if (!playInfo.isEmpty() && playInfo.avalidCode()) {
			if (mCallback != null) {
				// The item listener and the previous/next notice fire only when mCallback is also
				// set.
				if (playitemListener != null) {
					PlayItemBuilder playItemBuilder = item.toBuilder();
					playitemListener.onPlayItemChanged(playItemBuilder,item.index);
					// 触发上下首是否存在通知
					threadNotifyNextPrevious(isPreviousExist(), isNextExist());
				}
				mCallback.onPlayInfo(playInfo);
			} else {
				Logger.d("PlayerDataSource", "mCallback == null");
			}
			notifySuccess(bt, playInfo);
			// Cleared after a successful hand-off so a later delivery of the same item does not
			// reuse the old start position.
			item.startPosition = 0;
		} else {
			notifyFailed(bt, 4020, playInfo.playCode,
					playInfo.playMessage);
		}
	}

	/**
	 * Only queues the play-info notification, with no delay, when checkAdvertise is true;
	 * getCurrent passes the request's refresh flag, so refresh=false fetches details without
	 * notifying the player.
	 */
	private void checkAdvertAndPlay(PlayItem item, boolean checkAdvertise)
			throws Exception {
		Logger.d("PlayerDataSource", "checkAdvertAndPlay : " + checkAdvertise);

		if (checkAdvertise) {
			threadNotifyPlayer(BizzType.PLAYINFO, item, 0);
		}

	}

	/**
	 * The flags travel as 1 or 0 in arg1 and arg2 and are turned back into booleans in
	 * internalHandleMessage.
	 */
	protected final void threadNotifyNextPrevious(boolean hasPrevious,
			boolean hasNext) {
		Logger.d("PlayerDataSource", "threadNotifyNextPrevious:" + hasPrevious + "," + hasNext);
		waitPaused();

		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_NEXTPREVIOUS;
		msg.arg1 = hasPrevious ? 1 : 0;
		msg.arg2 = hasNext ? 1 : 0;

		if (internalHandler != null)
			internalHandler.sendMessage(msg);
	}

	/**
	 * Blocks the calling thread on lockPaused until a notifyAll from request, setCurrent,
	 * setDataSource, setPlayList or release. Checking bPaused and waiting under the same lock
	 * means a resume, which clears the flag under that lock, cannot slip in between the check and
	 * the wait. An interrupt ends the wait early and is only printed.
	 */
	protected void waitPaused() {
		synchronized (lockPaused) {
			if (bPaused.get()) {
				try {
					Logger.d("PlayerDataSource", "threadGet wait lockPaused");
					lockPaused.wait();
					Logger.d("PlayerDataSource", "threadGet wait lockResumed");

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Drops only pending play-info messages; start, failure and next/previous messages stay
	 * queued.
	 */
	protected final void removeScheduledPlayerNotify() {
		Logger.d("PlayerDataSource", "removeScheduledPlayerNotify");
		if (internalHandler != null)
			internalHandler.removeMessages(MSG_NOTIFY_PLAYINFO);
	}

	/**
	 * Filter within the messages we accepts or not.
	 */
	protected boolean internalHandleMessage(Message msg) {

		// Runs on internalHandler's thread; returns false for unknown codes and when released or
		// canceled, and true once a known message has been dispatched.
		Logger.d("PlayerDataSource", "internalHandleMessage what : " + msg.what + ",arg1:"
				+ msg.arg1 + ",arg2:" + msg.arg2);
		if (bReleased.get()) {
			Logger.w("PlayerDataSource", "internalHandleMessage:released? " + bReleased.get());
			return false;
		}

		if (bCanceled.get()) {
			Logger.w("PlayerDataSource", "internalHandleMessage:canceled? " + bCanceled.get());
			return false;
		}
		switch (msg.what) {
		case MSG_NOTIFY_SUCCESS: {
			// A success carries its type ordinal in arg1, unlike play info, which uses arg2.
			BizzType type = BizzType.valueOf(msg.arg1);
			notifySuccess(type, msg.obj);
			break;
		}
		case MSG_NOTIFY_FAILED: {
			BizzType type = (BizzType) msg.obj;
			notifyFailed(type, msg.arg1, -1, "");
			break;
		}
		case MSG_NOTIFY_START: {
			BizzType type = (BizzType) msg.obj;
			notifyStart(type);
			break;
		}
		case MSG_NOTIFY_NEXTPREVIOUS:
			notifyNextPreviousState(msg.arg1 == 1 ? true : false,
					msg.arg2 == 1 ? true : false);
			break;
		case MSG_NOTIFY_PLAYINFO: {
			// A play-info message that arrives while paused is dropped, not deferred.
			if (bPaused.get()) {
				Logger.w("PlayerDataSource", "try to notify playinfo, but bPaused");
				break;
			}
			BizzType bt = BizzType.valueOf(msg.arg2);
			PlayItem item = (PlayItem) msg.obj;

			// The item builds its PlayInfo here on the handler thread, and the next-exist flag is
			// set to true whatever the list holds.
			PlayInfo playInfo = item.createPlayInfo();
			if (playInfo != null) {
				playInfo.putNextExist(true);
			}
			notifyPlayer(bt, item, playInfo);
			break;
		}
		default:
			return false;
		}

		return true;
	}

	protected Context mContext;

	protected DataSource.LoadingStateListener mLoadingListener;

	protected PlayItemListener playitemListener;

	/**
	 * Created in the constructor, so it delivers on the thread that built this object.
	 */
	protected Handler internalHandler;

	/**
	 * Handed to PlayItem.getPlayDetail by the load methods; start and failure are routed back
	 * through the handler, while onPlayflowStart calls mCallback directly on whichever thread
	 * invokes it.
	 */
	protected BizzListener bizzListener = new BizzListener() {

		@Override
		public void onStart(BizzType type) {
			threadNotifyStart(type);
		}

		@Override
		public void onFailed(BizzType type, int error, String errorMsg) {
			Logger.e("PlayerDataSource", "onFailed type:[" + type + "]" + error + ",msg:"
					+ errorMsg);
			threadNotifyFailed(type, error, errorMsg);
		}

		// 专辑流播放回调
		@Override
		public void onPlayflowStart(PlayItem playIitem,int mode) {
			mCallback.onStart(playIitem,mode);
		}
	};

	@Override
	public void setPlayItemlistener(PlayItemListener playItemlistener) {
		this.playitemListener = playItemlistener;
	}

	@Override
	public void setPlayerDataRequest(PlayerDataRequest dataRequest) {
		this.playerDataRequestListener = dataRequest;
	}
	
	@Override
	public void setPlayerLocalData(PlayerLocalData localData) {
		this.playerLocalData = localData;
		
	}
	
	@Override
	public PlayList<PlayItem> getVideoList() {
		return mPlayList;
	}

	/**
	 * Falls back to the play list's current entry when no item has been chosen; setDataSource with
	 * isVideo clears currentItem so that this path is taken.
	 */
	@Override
	public PlayItem getCurrentItem() {
		if (currentItem == null){
			currentItem = mPlayList.getCurrentItem();
		}
		
		return currentItem;
	}
	
	private VideoInfo.LanguageBean language;
	
	@Override
	public VideoInfo.LanguageBean getLanguage() {
		// With no language list the stored value is returned; otherwise a stored language missing
		// from the list is replaced by the first entry, and any entry flagged isplay overrides
		// both. E.g. list [a, b(isplay)] with stored c becomes a, then b. The result is stored, so
		// a value from setLanguage survives only while it is in the list and no entry is flagged.
		List<VideoInfo.LanguageBean> languageLiset = getCurrentItem().getLanguages();
		if (languageLiset == null || languageLiset.size() <= 0) {
			return language;
		}
		if(language == null|| !languageLiset.contains(language)) {
			language = languageLiset.get(0);
		}
		for(int i = 0; i < languageLiset.size(); i++) {
			VideoInfo.LanguageBean item = languageLiset.get(i);
			if (item.isplay) {
				language = item;
				break;
			}
		}
		return language;
	}
	
	@Override
	public void setLanguage(VideoInfo.LanguageBean language) {
		this.language = language;
	}
	
	protected Handler getRequestHandler() {
		return internalHandler;
	}

	/**
	 * Maps an exception caught by a worker to a failure code through the first matching branch:
	 * parse 4002, security 4001, other PlayerException 4002, IOException 4003, unsupported
	 * operation 4011, anything else 4000.
	 */
	protected void handleException(BizzType type, Exception e) {
		Logger.e("PlayerDataSource", "type:[" + type + "]" + e.toString());
		e.printStackTrace();
		if (e instanceof com.valravia.player.sdk.base.api.exception.ParseException) {
			Logger.e("PlayerDataSource", e.toString());
			threadNotifyFailed(type, 4002, "parse error");
		} else if (e instanceof com.valravia.player.sdk.base.api.exception.SecurityException) {
			Logger.e("PlayerDataSource", e.toString());
			threadNotifyFailed(type, 4001,
					"illegal appkey");
		} else if (e instanceof PlayerException) {
			Logger.e("PlayerDataSource", e.toString());
			threadNotifyFailed(type, 4002, e.getMessage());
		} else if (e instanceof IOException) {
			Logger.e("PlayerDataSource", e.toString());
			threadNotifyFailed(type, 4003,
					e.getMessage());
		} else if (e instanceof UnsupportedOperationException) {
			Logger.e("PlayerDataSource", e.toString());
			threadNotifyFailed(type, 4011,
					"not surport");
		} else {
			threadNotifyFailed(type, 4000,
					e.getMessage());
		}
	}

	/**
	 * Send request on the calling thread and return the response.
	 * 
	 * @param param
	 * @return
	 * @throws ParseException
	 * @throws com.valravia.player.sdk.base.api.exception.SecurityException
	 */
	protected <T> T syncRequest(final RequestParam<T> param)
			throws com.valravia.player.sdk.base.api.exception.ParseException,
			com.valravia.player.sdk.base.api.exception.SecurityException,
			PlayerException, IOException {

		// Blocks the calling thread until the shared player client returns or throws.
		return AppContext.getInstance().getPlayerClient().request(param);
	}

	/**
	 * Runs on the caller's thread: mCallback first, then the loading listener with a null result.
	 */
	protected void notifyPausedAdvert() {
		if (mCallback != null)
			mCallback.onPadAdvert();
		notifySuccess(BizzType.PADVERT, null);
	}

	protected void notifyNextPreviousState(boolean hasPrevious, boolean hasNext) {
		if (mLoadingListener != null) {
			mLoadingListener.notifyNextPreviousState(hasPrevious, hasNext);
		}
	}

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so this must run on a
	 * thread that has one, and every queued notification later runs there.
	 */
	public PlayerDataSource(Context context) {
		mContext = context;
		isLoadingPlayinfo = new AtomicBoolean(false);
		isLoadingAlbumList = new AtomicBoolean(false);
		isLoadingRelativeVideoList = new AtomicBoolean(false);
		isLoadingSearchVideoList = new AtomicBoolean(false);
		bPaused = new AtomicBoolean(false);
		bReleased = new AtomicBoolean(false);
		bCanceled = new AtomicBoolean(false);
		isWaitingRelative = new AtomicBoolean(false);
		internalHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				// Messages still queued at release are discarded here as well.
				if (bReleased.get() || msg == null) {
					return;
				}
				internalHandleMessage(msg);
				super.handleMessage(msg);
			};
		};
	}

	/**
	 * Moves only the list's play order; currentItem keeps its cached value.
	 */
	@Override
	public void setCurrentIndex(int index) {
		if(mPlayList != null)
			mPlayList.setPlayOrder(index);
	}

	@Override
	public void getPlayAdImage(final PlayAdInfoListener listener) {
		
		// Fetches on a new thread, so listener.onComplete runs on that thread; any exception,
		// including one from a null current item, is only printed, and the listener is then not
		// called.
		Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if(listener != null){
						PlayItem item = getCurrentItem();
						listener.onComplete(item.getPlayAdImage(playerDataRequestListener));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},"getCurrent");
		t.start();
	}
	

	/**
	 * 获取当前视频信息，有可能需要播放广告
	 */
	protected final boolean getCurrent(final boolean checkAdvertise) {
		// Returns false at once while a play-info load runs; otherwise it marks one as running,
		// reports the start on the caller's thread and loads on a worker. The worker applies the
		// stored language, fetches details through bizzListener, then hands off to
		// checkAdvertAndPlay. The running flag is cleared after the try block, so an exception
		// cannot leave it set.
		if (isLoadingPlayinfo.get()) {
			Logger.w("PlayerDataSource", "getCurrent is already loading state. Waiting...");
			return false;
		} else
			isLoadingPlayinfo.set(true);

		notifyStart(BizzType.PLAYINFO);

		ThreadTools.startNormalThread(new Runnable() {
			public void run() {
				try {
					PlayItem item = getCurrentItem();
					if (item == null) {
						Logger.w("PlayerDataSource", "current PlayItem: null");
						threadNotifyFailed(BizzType.PLAYINFO,
								4006, "");
					} else {
						item.setLanguage(language);
						item.getPlayDetail(bizzListener,playerDataRequestListener,playerLocalData);
						checkAdvertAndPlay(item, checkAdvertise);
					}
				} catch (Exception e) {
					handleException(BizzType.PLAYINFO, e);
				}

				isLoadingPlayinfo.set(false);
			}
		}, "current");

		return true;
	}

	@Override
	public boolean isPreviousExist() {
		return mPlayList.leftOver() >= 0 && mPlayList.getPreviousIndex() >= 0;
	}

	@Override
	public boolean isNextExist() {
		return mPlayList.hasNext();
	}

	/**
	 * Steps the list back when leftOver is non-negative and stamps the returned item with the
	 * list's new play order; returns null when there is no previous entry.
	 */
	private PlayItem getPreviousItem(boolean isNext, BizzListener bizzListener) {
		PlayItem item = null;
		if (mPlayList.leftOver() >= 0) {
			item = mPlayList.getPreviousItem();
			if (item != null) {
				item.index = mPlayList.getPlayOrder();
			}
		}

		return item;
	}


	/**
	 * When currentItem is in the list, it advances only if hasNext; otherwise, for example after
	 * setDataSource with isVideo has cleared currentItem, it takes the first entry. Returns null
	 * when the list is empty or at its end.
	 */
	private PlayItem getNextItem(BizzListener bizzListener) {

		PlayItem item = null;

		if (mPlayList.contains(currentItem)) {
			if (mPlayList.hasNext()) {
				item = mPlayList.getNextItem();

				item.index = mPlayList.getPlayOrder();
			}
		} else if (mPlayList.size() > 0) {
			item = mPlayList.get(0);

			item.index = mPlayList.getPlayOrder();
		}

		return item;
	}

	/**
	 * 根据next,previous来获取视频信息
	 * 
	 * @param next
	 *            若为true则获取next对应的视频，否则获取previous对应
	 */
	protected boolean getNearBy(final boolean next, final boolean user) {
		// Uses the same single-load guard as getCurrent. A missing item fails with 4007 for next
		// and 4012 for previous; a found item becomes currentItem before its details are fetched,
		// and play info is always notified for it.
		if (isLoadingPlayinfo.get()) {
			Logger.w("PlayerDataSource", "getNearBy is already loading state. Waiting...");
			return false;
		} else
			isLoadingPlayinfo.set(true);

		notifyStart(BizzType.NEXTPREVIOUS);

		 ThreadTools.startNormalThread(new Runnable() {
		
		 public void run() {
		 try {
		 PlayItem item;
		 if (next) {
		 item = getNextItem(bizzListener);
		 } else {
		 item = getPreviousItem(false, bizzListener);
		 }
		 if (item == null) {
		 Logger.e("PlayerDataSource", "getNearBy item = null");
		 threadNotifyFailed(
		 BizzType.NEXTPREVIOUS,
		 (next ? 4007
		 : 4012));
		 } else {
		 Logger.d("PlayerDataSource", "getNearBy item != null");
		 currentItem = item;
		 item.setLanguage(language);
		 item.getPlayDetail(bizzListener,playerDataRequestListener,playerLocalData);
		 checkAdvertAndPlay(item, true);
		 }
		
		 } catch (Exception e) {
		 handleException(BizzType.NEXTPREVIOUS, e);
		 }
		
		 isLoadingPlayinfo.set(false);
		 }
		 }, "getNearBy");
		return true;
	}

	/**
	 * Loads the item at index on a plain Thread. The index is stamped on the item after its
	 * details are fetched, and the list's play order moves only after checkAdvertAndPlay has
	 * queued the notification; a null item is only logged.
	 */
	protected boolean getVideoAt(final int index, final boolean user) {

		Logger.d("PlayerDataSource", "getVideoAt starting...");
		if (isLoadingPlayinfo.get()) {
			Logger.w("PlayerDataSource", "getVideoAt is already loading state. Waiting...");
			return false;
		} else
			isLoadingPlayinfo.set(true);

		notifyStart(BizzType.VIDEOAT);

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {

					PlayList<PlayItem> playList = getVideoList();
					if (playList == null) {
						Logger.w("PlayerDataSource", "list == null");

					}
					PlayItem item =(playList == null) ? null : playList.get(index);
					if (item != null) {
						currentItem = item;
						item.setLanguage(language);
						item.getPlayDetail(bizzListener,playerDataRequestListener,playerLocalData);
						item.index = index;
						checkAdvertAndPlay(item, true);
						playList.setPlayOrder(index);
					}else{
						Logger.w("PlayerDataSource", "getVideoAt item == null");
					}
				} catch (Exception e) {
					handleException(BizzType.VIDEOAT, e);
				}

				isLoadingPlayinfo.set(false);
			}
		}, "getVideoAt");
		t.start();
		return true;
	}

	@Override
	public void setCurrent(Bundle bun) throws IllegalArgumentException {
		// Beyond the null check the bundle is not read: the call cancels pending deliveries and
		// resumes paused workers.
		if (bun == null) {
			throw new IllegalArgumentException("params should not be null");
		}
		bCanceled.set(true);
		// 如果当前处于暂停状态，那么继续
		if (bPaused.get()) {
			synchronized (lockPaused) {
				// resume all threads
				bPaused.set(false);
				lockPaused.notifyAll();
				Logger.d("PlayerDataSource", "bPaused resume in setCurrent");
			}
		}
	}

	@Override
	public final void request(final int type, Bundle extra) {
		// Clears the cancel flag and resumes paused workers before dispatching, so this request's
		// results are delivered.
		if (isReleased()) {
			Logger.w("PlayerDataSource", "request after bReleased. Type:" + type);
			return;
		}
		Logger.w("PlayerDataSource", "request Type:" + type);
		bCanceled.set(false);

		// 如果当前处于暂停状态，那么继续
		if (bPaused.get()) {
			synchronized (lockPaused) {
				// resume all threads
				bPaused.set(false);
				lockPaused.notifyAll();
				Logger.d("PlayerDataSource", "bPaused resume by type:" + type);
			}
		}

		// 区分用户主动请求还是自动播放
		boolean user = true;
		// 是否需要刷新
		boolean refresh = true;
		// 视频在list中的索引
		int index = -1;
		// Without extra, user and refresh default to true and index to -1; user is read from the
		// is_auto key.
		if (extra != null) {
			user = extra.getBoolean("is_auto", true);
			refresh = extra.getBoolean("refresh", true);
			index = extra.getInt("index", -1);
		}
		// Type 0 loads the current item, 1 the next, 2 the previous and 3 the item at index; any
		// other value does nothing.
		switch (type) {
		case 0:
			getCurrent(refresh);
			break;
		case 1:
			getNearBy(true, user);
			break;
		case 2:
			getNearBy(false, user);
			break;
		case 3:
			// -1 is the missing-key default, so type 3 without an index only logs.
			if (index != -1) {
				getVideoAt(index, user);
			} else {
				Logger.w("PlayerDataSource", "REQUEST_TYPE_INDEX with an invalid ID");
			}
			break;
		}
	}

	/**
	 * Release threads,handlers.
	 * <p/>
	 * If bReleased == false; then set bReleased = true to release all allocated
	 * recources.
	 */
	@Override
	public final void release() {
		// Runs once. Waking paused workers lets their pending notifies post messages, which the
		// handler then discards because bReleased is already set; the listeners are dropped and
		// the handler queue is cleared before internalRelease runs.
		if (!bReleased.get()) {
			bReleased.set(true);

			if (bPaused.get()) {
				synchronized (lockPaused) {
					// resume all threads
					bPaused.set(false);
					lockPaused.notifyAll();
				}
			}

			mCallback = null;
			
			mLoadingListener = null;
			
			
			if (internalHandler != null) {
				internalHandler.removeCallbacksAndMessages(null);
			}

			internalRelease();
		}
	}

	/**
	 * Empty; called once from release after the queue has been cleared.
	 */
	protected void internalRelease() {

	}

	@Override
	public final void pause() {
		// Only sets the flag: workers block at their next threadNotify* call and nothing is
		// interrupted.
		bPaused.set(true);
		Logger.d("PlayerDataSource", "bPaused");
	}

	@Override
	public final void setPlayerCallback(DataSource.CallBack callback) {
		mCallback = callback;
	}

	@Override
	public final void setOnLoadingstateListener(LoadingStateListener listener) {
		mLoadingListener = listener;
	}

	protected final boolean isReleased() {
		// Also returns false when the flag itself is null.
		return bReleased != null && bReleased.get();
	}

	@Override
	public void setDataSource(PlayItemBuilder builder, boolean isVideo) {
		bCanceled.set(true);
		// 如果当前处于暂停状态，那么继续
		if (bPaused.get()) {
			synchronized (lockPaused) {
				// resume all threads
				bPaused.set(false);
				lockPaused.notifyAll();
				Logger.d("PlayerDataSource", "bPaused resume in setCurrent");
			}
		}
		// The list is replaced by this one item. As a video, the item goes into the list and
		// currentItem is cleared so getCurrentItem reads it from there; otherwise the list stays
		// empty and the item is held only as currentItem, so getNextItem returns null and a next
		// request fails with 4007.
		PlayItem item = PlayItemUtil.valueOf(builder);
		mPlayList.clear();
		if (isVideo) {
			mPlayList.add(item);
			currentItem = null;
		} else {
			currentItem = item;
		}
	}

	@Override
	public void appendPlayList(PlayItemBuilder builder) {
		PlayItem item = PlayItemUtil.valueOf(builder);
		mPlayList.add(item);
		if(currentItem == null && mPlayList.contains(currentItem)) {
			mPlayList.setPlayOrder(mPlayList.indexOf(currentItem));
		}	
	}

	@Override
	public void setPlayList(ArrayList<PlayItemBuilder> builders, int playOrder) {
		// Cancels pending deliveries and resumes paused workers, then rebuilds the list, sets its
		// play order to playOrder and takes the list's current entry as currentItem.
		bCanceled.set(true);
		// 如果当前处于暂停状态，那么继续
		if (bPaused.get()) {
			synchronized (lockPaused) {
				// resume all threads
				bPaused.set(false);
				lockPaused.notifyAll();
				Logger.d("PlayerDataSource", "bPaused resume in setCurrent");
			}
		}

		ArrayList<PlayItem> items = PlayItemUtil.buildersToItems(builders);
		mPlayList.clear();
		mPlayList.addAll(items);
		mPlayList.setPlayOrder(playOrder);
		currentItem = mPlayList.getCurrentItem();

	}

	@Override
	public void appendPlayList(ArrayList<PlayItemBuilder> builder) {

		// Appends one by one through the single-item overload; a null list throws
		// NullPointerException from the loop.
		for (PlayItemBuilder item : builder) {
			appendPlayList(item);
		}
	}

}
