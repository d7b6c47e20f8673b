/*
 * Declares the capture and publishing side of a session: attaching or detaching microphone and
 * camera, a separate start-talk audio path aimed at one user, preview and resolution control,
 * publishing with its uplink details, and camera extras such as flash and beauty filter.
 * Observable streams report mic, camera, filter, resolution, link type and volume changes.
 */
package com.zenberix.livecore.wrapper;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPMediaResolutionModel;
import com.zenberix.livecore.wrapper.impl.LPRecorderView;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public interface LPRecorder {

	/**
	 * Interface fields are implicitly public static final, so every implementation shares this
	 * constant.
	 */
	int MEDIA_REPLY_CODE = 0;

	void attachAudio();

	void detachAudio();

	void attachVideo();

	void switchCamera();

	boolean getCameraOrientation();

	void detachVideo();

	boolean isVideoAttached();

	boolean isAudioAttached();

	int getCameraCount();

	Observable<Boolean> getObservableOfMicOn();

	Observable<Boolean> getObservableOfCameraOn();

	Observable<Boolean> getObservableOfBeautyFilterChange();

	void attachStartTalkAudio(boolean requestAudioFocus, String targetUserId);

	void detachStartTalkAudio();

	void setCaptureVideoDefinition(LPConstants.LPResolutionType resolutionType);

	void setPreview(LPRecorderView previewView);

	LPRecorderView getPreview();

	void setRecordingAudioVideo(boolean isAudioRecording, boolean isVideoRecording);

	void publish();

	void stopPublishing();

	void stopStartTalkPublishing();

	int getPublishIndex();

	LPIpAddress getUpLinkServer();

	boolean isPublishing();

	void openFlashLight();

	void closeFlashLight();

	void invalidVideo();

	void release();

	Observable<LPConstants.LPResolutionType> getObservableOfVideoDefinition();

	LPConstants.LPResolutionType getVideoDefinition();

	void openBeautyFilter();

	void closeBeautyFilter();

	boolean isBeautyFilterOn();

	Observable<LPConstants.LPLinkType> getObservableOfLinkType();

	LPConstants.LPLinkType getLinkType();

	boolean setLinkType(LPConstants.LPLinkType linkType);

	Flowable<Integer> getObservableOfVolume();

	int getOperationCode();

	/**
	 * The base class stores the code as given and returns it from getOperationCode, with no check
	 * on its value.
	 */
	void changeOperationCode(int operationCode);

	String getStreamName();

	LPMediaResolutionModel getResolution();
}
