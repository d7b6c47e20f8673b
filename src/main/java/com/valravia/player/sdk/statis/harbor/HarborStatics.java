/*
 * Holds shared static play-length counters. LastTimeInfoReport logs the accumulated length when a
 * PlayerView controller listener is registered.
 */
package com.valravia.player.sdk.statis.harbor;

import android.util.Log;

import com.valravia.player.widget.PlayerView;

public class HarborStatics {
	
	public static  int  totolLenth = 0;
	public static  int startPoint = 0;
	public static void VvInfoReport() {
		if (PlayerView.playerControllerClickListener != null) {
		}
	}

	public static void RealVvStartInfoReport() {

		if (PlayerView.playerControllerClickListener != null) {
		}
	}
	
	//视频播放时间  单位毫秒.
	public static void LastTimeInfoReport() {
		if (PlayerView.playerControllerClickListener != null) {
			Log.e("vvstat", "  video play time :" + totolLenth);
		}
		
		// The reset runs whether or not the listener is set, so each call starts a new count.
		totolLenth = 0;
	}

}
