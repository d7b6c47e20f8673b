/*
 * Collects statistics for one video view in static state: time to start, total play time, stalls,
 * quality switches and per-key experience strings. It then turns them into a query string when the
 * view ends. init() resets the per-view counters. play() and pause() bracket play-time intervals,
 * onPlayLoadingStart/onPlayLoadingEnd pair up to record each stall, and
 * onChangeVideoQualityStart/onChangVideoQualityEnd pair up for each quality switch. Readings of
 * the player come from the IGetExtraParams given to setIGetExtraParams; without one, the getters
 * fall back to 0, false or an empty string. onVVEnd reads the accumulators, adds the ad start time
 * from Track4AD, hands the string to playerEnd in an intent and clears resultMap.
 */
package com.valravia.player.sdk.statis.vv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valravia.player.sdk.ExtraParamsListener;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.Util;
import com.valravia.player.widget.PlayerView;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Track {
	public static String TAG = "Track";
	public static String TAG_SPECIAL_DEBUG = "CDN";
	//init
	public static boolean trackLoadingToPlayStart = false;
	private static long loadingToPlayStartTime;
	/**
	 * Set by play() on the first start after init; onVVEnd builds its report only while this is
	 * false, and while it is true pause() re-arms trackLoadingToPlayStart.
	 */
	public static boolean trackLoadingToPlayEnd = false;
	/**
	 * Monotonic milliseconds at which the current play interval began; pause() subtracts it to
	 * grow playTime.
	 */
	private static long playStartedTime = 0;
	private static boolean stageStarted = false;//计时器已经开始
	private static boolean trackPlayLoading = false;//进行中的播放卡顿监测开关
	/**
	 * A value of 0 also means no stall is open, which is how onPlayLoadingStart knows it may open
	 * one.
	 */
	private static long playLoadingStartTime = 0;//播放卡顿开始时
	private static long playLoadingPosition = 0;//播放卡顿开始时时间轴位置
	/**
	 * Holds epoch seconds joined by '|' with a trailing '|', one entry per counted stall start.
	 */
	private static String playLoadingStartLocalTime = "";//开始卡顿时时间点，秒级
	/**
	 * Both stall callbacks stop recording once loadingTimes reaches this; only onPlayLoadingEnd
	 * increments loadingTimes.
	 */
	private static final int MAX_TIMES_FOR_TRACK_LOADING_EVENTS = 20;//记录卡顿次数上限
	private static int loadingTimes = 0;//记录卡顿总次数
	public static int videoQualityToSDTimes = 0;
	public static long videoQualityToSDLoadingTime = 0;
	public static int videoQualityToHDTimes = 0;
	public static long videoQualityToHDLoadingTime = 0;
	public static int videoQualityToHD2Times = 0;
	public static long videoQualityToHD2LoadingTime = 0;
	private static long videoDuration = 0;//视频时间总长

	//play
	public static long playTime = 0;//毫秒级
	public static String beforeDuration;

	//stop
	public static boolean isCompleted = false;
	/**
	 * Entries look like "position seconds,stall milliseconds|", for example "12.50,830.00|".
	 */
	public static String playLoadingEvents = "";
	private static boolean trackChangeVideoQualtiy = false;
	private static long changeVideoQualityStartTime;
	
	/**
	 * Milliseconds; stalls starting within 10 s of it are ignored, and 0 turns the check off.
	 */
	private static int seekPosition = 0;
	private static IGetExtraParams mIGetExtraParams = null;
	//CDN
    public static final int MAX_COUNT_CDN = 420;
    private static int count4CDN = 0;
    private static boolean hasLoading = false;
    private static String cdnAddress = "";
    private static String loadingVideoFormat = "";
    /**
     * One "format,0 or 1|" entry is appended per heartBeatCND call.
     */
    public static String cdnLoadingEvents = "";
    private static final int posWeight = 5;
    
	/**
	 * A LinkedHashMap, so getExperienceValue joins values in the order their keys were first
	 * added.
	 */
	private static Map<String, String> resultMap = new LinkedHashMap<String, String>();
    	
	/**
	 * Resets per-view state but not the CDN counters or resultMap. It also sets trackPlayLoading
	 * to false, so stall tracking stays off until setTrackPlayLoading(true) is called again.
	 */
	public static void init() {
		Logger.d(TAG, "init");
		trackLoadingToPlayStart = true;
		trackLoadingToPlayEnd = false;
		loadingToPlayStartTime = 0;
		playStartedTime = 0;
		playTime = 0;
		isCompleted = false;
		trackPlayLoading = false;
		playLoadingStartTime = 0;
		playLoadingPosition = 0;
		playLoadingEvents = "";

		beforeDuration = "";
		stageStarted = false;

		videoQualityToSDTimes = 0;
		videoQualityToHDTimes = 0;
		videoQualityToHD2Times = 0;
		videoQualityToSDLoadingTime = 0;
		videoQualityToHDLoadingTime = 0;
		videoQualityToHD2LoadingTime = 0;
		trackChangeVideoQualtiy = false;
		changeVideoQualityStartTime = 0;

		playLoadingStartLocalTime = "";
		videoDuration = 0;

		loadingTimes = 0;
		seekPosition = 0;
		
		cdnLoadingEvents = "";
 	}

	public static void onPlayComplite(){
		if(PlayerView.playerControllerClickListener != null){
			PlayerView.playerControllerClickListener.onStatisticsEvent("VideoPlayer_End");
		}
	}

	public static void onLoadingToPlayEnd(){
		if(PlayerView.playerControllerClickListener != null){
			PlayerView.playerControllerClickListener.onStatisticsEvent("VideoPlayer_Start");
		}
	}

	public static boolean isFirstLoaded() {
        // True only when both start flags are false; play() requires this before it opens a
        // play-time interval.
        return (trackLoadingToPlayStart  || trackLoadingToPlayEnd) ? false:true;
	}

	public static void setTrackPlayLoading(boolean track) {
		trackPlayLoading = track;
	}

	/**
	 * Opens a stall only when tracking is on, the cap is not reached and no stall is already open.
	 */
	public static void onPlayLoadingStart(long currentPosition){
		if (!trackPlayLoading || loadingTimes >= MAX_TIMES_FOR_TRACK_LOADING_EVENTS) {
			Logger.d(TAG, "trackPlayLoading && loadingTimes >= MAX_TIMES_FOR_TRACK_LOADING_EVENTS");
			Logger.d(TAG, "onPlayLoadingStart play_rates = " + playLoadingStartLocalTime);
			return;
		}

		Logger.d(TAG, "onPlayLoadingStart playLoadingStartTime = " + playLoadingStartTime);
		// An open stall keeps its first timestamp until onPlayLoadingEnd or the seek check clears
		// it.
		if (playLoadingStartTime != 0) {
			return;
		}

		// nanoTime gives a monotonic millisecond clock, so wall-clock changes do not distort stall
		// lengths.
		playLoadingStartTime = System.nanoTime() / 1000000l;
		Logger.d(TAG, "onPlayLoadingStart :" + playLoadingStartTime);
		playLoadingPosition = currentPosition;
		Logger.d(TAG, "onPlayLoadingStart playLoadingPosition = " + playLoadingPosition / 1000 + " seekPosition = " + seekPosition / 1000);
		if (seekPosition > 0) { //拖动位置附近的卡顿不计入统计
			// Example: seekPosition 60000 and a stall at 65000 differ by 5000 ≤ 10000, so the
			// stall is dropped and both fields return to 0 so a later stall can open.
			if (Math.abs(playLoadingPosition - seekPosition) <= 10 * 1000) {
				playLoadingStartTime = 0;
				playLoadingPosition = 0;
				return;
			}
		}

		// Wall-clock seconds are used here because this value is reported as a point in time, not
		// a length.
		long ts = System.currentTimeMillis();
		ts = ts / 1000;
		playLoadingStartLocalTime += String.valueOf(ts) + "|";
		Logger.d(TAG, "onPlayLoadingStart play_rates = " + playLoadingStartLocalTime);
	}

	public static void onPlayLoadingEnd(){

		Logger.d(TAG, "onPlayLoadingEnd :trackPlayLoading = " + trackPlayLoading + " , loadingTimes = " + loadingTimes);
		if (!trackPlayLoading || loadingTimes >= MAX_TIMES_FOR_TRACK_LOADING_EVENTS) {
			Logger.d(TAG, "trackPlayLoading && loadingTimes >= MAX_TIMES_FOR_TRACK_LOADING_EVENTS");
			Logger.d(TAG, "onPlayLoadingEnd playLoadingEvents=" + playLoadingEvents + " playLoadingStartTime=" + playLoadingStartTime);
			return;
		}
		// The float milliseconds are compared against the long start from onPlayLoadingStart.
		float currentTimeStamp = 0;
		currentTimeStamp = System.nanoTime() / 1000000f;
		float loadingTime = currentTimeStamp - playLoadingStartTime;//ms
		float loadingPosition = playLoadingPosition/1000f;//s
		Logger.e(TAG, "onPlayLoadingEnd loadingTime=" + loadingTime + " loadingPosition=" + loadingPosition);
		// An end without a matching start leaves playLoadingPosition at 0, so it is dropped here,
		// as is a stall at the very start of the timeline.
		if (loadingTime <= 0 || loadingPosition <= 0) {
			playLoadingStartTime = 0;
			playLoadingPosition = 0;
			return;
		}
		// Example: position 12500 ms and 830 ms of stall give "12.50,830.00|".
		playLoadingEvents += String.format(Locale.CHINA, "%.2f", loadingPosition) + "," + String.format(Locale.CHINA, "%.2f", loadingTime) + "|";
		playLoadingStartTime = 0;//清零信息采集标记
		playLoadingPosition = 0;
		// Only stalls that were actually recorded count toward the cap.
		loadingTimes++;
		Logger.d(TAG, "onPlayLoadingEnd playLoadingEvents=" + playLoadingEvents + " playLoadingStartTime=" + playLoadingStartTime);
	}

	public static void play() {
		Logger.d(TAG, " play playStartedTime :" + playStartedTime);
		// Records the start moment once per arming, by init() or by pause() after a start.
		if(trackLoadingToPlayStart){
			trackLoadingToPlayStart = false;
			trackLoadingToPlayEnd = true;
			long currentTimeStamp = 0;
			currentTimeStamp = System.nanoTime() / 1000000l;
			loadingToPlayStartTime = currentTimeStamp - 0;
			Logger.d(TAG, "loadingToPlayStartTime :" + loadingToPlayStartTime);
		}
		if(isFirstLoaded() && !stageStarted){
			stageStarted = true;
			playStartedTime = System.nanoTime() / 1000000l;
			Logger.d(TAG, "playStartedTime :" + playStartedTime);
		}
	}


	public static void pause() {
		Logger.d(TAG, "pause");
		if (stageStarted) {
			stageStarted = false;
			long currentTimeStamp = 0;
			currentTimeStamp = System.nanoTime() / 1000000l;
			// Example: an interval started at 1000 and paused at 4500 adds 3500 ms; the max keeps
			// a negative gap from lowering the total.
			playTime += Math.max(currentTimeStamp - playStartedTime, 0);//毫秒级
		}
		if(trackLoadingToPlayEnd){
			trackLoadingToPlayStart = true;
		}
	}

	public static void onVVEnd(Context context, String vid, String playType) {
		Logger.d(TAG, "onVVEnd start trackLoadingToPlayEnd :" + trackLoadingToPlayEnd);
		// Nothing is built or sent while trackLoadingToPlayEnd is true.
		if (!trackLoadingToPlayEnd) {
			// pause() folds any open interval into playTime before it is read.
			pause();
			// Milliseconds become seconds, capped at 60000; for example 125400 ms gives "125.40".
			String duration = String.format(Locale.CHINA, "%.2f", Math.min(playTime / 1000f, 60000));
			if (TextUtils.isEmpty(beforeDuration)) {
				beforeDuration = "0.00";
			}
			String vvEndUrl = "";
			// A null or blank vid means no report is built or sent.
			if (vid != null && TextUtils.getTrimmedLength(vid) > 0) {
				vvEndUrl =  "&id=" + Util.URLEncoder(vid) + "&type=end&duration=" + Util.URLEncoder(duration) + "&complete=" + (isCompleted?1:0)
						+ "&before_duration=" + Util.URLEncoder(beforeDuration);
				vvEndUrl += "&adv_before_duration=" + Util.URLEncoder(Track4AD.getBeforeDuration());

				// Duration in ms becomes minutes; for example 90000 gives "1.50".
				String video_time = String.format(Locale.CHINA, "%.2f", getVideoDuration() / 1000f / 60f);
				vvEndUrl += "&video_time=" + Util.URLEncoder(video_time);

				playLoadingEvents = playLoadingEvents.trim();
				if (playLoadingEvents.equals("")) {
					// "0,0" stands for a view with no recorded stalls.
					playLoadingEvents = "0,0";
				} else {
					if (playLoadingEvents.endsWith("|")) {
						playLoadingEvents = playLoadingEvents.substring(0, playLoadingEvents.length() - 1);
					}
				}

				playLoadingStartLocalTime = playLoadingStartLocalTime.trim();

				if (!TextUtils.isEmpty(playLoadingStartLocalTime)) {

					if (playLoadingStartLocalTime.endsWith("|")) {
						playLoadingStartLocalTime = playLoadingStartLocalTime.substring(0, playLoadingStartLocalTime.length() - 1);
					}

					// Takes the last timestamp in the list. Example: "100|160" with the clock at
					// 165 is within 10 s, so it becomes "100"; a single close entry becomes "0".
					String lastLoadingStartLocalTime = playLoadingStartLocalTime;
					if (playLoadingStartLocalTime.contains("|")) {
						lastLoadingStartLocalTime = playLoadingStartLocalTime.substring(playLoadingStartLocalTime.lastIndexOf("|") + 1);
					}

					Logger.d(TAG, "onPlayEnd playLoading lastLoadingStartLocalTime=" + lastLoadingStartLocalTime + " systemTime=" + System.currentTimeMillis() / 1000);
					if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(lastLoadingStartLocalTime)) <= 10) {
						if (playLoadingStartLocalTime.contains("|")) {
							playLoadingStartLocalTime = playLoadingStartLocalTime.substring(0, playLoadingStartLocalTime.lastIndexOf("|"));
						} else {
							playLoadingStartLocalTime = "0";
						}
					}
					Logger.d(TAG, "onPlayEnd playLoadingStartLocalTime=" + playLoadingStartLocalTime);

				} else {
					playLoadingStartLocalTime = "0";
				}
				//去掉最后一次上报的数据，如果最后一次时间和当前时间小于10s，上报的数据就是最后一次上报数据前面的
				vvEndUrl += "&play_load_events=" + Util.URLEncoder(playLoadingEvents);
				vvEndUrl += "&play_rates=" + Util.URLEncoder(playLoadingStartLocalTime);

				// These quality-switch loading totals are in milliseconds, printed with two
				// decimals.
				String play_sd_duration = String.format(Locale.CHINA, "%.2f", (float) videoQualityToSDLoadingTime);
				String play_hd_duration = String.format(Locale.CHINA, "%.2f", (float) videoQualityToHDLoadingTime);
				String play_hd2_duration = String.format(Locale.CHINA, "%.2f", (float) videoQualityToHD2LoadingTime);
				vvEndUrl += "&play_sd_times=" + videoQualityToSDTimes + "&play_sd_duration=" + Util.URLEncoder(play_sd_duration) +
						"&play_hd_times=" + videoQualityToHDTimes + "&play_hd_duration=" + Util.URLEncoder(play_hd_duration) +
						"&play_hd2_times=" + videoQualityToHD2Times + "&play_hd2_duration=" + Util.URLEncoder(play_hd2_duration);
				vvEndUrl += "&play_types=" + Util.URLEncoder(playType) + "&os=Android";
				//user_id
				vvEndUrl += "&user_id=" + Util.URLEncoder(getUserId());
				if(mIGetExtraParams != null && !TextUtils.isEmpty(mIGetExtraParams.getSidParams())){
					// The sid parameters are appended as given, without URL encoding.
					vvEndUrl += "&" + mIGetExtraParams.getSidParams();
				}
				vvEndUrl += "&play_experience=" + Util.URLEncoder(getExperienceValue());
				vvEndUrl += "&video_format=" + Util.URLEncoder(getVideoFormat());
				Intent playerEndIntent = new Intent();
				playerEndIntent.setAction("PLAYER_END");
				playerEndIntent.putExtra("VVEndUrl",vvEndUrl);
				playerEnd(playerEndIntent, context);
				// Only resultMap is cleared here; the other accumulators wait for init().
				resultMap.clear();
				Logger.d(TAG, "onVVEnd end");
			}
		}
	}

	public static void playerBegin(Intent intent, Context context) {
	}

	public static void playerEnd(Intent intent, Context context) {
	}

	public static void setplayCompleted(boolean isCompleted) {
		Track.isCompleted = isCompleted;
	}

	/**
	 * The switch is counted under the format reported now, while onChangVideoQualityEnd credits
	 * the time to the format reported then. With no valid format, nothing is counted and no timing
	 * starts.
	 */
	public static void onChangeVideoQualityStart() {
		String videoFormat = getVideoFormat();
		Logger.d(TAG, "onChangeVideoQualityStart videoFormat = "+videoFormat);
		if (TextUtils.isEmpty(videoFormat)) {
			return;
		}
		if (videoFormat.equals(String.valueOf(1))) {  // 标清
			videoQualityToSDTimes++;
		} else if (videoFormat.equals(String.valueOf(2))) {  // 高清
			videoQualityToHDTimes++;
		} else if (videoFormat.equals(String.valueOf(3))) {
			videoQualityToHD2Times++;
		}
		trackChangeVideoQualtiy = true;
		changeVideoQualityStartTime = System.nanoTime()/1000000l;
		Logger.d(TAG, "onChangeVideoQualityStart loadingTime="+changeVideoQualityStartTime);
	}
	public static void onChangVideoQualityEnd() {
		if (!trackChangeVideoQualtiy) {
			return ;
		}
		trackChangeVideoQualtiy = false;
		// A start time of 0 means clear() or the setter cancelled the timing.
		if (changeVideoQualityStartTime == 0) {
			return;
		}
		long loadingTime = System.nanoTime()/1000000l - changeVideoQualityStartTime;
		Logger.d(TAG, "onChangVideoQualityEnd loadingTime="+loadingTime);
		if (loadingTime >= 0){
			String videoFormat = getVideoFormat();
			Logger.d(TAG, "onChangVideoQualityEnd videoFormat="+videoFormat);
			if (TextUtils.isEmpty(videoFormat)) {
				return;
			}
			if (videoFormat.equals(String.valueOf(1))) {  //标清
				videoQualityToSDLoadingTime += loadingTime;
			} else if (videoFormat.equals(String.valueOf(2))) {
				videoQualityToHDLoadingTime += loadingTime;
			} else if (videoFormat.equals(String.valueOf(3))) {
				videoQualityToHD2LoadingTime += loadingTime;
			}
		}
	}

	/**
	 * Cancels a pending quality-switch measurement, so a later end call records nothing.
	 */
	public static void clear() {
		Logger.d(TAG, "clear");
		changeVideoQualityStartTime = 0;
		trackChangeVideoQualtiy = false;
	}

	public static boolean isTrackChangeVideoQualtiy() {
		return trackChangeVideoQualtiy;
	}

	public static void setTrackChangeVideoQualtiy(boolean trackChangeVideoQualtiy) {
		Track.trackChangeVideoQualtiy = trackChangeVideoQualtiy;
	}

	public static long getChangeVideoQualityStartTime() {
		return changeVideoQualityStartTime;
	}

	public static void setChangeVideoQualityStartTime(long changeVideoQualityStartTime) {
		Track.changeVideoQualityStartTime = changeVideoQualityStartTime;
	}
	
	public static void setPlayLoadingStartTime(long start) {
		playLoadingStartTime = start;
	}
	
	public static void setPlayLoadingPosition(long position) {
		playLoadingPosition = position;
	}
	
	public static long getVideoDuration() {
		if(mIGetExtraParams != null){
			return mIGetExtraParams.getVideoDuration();
		}
		return 0;
	}
	
	public static int getSeekPosition() {
		return seekPosition;
	}
	
	public static void setSeekPosition(int seekPosition) {
		Track.seekPosition = seekPosition;
		Logger.d(TAG, "setSeekPosition="+seekPosition);
	}
	
	/**
	 * Appends one entry such as "2,0|" and then resets the counter and per-interval fields for the
	 * next interval.
	 */
	public static void heartBeatCND() {
		StringBuffer temp = new StringBuffer();
		
		if (TextUtils.isEmpty(loadingVideoFormat)) {
			loadingVideoFormat = getVideoFormat();
		}		
		
		temp.append(loadingVideoFormat);
		temp.append(",");
		temp.append((hasLoading ? 1 : 0));
		
		temp.append("|");
		
		cdnLoadingEvents += temp.toString();
		
		Logger.d(TAG_SPECIAL_DEBUG, "heartBeatCND cdnLoadingEvents=" + cdnLoadingEvents);
		
		count4CDN = 0;
		hasLoading = false;
		cdnAddress = "";
		loadingVideoFormat = "";
		
	}    
    
    public static int getCount4CDN() {
    	return count4CDN;
    }
    
    /**
     * The log shows the count as minutes and seconds; for example 75 prints "1m15s".
     */
    public static void count4CDN() {
    	count4CDN++;
    	Logger.d(TAG_SPECIAL_DEBUG, "count4CDN=" + count4CDN/60 + "m" + count4CDN%60 + "s");
    }
    
    public static void setHasLoadingEvent(boolean hasLoading, int position) {
    	Logger.d(TAG_SPECIAL_DEBUG, "setHasLoadingEvent trackPlayLoading=" + trackPlayLoading + " loadingPosition: " + position + "  videoDuration: " + getVideoDuration());
    	if (trackPlayLoading) {
    	}
    }
    
	public static boolean isVideoPlaying() {
		if(mIGetExtraParams != null){
			return mIGetExtraParams.isVideoPlaying();
		}
		return false;
	}
	
	public static int getCurPosition() {
		if(mIGetExtraParams != null){
			return mIGetExtraParams.getCurPosition();
		}
		return 0 ;
	}
	
	/**
	 * Returns "1", "2" or "3"; any other value or no provider gives "", which callers treat as a
	 * reason to skip.
	 */
	private static String getVideoFormat() {
		if(mIGetExtraParams != null){
			int videoFormat = mIGetExtraParams.getVideoFormat();
			if(videoFormat == 1 ||
					videoFormat == 2 ||
					videoFormat == 3){
				return videoFormat+"";
			}
		}
		return "";
	}

	private static String getFrom(){
		if(mIGetExtraParams != null){
			return mIGetExtraParams.getFrom();
		}
		return "";
	}

	private static String getUserId() {
		if(mIGetExtraParams != null){
		}
		return "";
	}
	
	private static String getFromNo() {
		if(mIGetExtraParams != null && mIGetExtraParams.getFromNo() > 0){
			return mIGetExtraParams.getFromNo()+"";
		}
		return "";
	}


	public static void setIGetExtraParams(IGetExtraParams iGetExtraParams){
		mIGetExtraParams = iGetExtraParams;
	}

	public interface IGetExtraParams extends ExtraParamsListener{
		public boolean isVideoPlaying();
		public int getVideoFormat();
		public int getCurPosition();
		public int getVideoDuration();
		public String getSidParams();
	}

	public static void onVVBegin() {
		//VV开始
		if(PlayerView.playerControllerClickListener != null){
			PlayerView.playerControllerClickListener.onStatisticsEvent("VideoPlayer_VideoView");
		}
	}
	
	/**
	 * Adds ip_num to the '|'-joined value for key unless the text is already contained. Example:
	 * empty, then "1,0" gives "1,0", then "2,0" gives "1,0|2,0".
	 */
	public static void setMapResult (final String key, final String ip_num) {
		String rs_value = resultMap.get(key);
		if (rs_value != null && !"".equals(rs_value)) {
			if (rs_value.contains(ip_num)) {
				return ;
			}
			
			rs_value += "|" + ip_num;
		} else {
			rs_value = ip_num;
		}
		
		resultMap.put(key, rs_value);
	}
	
	/**
	 * Rewrites the entry equal to key_ip_num from ",0" to ",1". Example: "1,0|2,0" with "2,0"
	 * gives "1,0|2,1". A key with no value is stored as an empty string.
	 */
	public static void setLoadingEvent (final String key, final String key_ip_num) {//0,0|
		String rs_value = resultMap.get(key);
		String rs_value_new = "";//1,0|2,1
		if (rs_value != null && !"".equals(rs_value)) {
			String valueArray[] = rs_value.split("[|]");
			for (int index = 0; index < valueArray.length; index++) {
				if (valueArray[index].equals(key_ip_num)) {
					valueArray[index] = key_ip_num.replace(",0", ",1");
				}
				
				rs_value_new += valueArray[index] + "|";
			}
		
			if (rs_value_new.length() > 0) {
				if (rs_value_new.substring(rs_value_new.length() - 1, rs_value_new.length()).equals("|")) {
					rs_value_new = rs_value_new.substring(0, rs_value_new.length() - 1);
				}
			}
		}
		Logger.d(TAG, "key = " + key + " , value = " +rs_value_new);
		resultMap.put(key, rs_value_new);
	}
	
	/**
	 * Joins all map values with '|' in insertion order; for example values "1,0|2,1" and "3,0"
	 * give "1,0|2,1|3,0".
	 */
	public static String getExperienceValue() {		
		Collection<String> collection = resultMap.values();
		
		Iterator<String> it = collection.iterator();
		
		StringBuffer strValue = new StringBuffer();
		
		if (it != null) {
			while (it.hasNext()) {
				String str_value = it.next();
				
				strValue.append(str_value).append("|");
			}
			strValue.trimToSize();
		}
		
		String result = strValue.toString();		
		if (result.length() > 0) {
			if (result.substring(result.length() - 1, result.length()).equals("|")) {
				result = result.substring(0, result.length() - 1);
			}
		}
		Logger.d(TAG, "getExperienceValue() result = " + result);
		return result;
	}
	
}
