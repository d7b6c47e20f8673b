/*
 * Plain data holder for a live channel: liveUrl and lowerUrl, the channel name, the now and soon
 * programme text with their time strings, the tvId and the icoBigPic picture. Every field has a
 * plain getter and setter, with no validation, parsing or derived values. Time fields stay as
 * unparsed strings, and LiveDetail carries one instance alongside its programme list.
 */
package com.valravia.player.sdk.base.entity;

public class VideoLive {

	private String liveUrl;

	private String name;

	private String now;

	private String soon;

	private int tvId;

	private String icoBigPic;

	private String time;

	private String lowerUrl;

	private String soonTime;

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public String getSoon() {
		return soon;
	}

	public void setSoon(String soon) {
		this.soon = soon;
	}

	public int getTvId() {
		return tvId;
	}

	public void setTvId(int tvId) {
		this.tvId = tvId;
	}

	public String getIcoBigPic() {
		return icoBigPic;
	}

	public void setIcoBigPic(String icoBigPic) {
		this.icoBigPic = icoBigPic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLowerUrl() {
		return lowerUrl;
	}

	public void setLowerUrl(String lowerUrl) {
		this.lowerUrl = lowerUrl;
	}

	public String getSoonTime() {
		return soonTime;
	}

	public void setSoonTime(String soonTime) {
		this.soonTime = soonTime;
	}

}
