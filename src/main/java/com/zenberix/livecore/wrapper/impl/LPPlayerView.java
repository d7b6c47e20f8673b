/*
 * Adds player-side controls on top of the base video view: pause, resume and snapshot are
 * forwarded to whichever holder type is current.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtavan.wenzaizhibo.liveplayer.ViEAndroidSurfaceView;
import com.ixtavan.wenzaizhibo.liveplayer.listener.OnSnapshotRenderOverListener;
import com.zenberix.livecore.listener.OnSnapshotListener;
import com.zenberix.livecore.wrapper.listener.OnSnapshotFinishListener;

public class LPPlayerView extends LPBaseVideoView {

	public LPPlayerView(@NonNull Context context) {
		super(context);
	}

	public LPPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPause(){
		// Only LPXStreamVideoViews holders take pause and resume; other holder types ignore these
		// calls.
		if(holderView instanceof LPXStreamVideoViews){
			((LPXStreamVideoViews) holderView).onPause();
		}
	}

	public void onResume(){
		if(holderView instanceof LPXStreamVideoViews){
			((LPXStreamVideoViews) holderView).onResume();
		}
	}

	public void takeSnapshot(final OnSnapshotFinishListener listener){
		// The ViE surface path passes 0 and 0 as the snapshot arguments; with any other holder, or
		// none, no snapshot is taken and the listener is never called.
		if (holderView instanceof ViEAndroidSurfaceView){
			((ViEAndroidSurfaceView)holderView).takeSnapShot(0,0,new OnSnapshotRenderOverListener() {
				@Override
				public void onSnapshotRenderOver(Bitmap bitmap) {
					// A null listener is allowed; the snapshot still runs and the bitmap is
					// discarded.
					if (listener!=null){
						listener.onFinish(bitmap);
					}
				}
			});
		}else if(holderView instanceof LPXStreamVideoViews){
			((LPXStreamVideoViews) holderView).takeSnapShot(new OnSnapshotListener() {
				@Override
				public void onSnapshot(Bitmap bitmap) {
					if (listener!=null){
						listener.onFinish(bitmap);
					}
				}
			});
		}
	}
}
