/*
 * Wraps a RoomEngine in a public API for joining a room, muting, adding and requesting audio,
 * video and data streams, pushing raw frames and monitoring volume. The constructor creates the
 * engine and runs init, which stores the Context only when engine initialization succeeds. A
 * non-null mContext is the only "initialized" check this class uses. Most methods test it first:
 * when it is null they log and return a fallback (false, -1, null, an empty string or 0), and
 * otherwise they forward to the engine and return its result. destroy uninitializes the engine and
 * clears mContext, after which the guarded methods return early.
 */
package com.norsaro.room;

import android.content.Context;
import android.util.Log;

import org.minotec.Logger;

public class Room {
    private static final String TAG = "Room";
    /**
     * Set only by a successful init and cleared by destroy; every guard in this class tests this
     * field for null rather than a separate flag.
     */
    private Context mContext;
    /**
     * Created in the constructor and never reassigned, so it stays non-null even after destroy;
     * the methods without the init guard still reach it.
     */
    private RoomEngine mRoomEngine;

    /**
     * Reported back through RoomCallback.onLocalUserLeaved as the leave reason and through onError
     * as the error type.
     */
    public enum EngineErrorTypeT {
        ENGINE_NO_ERROR,
        ENGINE_CONNECTION_LOST,
        ENGINE_KEY_ERROR,
        ENGINE_UNKNOWN_ERROR,
    }

    /**
     * Sent to the engine by ordinal in addVideoStream, so CAMERA is 0, FILM 1 and SCREEN 2;
     * reordering or inserting constants changes the number the engine receives.
     */
    public enum VideoContentTypeT {
        CAMERA,
        FILM,
        SCREEN,
    }

    /**
     * switchClientRole passes the constant itself to the engine but logs only its ordinal, so
     * CLIENT_ROLE_VIEWER appears as 2 in the log.
     */
    public enum ClientRole {
        CLIENT_ROLE_UNKNOWN,
        CLIENT_ROLE_COHOST,
        CLIENT_ROLE_VIEWER,
        CLIENT_ROLE_ATTENDEE,
    }

    /**
     * Settings holder passed whole to RoomEngine.Join without checks here; unset fields keep Java
     * defaults (0, false, null), except clientRole, which starts as CLIENT_ROLE_ATTENDEE.
     */
    public static class Profile {
        public int videoWidth;
        public int videoHeight;
        public int sendMaxBitrate;
        public int keyFrameInterval;
        public boolean enableAdaptiveResolution;
        public ClientRole clientRole = ClientRole.CLIENT_ROLE_ATTENDEE;
        public boolean autoRequestStream;
        public int temporalLayers;
        public int spatialLayers;
        public String serverAddress;
        public String externalJsonConfig;
        public String settingJson;
        public String userNumber;
        public String dataChannelTemplatePath;
        public int participantsNumber;
    }

    /**
     * Static, so it needs no Room instance and no successful init; it delegates to RoomEngine's
     * static getter.
     */
    public static String getEngineVersion() {
        Logger.LogI("Room get Engine Version!!!!");
        return RoomEngine.getEngineVersion();
    }

    /**
     * The result of init is not passed back; when engine initialization fails, mContext stays null
     * and every later guarded call returns its fallback value.
     */
    public Room(
            Context ContextEx,
            long appID) {
        // The engine has to exist before init runs, because init calls initialize on it.
        mRoomEngine = new RoomEngine();
        init(ContextEx, appID);
    }

    /**
     * Returns false both when the engine isn't initialized and when RoomEngine.Join reports
     * failure; only the log line tells the two cases apart. room, user, profile and
     * mediaEngineType reach the engine unchanged.
     */
    public boolean joinRoom(
            String room,
            String user,
            Profile profile,
            String mediaEngineType) {
        Logger.LogI("joining room, roomId:" + room);
        if (mContext == null) {
            Logger.LogE("Room joinRoom error, please init the engine first");
            return false;
        }

        if (!mRoomEngine.Join(room, user, profile, mediaEngineType)) {
            Logger.LogE("Roomjoin room failed");
            return false;
        }

        Logger.LogI("join room succeeded");
        return true;
    }

    /**
     * False here means either "not initialized" or the engine's own answer.
     */
    public boolean isInRoom() {
        Logger.LogI("RoomisInRoom");
        if (mContext == null) {
            Logger.LogE("Room isInRoom error, please init the engine first");
            return false;
        }

        return mRoomEngine.isInRoom();
    }

