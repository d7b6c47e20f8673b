/*
 * Holds one snapshot of connection and per-stream playback statistics. getPlayInfoInstance builds
 * it from a long list of positional values and returns it as Object, which LivePlayer casts back
 * to LivePlayerInfo. getPlayInfoObject turns the snapshot into a nested map: connection totals at
 * the top level and stream figures under the key "stream".
 */
package com.dralania.liveplayer;

import java.util.HashMap;
import java.util.Map;

public class LivePlayerInfo {
	private int connectStatus ;
	private String connectIp ;
	private int totalBytes ;
	private int dropBytes ;
	private int  upKbits;
	private int audioTotalBytes ;
	private int audioDropBytes ;
	private int  audioUpKbits ;
	private int videoTotalBytes ;
	private int videoDropBytes;
	private int  videoUpKbits ;
	
	private	int currentBytesPerSecond ;
	private	int droppedFrames;
	private	int maxBytesPerSecond ;
	private	int bufferTimeMax ;
	private	int liveDelay ;
	private	int videoBufferLength;
	private	int videoBufferByteLength;
	private	int videoBytesPerSecond;
	private	int videoLossRate;
	private	int videoCodec;
	private	int audioBufferLength;
	private	int audioBufferByteLength;
	private	int audioBytesPerSecond;
	private	int audioLossRate;
	private	int audioCodec;
	
	/**
	 * All arguments but connectIp are ints passed by position, so swapping two of them still
	 * compiles and silently stores values in the wrong fields; the order here must match each
	 * caller exactly.
	 */
	public static Object getPlayInfoInstance(int connectStatus,String connectIp,
	        int totalBytes ,int dropBytes,int  upKbits ,
	        int audioTotalBytes ,int audioDropBytes , int  audioUpKbits ,
	        int videoTotalBytes ,int videoDropBytes, int  videoUpKbits ,
	        int  currentBytesPerSecond ,
	        int droppedFrames ,
	        int maxBytesPerSecond ,
	        int bufferTimeMax ,
	        int liveDelay ,
	        int videoBufferLength ,
	        int videoBufferByteLength ,
	        int videoBytesPerSecond ,
	        int videoLossRate ,
	        int videoCodec ,
	        int audioBufferLength ,
	        int audioBufferByteLength ,
	        int audioBytesPerSecond ,
	        int audioLossRate ,
	        int audioCodec ){

		LivePlayerInfo playInfo = new LivePlayerInfo();
		playInfo.connectStatus = connectStatus;
		playInfo.connectIp = connectIp;
		playInfo.totalBytes = totalBytes;
		playInfo.dropBytes = dropBytes;
		playInfo.upKbits = upKbits;
		playInfo.audioTotalBytes = audioTotalBytes;
		playInfo.audioDropBytes = audioDropBytes;
		playInfo.audioUpKbits = audioUpKbits;
		playInfo.videoTotalBytes = videoTotalBytes;
		playInfo.videoDropBytes = videoDropBytes;
		playInfo.videoUpKbits = videoUpKbits;
		playInfo.currentBytesPerSecond = currentBytesPerSecond;
		playInfo.droppedFrames = droppedFrames;
		playInfo.maxBytesPerSecond = maxBytesPerSecond;
		playInfo.bufferTimeMax = bufferTimeMax;
		playInfo.liveDelay = liveDelay;
		// video
		playInfo.videoBufferLength = videoBufferLength;
		playInfo.videoBufferByteLength = videoBufferByteLength;
		playInfo.videoBytesPerSecond = videoBytesPerSecond;
		playInfo.videoLossRate = videoLossRate;
		playInfo.videoCodec = videoCodec;
		// audio
		playInfo.audioBufferLength = audioBufferLength;
		playInfo.audioBufferByteLength = audioBufferByteLength;
		playInfo.audioBytesPerSecond = audioBytesPerSecond;
		playInfo.audioLossRate = audioLossRate;
		playInfo.audioCodec = audioCodec;
		return playInfo;
	}
	
	/**
	 * Builds new maps on each call, so callers may change them freely; values are boxed Integers
	 * except the three scaled fields, and a null connectIp is stored as null.
	 */
	public Map<Object, Object> getPlayInfoObject(){
		Map<Object, Object> jsObj = new HashMap<Object, Object>();
		jsObj.put("connectStatus", this.connectStatus);
		jsObj.put("connectIp", this.connectIp);
		jsObj.put("totalBytes", this.totalBytes);
		jsObj.put("dropBytes", this.dropBytes);
		jsObj.put("upKbits", this.upKbits);
		jsObj.put("audioTotalBytes", this.audioTotalBytes);
		jsObj.put("audioDropBytes", this.audioDropBytes);
		jsObj.put("audioUpKbits", this.audioUpKbits);
		jsObj.put("videoTotalBytes", this.videoTotalBytes);
		jsObj.put("videoDropBytes", this.videoDropBytes);
		jsObj.put("videoUpKbits", this.videoUpKbits);
		
		// Nested under "stream" so stream figures stay apart from the connection totals above.
		Map<Object, Object> jsStream = new HashMap<Object, Object>();
		jsStream.put("currentBytesPerSecond", this.currentBytesPerSecond);
		jsStream.put("droppedFrames", this.droppedFrames);
		jsStream.put("maxBytesPerSecond", this.maxBytesPerSecond);
		// Dividing by 1000.0 yields a Double, for example 2500 becomes 2.5; the same scaling is
		// applied to videoBufferLength and audioBufferLength, while videoBufferByteLength and
		// audioBufferByteLength stay raw Integers.
		jsStream.put("bufferTimeMax", this.bufferTimeMax/1000.0);
		jsStream.put("liveDelay", this.liveDelay);
		jsStream.put("videoBufferLength", this.videoBufferLength/1000.0);
		jsStream.put("videoBufferByteLength", this.videoBufferByteLength);
		jsStream.put("videoBytesPerSecond", this.videoBytesPerSecond);
		jsStream.put("videoLossRate", this.videoLossRate);
		jsStream.put("videoCodec", this.videoCodec);
		jsStream.put("audioBufferLength", this.audioBufferLength/1000.0);
		jsStream.put("audioBufferByteLength", this.audioBufferByteLength);
		jsStream.put("audioBytesPerSecond", this.audioBytesPerSecond);
		jsStream.put("audioLossRate", this.audioLossRate);
		jsStream.put("audioCodec", this.audioCodec);
	
		jsObj.put("stream", jsStream);

        return jsObj;
	}
}
