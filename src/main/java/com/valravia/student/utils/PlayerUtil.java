/*
 * Holds video and player type constants. getVideoType always reports MP4, and isUsePrivatePlayer
 * chooses the private player for MP4 and FLV but not for HLS or any other value.
 */
package com.valravia.student.utils;

public class PlayerUtil {
	public static final int VIDEO_TYPE_MP4 = 1;
	public static final int VIDEO_TYPE_HLS = 2;
	public static final int VIDEO_TYPE_FLV = 3;

	public static final int PLAYER_TYPE_NORMAL = 0;      //未做切换，跟随系统
	public static final int PLAYER_TYPE_SYSTEM = 1;      //使用系统播放器
	public static final int PLAYER_TYPE_PRIVATE = 2;     //使用自有播放器

	public static int getVideoType() {
	    return VIDEO_TYPE_MP4;
	}

	public static boolean isUsePrivatePlayer(int videoType) {
	    if(videoType == VIDEO_TYPE_MP4
	            || videoType == VIDEO_TYPE_FLV) {
	        return true;
	    }
	    return false;
	}
}
