/*
 * Declares the abstract media player API for this package: listener interfaces, info and option
 * codes, DRM hooks and abstract playback methods, plus static create factories that all construct
 * a DovMediaPlayer. Callers pick a source (a Uri, a raw resource id, or neither), optionally a
 * SurfaceHolder, AudioAttributes and an audio session id, plus a render string. The overloads fill
 * in the missing arguments with null, 0 or -1 before reaching one of the two constructor calls.
 * Playback, data sources, listeners and logging are left to the concrete subclass. Every listener
 * receives the player instance as its first argument, so one listener object can serve several
 * players.
 */
package com.ixtavan.dov.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * Reports buffering progress as an int named percent; this interface puts no range on it, so
     * the code that fires it decides the scale.
     */
    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    /**
     * MediaTimestamp has no members in this package, so a listener can only use the fact of the
     * call and the player reference.
     */
    public interface OnMediaTimeDiscontinuityListener {
        void onMediaTimeDiscontinuity(MediaPlayer mp, MediaTimestamp mts);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnTimedTextListener {
        void onTimedText(MediaPlayer mp, TimedText text);
    }

    public interface OnTimedMetaDataAvailableListener {
        void onTimedMetaDataAvailable(MediaPlayer mp, TimedMetaData data);
    }

    /**
     * Both what and extra are bare ints; this class defines no named error codes, only the
     * MEDIA_INFO_* names for info events.
     */
    public interface OnErrorListener {
        void onError(MediaPlayer mp, int what, int extra);
    }

    /**
     * The MEDIA_INFO_* constants below name int info codes, matching the int what parameter here.
     */
    public interface OnInfoListener {
        void onInfo(MediaPlayer mp, int what, int extra);
    }


    /**
     * Info codes in the low ranges 1 to 3 and 700 to 902; as compile-time constants their values
     * are inlined into callers, so changing one requires recompiling code that uses it.
     */
    public static final int MEDIA_INFO_UNKNOWN              = 1;

    public static final int MEDIA_INFO_STARTED_AS_NEXT      = 2;

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START     = 701;

    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

    public static final int MEDIA_INFO_METADATA_UPDATE = 802;

    public static final int MEDIA_INFO_AUDIO_NOT_PLAYING = 804;
    public static final int MEDIA_INFO_VIDEO_NOT_PLAYING = 805;

    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

  
    /**
     * Info codes from 10000 to 10015; PlayerConstValue.infoCodes lists these same values, so keep
     * the two in step when adding or renumbering a code.
     */
    public static final int MEDIA_INFO_LOAD_START      = 10000;
    public static final int MEDIA_INFO_LOADED_STREAM_INFO  = 10001;
    public static final int MEDIA_INFO_LOADED_DATA         = 10002;
    public static final int MEDIA_INFO_DURATION_CHANGED    = 10003;
    public static final int MEDIA_INFO_LOADEDDATA          = 10004;
    public static final int MEDIA_INFO_PAUSED              = 10005;
    public static final int MEDIA_INFO_SEEK_START          = 10006;
    public static final int MEDIA_INFO_PLAYED              = 10006;
    public static final int MEDIA_INFO_LOADED_ENOUGH        = 10007;
    public static final int MEDIA_INFO_RATECHANGE          = 10008;
    public static final int MEDIA_INFO_VOLUME_CHANGE       = 10009;
    public static final int MEDIA_INFO_LOADED_END           = 10010;
    public static final int MEDIA_INFO_PLAY_ABORT          = 10011;
    public static final int MEDIA_INFO_ENOUGH_PLAY          = 10012;
    public static final int MEDIA_INFO_SCREENSHOT_COMPLETED = 10013;
    public static final int MEDIA_INFO_CREATE_DEVICED      = 10014;
    public static final int MEDIA_INFO_REPORT = 10015;


    /**
     * Option keys as plain ints, the same type as the key parameter of setOption and getOption;
     * the numbering skips 4 to 10 and 12 to 17.
     */
    public static final int MEDIA_OPTION_HTTP_HEADERS  = 1;
    public static final int MEDIA_OPTION_HTTP_HEADER  = 1;
    public static final int MEDIA_OPTION_HTTP_COOKIES  = 2;
    public static final int MEDIA_OPTION_BUFFERING_TIMEOUT_MS = 3;
    public static final int MEDIA_OPTION_SELECT_VIDEO_DEVICE = 11;
    public static final int MEDIA_OPTION_HTTP_HOST = 18;
    public static final int MEDIA_OPTION_FAST_FLV = 19;
    public static final int MEDIA_OPTION_SEEK_START_TIME = 20;
    public static final int MEDIA_OPTION_VIDEO_TYPE_OPTIONE = 21;

    /**
     * Both accessors return null here, so any caller reading schemes or PSSH data from this class
     * must handle null; a subclass can override them to supply values.
     */
    public static class DrmInfo {
        
        public UUID[] getSupportedSchemes() {
            return null;
        }

        
        public Map<UUID, byte[]> getPssh() {
            return null;
        }
    };

    
    /**
     * Paired with the two setOnDrmInfoListener overloads, one of which also takes a Handler.
     */
    public static interface OnDrmInfoListener
    {
        
        public void onDrmInfo(MediaPlayer mp, DrmInfo drmInfo);
    }

    
    public interface OnDrmPreparedListener
    {
        
        public void onDrmPrepared(MediaPlayer mp, int status);
    }

    public interface OnDrmConfigHelper
    {
        
        public void onDrmConfig(MediaPlayer mp);
    }

    /**
     * Mode values 0 to 3 for the int mode argument of seekTo(long, int).
     */
    public static int SEEK_NEXT_SYNC = 1;
    public static int SEEK_PREVIOUS_SYNC = 0;
    public static int SEEK_CLOSEST_SYNC = 2;
    public static int SEEK_CLOSEST = 3;

    /**
     * Has no members; getTrackInfo returns arrays of it, so any track data must come from
     * subclasses.
     */
    public abstract static class TrackInfo {
    }

    public static class MetricsConstants {
    }

    /**
     * Uri source with no SurfaceHolder, no AudioAttributes and audio session id 0, forwarded to
     * the full Uri overload.
     */
    public static final MediaPlayer create(Context context, Uri uri, String render) {
         return create(context, uri, null, null, 0, render);
    }


    public static final MediaPlayer create(
            Context context, Uri uri, SurfaceHolder holder, String render) {
        return create(context, uri, holder, null, 0, render);
    }


    /**
     * Every Uri-based and source-less factory ends here and passes -1 in the resource-id position;
     * the resource overload below does the reverse, passing a null Uri.
     */
    public static final MediaPlayer create(
            Context context, Uri uri, SurfaceHolder holder, AudioAttributes audioAttributes, int audioSessionId, String render) {
        return new DovMediaPlayer(context, uri, -1, holder, audioAttributes, audioSessionId, render);
    }

    /**
     * Resource-id source with null AudioAttributes and session id 0.
     */
    public static final MediaPlayer create(
            Context context, int resid, String render) {
        return create(context, resid, null, 0, render);
    }

    /**
     * Passes a null Uri and a null SurfaceHolder; unlike the Uri path, no factory accepts a holder
     * together with a resource id.
     */
    public static final MediaPlayer create(Context context, int resid, AudioAttributes audioAttributes,
                                           int audioSessionId, String render) {
        return new DovMediaPlayer(context, null, resid, null, audioAttributes, audioSessionId, render);
    }

    /**
     * No source at all: goes through the Uri overload with a null Uri, so the constructor receives
     * a null Uri, -1 for the resource id and a null holder.
     */
    public static final MediaPlayer create(Context context, String render) {
        return create(context, null, null, null, 0, render);
    }

    public abstract void setDataSource(Context context, Uri uri);

    public abstract void setDataSource(Context context, Uri uri, Map<String, String> headers);

    public abstract void setDataSource(Context context, Uri uri, Map<String, String> headers,  List<HttpCookie> cookies);

    public abstract void setDataSource(AssetFileDescriptor afd);

    public abstract void setDataSource(URLSource source);

    public abstract void setDataSource(FileDescriptor fd);

    public abstract void setDataSource(String path);

    public abstract void setDataSource(FileDescriptor fd, long offset, long length);

    public abstract void setDataSource(MediaDataSource dataSource);

    public abstract void setAudioAttributes(AudioAttributes attributes);

    public abstract void prepare();
    public abstract void prepareAsync();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();


    public abstract void setWakeMode(Context context, int mode);
    public abstract void setScreenOnWhilePlaying(boolean screenOn);
    public abstract TrackInfo[] getTrackInfo();
    public abstract int getVideoWidth();
    public abstract int getVideoHeight();
    public abstract int getVideoType();

    public abstract boolean isPlaying();
    /**
     * Position is an int named msec; the overload below instead takes a long named timeUs plus a
     * seek mode such as SEEK_CLOSEST.
     */
    public abstract void seekTo(int msec);
    
    
    public abstract void seekTo(long timeUs, int mode);

    public abstract void selectTrack(int index);
    public abstract void deselectTrack(int index);
    public abstract int getSelectedTrack(int trackType);
    public abstract int getCurrentPosition();
    public abstract int getDuration();
    public abstract void release();
    public abstract void reset();
    public abstract void setAudioStreamType(int streamtype);
    
    public abstract void setAudioSessionId(int sessionId) ;
    public abstract int getAudioSessionId();

    
    public abstract PlaybackParams getPlaybackParams();

    
    public abstract void setPlaybackParams(PlaybackParams params);

    public abstract SyncParams getSyncParams();

    public abstract void setSyncParams(SyncParams params);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setDisplay(SurfaceHolder sh);
    public abstract void setSurface(Surface surface);
    public abstract void setVideoScalingMode(int mode);
    public abstract void setLooping(boolean looping);
    public abstract boolean isLooping();
    public abstract void setOnPreparedListener(OnPreparedListener listener);
    public abstract void setOnCompletionListener(OnCompletionListener listener);
    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    public abstract void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    public abstract void setOnTimedTextListener(OnTimedTextListener listener);

    /**
     * Routing listeners are added and removed rather than set, and adding one requires a Handler,
     * unlike the setOn methods in this class.
     */
    public abstract void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener,
                                            Handler handler);
    public abstract void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener);

    public abstract void setOnTimedMetaDataAvailableListener(OnTimedMetaDataAvailableListener listener);
    public abstract void setOnErrorListener(OnErrorListener listener);
    public abstract void setOnInfoListener(OnInfoListener listener);
    public abstract void addTimedTextSource(String path, String mimeType);
    public abstract void addTimedTextSource(Context context, Uri uri, String mimeType);
    public abstract void addTimedTextSource(FileDescriptor fd, String mimeType);
    public abstract void addTimedTextSource(
            FileDescriptor fd, long offset, long length, String mime);
    /**
     * Three setOption overloads, one per value type, each returning an int; the getOption
     * counterparts take the same int key.
     */
    public abstract int setOption(int key, int option);
    public abstract int setOption(int key, long option);
    public abstract int setOption(int key, String option);

    public abstract int getOption(int key, int option);
    public abstract long getOption(int key, long option);
    public abstract String getOption(int key);

    /**
     * getLogContent appends into a caller-owned StringBuilder rather than returning a string, the
     * same pattern PlayLog and MuxerLog use to build nested JSON.
     */
    public abstract PlayerLog getLog();
    public abstract void getLogContent(StringBuilder builder);

    public abstract boolean setPreferredDevice(VideoDeviceInfo deviceInfo);
    public abstract boolean setPreferredDevice(AudioDeviceInfo deviceInfo);

    public abstract AudioDeviceInfo getPreferredDevice();

    public abstract MediaTimestamp getTimestamp();

    public abstract AudioDeviceInfo getRoutedDevice();

    public abstract void setNextMediaPlayer(MediaPlayer next);

    public abstract void attachAuxEffect(int effectId);

    /**
     * getKeyRequest returns a MediaDrm.KeyRequest, and the three exception classes at the end of
     * this class extend MediaDrmException.
     */
    public abstract String getDrmPropertyString(String propertyName);
    public abstract void setDrmPropertyString(String propertyName, String value);
    public abstract void prepareDrm(UUID uuid);
    public abstract void releaseDrm();
    public abstract byte[] provideKeyResponse(byte[] keySetId, byte[] response);
    public abstract void restoreKeys(byte[] keySetId);
    public abstract MediaDrm.KeyRequest getKeyRequest(byte[] keySetId, byte[] initData,
            String mimeType, int keyType, Map<String, String> optionalParameters);
    public abstract DrmInfo getDrmInfo();
    public abstract void setOnDrmConfigHelper(OnDrmConfigHelper listener);
    public abstract void setOnDrmInfoListener(OnDrmInfoListener listener);
    /**
     * Listener setters for DRM info, DRM prepared, time discontinuity and subtitle data come in
     * pairs, one overload of which also takes a Handler.
     */
    public abstract void setOnDrmInfoListener(OnDrmInfoListener listener, Handler handler);
    public abstract void setOnDrmPreparedListener(OnDrmPreparedListener listener);
    public abstract void setOnDrmPreparedListener(OnDrmPreparedListener listener, Handler handler);
    public abstract void setOnMediaTimeDiscontinuityListener(OnMediaTimeDiscontinuityListener listener);
    public abstract void setOnMediaTimeDiscontinuityListener(OnMediaTimeDiscontinuityListener listener, Handler handler);
    
    public abstract void setOnSubtitleDataListener(OnSubtitleDataListener listener);
    
    public abstract void setOnSubtitleDataListener(
            OnSubtitleDataListener listener, Handler handler);

    public interface OnSubtitleDataListener {
        public void onSubtitleData(MediaPlayer mp, SubtitleData data);
    };

    public abstract PersistableBundle getMetrics();

    /**
     * Three MediaDrmException subclasses that carry only a detail message and add no fields, so
     * callers can tell them apart only by type.
     */
    public static class ProvisioningNetworkErrorException extends MediaDrmException {
        public ProvisioningNetworkErrorException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class ProvisioningServerErrorException extends MediaDrmException {
        public ProvisioningServerErrorException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class NoDrmSchemeException extends MediaDrmException {
        public NoDrmSchemeException(String detailMessage) {
            super(detailMessage);
        }
    }
}
