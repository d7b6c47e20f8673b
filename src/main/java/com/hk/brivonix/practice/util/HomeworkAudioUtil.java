/*
 * All state is static: one AudioPlayerManager, the URL it was started for, and the URLs still
 * waiting to start. Because of this, only one audio plays app-wide. A tap goes through playOrStop:
 * it either stops the matching audio or finds or creates the floating view and calls play. play
 * releases any earlier player, builds a new one and forwards each player event to the view's
 * control listener. Completion and stopAudio both release the player.
 */
package com.hk.brivonix.practice.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.ui.view.SuspensionAudioView;
import com.hk.brivonix.study.util.audio.AudioPlayerManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.HashSet;

/**
 * One audio player for the homework screens: a tapped audio answer or question audio plays in a
 * floating SuspensionAudioView placed above (or below) the tapped view.
 */
public class HomeworkAudioUtil {
    /**
     * Set by play and cleared only on completion; stopAudio leaves it set, which is why
     * isPlaying(url) also asks the player.
     */
    private static String currentUrl;
    /**
     * URLs asked to play whose playback hasn't started yet; taps on them are ignored meanwhile.
     */
    private static HashSet<String> urlSet = new HashSet<>();
    /**
     * Null before the first play and after every stopAudio; each public method checks it before
     * use.
     */
    private static AudioPlayerManager player;

    /**
     * Seconds as minutes and seconds, e.g. 125 gives 2'5".
     */
    public static String timeFormat(int time) {
        // Seconds are not zero-padded, so 60 gives 1'0".
        return time / 60 + "'" + time % 60 + "\"";
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static boolean isPlaying(String url) {
        return isPlaying() && url != null && url.equals(currentUrl);
    }

    public static void playOrPause() {
        if (player != null) {
            player.startOrPause();
        }
    }

    public static void playOrStop(View clickView, String url, long totalTime) {
        // A URL still in urlSet was asked to play but hasn't reached onStart, so a repeated tap is
        // dropped instead of restarting it.
        if (TextUtils.isEmpty(url) || urlSet.contains(url) || clickView == null) {
            return;
        }
        // A tap on the audio now playing stops it; a different URL, or the same one while paused,
        // starts again from the beginning.
        if (isPlaying(url)) {
            stopAudio();
        } else {
            // showSuspensionView gives null when no root is found, and play then returns without
            // starting anything.
            play(showSuspensionView(clickView, url, totalTime), url, totalTime);
        }
    }

    public static void playUrl(SuspensionAudioView suspensionView, String url, long totalTime) {
        // Never interrupts audio that is playing; a paused player is replaced.
        if (!isPlaying() && !TextUtils.isEmpty(url)) {
            play(suspensionView, url, totalTime);
        }
    }

    public static void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public static void stopAudio() {
        if (currentUrl != null) {
            urlSet.remove(currentUrl);
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private static void play(SuspensionAudioView view, final String url, final long totalTime) {
        if (view == null) {
            return;
        }
        // Marked before stopAudio runs, and stopAudio removes only the previous URL, so this mark
        // survives unless both URLs are the same.
        urlSet.add(url);
        // Releases any earlier player before currentUrl changes, so at most one AudioPlayerManager
        // exists.
        stopAudio();
        currentUrl = url;
        final AudioPlayerManager.OnAudioControlListener control = view.getAudioControlListener();
        player = new AudioPlayerManager(view.getContext());
        player.addAudioListener(new AudioPlayerManager.OnAudioControlListener() {
            @Override
            public void onStart() {
                // Playback has begun, so taps on this URL are accepted again.
                urlSet.remove(url);
                control.onStart();
            }

            @Override
            public void onPause() {
                control.onPause();
            }

            @Override
            public void onStop() {
                control.onStop();
            }

            @Override
            public void onProgress(long audioProgress) {
                control.onProgress(audioProgress);
            }

            @Override
            public void onComplete() {
                // The player is released first, so isPlaying() is already false when the view
                // handles completion.
                stopAudio();
                control.onComplete();
                // Cleared only after stopAudio, which needs currentUrl to remove it from urlSet.
                currentUrl = null;
            }

            @Override
            public void onError(String message) {
                // An error clears the pending mark but keeps the player, so the next play call
                // replaces it.
                urlSet.remove(url);
                control.onError(message);
            }

            @Override
            public void onTotalTime(long time) {
                // A positive total time from the caller wins; passing 0 shows the length the
                // player reports.
                control.onTotalTime(totalTime > 0 ? totalTime : time);
            }
        });
        player.play(url);
    }

    /**
     * The floating player lives in the screen's root: the base activity's container, or the view
     * group a caller tagged on the tapped view (practice_suspension_audio_root).
     */
    private static SuspensionAudioView showSuspensionView(View clickView, String url, long duration) {
        ViewGroup root = null;
        // In the base activity the floating view is added to the container's parent, beside the
        // container.
        if (clickView.getContext() instanceof StudentBaseActivity) {
            root = (ViewGroup) ((Activity) clickView.getContext()).findViewById(R.id.bjbase_activity_base_container).getParent();
        } else {
            // Otherwise the root is the parent of the ViewGroup found under the
            // practice_suspension_audio_root tag; when there is neither, nothing is shown.
            ViewGroup tagged = ViewUtil.getViewTagObjcet(clickView, R.id.practice_suspension_audio_root, ViewGroup.class);
            if (tagged != null) {
                root = (ViewGroup) tagged.getParent();
            }
        }
        if (root == null) {
            return null;
        }
        // An existing floating view is reused in its first position; only a new one is placed
        // relative to the tapped view.
        SuspensionAudioView audioView = root.findViewById(R.id.practice_suspension_audio_window);
        if (audioView == null) {
            Context context = clickView.getContext();
            int height = DpPx.dip2px(context, 55);
            int[] location = new int[2];
            clickView.getLocationOnScreen(location);
            int marginTop = ViewUtil.getViewTagInt(clickView, R.id.practice_suspension_margin_top);
            // When the lookup gives -1, the status bar plus action bar height is used as the top
            // limit.
            if (marginTop == -1) {
                marginTop = ScreenUtil.getStatusBarHeight(context) + ScreenUtil.getActionBarHeight(context);
            }
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Above the tapped view when the 55 dp window fits below the limit, otherwise 3 dp
            // below it; e.g. height 165, limit 240 and view top 600 give 360 > 165, so topMargin
            // is 435.
            params.topMargin = location[1] - marginTop > height ? location[1] - height
                    : location[1] + clickView.getHeight() + DpPx.dip2px(context, 3);
            int customId = ViewUtil.getViewTagInt(clickView, R.id.practice_suspension_custom_id, 0);
            audioView = customId != 0 ? new SuspensionAudioView(context, customId) : new SuspensionAudioView(context);
            // The fixed id is what findViewById finds on the next tap, so each root holds at most
            // one floating view.
            audioView.setId(R.id.practice_suspension_audio_window);
            root.addView(audioView, params);
        }
        audioView.setUrl(url);
        audioView.setProgressTotalTime(duration);
        // The shown total-time text comes from a tag, separately from the duration used for
        // progress.
        audioView.setTotalTime(ViewUtil.getViewTagString(clickView, R.id.practice_suspension_audio_time));
        audioView.setVisibility(View.VISIBLE);
        return audioView;
    }
}
