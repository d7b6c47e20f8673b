/*
 * Forwards SurfaceHolder lifecycle calls to a DovMediaPlayer. Creation and change pass the
 * holder's current surface, and destruction passes null.
 */
package com.ixtavan.dov.media;

import android.view.SurfaceHolder;

public class SurfaceStateCallback implements SurfaceHolder.Callback {
    private DovMediaPlayer mPlayer;
    SurfaceStateCallback(DovMediaPlayer player){
        mPlayer = player;
    }
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (mPlayer != null && holder != null) {
            mPlayer.setSurface(holder.getSurface());
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Unlike surfaceChanged, this also requires a non-null surface before forwarding.
        if (mPlayer != null && holder != null && holder.getSurface() != null) {
            mPlayer.setSurface(holder.getSurface());
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }

    }
}
