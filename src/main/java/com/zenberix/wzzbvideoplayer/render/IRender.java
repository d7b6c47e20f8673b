/*
 * Interface for a view that shows the player's video. It reports its surface's creation, changes
 * and destruction through a callback, hands that surface to a player through a holder, and resizes
 * itself from the video's size, its sample aspect ratio and the fit mode.
 */
package com.zenberix.wzzbvideoplayer.render;

import android.graphics.Bitmap;
import android.view.View;

import com.zenberix.wzzbvideoplayer.player.IPlayer;

/**
 * A view the player draws the video into.
 */
public interface IRender {
    /** Gives a ready surface to a player. */
    interface IRenderHolder {
        void bindPlayer(IPlayer player);
    }

    interface IRenderCallback {
        void onSurfaceCreated(IRenderHolder holder, int width, int height);

        void onSurfaceChanged(IRenderHolder holder, int format, int width, int height);

        void onSurfaceDestroy(IRenderHolder holder);
    }

    void setRenderCallback(IRenderCallback callback);

    void updateVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    void updateAspectRatio(AspectRatio aspectRatio);

    View getRenderView();

    Bitmap takeSnapshot();

    void release();
}
