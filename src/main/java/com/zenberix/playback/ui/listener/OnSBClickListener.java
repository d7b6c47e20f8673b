/*
 * Single-method callback, so a lambda can handle mark taps.
 */
package com.zenberix.playback.ui.listener;

import com.zenberix.playback.model.PBDotModel;

/**
 * A tap on a mark (dot) of WzzbSeekBar: its index, its centre x in view coordinates and the mark.
 */
public interface OnSBClickListener {

    void click(int position, float x, PBDotModel dotModel);
}
