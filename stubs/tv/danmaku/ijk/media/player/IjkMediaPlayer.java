// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), whose native FFmpeg player Maven
// Central does not serve. The engine is not rebuilt: this plays through the platform's
// android.media.MediaPlayer. Of the options it uses "ss" (start position in ms, sought once prepared),
// "start-on-prepared" and "headers" (sent with http(s) URLs); the others need the native engine and are
// kept only until reset(). The platform gives no sample aspect ratio (1:1 is reported), stream type,
// stall ("caton") or native-invoke events.
package tv.danmaku.ijk.media.player;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_ERROR = 6;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public ReportedLogs mReportedLogs = new ReportedLogs();

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, String> options = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnFirstFrameEventListener onFirstFrameEventListener;

    public interface OnFirstFrameEventListener {
        void onFirstFrame(IMediaPlayer mp);
    }

    public interface OnCatonListener {
        void onCaton(IMediaPlayer mp, int duration, int extra);
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, android.os.Bundle args);
    }

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            long startMs = optionLong("ss");
            if (startMs > 0) {
                player.seekTo((int) startMs);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
            // With no "start-on-prepared" option set, this stub does not start playback once
            // prepared, unlike ijkplayer, whose option defaults to 1 and starts on its own; a
            // caller that never sets it must call start() after onPrepared.
            if (optionLong("start-on-prepared") != 0) {
                player.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        // With no error listener, the stub reports the error as handled, so completion is never
        // signalled. ijkplayer counts a missing listener as not handled and then calls the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) ->
                onErrorListener == null || onErrorListener.onError(this, what, extra));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MEDIA_INFO_VIDEO_RENDERING_START && onFirstFrameEventListener != null) {
                onFirstFrameEventListener.onFirstFrame(this);
            }
            return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
        });
    }

    /**
     * Empty body: nothing records the level. In ijkplayer this sets the log level of the native
     * library.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * The category is ignored and every option goes into one map by name. ijkplayer keeps format,
     * codec and player options apart, so the same name under two categories overwrites here.
     */
    public void setOption(int category, String name, long value) {
        options.put(name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        options.put(name, value);
    }

    private long optionLong(String name) {
        try {
            String value = options.get(name);
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setDataSource(String path) throws IOException {
        mReportedLogs.url = path;
        String headers = options.get("headers");
        if (headers != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            Map<String, String> map = new HashMap<>();
            for (String line : headers.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    map.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            player.setDataSource(path, map);
        } else {
            player.setDataSource(path);
        }
    }

    public void setDataSource(final IMediaDataSource source) {
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
        options.clear();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    /** The platform player does not tell the stream type: 0, unknown. */
    public int getVideoType() {
        return 0;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public void setSpeed(float speed) {
        try {
            android.media.PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams((params != null ? params : new android.media.PlaybackParams()).setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnFirstFrameEventListener(OnFirstFrameEventListener listener) {
        onFirstFrameEventListener = listener;
    }

    /** Accepted; the platform player reports no stalls. */
    public void setOnCatonListener(OnCatonListener listener) {
    }

    /** Accepted; the platform player makes no native-invoke calls. */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }
}
