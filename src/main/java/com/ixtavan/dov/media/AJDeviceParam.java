/*
 * Filled by the caller for AJDevice.open, which writes back channelsLayout, minBufferSize and
 * maxVolume.
 */
package com.ixtavan.dov.media;

import android.content.Context;

public final class AJDeviceParam {
    public Context context;
    public int rate;
    public int fmt;
    public int channels; //1 mono 2 stereo
    public int channelsLayout;
    public int minBufferSize;
    public int maxVolume;
    public FFNPlayer player;
}
