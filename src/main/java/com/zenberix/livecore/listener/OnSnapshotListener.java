/*
 * A single method receives the captured frame as a Bitmap.
 */
package com.zenberix.livecore.listener;

import android.graphics.Bitmap;

/**
 * Gets the picture of a video view's snapshot.
 */
public interface OnSnapshotListener {

    void onSnapshot(Bitmap bitmap);
}
