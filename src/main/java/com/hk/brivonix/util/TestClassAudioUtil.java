/*
 * Plays one audio URL at a time through a shared static AudioPlayerManager and shows a floating
 * SuspensionAudioView as its control. playOrStop toggles a clicked URL. It places or reuses the
 * floating window above or below the clicked view, then play tears down the previous player and
 * starts a new one. The new player's events are relayed to the window's own listener. A URL stays
 * in urlSet from when loading begins until playback starts or stopAudio runs, and clicks on it are
 * ignored meanwhile. Two weak image references drive a playing animation and its later reset to
 * the static icon.
 */
package com.hk.brivonix.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live.testclass.view.SuspensionAudioView;
import com.hk.brivonix.live_common.audio.AudioPlayerManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class TestClassAudioUtil {
    /**
     * URL handed to the latest player; cleared on completion so isPlaying(url) stops matching it.
     */
    private static String currentUrl;
    /**
     * Image that gets the playing animation when playback of the URL tagged on it starts; dropped
     * after one load.
     */
    private static WeakReference<ImageView> animImage;
    /**
     * Image whose icon stopAnim resets; set from animImage in onStart.
     */
    private static WeakReference<ImageView> preAnimImage;
    /**
     * URLs still loading: added in play, removed in onStart or stopAudio.
     */
    private static HashSet<String> urlSet;
    /**
     * Single player shared by all calls; replaced on each play and nulled by stopAudio when it is
     * playing.
     */
    private static AudioPlayerManager player;

    /**
     * Formats seconds as minutes and seconds without padding, e.g. 125 gives 2'5".
     */
    public static String timeFormat(int time) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(time / 60).append("\'").append(time % 60).append("\"");
        return stringBuilder.toString();
    }

    /**
     * Lets a caller follow one play request: onLoading before the old player is torn down,
     * onPrepared when the new one starts.
     */
    public interface OnPlayAudioListener {
        void onPrepared();

        void onLoading();
    }

    static {
        urlSet = new HashSet();
    }

    /**
     * Inside a StudentBaseActivity the container is the parent of its base container, otherwise
     * the parent of a root layout tagged on the view; null if neither applies, which makes
     * showSuspensionView return null.
     */
    private static ViewGroup getRootLayoutByClickView(View view) {
        ViewGroup rootContainer = null;
        if (view.getContext() instanceof StudentBaseActivity) {
            Activity activity = (Activity) view.getContext();
            rootContainer = (ViewGroup) activity.findViewById(R.id.bjbase_activity_base_container).getParent();
        } else {
            if (ViewUtil.getViewTagObjcet(view, R.id.live_suspension_audio_root, ViewGroup.class) != null) {
                ViewGroup rootLayout = ViewUtil.getViewTagObjcet(view, R.id.live_suspension_audio_root, ViewGroup.class);
                rootContainer = (ViewGroup) rootLayout.getParent();
            }
        }
        return rootContainer;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * True only while playing and when the URL equals the one last passed to play, so a null URL
     * is never playing.
     */
    public static boolean isPlaying(String url) {
        return player != null && player.isPlaying() && (url != null && url.equals(currentUrl));
    }

    private static void play(SuspensionAudioView view, String url, long totalTime) {
        play(view, url, totalTime, null);
    }

    /**
     * Does nothing for an empty URL or a null view. Order matters: stopAudio resets the icon and
     * loading mark of the previous URL before currentUrl is overwritten, and the old player is
     * released here even when paused, since stopAudio releases only a playing one.
     */
    private static void play(SuspensionAudioView view, final String url, final long totalTime, final OnPlayAudioListener playListener) {
        if (!TextUtils.isEmpty(url) && view != null) {
            urlSet.add(url);
            if (playListener != null) {
                playListener.onLoading();
            }
            stopAudio();
            if (player != null) {
                player.release();
            }
            currentUrl = url;
            // Events from the new player are forwarded to the window's own listener, captured once
            // here.
            final AudioPlayerManager.OnAudioControlListener controlListener = view.getAudioControlListener();
            player = new AudioPlayerManager(view.getContext());
            try {
                player.addAudioListener(new AudioPlayerManager.OnAudioControlListener() {
                    public void onProgress(long currentPosition) {
                        if (controlListener != null) {
                            controlListener.onProgress(currentPosition);
                        }

                    }

                    public void onTotalTime(long duration) {
                        if (controlListener != null) {
                            // A caller-supplied total wins; e.g. a totalTime of 0 forwards the
                            // player's reported duration instead.
                            if (totalTime > 0L) {
                                controlListener.onTotalTime(totalTime);
                            } else {
                                controlListener.onTotalTime(duration);
                            }
                        }

                    }

                    public void onStart() {
                        if (playListener != null) {
                            playListener.onPrepared();
                        }

                        if (controlListener != null) {
                            controlListener.onStart();
                        }

                        // Playback began, so the URL no longer counts as loading and can be
                        // toggled again.
                        if (TestClassAudioUtil.urlSet.contains(url)) {
                            TestClassAudioUtil.urlSet.remove(url);
                        }

                        if (TestClassAudioUtil.animImage != null && TestClassAudioUtil.animImage.get() != null) {
                            try {
                                String tmp = ViewUtil.getViewTagString((View) TestClassAudioUtil.animImage.get(), R.id.adapter_item_data);
                                // The current image becomes the one stopAnim resets later, whether
                                // or not its tag matches this URL.
                                TestClassAudioUtil.preAnimImage = new WeakReference(TestClassAudioUtil.animImage.get());
                                if (url.equals(tmp)) {
                                    TestClassAudioUtil.restartAnim();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    public void onStop() {
                        if (controlListener != null) {
                            controlListener.onStop();
                        }

                    }

                    public void onPause() {
                        if (controlListener != null) {
                            controlListener.onPause();
                        }

                    }

                    // stopAudio runs before the listener so the icon is reset, then currentUrl is
                    // cleared.
                    public void onComplete() {
                        stopAudio();
                        if (controlListener != null) {
                            controlListener.onComplete();
                        }

                        currentUrl = null;
                    }

                    public void onError(String error) {
                        if (controlListener != null) {
                            controlListener.onError(error);
                        }

                    }
                });
                player.play(url);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

        }
    }

    public static void playOrPause() {
        if (player != null) {
            player.startOrPause();
        }

    }

    /**
     * Ignores an empty URL, a null view and any URL still loading; stops when this URL is playing,
     * otherwise shows the window and starts it.
     */
    public static void playOrStop(View clickView, String url, long totalTime) {
        if (!TextUtils.isEmpty(url)) {
            if (!urlSet.contains(url)) {
                if (clickView != null) {
                    if (isPlaying(url)) {
                        stopAudio();
                    } else {
                        SuspensionAudioView suspensionView = showSuspensionView(clickView, url, totalTime);
                        play(suspensionView, url, totalTime);
                    }
                }
            }
        }
    }

    /**
     * Starts only when nothing is playing, so it never interrupts other audio.
     */
    public static void playUrl(SuspensionAudioView suspensionView, String url, long totalTime) {
        if (!isPlaying() && !TextUtils.isEmpty(url)) {
            play(suspensionView, url, totalTime);
        }
    }

    public static void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }

    }

    /**
     * Reuses the window already in the container, found by id; otherwise builds one and positions
     * it.
     */
    private static SuspensionAudioView showSuspensionView(View clickView, String url, long duration) {
        if (clickView == null) {
            return null;
        } else {
            SuspensionAudioView audioView = null;
            ViewGroup rootContainer = getRootLayoutByClickView(clickView);
            if (rootContainer != null) {
                audioView = (SuspensionAudioView) rootContainer.findViewById(R.id.live_suspension_audio_window);
                if (audioView == null) {
                    Context context = clickView.getContext();
                    int height = DpPx.dip2px(context, 55.0F);
                    int[] locationForArray = new int[2];
                    clickView.getLocationOnScreen(locationForArray);
                    int marginTop = ViewUtil.getViewTagInt(clickView, R.id.live_suspension_margin_top);
                    // A tag value of -1 falls back to status bar plus action bar height as the top
                    // limit.
                    if (marginTop == -1) {
                        marginTop = ScreenUtil.getStatusBarHeight(context) + ScreenUtil.getActionBarHeight(context);
                    }

                    int finalMargin;
                    // Places the 55dp window above the clicked view when it fits below the top
                    // limit, else 3dp under it; e.g. with a 110px height and a limit of 150,
                    // screen y 400 gives 290, while y 200 gives 200 plus the view height plus 3dp.
                    if (locationForArray[1] - marginTop > height) {
                        finalMargin = locationForArray[1] - height;
                    } else {
                        finalMargin = locationForArray[1] + clickView.getHeight() + DpPx.dip2px(clickView.getContext(), 3.0F);
                    }

                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = finalMargin;
                    // A nonzero custom id tag selects the SuspensionAudioView constructor that
                    // takes it.
                    int customId = ViewUtil.getViewTagInt(clickView, R.id.live_suspension_custom_id, 0);
                    if (customId != 0) {
                        audioView = new SuspensionAudioView(context, customId);
                    } else {
                        audioView = new SuspensionAudioView(context);
                    }

                    audioView.setId(R.id.live_suspension_audio_window);
                    rootContainer.addView(audioView, layoutParams);
                }

                // Fills the window, new or reused, with this URL, the numeric duration and the
                // time text tagged on the clicked view, and makes it visible.
                if (audioView != null) {
                    String time = ViewUtil.getViewTagString(clickView, R.id.live_suspension_audio_time);
                    audioView.setUrl(url);
                    audioView.setProgressTotalTime(duration);
                    audioView.setTotalTime(time);
                    if (audioView.getVisibility() != View.VISIBLE) {
                        audioView.setVisibility(View.VISIBLE);
                    }
                }

                return audioView;
            } else {
                return audioView;
            }
        }
    }

    /**
     * Loads the playing animation into animImage, then drops the reference so a later start needs
     * a new image.
     */
    private static void startAnim() {
        if (animImage != null && animImage.get() != null) {
            if (animImage.get().getContext() != null) {
                ImageLoader.with(animImage.get().getContext()).load(R.drawable.live_gif_play_anim, animImage.get());
            }

            animImage.clear();
            animImage = null;
        }

    }

    static void restartAnim() {
        startAnim();
    }

    /**
     * Restores the static icon on preAnimImage, skipping the load when its Activity is destroyed,
     * then drops the reference.
     */
    private static void stopAnim() {
        if (preAnimImage != null && preAnimImage.get() != null) {
            Context context = preAnimImage.get().getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed()) {
                    ImageLoader.with(context).load(R.drawable.live_icon_audio, preAnimImage.get());
                }
            } else {
                ImageLoader.with(context).load(R.drawable.live_icon_audio, preAnimImage.get());
            }

            preAnimImage.clear();
            preAnimImage = null;
        }

    }

    /**
     * Clears the loading mark for currentUrl, stops and releases the player only while it is
     * playing, and always resets the icon.
     */
    public static void stopAudio() {
        if (!TextUtils.isEmpty(currentUrl)) {
            if (urlSet.contains(currentUrl)) {
                urlSet.remove(currentUrl);
            }
        }

        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }

        stopAnim();
    }
}
