/*
 * Declares the callback a display layer implements to hear of video size changes and rendered
 * frames.
 */
package com.valravia.player.sdk.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.valravia.player.sdk.player.BasePlayer;

public class DisplayEvent {
	public interface OnEventListener {
		void onVideoSizeChanged(BasePlayer basePlayer, int video_width, int video_height);

		void onRenderVideoFrame(Bitmap bitmap, Rect rect);
	}
}