    /**
     * mContext is kept, so after leaving, guarded methods such as joinRoom still pass their check;
     * only destroy ends the initialized state.
     */
    public void leaveRoom() {
        Logger.LogI("leaving conference room");
        if (mContext == null) {
            Logger.LogE("RoomleaveRoom error, please init the engine first");
            return;
        }

        mRoomEngine.Leave();

        Logger.LogI("leave conference room done");
    }

    /**
     * The engine is uninitialized before mContext is cleared; once cleared, every guarded method
     * returns early, and a second destroy only logs an error.
     */
    public void destroy() {
        Logger.LogI("destorying voip engine...");
        if (mContext == null) {
            Logger.LogE("Roomdestroy error, please init the engine first");
            return;
        }

        mRoomEngine.uninitialize();
        mContext = null;
        Logger.LogI("destory voip engine done");
    }

    /**
     * Not guarded by the init check, so a callback can be attached before a failed init or after
     * destroy; the method returns true whatever the engine does.
     */
    public boolean attachCallback(
            RoomCallback aCallback) {
        Log.d(TAG, " java attachCallback");
        mRoomEngine.attachCallback(aCallback);
        return true;
    }

    /**
     * Also unguarded, and likewise returns true regardless of the engine.
     */
    public boolean detachCallback() {
        Log.d(TAG, " java attachCallback");
        mRoomEngine.detachCallback();
        return true;
    }

    /**
     * muteVideo and unMuteVideo both call RoomEngine.MuteVideo, with true or false, and report the
     * engine's boolean result.
     */
    public boolean muteVideo() {
        Logger.LogI("muting video...");
        if (mContext == null) {
            Logger.LogE("RoommuteVideo error, please init the engine first");
            return false;
        }

        if (!mRoomEngine.MuteVideo(true)) {
            Logger.LogE("Roommute video failed");
            return false;
        }
        Logger.LogI("mute video succeeded");
        return true;
    }

    public boolean unMuteVideo() {
        Logger.LogI("unmuting video...");
        if (mContext == null) {
            Logger.LogE("RoomunMuteVideo error, please init the engine first");
            return false;
        }

        if (!mRoomEngine.MuteVideo(false)) {
            Logger.LogE("Roomunmute video failed");
            return false;
        }
        Logger.LogI("unmute video succeeded");
        return true;
    }

    /**
     * Unlike the video pair, the engine's result isn't checked: once initialized, this returns
     * true whatever MuteMicrophone does, and unMuteMicrophone behaves the same way.
     */
    public boolean muteMicrophone() {
        Logger.LogI("muting Microphone...");
        if (mContext == null) {
            Logger.LogE("RoommuteMic error, please init the engine first");
            return false;
        }

        mRoomEngine.MuteMicrophone(true);
        Logger.LogI("mute Microphone succeeded");
        return true;
    }

    public boolean unMuteMicrophone() {
        Logger.LogI("unmuting unMuteMicrophone...");
        if (mContext == null) {
            Logger.LogE("RoomunMuteMic error, please init the engine first");
            return false;
        }

        mRoomEngine.MuteMicrophone(false);
        Logger.LogI("unmute unMuteMicrophone succeeded");
        return true;
    }

    /**
     * Returns -1 when uninitialized, otherwise the engine's long id, which removeVideoStream
     * takes. Example: a 1280x720 SCREEN stream at 30 fps is sent as (1280, 720, 2, 30,
     * extraSetting). contentType must be non-null, since its ordinal is read while building the
     * log line, before the init check.
     */
    public long addVideoStream(int width, int height, VideoContentTypeT contentType, int fps, String extraSetting){
        Logger.LogI("addVideoStream width:" + width + " height:" + height + " type:" + contentType.ordinal() + " fps:" + fps + " user setting:" + extraSetting);
        if (mContext == null) {
            Logger.LogE("RoomaddVideoStream error, please init the engine first");
            return -1;
        }

        return mRoomEngine.addVideoStream(width, height, contentType.ordinal(), fps, extraSetting);
    }

