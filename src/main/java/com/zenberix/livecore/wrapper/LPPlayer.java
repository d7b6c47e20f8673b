/*
 * Declares the playback side of a live session: per-user audio and video play and close calls
 * keyed by user id, downlink type selection, listener and first-frame notifications, per-user
 * volume streams as Flowables, and status or report snapshots for the stream. The Integer-keyed
 * maps expose per-user media and stream state.
 */
package com.zenberix.livecore.wrapper;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.wrapper.impl.LPPlayerView;
import com.zenberix.livecore.wrapper.listener.LPOnPlayReadyListener;
import com.zenberix.livecore.wrapper.listener.LPPlayerListener;
import com.zenberix.livecore.wrapper.model.LPAVMediaModel;
import com.zenberix.livecore.wrapper.model.LPXStreamReportInfo;
import com.zenberix.livecore.wrapper.model.LPXStreamStreamStatus;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.concurrent.ConcurrentHashMap;

public interface LPPlayer {

	void playAudio(String userId);

	void playAVClose(String userId);

	/**
	 * The base class in this package returns an empty Observable, so only implementations that
	 * override it emit link changes.
	 */
	Observable<LPConstants.LPLinkType> getObservableOfLinkType();

	int getCurrentUdpDownLinkIndex();

	void setCurrentUdpDownLinkIndex(int index);

	LPConstants.LPLinkType getLinkType();

	/**
	 * The base class in this package always returns false here and keeps reporting UDP from
	 * getLinkType.
	 */
	boolean setLinkType(LPConstants.LPLinkType linkType);

	void setLayoutParams(RelativeLayout.LayoutParams layoutParams, RelativeLayout.LayoutParams worklayoutParams);

	void setOnPlayReadyListener(LPOnPlayReadyListener listener);

	void setNewLogView(View view);

	/**
	 * Each target user id gets its own stream; in the base class the stream is created on first
	 * request and fed by later volume notifications for that id.
	 */
	Flowable<Integer> getObservableOfVolumeChange(String targetUserId);

	ConcurrentHashMap<Integer, LPMediaModel> getChmUserMediaModel();

	void addPlayerListener(LPPlayerListener listener);

	void removePlayerListener(LPPlayerListener listener);

	boolean playVideo(String userId, LPPlayerView liveRenderView);

	Observable<LPVideoSizeModel> getObservableOfFirstFrame();

	void onSizeChanged(String userId);

	void rePlaySetBuffer();

	boolean isVideoPlaying(String userId);

	void replay(String userId);

	void release();

	void mute();

	void unMute();

	void changeZOrderMediaOverlayByUserId(String userId, boolean overlay);

	ConcurrentHashMap<Integer, LPAVMediaModel> getChmUserStream();

	LPXStreamStreamStatus getStreamStatus();


	String getStreamInfo();

	LPXStreamReportInfo getReportInfo();
}
