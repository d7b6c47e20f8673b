/*
 * Supplies LPRecorder defaults for capture backends: it holds the SDK context and an operation
 * code, and stubs out state streams, flash, beauty filter, resolution and link-type control.
 * Observable getters return empty streams that complete at once, resolution reads HIGH, the link
 * stays UDP and switching reports false, so subclasses override only what their backend supports.
 */
package com.zenberix.livecore.wrapper.impl;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;

abstract class LPRecorderBase implements LPRecorder {

	LPSDKContext sdkContext;

	/**
	 * Defaults to 0 until changeOperationCode stores a value; no range check is made.
	 */
	private int operationCode;

	LPRecorderBase(LPSDKContext sdkContext) {
		this.sdkContext = sdkContext;
	}

	@Override
	public void changeOperationCode(int operationCode) {
		this.operationCode = operationCode;
	}

	@Override
	public int getOperationCode() {
		return operationCode;
	}

	void sendSignal() {
		// Forwards to the media view model taken from the SDK context, so the context passed to
		// the constructor must provide it.
		sdkContext.getMediaVM().sendMediaPublish();
	}

	@Override
	public Observable<Boolean> getObservableOfMicOn() {
		return Observable.empty();
	}

	@Override
	public Observable<Boolean> getObservableOfCameraOn() {
		return Observable.empty();
	}

	@Override
	public Observable<Boolean> getObservableOfBeautyFilterChange() {
		return Observable.empty();
	}

	@Override
	public Observable<LPConstants.LPLinkType> getObservableOfLinkType() {
		return Observable.empty();
	}

	@Override
	public void setCaptureVideoDefinition(LPConstants.LPResolutionType resolutionType) {
	}

	@Override
	public Observable<LPConstants.LPResolutionType> getObservableOfVideoDefinition() {
		return Observable.empty();
	}

	@Override
	public LPConstants.LPResolutionType getVideoDefinition() {
		return LPConstants.LPResolutionType.HIGH;
	}

	@Override
	public void openFlashLight() {
	}

	@Override
	public void closeFlashLight() {
	}

	@Override
	public int getPublishIndex() {
		return 0;
	}

	@Override
	public LPIpAddress getUpLinkServer() {
		// Returns null, so callers must handle a missing uplink server for backends that do not
		// override it.
		return null;
	}

	@Override
	public void invalidVideo() {
	}

	@Override
	public void openBeautyFilter() {
	}

	@Override
	public void closeBeautyFilter() {
	}

	@Override
	public boolean isBeautyFilterOn() {
		return false;
	}

	@Override
	public LPConstants.LPLinkType getLinkType() {
		return LPConstants.LPLinkType.UDP;
	}

	@Override
	public boolean setLinkType(LPConstants.LPLinkType linkType) {
		return false;
	}
}
