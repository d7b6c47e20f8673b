/*
 * ViEAndroidSurfaceView.takeSnapShot calls this once, on the calling thread, with the new bitmap.
 */
package com.ixtavan.wenzaizhibo.liveplayer.listener;

import android.graphics.Bitmap;

/**
 * Gets the picture that a video view took of its last frame.
 */
public interface OnSnapshotRenderOverListener {

    void onSnapshotRenderOver(Bitmap bitmap);
}
