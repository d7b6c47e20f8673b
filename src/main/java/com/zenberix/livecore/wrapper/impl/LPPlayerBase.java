/*
 * Gives LPPlayer implementations shared state and defaults: a listener list, the per-user media
 * map, a replaying first-frame subject and per-user volume subjects. Subclasses call
 * publishFirstFrame when a frame arrives, which feeds the subject and notifies listeners, and
 * notifyVolumeChange to push volume to any subscribed user. Link type stays UDP and switching is
 * refused unless a subclass overrides it. release clears listeners and media models and completes
 * the first-frame stream.
 */
package com.zenberix.livecore.wrapper.impl;

import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.utils.LPKVOSubject;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.listener.LPPlayerListener;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

abstract class LPPlayerBase implements LPPlayer {

	ArrayList<LPPlayerListener> playerListeners;
	ConcurrentHashMap<Integer, LPMediaModel> chmUserMediaModel;
	LPSDKContext sdkContext;
	/**
	 * A ReplaySubject hands every earlier first-frame event to late subscribers, so a view
	 * subscribing after playback started still receives the sizes.
	 */
	private ReplaySubject<LPVideoSizeModel> publishSubjectOfFirstFrameRendered;
	private ConcurrentHashMap<String, LPKVOSubject<Integer>> observableOfVolumeChanges;

	LPPlayerBase(LPSDKContext sdkContext) {
		this.sdkContext = sdkContext;
		chmUserMediaModel = new ConcurrentHashMap<>();
		publishSubjectOfFirstFrameRendered = ReplaySubject.create();
		observableOfVolumeChanges = new ConcurrentHashMap<>();
		playerListeners = new ArrayList<>();
	}

	@Override
	public void addPlayerListener(LPPlayerListener listener) {
		// Duplicates are skipped, so adding the same listener twice still yields one callback per
		// event.
		if (!playerListeners.contains(listener)) {
			playerListeners.add(listener);
		}
	}

	@Override
	public void onSizeChanged(String userId) {
	}

	@Override
	public void rePlaySetBuffer() {
	}

	@Override
	public void replay(String userId) {
	}

	@Override
	public int getCurrentUdpDownLinkIndex() {
		return 0;
	}

	@Override
	public void setCurrentUdpDownLinkIndex(int index) {
	}

	void notifyVolumeChange(String userId, Integer volume) {
		// Volume for a user nobody has asked about is dropped; the subject only exists after
		// getObservableOfVolumeChange was called for that id.
		LPKVOSubject<Integer> kvoSubject = observableOfVolumeChanges.get(userId);
		if (kvoSubject != null) {
			kvoSubject.setParameter(volume);
		}
	}

	@Override
	public Flowable<Integer> getObservableOfVolumeChange(String targetUserId) {
		LPKVOSubject<Integer> kvoSubject = observableOfVolumeChanges.get(targetUserId);
		// Each user id keeps one subject across calls, so several subscribers share the same
		// volume source.
		if (kvoSubject == null) {
			kvoSubject = new LPKVOSubject<>();
			observableOfVolumeChanges.put(targetUserId, kvoSubject);
		}
		return kvoSubject.newObservableOfParameterChanged();
	}

	@Override
	public LPConstants.LPLinkType getLinkType() {
		return LPConstants.LPLinkType.UDP;
	}

	@Override
	public boolean setLinkType(LPConstants.LPLinkType linkType) {
		return false;
	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams layoutParams, RelativeLayout.LayoutParams otherLayoutParams) {
	}

	@Override
	public Observable<LPConstants.LPLinkType> getObservableOfLinkType() {
		return Observable.empty();
	}

	final void publishFirstFrame(LPVideoSizeModel sizeModel) {
		publishSubjectOfFirstFrameRendered.onNext(sizeModel);
		for (LPPlayerListener listener : new ArrayList<>(playerListeners)) {
			// Iterates a copy of the list, so listeners may be added or removed during this
			// loop.
			listener.onReadyToPlay(sizeModel.userId);
		}
	}

	@Override
	public Observable<LPVideoSizeModel> getObservableOfFirstFrame() {
		return publishSubjectOfFirstFrameRendered;
	}

	@CallSuper
	@Override
	public void release() {
		playerListeners.clear();
		chmUserMediaModel.clear();
		// Once completed, the replay subject still replays past frames to new subscribers and then
		// completes them.
		publishSubjectOfFirstFrameRendered.onComplete();
	}

	@Override
	public void removePlayerListener(LPPlayerListener listener) {
		playerListeners.remove(listener);
	}
}
