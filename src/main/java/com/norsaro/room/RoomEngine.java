/*
 * Wraps a native room and media engine: Java calls go straight to native methods, while the native
 * side calls the public on* methods back, and each of those forwards to the one registered
 * RoomCallback. initialize must run first, because Construct returns the native handle kept in
 * address and zero means construction failed. The callback field is shared by attachCallback,
 * detachCallback, uninitialize and every dispatcher. uninitialize disposes the native side and
 * then drops the listener. Error codes arriving as ints are turned into Room.EngineErrorTypeT by
 * ordinal before they reach the listener.
 */
package com.norsaro.room;

import android.content.Context;

import java.nio.ByteBuffer;

import org.minotec.Logger;

public class RoomEngine
{
	//const field
	private static final String TAG = "RoomEngine";

	//field
	private long address;
	/**
	 * The one listener that receives native events; attachCallback sets it only while it is empty,
	 * and detachCallback and uninitialize clear it.
	 */
	private RoomCallback callback;

	//private func
	private void resetAddress() {
		// Zero is also the value initialize treats as a failed Construct.
		this.address = 0;
		Logger.LogI("RoomEngine reset address 0");
	}

	public boolean attachCallback(RoomCallback callback) {
		Logger.LogI("RoomEngine java attachCallback");
		// A second attach while a listener is registered is ignored but still returns true, so
		// detach first to replace the listener.
		if (this.callback == null)
			this.callback = callback;
		return true;
	}

	public boolean detachCallback() {
		Logger.LogI("RoomEngine java deattachCallback");
		this.callback = null;
		return true;
	}

	public long getAddress() {
		return this.address;
	}

	// Maps a native error code to its enum by ordinal; unknown codes give ENGINE_UNKNOWN_ERROR
	public Room.EngineErrorTypeT getEngineError(int errcode){
		// Each constant whose ordinal equals errcode overwrites this default; for example, errcode
		// 0 yields the first declared constant, while -1 or any value past the last ordinal keeps
		// ENGINE_UNKNOWN_ERROR.
		Room.EngineErrorTypeT type =Room.EngineErrorTypeT.ENGINE_UNKNOWN_ERROR;

		for (Room.EngineErrorTypeT typet:Room.EngineErrorTypeT.values()){
			if(typet.ordinal()==errcode)
				type=typet;
		}
		return  type;
	}

	public boolean initialize(Context context, long address) {
		// Construct gets the caller's address and the package name, and its result always replaces
		// the field, so a failed call leaves address at 0 even if a handle was stored before.
		this.address = Construct(context, address, context.getPackageName());
		if (this.address != 0)
			return true;
		else
			return false;
	}

    static public native String getEngineVersion();

	//interface with jni
	public native void Dispose();


	// Room Operation
	public native long Construct(Context ctx, long address, String appName);

	public native boolean startMedia(String user_data, String token, boolean lowProfileEnabled);

	public native boolean stopMedia();

	public native boolean Join(String roomId, String user_data, Room.Profile profile, String hashKey);

	public native void Leave();

	// Media Operation
	public native void AddLocalDefaultAudioStream(String user_data);

	public native void RemoveLocalDefaultAudioStream();

	public native void AddLocalDefaultVideoStream();

	public native void RemoveLocalDefaultVideoStream();

	public native String AddDataStream();

	public native void RemoveDataStream(String strDataStreamID);

	public native void PushDataStream(String uid, String strDataStreamID, String data);

	public native String LoadDataStream(String uid, String strDataStreamID);

	public native void SubscribeDataStream(String uid, String strDataStreamID);

	public native void RequestAudioStream(String uid);

	public native void RejectAudioStream(String uid);

	public native void muteRemoteAudio(String uid);

	public native void unMuteRemoteAudio(String uid);

	public native void muteAllRemoteAudio();

	public native void unMuteAllRemoteAudio();

	public native void RequestDataStream(String uid);

	public native void RejectDataStream(String uid);

	public native void MuteMicrophone(boolean mute);

	public native void RequestVideoStream(String uid);

	public native void RequestVideoStreamWidthScale(String uid, float scaleWidth, float scaleHeight);

	public native void RejectVideoStream(String uid);

	public native boolean MuteVideo(boolean mute);

	public native void SetAudioSendMaxBitrate(int maxBitrateKbps);

	public native void SetVideoSendMaxBitrate(int maxBitrateKbps);

	public native String GetStreamStatus();

	/**
	 * Get current report information.
	 */
	public native String GetReportInfo();

	public native boolean isInRoom();

	/**
	 * Set the threshold for the video freeze event.
	 *
	 * @param thresholdMs
	 *            the value for freeze threshold
	 */
	public native void SetVideoFreezeDetectThreshold(int thresholdMs);


	public native void switchClientRole(int role);


	public void uninitialize()
	{
		// Dispose runs before the listener is cleared, so events raised during native teardown can
		// still reach it; address keeps its old value afterwards.
		Dispose();
		this.callback = null;
	}
    
    
    public native void setResolution(int width,int height, int videoBitrate, boolean enableLocalView);
    public native long addVideoStream(int uid, int mute, int videoType, int mirror, String config);
    public native void removeVideoStream(long cookie);
    public native void pushVideoFrameJni(int imageType, int imageFrameType, byte[] data, int width, int height, int rotation, long timestampHigh, long timestampLow);

	public native void setUserPlayoutVolume(String id, double v);
	public native int getUserPlayoutVolume(String id);
	public native void acceptCall();
	public native void declineCall();

