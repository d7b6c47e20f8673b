/*
 * Holds one page or more of live programme items for a VideoLive, with count as the
 * server-reported total. append merges a later page's items into this object, and hasMore compares
 * the items held against that total to decide whether another page is needed.
 */
package com.valravia.player.sdk.base.entity;

import java.util.ArrayList;

public class LiveDetail {

	private VideoLive videoLive;

	private String time;

	private int count;

	public int page;

	private ArrayList<LiveDetailItem> liveDetails;

	public VideoLive getVideoLive() {
		return videoLive;
	}

	public String getTime() {
		return time;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<LiveDetailItem> getLiveDetails() {
		return liveDetails;
	}

	public int getSize() {
		return liveDetails == null ? 0 : liveDetails.size();
	}

	/**
	 * The first successful append adopts the other page's list object rather than copying it, so
	 * later appends also grow that list. count takes the newest page's total, and false means
	 * nothing was merged.
	 */
	public boolean append(LiveDetail liveDetail) {
		boolean ret = false;
		if (liveDetail != null && liveDetail.getLiveDetails() != null) {
			if (liveDetails == null) {
				liveDetails = liveDetail.getLiveDetails();
			} else {
				liveDetails.addAll(liveDetail.getLiveDetails());
			}
			count = liveDetail.count;
			ret = true;
		}

		return ret;
	}

	/**
	 * For example, 20 items held with count 45 means more pages remain. A null list counts as 0.
	 */
	public boolean hasMore() {
		return getSize() < getCount();
	}

	public static class LiveDetailItem {

		private String startDate;
		private String name;
		private int id;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getStartDate() {
			return startDate;
		}

	}

}
