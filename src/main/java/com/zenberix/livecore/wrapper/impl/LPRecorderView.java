/*
 * Gives a preview container a snapshot call that works on whichever supported view holds the
 * frame, a CameraGLSurfaceView or an LPXStreamSnapView. Either way, the bitmap is passed on to the
 * finish listener.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtavan.wenzaizhibo.liveplayer.CameraGLSurfaceView;
import com.ixtavan.wenzaizhibo.liveplayer.listener.OnSnapshotRenderOverListener;
import com.zenberix.livecore.listener.OnSnapshotListener;
import com.zenberix.livecore.wrapper.listener.OnSnapshotFinishListener;

public class LPRecorderView extends LPBaseVideoView {
    public LPRecorderView(@NonNull Context context) {
        super(context);
    }


    /**
     * If the holder view is of any other type, or null, nothing happens and the listener is never
     * called; a null listener is allowed and just drops the bitmap.
     */
    public void takeSnapshot(OnSnapshotFinishListener snapShotFinishListener) {
        View holderView = this.holderView;
        if (holderView instanceof CameraGLSurfaceView) {
            OnSnapshotRenderOverListener listener = bitmap -> {
                if (snapShotFinishListener != null) {
                    snapShotFinishListener.onFinish(bitmap);
                }
            };
            ((CameraGLSurfaceView) holderView).takeSnapShot(listener);
        } else if (holderView instanceof LPXStreamSnapView) {
            OnSnapshotListener listener = bitmap -> {
                if (snapShotFinishListener != null) {
                    snapShotFinishListener.onFinish(bitmap);
                }
            };
            ((LPXStreamSnapView) holderView).takeSnapShot(LPXStreamSnapView.SnapShotType.FULL, listener);
        }
    }
}
