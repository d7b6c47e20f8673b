/*
 * Downloads one video section on its own thread. The constructor marks the item as downloading,
 * saves it, seeds its resume size and broadcasts a start event. run then fetches play info, picks
 * the URL matching the offline-quality setting, checks free space for the remaining bytes and
 * hands the transfer to FileDownload. FileDownload's callbacks update the shared item and are
 * forwarded to the VideoDownloadListener, while a runnable on the app handler broadcasts progress
 * every second from onStart until a stop, failure or completion. stopWork may be called from
 * another thread to end the work early.
 */
package com.valravia.student.utils;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.valravia.player.sdk.manager.MediaResource.Quality;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.manager.VideoDownloadManager;
import com.valravia.student.model.VideoDownloadItem;
import com.valravia.student.model.VideoInfoResult;
import com.valravia.student.model.VideoInfoResult.PlayInfo;
import com.valravia.student.utils.FileDownload.FailedType;
import com.valravia.student.utils.FileDownload.FileDownloadListener;
import com.common.lib.broadcast.DataBroadcast;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadThread extends Thread {
	VideoDownloadItem mDownloadItem;
	VideoDownloadManager mVideoDownloadManager;
	FileDownload mFileDownload;
	VideoDownloadListener mListener;
	VideoInfoResult mVideoInfo;
	String mDirector;
	String mSectionId;
	DataBroadcast mDataBroadcast;

	/**
	 * Defaults to true; stopWork overwrites it, and owners read it back through isNotify().
	 */
	boolean isNotify = true;
	/**
	 * Set by stopWork and checked once in run, before a definition is chosen.
	 */
	boolean isStop;
	/**
	 * Progress broadcasts are posted to this shared application handler rather than run on the
	 * download thread.
	 */
	Handler mHandler = AppContext.getInstance().handler;

	public VideoDownloadThread(VideoDownloadItem item,
			VideoDownloadListener listener) {
		this.mDownloadItem = item;
		this.mListener = listener;
		mVideoDownloadManager = VideoDownloadManager.getInstance();
		mSectionId = String.valueOf(mDownloadItem.sectionId);

		mDownloadItem.downloadState = VideoDownloadManager.DownloadState.DOWNLOADING;
		mVideoDownloadManager.updateDownloadItem(mDownloadItem);
		// A value of -1 marks an unset resume size. With 2048 bytes already downloaded it becomes
		// 2048, with none it becomes 0, and any other value is kept.
		if(mDownloadItem.lastDownloadSize == -1
				&& mDownloadItem.downloadSize > 0){
			mDownloadItem.lastDownloadSize = mDownloadItem.downloadSize;
		}else if(mDownloadItem.lastDownloadSize == -1){
			mDownloadItem.lastDownloadSize = 0;
		}

		mDataBroadcast = AppContext.getBroadcast();

		Bundle bundle = new Bundle();
		bundle.putInt("index",mDownloadItem.downloadIndex);
		bundle.putLong("id",mDownloadItem.sectionId);
		bundle.putString("title",mDownloadItem.title);
		mDataBroadcast.sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_START, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT,bundle);

		Log.e("s_tag", "{VideoDownloadThread} VideoDownloadThread-> name="+mDownloadItem.title);
	}

	@Override
	public void run() {
		try {
			// Network lookup of the download address; because it sits in run, it happens on this
			// thread, not the caller's.
			mVideoInfo = CourseManager.getInstance().fetchDownloadUrl(
					mDownloadItem.courseNumber, mDownloadItem.sectionId);
		} catch (Exception e1) {
			// A failure here is reported once and ends the run.
			mListener.onFailed(FailedType.FetchAddress, mDownloadItem,
					"Get detail failed!");
			e1.printStackTrace();
			return;
		}
		if(mVideoInfo == null || mVideoInfo.videoDetail == null){
			mListener.onFailed(FailedType.FetchAddress, mDownloadItem,
					"Get detail failed!");
			return;
		}
		// If stopWork ran before this point, no FileDownload existed yet, so the listener has
		// already had onStop and nothing more is reported.
		if (!isStop) {
			final Definition definition = getDefinition();
			if (definition == null) {
				mListener.onFailed(FailedType.FetchAddress, mDownloadItem,
						"Get detail failed!");
				return;
			}
			String path = getSavePath();
			mDownloadItem.downloadUrl = definition.url;
			// 判断是否能缓存视频
			if (StorageUtil.sufficiencyStorage(mDirector,
					(definition.size - mDownloadItem.downloadSize))) {
				mFileDownload = new FileDownload(path,
						mDownloadItem.downloadUrl, mSectionId);
				mFileDownload.setListener(mFileDownloadListener);
				// 设置混淆
				mFileDownload.setConfusion(true);
				// 同步下载
				mFileDownload.syncDownload();
			} else {
				// 存储空间不足，通知失败
				mDownloadItem.fileSize = definition.size;
				mListener.onFailed(FailedType.InsufficientStorage,
						mDownloadItem, "Not enough storage!");
			}
		}
	}

	public VideoDownloadItem getItem() {
		return mDownloadItem;
	}

	/**
	 * With an active FileDownload, the stop is reported later through its onStop callback;
	 * otherwise the listener is told here straight away.
	 */
	public void stopWork(boolean isNotify) {
		isStop = true;
		if (mFileDownload != null && mFileDownload.isActive()) {
			mFileDownload.stopDownload();
		}else if(mListener != null){
			mListener.onStop(mDownloadItem);
		}
		this.isNotify = isNotify;
	}

	public boolean isNotify() {
		return isNotify;
	}

	public boolean isStop() {
		return isStop;
	}

	/**
	 * Valid only after run has created the FileDownload; before that, mFileDownload is null.
	 */
	public String getPath() {
		return mFileDownload.getSavePath();
	}

	private String getSavePath() {
		mDirector = StorageUtil.getSaveDirector(AppContext.getInstance());
		// Yields director/v/sectionId, such as ".../v/42" for section 42, or null when no storage
		// directory is available.
		return mDirector == null ? null : mDirector + "/v/"
				+ mDownloadItem.sectionId;
	}

	private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {

		@Override
		public void onStart(String filePath, long current, long total) {
			mDownloadItem.fileSize = total;

			// Progress broadcasting begins only once the transfer reports its total.
			startProgressRunnable();
		}

		@Override
		public void onFailed(FailedType type, String link, String message) {
			Log.e("s_tag", "{VideoDownloadThread} onFailed-> type="+type+" / info="+message);
			// Every terminal callback removes the progress runnable first, so no progress
			// broadcast follows the final event.
			stopProgressRunnable();
			if (mListener != null) {
				mListener.onFailed(type, mDownloadItem, message);
			}
		}

		@Override
		public void onStop(String filePath) {
			stopProgressRunnable();
			if (mListener != null) {
				mListener.onStop(mDownloadItem);
			}else{
				Log.e("s_tag", "{VideoDownloadThread} onStop-> ");
			}
			Log.e("s_tag", "{VideoDownloadThread} onStop-> name="+mDownloadItem.title);
		}

		@Override
		public void onComplete(String filePath) {
			stopProgressRunnable();
			if (mListener != null) {
				mListener.onComplete(mDownloadItem);
			}else{
				Log.e("s_tag", "{VideoDownloadThread} onComplete-> ");
			}
			Log.e("s_tag", "{VideoDownloadThread} onComplete-> name="+mDownloadItem.title);
		}

		@Override
		public void onProgress(String filePath, long current, long total) {
			// Only records the count; the progress runnable samples it once a second for
			// broadcasting.
			mDownloadItem.downloadSize = current;
		}

		@Override
		public void onConfusion(String filePath, byte[] key, byte[] ivs) {
			// Only a non-empty ivs array is stored and persisted; key is not kept on the item.
			if(ivs != null && ivs.length > 0) {
				mDownloadItem.confusion = ivs;
				mVideoDownloadManager.updateDownloadItem(mDownloadItem);
			}
		}
	};

	public interface VideoDownloadListener {
		/** 下载失败 */
		public void onFailed(FailedType type, VideoDownloadItem item,
				String massage);

		/** 下载完成 */
		public void onComplete(VideoDownloadItem item);

		/** 下载中断 */
		public void onStop(VideoDownloadItem item);
	}

	/**
	 * One downloadable rendition: its URL, its size, and the quality value it is matched against.
	 */
	class Definition {
		String url;
		long size;
		int qualityValue;

		Definition(String url, int qualityValue, long size) {
			this.url = url;
			this.size = size;
			this.qualityValue = qualityValue;
		}
	}

	/**
	 * Picks an exact match for the offline-download quality setting. Failing that, it takes the
	 * last list entry whose value is below the setting, scanning back from superHD toward low.
	 * Failing that, it takes the first entry.
	 */
	private Definition getDefinition() {
		int qualityValue = AppContext.getInstance().commonSetting
				.getOfflineDownloadDefinition();
		List<Definition> definitionList = createDefinitionList();

		for (Definition definition : definitionList) {
			if (definition.qualityValue == qualityValue) {
				return definition;
			}
		}
		for (int index = definitionList.size()-1 ; index>=0; index--) {
			if (definitionList.get(index).qualityValue < qualityValue) {
				return definitionList.get(index);
			}
		}
		// Returns null when the server offers no play info at all.
		return definitionList.isEmpty() ? null : definitionList.get(0);
	}

	/**
	 * Entries are added in low, high, superHD order, skipping absent ones, so a list index does
	 * not stand for a fixed quality.
	 */
	private List<Definition> createDefinitionList() {
		List<Definition> definitionList = new ArrayList<VideoDownloadThread.Definition>();
		PlayInfo playInfo = mVideoInfo.videoDetail == null ? null : mVideoInfo.videoDetail.playInfo;
		if (playInfo != null) {
			if (playInfo.low != null) {
				definitionList.add(new Definition(playInfo.low.url,
						Quality.FLUENCY.getValueForHardware(), playInfo.low.size));
			}
			if (playInfo.high != null) {
				definitionList.add(new Definition(playInfo.high.url,
						Quality.HIGH.getValueForHardware(), playInfo.high.size));
			}
			if (playInfo.superHD != null) {
				definitionList.add(new Definition(playInfo.superHD.url,
						Quality.HD2.getValueForHardware(), playInfo.superHD.size));
			}
		}
		return definitionList;
	}

	private Runnable mProgressRunnable = new Runnable() {

		@Override
		public void run() {
			Bundle bundle = new Bundle();
			bundle.putInt("index",mDownloadItem.downloadIndex);
			bundle.putLong("id",mDownloadItem.sectionId);
			bundle.putLong("size",mDownloadItem.downloadSize);
			bundle.putLong("total",mDownloadItem.fileSize);
			mDataBroadcast.sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS,Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT,bundle);
			// Reposts itself every 1000 ms, so it keeps broadcasting until stopProgressRunnable
			// removes it.
			mHandler.postDelayed(this, 1000);
		}
	};

	private void startProgressRunnable() {
		// Removing first keeps at most one pending copy, so a repeated onStart does not double the
		// broadcast rate.
		mHandler.removeCallbacks(mProgressRunnable);
		mHandler.post(mProgressRunnable);
	}

	private void stopProgressRunnable() {
		mHandler.removeCallbacks(mProgressRunnable);
	}
}
