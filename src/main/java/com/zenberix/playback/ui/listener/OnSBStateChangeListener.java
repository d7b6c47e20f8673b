/*
 * Mirrors the three methods of SeekBar.OnSeekBarChangeListener, so a seek bar wrapper can forward
 * them unchanged.
 */
package com.zenberix.playback.ui.listener;

import android.widget.SeekBar;

/**
 * Seek bar changes, handed on by WzzbSeekBar.
 */
public interface OnSBStateChangeListener {

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
