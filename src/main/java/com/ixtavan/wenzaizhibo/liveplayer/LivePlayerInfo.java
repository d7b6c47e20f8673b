/*
 * Holds one snapshot of a live stream's connection and throughput figures and turns it into nested
 * maps that a consumer reads by string key. getPlayInfoInstance fills every field at once from
 * positional arguments. getPlayInfoObject then copies the fields out. Connection and byte counters
 * go to the top level, and buffer, rate, loss and codec figures go into one nested map. Fields are
 * set only by the factory, so an instance never changes after it is returned.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频信息
 */
public class LivePlayerInfo {
	/**
	 * Connection and upload counters; each is copied to the top-level map under its own name.
	 */
	private int connectStatus;
	private String connectIp;
	private int totalBytes;
	private int dropBytes;
	private int upKbits;
	private int audioTotalBytes;
	private int audioDropBytes;
	private int audioUpKbits;
	private int videoTotalBytes;
	private int videoDropBytes;
	private int videoUpKbits;

	/**
	 * The figures from here down go into the nested "stream" map. Of these, only bufferTimeMax,
	 * videoBufferLength and audioBufferLength are rescaled on output.
	 */
	private int currentBytesPerSecond;
	private int droppedFrames;
	private int maxBytesPerSecond;
	private int bufferTimeMax;
	private int liveDelay;
	private int videoBufferLength;
	private int videoBufferByteLength;
	private int videoBytesPerSecond;
	private int videoLossRate;
	private int videoCodec;
	private int audioBufferLength;
	private int audioBufferByteLength;
	private int audioBytesPerSecond;
	private int audioLossRate;
	private int audioCodec;

	/**
	 * Returns Object rather than LivePlayerInfo, so callers must cast. The arguments are
	 * positional and all but one are int, so swapping two of them still compiles and silently
	 * mislabels a value.
	 */
	public static Object getPlayInfoInstance(int connectStatus, String connectIp, int totalBytes, int dropBytes, int upKbits,
											 int audioTotalBytes, int audioDropBytes, int audioUpKbits,
											 int videoTotalBytes, int videoDropBytes, int videoUpKbits,
											 int currentBytesPerSecond, int droppedFrames, int maxBytesPerSecond,
											 int bufferTimeMax, int liveDelay,
											 int videoBufferLength, int videoBufferByteLength, int videoBytesPerSecond, int videoLossRate, int videoCodec,
											 int audioBufferLength, int audioBufferByteLength, int audioBytesPerSecond, int audioLossRate, int audioCodec) {
		// The class has no setters, so the factory assigns each field directly. Every field is
		// written below, so none keeps its default of 0 or null unless the caller passes that
		// value.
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

		playInfo.videoBufferLength = videoBufferLength;
		playInfo.videoBufferByteLength = videoBufferByteLength;
		playInfo.videoBytesPerSecond = videoBytesPerSecond;
		playInfo.videoLossRate = videoLossRate;
		playInfo.videoCodec = videoCodec;

		playInfo.audioBufferLength = audioBufferLength;
		playInfo.audioBufferByteLength = audioBufferByteLength;
		playInfo.audioBytesPerSecond = audioBytesPerSecond;
		playInfo.audioLossRate = audioLossRate;
		playInfo.audioCodec = audioCodec;

		return playInfo;
	}

	/**
	 * Builds a two-level map. Connection and byte counters sit at the top level, and per-stream
	 * figures sit under the "stream" key. The key strings match the field names, so renaming a key
	 * changes what consumers read.
	 */
	public Map<Object, Object> getPlayInfoObject() {
		// HashMap keeps no key order, so consumers must look values up by key and must not rely on
		// iteration order.
		Map<Object, Object> jsObj = new HashMap<>();
		jsObj.put("connectStatus", connectStatus);
		// connectIp is stored as given and may be null. HashMap accepts a null value, so the key
		// is present with no value.
		jsObj.put("connectIp", connectIp);
		jsObj.put("totalBytes", totalBytes);
		jsObj.put("dropBytes", dropBytes);
		jsObj.put("upKbits", upKbits);
		jsObj.put("audioTotalBytes", audioTotalBytes);
		jsObj.put("audioDropBytes", audioDropBytes);
		jsObj.put("audioUpKbits", audioUpKbits);
		jsObj.put("videoTotalBytes", videoTotalBytes);
		jsObj.put("videoDropBytes", videoDropBytes);
		jsObj.put("videoUpKbits", videoUpKbits);

		Map<Object, Object> jsStream = new HashMap<>();
		// Plain int values are autoboxed to Integer, while the three rescaled fields become
		// Double. A consumer that casts values must expect both types.
		jsStream.put("currentBytesPerSecond", currentBytesPerSecond);
		jsStream.put("droppedFrames", droppedFrames);
		jsStream.put("maxBytesPerSecond", maxBytesPerSecond);
		// Millisecond fields are reported in seconds as a double, so 2500 becomes 2.5. The
		// division is by 1000.0 to avoid truncating integer division.
		jsStream.put("bufferTimeMax", bufferTimeMax/1000.0);
		// liveDelay is passed through as an int without the /1000.0 rescale, so it keeps whatever
		// unit the caller supplied.
		jsStream.put("liveDelay", liveDelay);

		jsStream.put("videoBufferLength", videoBufferLength/1000.0);
		// Byte lengths, rates, loss rates and codecs are not rescaled; only the three
		// buffer-length time fields change.
		jsStream.put("videoBufferByteLength", videoBufferByteLength);
		jsStream.put("videoBytesPerSecond", videoBytesPerSecond);
		jsStream.put("videoLossRate", videoLossRate);
		jsStream.put("videoCodec", videoCodec);

		jsStream.put("audioBufferLength", audioBufferLength/1000.0);
		jsStream.put("audioBufferByteLength", audioBufferByteLength);
		jsStream.put("audioBytesPerSecond", audioBytesPerSecond);
		jsStream.put("audioLossRate", audioLossRate);
		jsStream.put("audioCodec", audioCodec);

		// The stream map is nested as a value, not merged, so the two maps may hold the same key
		// names without clashing.
		jsObj.put("stream", jsStream);

		// Each call builds fresh maps, so a caller may change the result without touching this
		// object.
		return jsObj;
	}



}