    public void removeVideoStream(long streamId){
        Logger.LogI("removeVideoStream stream id:" + streamId);
        if (mContext == null) {
            Logger.LogE("RoomremoveVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.removeVideoStream(streamId);
    }
    /**
     * role must be non-null, because its ordinal is read in the log line before the init check.
     */
    public void switchClientRole(ClientRole role){
        Logger.LogI("RoomswitchClientRole:" + role.ordinal());
        if (mContext == null) {
            Logger.LogE("Room switchClientRole error, please init the engine first");
            return;
        }

        mRoomEngine.switchClientRole(role);
    }

    /**
     * Takes no user id, unlike muteRemoteAudio and unMuteRemoteAudio, which forward one.
     */
    public void muteAllRemoteAudio() {
        Logger.LogI("Roommute all remote audio of user:");
        if (mContext == null) {
            Logger.LogE("Room muteAllRemoteAudio error, please init the engine first");
            return;
        }

        mRoomEngine.muteAllRemoteAudio();
    }

    public void unMuteAllRemoteAudio() {
        Logger.LogI("RoomunMute all remote audio");
        if (mContext == null) {
            Logger.LogE("Room unMuteAllRemoteAudio error, please init the engine first");
            return;
        }

        mRoomEngine.unMuteAllRemoteAudio();
    }

    public void unMuteRemoteAudio(String userid) {
        Logger.LogI("RoomunMute remote audio of user:" + userid);
        if (mContext == null) {
            Logger.LogE("Room unMuteRemoteAudio error, please init the engine first");
            return;
        }

        mRoomEngine.unMuteRemoteAudio(userid);
    }

    public void muteRemoteAudio(String userid) {
        Logger.LogI("Roommute remote audio of user:" + userid);
        if (mContext == null) {
            Logger.LogE("Room muteRemoteAudio error, please init the engine first");
            return;
        }

        mRoomEngine.muteRemoteAudio(userid);
    }

    /**
     * Each request/reject pair for video, audio and data streams forwards the user id unchanged;
     * nothing is recorded on the Java side.
     */
    public void requestVideoStream(String userid){
        Logger.LogI("RoomRequestVideoStream");
        if (mContext == null) {
            Logger.LogE("Room RequestVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.RequestVideoStream(userid);
    }
    
    public void rejectVideoStream(String userid){
        Logger.LogI("RoomRejectVideoStream");
        if (mContext == null) {
            Logger.LogE("Room RejectVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.RejectVideoStream(userid);
    }

    public void requestAudioStream(String userid){
        Logger.LogI("RoomRequestAudioStream");
        if (mContext == null) {
            Logger.LogE("Room RequestAudioStream error, please init the engine first");
            return;
        }

        mRoomEngine.RequestAudioStream(userid);
    }

    public void rejectAudioStream(String userid){
        Logger.LogI("RoomRejectAudioStream");
        if (mContext == null) {
            Logger.LogE("Room RejectAudioStream error, please init the engine first");
            return;
        }

        mRoomEngine.RejectAudioStream(userid);
    }

    /**
     * No init check and no log line, unlike loadDataStream, so the call reaches the engine even
     * after destroy or a failed init.
     */
    public String addDataStream() {
        return mRoomEngine.AddDataStream();
    }

    /**
     * Returns null, not an empty string, when uninitialized, so callers must null-check the
     * result.
     */
    public String loadDataStream(String userid, String streamId) {
        Logger.LogI("RoomloadDataStream" + userid + streamId);
        if (mContext == null) {
            Logger.LogE("Room loadDataStream error, please init the engine first");
            return null;
        }

        return mRoomEngine.LoadDataStream(userid, streamId);
    }

    /**
     * Unguarded like addDataStream; the string goes to the engine unchanged.
     */
    public void removeDataStream(String dataStream) {
        mRoomEngine.RemoveDataStream(dataStream);
    }

    public void requestDataStream(String userid) {
        Logger.LogI("RoomrequestDataStream");
        if (mContext == null) {
            Logger.LogE("Room requestDataStream error, please init the engine first");
            return;
        }

        mRoomEngine.RequestDataStream(userid);
    }

    public void rejectDataStream(String userid) {
        Logger.LogI("RoomrejectDataStream");
        if (mContext == null) {
            Logger.LogE("Room rejectDataStream error, please init the engine first");
            return;
        }

        mRoomEngine.RejectDataStream(userid);
    }

    /**
     * Unguarded and unlogged; all three strings pass straight to the engine.
     */
    public void pushDataStream(String dataStream, String dataType, String bytes) {
        mRoomEngine.PushDataStream(dataStream, dataType, bytes);
    }

    public void subscribeDataStream(String userid, String streamId) {
        Logger.LogI("RoomsubscribeDataStream" + userid + streamId);
        if (mContext == null) {
            Logger.LogE("Room subscribeDataStream error, please init the engine first");
            return;
        }

        mRoomEngine.SubscribeDataStream(userid, streamId);
    }


    /**
     * Called per frame, it writes no info log, only the error when uninitialized. The byte array
     * and its metadata go to pushVideoFrameJni unchanged, with no size check against width and
     * height here.
     */
    public void pushVideoFrame(int width,
                               int height,
                               byte[] data,
                               int videoType,
                               int rotation,
                               int strideAlign,
                               long timestamp,
                               long ntpTime){
        if (mContext == null) {
            Logger.LogE("Roompush extra YUV frame error, please init the engine first");
            return;
        }

        mRoomEngine.pushVideoFrameJni(width,
                height,
                data,
                videoType,
                rotation,
                strideAlign,
                timestamp,
                ntpTime);
    }

    /**
     * The default video and audio stream calls follow the common guard; only the audio one takes
     * an argument.
     */
    public void addLocalDefaultVideoStream(){
        Logger.LogI("RoomAddLocalDefaultVideoStream");
        if (mContext == null) {
            Logger.LogE("Room AddLocalDefaultVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.AddLocalDefaultVideoStream();
    }

    public void removeLocalDefaultVideoStream(){
        Logger.LogI("RoomRemoveLocalDefaultVideoStream");
        if (mContext == null) {
            Logger.LogE("Room RemoveLocalDefaultVideoStream error, please init the engine first");
            return;
        }

        mRoomEngine.RemoveLocalDefaultVideoStream();
    }

    public void addLocalDefaultAudioStream(String dataStream){
        Logger.LogI("RoomAddLocalDefaultAudioStream");
        if (mContext == null) {
            Logger.LogE("Room AddLocalDefaultAudioStream error, please init the engine first");
            return;
        }

        mRoomEngine.AddLocalDefaultAudioStream(dataStream);
    }

    public void removeLocalDefaultAudioStream(){
        Logger.LogI("RoomRemoveLocalDefaultAudioStream");
        if (mContext == null) {
            Logger.LogE("Room RemoveLocalDefaultAudioStream error, please init the engine first");
            return;
        }

        mRoomEngine.RemoveLocalDefaultAudioStream();
    }

    /**
     * Returns an empty string, not null, when uninitialized; GetStreamStatus follows the same
     * rule.
     */
    public String getReportInfo(){
        Logger.LogI("RoomgetReportInfo");
        if (mContext == null) {
            Logger.LogE("Room getReportInfo error, please init the engine first");
            return "";
        }

        return mRoomEngine.GetReportInfo();
    }

    public String GetStreamStatus(){
        Logger.LogI("RoomGetStreamStatus");
        if (mContext == null) {
            Logger.LogE("Room GetStreamStatus error, please init the engine first");
            return "";
        }

        return mRoomEngine.GetStreamStatus();
    }

    /**
     * The speaking monitor has no interval argument, unlike startVolumeMonitor.
     */
    public void stopSpeakingMonitor() {
        Logger.LogI("Room stopSpeakingMonitor ");
        if (mContext == null) {
            Logger.LogE("Room stopSpeakingMonitor error, please init the engine first");
            return;
        }

        mRoomEngine.stopSpeakingMonitor();
    }

    public void startSpeakingMonitor() {
        Logger.LogI("Room startSpeakingMonitor ");
        if (mContext == null) {
            Logger.LogE("Room startSpeakingMonitor error, please init the engine first");
            return;
        }

        mRoomEngine.startSpeakingMonitor();
    }

    public void stopVolumeMonitor() {
        Logger.LogI("Room stopVolumeMonitor ");
        if (mContext == null) {
            Logger.LogE("Room stopVolumeMonitor error, please init the engine first");
            return;
        }

        mRoomEngine.stopVolumeMonitor();
    }

    /**
     * ms is the monitoring interval and is passed through without a range check.
     */
    public void startVolumeMonitor(int ms) {
        Logger.LogI("Room startVolumeMonitor, monitorInterval: " + ms);
        if (mContext == null) {
            Logger.LogE("Room startVolumeMonitor error, please init the engine first");
            return;
        }

        mRoomEngine.startVolumeMonitor(ms);
    }

    /**
     * volume is a double here, while getUserPlayoutVolume returns an int.
     */
    public void setUserPlayoutVolume(String name, double volume) {
        Logger.LogI("Room set user name: " + name + " volume: " + volume);
        if (mContext == null) {
            Logger.LogE("Room setVolume error, please init the engine first");
            return;
        }

        mRoomEngine.setUserPlayoutVolume(name, volume);
    }

    /**
     * Returns 0 when uninitialized, which callers can't tell apart from a real volume of 0.
     */
    public int getUserPlayoutVolume(String name) {
        Logger.LogI("Room get participants name: " + name + " volume!");
        if (mContext == null) {
            Logger.LogE("Room getParticipantsVolume error, please init the engine first");
            return 0;
        }

        return mRoomEngine.getUserPlayoutVolume(name);
    }

    /**
     * Forwards the float bounds together with the user id.
     */
    public void requestVideoStreamWidthScale(String userid, float maxWidth, float maxHeight) {
        Logger.LogI("RoomRequestVideoStreamWidthScale streamId:" + userid);
        if (mContext == null) {
            Logger.LogE("Room SetVideoSendMaxBitrate error, please init the engine first");
            return;
        }

        mRoomEngine.RequestVideoStreamWidthScale(userid, maxWidth, maxHeight);
    }

    /**
     * ms is forwarded without a range check.
     */
    public void setVideoFreezeDetectThreshold(int ms) {
        Logger.LogI("Roomset caton time");
        if (mContext == null) {
            Logger.LogE("Room SetVideoFreezeDetectThreshold error, please init the engine first");
            return;
        }

        mRoomEngine.SetVideoFreezeDetectThreshold(ms);
    }

    /**
     * The value is in kbps, as the parameter name says, although the log labels it bps.
     */
    public void setVideoSendMaxBitrate(int encodedKbps){
        Logger.LogI("RoomSetVideoSendMaxBitrate bps:" + encodedKbps);
        if (mContext == null) {
            Logger.LogE("Room SetVideoSendMaxBitrate error, please init the engine first");
            return;
        }

        mRoomEngine.SetVideoSendMaxBitrate(encodedKbps);
    }

    public void setAudioSendMaxBitrate(int encodedKbps){
        Logger.LogI("RoomSetAudioSendMaxBitrate");
        if (mContext == null) {
            Logger.LogE("Room SetAudioSendMaxBitrate error, please init the engine first");
            return;
        }

        mRoomEngine.SetAudioSendMaxBitrate(encodedKbps);
    }

    /**
     * Returns false both when uninitialized and when the engine's startMedia returns false.
     */
    public boolean startMedia(String url, String params, boolean isRemoteUrl){
        Logger.LogI("RoomStartMedia");
        if (mContext == null) {
            Logger.LogE("Room StartMedia error, please init the engine first");
            return false;
        }

        return mRoomEngine.startMedia(url, params, isRemoteUrl);
    }

    /**
     * Same double meaning of false as startMedia.
     */
    public boolean stopMedia(){
        Logger.LogI("RoomStopMedia");
        if (mContext == null) {
            Logger.LogE("Room StopMedia error, please init the engine first");
            return false;
        }

        return mRoomEngine.stopMedia();
    }

    /**
     * Width, height, fps and the adaptive flag go to the engine unchanged; Profile carries the
     * same kind of values into joinRoom.
     */
    public void setResolution(int width,
                              int height,
                              int fps,
                              boolean enableAdaptiveResolution){
        Logger.LogI("Room setResolution to width:" + width + " height:" + height +
                " frameRate:" + fps + " fallbackResolution:" + enableAdaptiveResolution);
        if (mContext == null) {
            Logger.LogE("Room setResolution error, please init the engine first");
            return;
        }

        mRoomEngine.setResolution(width, height, fps, enableAdaptiveResolution);
    }

    /**
     * Refuses to run while mContext is set, so a Room has to be destroyed before its engine can be
     * initialized again. mContext is assigned only after initialize succeeds, so a failure leaves
     * every guarded method on its early-return path.
     */
    private boolean init(Context aContext, long appID) {
        Logger.LogI("Initializing voip engine...");
        if (mContext != null) {
            Logger.LogE("Roominit error, please destroy the engine first");
            return false;
        }

        if (!mRoomEngine.initialize(aContext, appID)) {
            Logger.LogE("Monitor Failed:On load failed.");
            // Keeps the not-initialized state explicit on the failure path.
            mContext = null;
            return false;
        }
        Logger.LogI("Monitor Successed: On load succeeded.");
        mContext = aContext;
        return true;
    }
}
