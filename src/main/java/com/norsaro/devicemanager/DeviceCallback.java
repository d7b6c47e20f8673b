/*
 * Receives DeviceManager's camera, microphone and music events; DeviceManager calls it only while
 * a callback is attached.
 */
package com.norsaro.devicemanager;

/**
 * What the DeviceManager tells about the camera, the microphone and mixed music.
 */
public interface DeviceCallback {

    void onCameraStarted();

    void onCameraStartFailed();

    void onCameraStopped();

    void onMicStartFailed();

    void onAudioMixedMusicFinished();
}
