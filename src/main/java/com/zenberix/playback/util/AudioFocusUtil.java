/*
 * Static holder of a single audio focus request. requestFocus releases any earlier request, then
 * asks for lasting focus on the music stream with a listener that forwards gain and loss, and
 * release abandons it. Because the state is static, only the latest request is tracked.
 */
package com.zenberix.playback.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus for the playback: the listener hears when the focus comes back and when
 * another app takes it; release gives it up.
 */
public class AudioFocusUtil {

    public interface OnAudioFocusListener {

        void onGainFocus();

        void onLossFocus(int focusChange);
    }

    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public static void requestFocus(Context context, OnAudioFocusListener listener) {
        // Releasing first keeps the earlier listener from staying registered once a new one
        // replaces it.
        release();
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager, nothing is requested and the fields stay null.
        if (audioManager == null) {
            return;
        }
        // A gain goes to onGainFocus, and any negative change, which covers the loss kinds, goes
        // to onLossFocus with its code. Other positive codes, such as transient gains, are
        // dropped.
        focusChangeListener = focusChange -> {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                listener.onGainFocus();
            } else if (focusChange < 0) {
                listener.onLossFocus(focusChange);
            }
        };
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void release() {
        if (audioManager != null && focusChangeListener != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        // The fields are nulled even when nothing was held, so release can be called any number of
        // times.
        audioManager = null;
        focusChangeListener = null;
    }
}