	public native void startSpeakingMonitor();

	public native void stopSpeakingMonitor();

	public native void startVolumeMonitor(int ms);

	public native void stopVolumeMonitor();

	public void switchClientRole(Room.ClientRole role)
	{
		// Sends the enum ordinal, so reordering the Room.ClientRole constants changes the int the
		// native side receives.
		this.switchClientRole(role.ordinal());
	}

	//callback from jni
	public void onLoginSuccessed()
	{
		// Read once into a local so that the null check and the call use the same reference even
		// if detachCallback runs in between; every dispatcher below follows the same pattern.
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onLoginSuccessed();
	}

	public void onError(String description, int errorId)
	{
		// The code is mapped twice, once for the log and once for the listener, and both calls
		// give the same constant.
		Logger.LogI("Java onError: "+errorId+" "+getEngineError(errorId));
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onError(description, getEngineError(errorId));
	}

	public void onLocalUserJoined()
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onLocalUserJoined();
	}

	public void onLocalUserLeaved(int errorId)
	{
		RoomCallback callback = this.callback;
		// The int leave reason goes through the same ordinal mapping as onError, so unknown codes
		// arrive as ENGINE_UNKNOWN_ERROR.
		if (callback!=null)
			callback.onLocalUserLeaved(getEngineError(errorId));
	}

	public void onFirstVideoFrameReceived(String user_data, String strImageStreamID, String strVideoStreamID)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onFirstVideoFrameReceived(user_data,strImageStreamID, strVideoStreamID);
	}

	public void onRemoteVideoResize(String user_data, String strImageStreamID, int width, int height)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteVideoResize(user_data,strImageStreamID, width, height);
	}

	public void onDataMessage(String user_data, String strDataStreamID, String data)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onDataMessage(user_data,strDataStreamID, data);
	}

	public void onRemoteUserJoined(String user_data)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteUserJoined(user_data);
	}

	public void onRemoteUserLeaved(String user_data)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteUserLeaved(user_data);
	}

	public void onRemoteAudioSourceAdded(String user_data, String strAudioStreamID, String aoi_region)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteAudioSourceAdded(user_data,strAudioStreamID, aoi_region);
	}

	public void onRemoteAudioSourceRemoved(String user_data, String strAudioStreamID)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteAudioSourceRemoved(user_data,strAudioStreamID);
	}

	public void onRemoteDataSourceAdded(String user_data, String strAudioStreamID, String aoi_region)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteDataSourceAdded(user_data,strAudioStreamID, aoi_region);
	}

	public void onRemoteVideoSourceAdded(String user_data, String strImageStreamID, String description)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteVideoSourceAdded(user_data,strImageStreamID, description);

	}

	public void onRemoteVideoSourceRemoved(String user_data, String strImageStreamID)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteVideoSourceRemoved(user_data,strImageStreamID);
	}

	public void onRemoteDataSourceRemoved(String user_data, String strAudioStreamID)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteDataSourceRemoved(user_data,strAudioStreamID);
	}

	public void onRemoteDataStreamCreated(String user_data, String strDataStreamID, String aoi_region)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteDataStreamCreated(user_data,strDataStreamID, aoi_region);
	}

	public void onRemoteDataStreamRemoved(String user_data, String strDataStreamID)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteDataStreamRemoved(user_data,strDataStreamID);
	}

	public void onRemoteVideoStreamCreated(String user_data, String strImageStreamID, String rosolution)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteVideoStreamCreated(user_data,strImageStreamID, rosolution);
	}

	public void onRemoteVideoStreamUpdated(String user_data, String strImageStreamID, String rosolution)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteVideoStreamUpdated(user_data,strImageStreamID, rosolution);
	}

	public void onRemoteVideoStreamRemoved(String user_data, String strImageStreamID)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onRemoteVideoStreamRemoved(user_data,strImageStreamID);
	}

	public void onSpeakingStatusChanged(String user_data, boolean bSpeaking)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onSpeakingStatusChanged(user_data,bSpeaking);
	}

	public void onEvent(int event_code, String data)
	{
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onEvent(event_code, data);
	}


	public void onUsersVolumeChanged(String[] ids, int[] vols) {
		if (this.callback!=null) {
			// ids and vols are paired by index and the result length follows ids, so vols must
			// hold at least as many entries as ids.
			RoomCallback.UserVolume[] uv = new RoomCallback.UserVolume[ids.length];
			for (int i = 0; i < uv.length; i++) {
				RoomCallback.UserVolume v = new RoomCallback.UserVolume();
				// For example, ids {"a","b"} with vols {10,0} give two entries: a with volume 10
				// and b with volume 0.
				v.uid = ids[i];
				v.volume = vols[i];
				uv[i] = v;
			}
			this.callback.onUsersVolumeChanged(uv);
		}
	}

	/**
	 * The buffer is handed on as received, and the three ints describe its sample size, rate and
	 * channel count.
	 */
	public void onAudioFrameStereo(java.nio.ByteBuffer data, int bytesPerSample, int samplesPerSec, int channels) {
        RoomCallback callback = this.callback;
        if (callback!=null)
            callback.onAudioFrameStereo(data, bytesPerSample, samplesPerSec, channels);
    }

	public void onStreamVideoFreezed(String evt, String errcode, int duration) {
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onStreamVideoFreezed(evt, errcode, duration);
	}

	public void onCallNeedRejoin() {
		RoomCallback callback = this.callback;
		if (callback!=null)
			callback.onCallNeedRejoin();
	}
}
