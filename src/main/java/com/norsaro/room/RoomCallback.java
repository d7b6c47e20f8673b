/*
 * Declares the events a Room's engine reports to the application: login and rejoin, local and
 * remote user presence, remote audio, video and data sources and streams, data messages, video
 * size changes, errors, speaking and volume changes, raw audio frames and video freezes. An
 * implementation is handed to the engine through Room.attachCallback and released by
 * Room.detachCallback.
 */
package com.norsaro.room;

import java.nio.ByteBuffer;

public interface RoomCallback {

    /**
     * One entry of the array given to onUsersVolumeChanged, pairing a user id with its volume.
     */
    class UserVolume {
        public String uid;
        public int volume;
    }
    void onEvent(int loggerLevel, String message);
    void onLoginSuccessed();
    void onCallNeedRejoin();
    void onLocalUserJoined();
    void onLocalUserLeaved(Room.EngineErrorTypeT reason);
    void onRemoteUserJoined(String userId);
    void onRemoteUserLeaved(String userId);
    void onRemoteAudioSourceAdded(String url, String userId, String streamId);
    void onRemoteVideoSourceAdded(String url, String userId, String streamId);
    void onRemoteDataSourceAdded(String url, String authorId, String streamId);
    void onRemoteAudioSourceRemoved(String url, String userId);
    void onRemoteVideoSourceRemoved(String url, String userId);
    void onRemoteDataSourceRemoved(String url, String authorId);
    void onDataMessage(String url, String authorId, String message);
    void onRemoteVideoStreamCreated(String url, String stremId, String userId);
    void onRemoteVideoStreamRemoved(String url, String stremId);
    void onRemoteVideoStreamUpdated(String url, String stremId, String userId);
    void onRemoteDataStreamCreated(String url, String stremId, String whoMeAuthId);
    void onRemoteDataStreamRemoved(String url, String stremId);
    void onRemoteVideoResize(String url, String userId, int width, int height);
    /**
     * errorType uses Room.EngineErrorTypeT, the same enum that onLocalUserLeaved receives as its
     * reason.
     */
    void onError(String errMsg, Room.EngineErrorTypeT errorType);
    void onSpeakingStatusChanged(String userId, boolean isMe);
    void onUsersVolumeChanged(UserVolume[] userVolumes);
    void onFirstVideoFrameReceived(String url, String userId, String streamId);
    /**
     * The values come in the order RoomEngine receives them from native code: bytes per sample,
     * sample rate, channel count.
     */
    void onAudioFrameStereo(ByteBuffer data, int bytesPerSample, int samplesPerSec, int channels);
    void onStreamVideoFreezed(String url, String userId, int second);
}
