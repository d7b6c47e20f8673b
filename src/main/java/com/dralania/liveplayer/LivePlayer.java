/*
 * Wraps an RTCPlayer to play several remote audio or audio-plus-video streams, each keyed by a
 * direction string, and to push local audio to an RTMP URL. playAV starts a stream and records its
 * id in streamMap. Later calls such as close, pause/resume and stats look the id up by direction,
 * while the on* callbacks map a stream id back to its direction through findStreamId and forward
 * it to the context as a LiveCourseActivity. mainStreamId names the stream whose video is drawn,
 * and streamHasVideo names the direction used by pause/resume. playAV, playAVClose, attachAudio,
 * detachAudio and pause/resume call rtcPlayer without a null check, so they must not run after
 * release.
 */
package com.dralania.liveplayer;

import android.content.Context;
import android.view.SurfaceView;

import com.valravia.student.ui.activities.web.LiveCourseActivity;
import com.hk.zenvenix.common.util.MyLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LivePlayer {
    private static final String TAG = "LivePlayer";
    private static final int kLinkTypeTCP=0;
    private static final int kLinkTypeUDP=1;
	private Context context = null;
	private RTCPlayer rtcPlayer = null;
	private SurfaceView videoView = null;
	/**
	 * One entry per direction: playAV replaces and stops any earlier stream under the same key.
	 */
	private Map<String, PlayStreamInfo> streamMap = new HashMap<String, PlayStreamInfo>();
	/**
	 * 0 means no displayed stream, matching playAV's rule that only ids above 0 are started
	 * streams.
	 */
	private int mainStreamId = 0;
	/**
	 * Stays 0 until attachAudio pushes to a publish URL.
	 */
	private int publishStreamId=0;
	private String streamHasVideo = "";//保存当前正在播放视频的 direction
	/**
	 * Set true by each successful playAV and false by any playAVClose of a known direction, even
	 * while other streams remain in the map.
	 */
	private boolean playing = false;
	private String publishUrl;

	private class PlayStreamInfo {
		String url;
		int id;
		int type;

		public PlayStreamInfo(String url, int id, int type) {
			this.url = url;
			this.id = id;
			this.type = type;
		}
	}

	/**
	 * The context must be a LiveCourseActivity, because each stream callback casts it to that
	 * type.
	 */
	public LivePlayer(Context context) {
		this.context = context;
		rtcPlayer = new RTCPlayer(this);
		rtcPlayer.create(context);
	}

	public void release() {
		if (rtcPlayer != null) {
			rtcPlayer.destroy();
			rtcPlayer = null;
		}
	}

	/**
	 * Must be set before playAV starts video, which reads this view's width and height; only a
	 * ViEAndroidGLES20 view gets the resize listener that re-applies the window to mainStreamId.
	 */
	public void setVideoView(SurfaceView view) {
		this.videoView = view;
		
		if (videoView instanceof ViEAndroidGLES20) {
	          ((ViEAndroidGLES20)videoView).setVideoViewRenderListener(
	      new LivePlayerVideoView.VideoViewRenderListener() {
	              @Override
	              public void onViewSizeChanged(int width, int height) {
	                if (rtcPlayer != null) {
	                  rtcPlayer.playSetVideoDisplayWindow(mainStreamId, videoView,
	                      0,0,  width, height);
	                }
	              }
	            });
		}
	}

	public void setLocalUserId(int localUserId){
		if (rtcPlayer != null) {
			rtcPlayer.setLocalUserId(localUserId);
		}
	}
	
	public void playVideo(int remoteUserId, int linkType, String remoteStreamName) {
		MyLog.d(TAG, "playVideo, mode="+remoteUserId+",av="+linkType+",url="+remoteStreamName);
	}

	public void playAudio(int remoteUserId, String remoteStreamName) {
		MyLog.d(TAG, "playAudio, mode="+remoteUserId+",url="+remoteStreamName);
	}

	public void playVideoClose(int remoteUserId, String remoteStreamName) {
		MyLog.d(TAG, "playVideoClose, mode="+remoteUserId+",url="+remoteStreamName);
	}

	public void playAudioClose(int remoteUserId, String remoteStreamName) {
		MyLog.d(TAG, "playAudioClose, mode="+remoteUserId+",url="+remoteStreamName);
	}

	public boolean isPlaying() {
		return playing;
	}

	public void playSetBufferingTime(long milliseconds) {
		if (rtcPlayer != null) {
			rtcPlayer.playSetBufferingTime(milliseconds);
		}
	}

	public void playSetSwitchParams(int first_switch_limit,
			int first_switch_offset, int play_switch_limit,
			int play_switch_offset) {
		if (rtcPlayer != null) {
			rtcPlayer.playSetSwitchParams(first_switch_limit, first_switch_offset, play_switch_limit, play_switch_offset);
		}
	}

	/**
	 * true maps to mode 1 and false to 0, applied only to mainStreamId.
	 */
	public void playDisplayFullRect(boolean displayFullRect) {
		if (rtcPlayer != null) {
			int displayMode = displayFullRect ? 1 : 0;
			rtcPlayer.playSetVideoDisplayMode(mainStreamId, displayMode);
		}
	}

	/**
	 * Builds the play URL, starts audio or audio plus video, and records the stream under its
	 * direction. An existing entry for the same direction is replaced in the map and its stream
	 * is stopped.
	 */
	public void playAV(boolean enableScale, String direction, String playHost, int playPort, int audioOnly, String streamUrl, int linkType, int remoteUserId, String remoteHost, int remotePort) {

		String playUrl = streamUrl;
        if(playUrl.isEmpty() && linkType==kLinkTypeTCP) {
            playUrl = "rtmp://" + playHost + ":" + playPort + "/mgclient/"+direction;
        }

        if (linkType == kLinkTypeUDP){
            playUrl = "rtp://" + playHost + ":" + playPort ;
        }

		MyLog.d(TAG, "playAV, playUrl="+playUrl);

		// media flags: 1 = audio, 2 = video
		int mediaFlag = 1;
		// audioOnly 0 gives mediaFlag 3 (audio and video); any other value leaves 1, and
		// streamHasVideo is set before the start call succeeds or fails.
		if (audioOnly == 0) {
			mediaFlag |= 2;
            streamHasVideo = direction;
		}
		int streamId = rtcPlayer.playMediaStart(playUrl, mediaFlag,remoteUserId,remoteHost,remotePort);
		// An id of 0 or less records nothing and leaves playing unchanged.
		if (streamId > 0) {
			
			if ((mediaFlag & 2) != 0) {
				// 视频
				mainStreamId = streamId;
				rtcPlayer.playSetVideoDisplayWindow(streamId, videoView, 0, 0, videoView.getWidth(), videoView.getHeight());
				playDisplayFullRect(enableScale);
			}

			// The old stream is stopped only after its replacement started; the mainStreamId reset
			// matters only when the replacement is audio-only, since a video replacement already
			// took over mainStreamId.
			PlayStreamInfo oldInfo = streamMap.put(direction, new PlayStreamInfo(playUrl, streamId,
					mediaFlag));
			if (oldInfo != null) {
				rtcPlayer.playMediaStop(oldInfo.id);
				if (oldInfo.id == mainStreamId) {
					mainStreamId = 0;
				}
			}
			playing = true;
		}
	}

	/**
	 * An unknown direction does nothing, not even clearing playing.
	 */
	public void playAVClose(String direction) {
		if (streamMap.containsKey(direction)) {
			int streamId = streamMap.get(direction).id;
			
			if (streamId > 0) {
			    rtcPlayer.playMediaStop(streamId);
			}

			if (streamId == mainStreamId) {
				mainStreamId = 0;
			}
			streamMap.remove(direction);

			// Matched case-insensitively, unlike the exact-match map keys.
			if (streamHasVideo.equalsIgnoreCase(direction)) {
				streamHasVideo = "";
			}

			playing = false;
		}
	}

	/**
	 * Only stores the URL; pushing begins in attachAudio, so this must come first.
	 */
	public void publishAV(String direction, String streamHost, int pushPort) {
		publishUrl = "rtmp://" + streamHost + ":" + pushPort + "/mgclient/"+direction;
	}

	public void publishAVClose() {
		publishUrl = null;
	}
	
	/**
	 * Capture always starts; a second call overwrites publishStreamId with the new push id.
	 */
	public void attachAudio() {
		rtcPlayer.captureAudioStart();
		if (publishUrl != null) {
			publishStreamId = rtcPlayer.pushAudioStart(publishUrl);
		}
	}

	/**
	 * publishStreamId is left as is after stopping the push.
	 */
	public void detachAudio() {
		rtcPlayer.captureAudioStop();
		if (publishStreamId>0) {
			rtcPlayer.pushAudioStop(publishStreamId);
		}
	}
	
	
	/**
	 * Acts only on the direction in streamHasVideo; if that is empty or already closed, nothing
	 * happens.
	 */
	public void playVideoPause(){
		String direction = streamHasVideo;
		if (streamMap.containsKey(direction)) {
			int streamId = streamMap.get(direction).id;

			if (streamId>0) {
				rtcPlayer.playVideoPause(streamId);
			}
		}
	}
	
	public void playVideoResume(){
		String direction = streamHasVideo;
		if (streamMap.containsKey(direction)) {
			int streamId = streamMap.get(direction).id;

			if (streamId>0) {
				rtcPlayer.playVideoResume(streamId);
			}
		}	
	}

	/**
	 * remoteUrl is used as a streamMap key, that is a direction; remoteUserId is only logged.
	 * Returns null when the direction is unknown.
	 */
	public LivePlayerInfo getPlayInfo(int remoteUserId, String remoteUrl) {
		MyLog.d(TAG, "getPlayInfo av="+remoteUserId+",streamName="+remoteUrl);
		LivePlayerInfo ret = null;
		if (streamMap.containsKey(remoteUrl)) {
			int streamId = streamMap.get(remoteUrl).id;
			if (streamId > 0) {
				ret = (LivePlayerInfo) rtcPlayer.getLivePlayInfo(streamId);
			}
		}

		return ret;
	}

	public LivePlayerInfo getStreamInfo(String direction) {
		LivePlayerInfo ret = null;
		if (streamMap.containsKey(direction)) {
			int streamId = streamMap.get(direction).id;

			if (streamId > 0) {
				ret = (LivePlayerInfo) rtcPlayer.getLivePlayInfo(streamId);
			}
		}
		return ret;
	}
	
	/**
	 * Linear scan returning the first direction whose id matches, or null when no entry has that
	 * id.
	 */
	private Object findStreamId(int streamId){
		Object ret = null;
		Iterator iter = streamMap.keySet().iterator();
		Object key;
		int id;
		while (iter.hasNext()) {
			key = iter.next();
			id = streamMap.get(key).id;
			if (streamId == id) {
				ret = key;
				break;
			}
		}
		return ret;
	}
	/**
	 * Ids no longer in the map, such as a replaced or closed stream, are dropped without calling
	 * the activity.
	 */
	public void onAvConnectSuccess(int streamId) {
		Object direction = findStreamId(streamId);
		if (direction != null) {
			((LiveCourseActivity) context).onAvConnectSuccessHandler(direction.toString());
		}
	}

	public void onAvConnectFail(int streamId) {
		Object direction = findStreamId(streamId);
		if (direction != null) {
			((LiveCourseActivity) context).onAvConnectFailHandler(direction.toString());
		}
	}

	public void onAvPlaySuccess(int streamId) {
		Object direction = findStreamId(streamId);
		if (direction != null) {
			((LiveCourseActivity) context).onAvPlaySuccessHandler(direction.toString());
		}

	}

	public void onAvPlayFail(int streamId) {
		Object direction = findStreamId(streamId);
		if (direction != null) {
			((LiveCourseActivity) context).onAvPlayFailHandler(direction.toString());
		}
	}

	public void onAvPlayLag(int streamId, int bufferTime) {
		Object direction = findStreamId(streamId);
		if (direction != null) {
			((LiveCourseActivity) context).onAvPlayLagHandler(direction.toString(), bufferTime);
		}

    }

	public void onAvPlaySwitch(int streamId) {
		Object direction = findStreamId(streamId);
		if (direction != null) {
			((LiveCourseActivity) context).onAvPlaySwitchHandler(direction.toString());
		}
	}
}
