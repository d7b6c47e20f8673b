/*
 * Controls the speaker through the system AudioManager and keeps camera and stream settings.
 * Requests to start the camera or microphone answer the attached DeviceCallback with a failure,
 * and stopCamera reports a stop. Every report checks for null, so calls made before
 * attachCallback, or after detachCallback or destroy, go unreported. Mute and unmute act on the
 * stream type chosen at construction or by setStreamType.
 */
package com.norsaro.devicemanager;

import android.content.Context;
import android.media.AudioManager;

/**
 * The room engine's audio and video devices (camera, microphone, speaker). The engine's device
 * layer is native and not here, so this is a plain stand-in: it keeps the settings it is given and
 * reports the camera and microphone as unavailable to the attached callback.
 */
public class DeviceManager {

    public enum PlayoutStreamType {
        /**
         * Each constant carries the AudioManager stream id that mute and unmute act on.
         */
        VOICE(AudioManager.STREAM_VOICE_CALL), MEDIA(AudioManager.STREAM_MUSIC);

        private final int type;

        PlayoutStreamType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private final AudioManager audioManager;
    private DeviceCallback callback;
    /**
     * Holds a raw AudioManager stream id, so setStreamType accepts any int, not only the two
     * PlayoutStreamType values.
     */
    private int streamType;
    /**
     * Starts true; switchCamera only toggles this flag.
     */
    private boolean frontCamera = true;

    public DeviceManager(Context context, PlayoutStreamType type) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        streamType = type.getType();
    }

    /** No native device layer stands behind this stand-in. */
    public long getNativeInstance() {
        return 0;
    }

    public void attachCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    public void detachCallback() {
        callback = null;
    }

    public void enableRotation(boolean enable) {
    }

    public void setOrientation(int cameraOrientation, int displayOrientation) {
    }

    public void setTargetVideo(int width, int height, int fps) {
    }

    public void enableSoftwareAEC(boolean enable) {
    }

    public void enableHeadsetPlugAutoHandler(boolean enable) {
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setSpeaker(boolean on) {
        // Speakerphone routing is a system-wide audio setting and is not limited to this object.
        audioManager.setSpeakerphoneOn(on);
    }

    public void muteSpeaker() {
        // Flag 0 asks for no volume UI and no sound with the change.
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_MUTE, 0);
    }

    public void unMuteSpeaker() {
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_UNMUTE, 0);
    }

    public void startAudioDevice() {
    }

    public void startAudioPlayoutDevice() {
    }

    public void stopAudioDevice() {
    }

    public void startMicrophone() {
        if (callback != null) callback.onMicStartFailed();
    }

    public void stopMicrophone() {
    }

    public void startCamera() {
        if (callback != null) callback.onCameraStartFailed();
    }

    public void stopCamera() {
        if (callback != null) callback.onCameraStopped();
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isUsingFrontCamera() {
        return frontCamera;
    }

    /**
     * Only drops the callback; speaker and mute changes made through AudioManager stay in effect.
     */
    public void destroy() {
        callback = null;
    }
}
