/*
 * Callback that receives the Bitmap a view snapshot produced.
 */
package com.zenberix.livecore.wrapper.listener;

import android.graphics.Bitmap;

/**
 * Gets the picture that a player or recorder view's snapshot took.
 */
public interface OnSnapshotFinishListener {

    void onFinish(Bitmap bitmap);
}
