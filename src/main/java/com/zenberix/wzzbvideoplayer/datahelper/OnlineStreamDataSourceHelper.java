/*
 * Holds the play addresses of an online stream and hands out the first one as the address to play.
 */
package com.zenberix.wzzbvideoplayer.datahelper;

import com.zenberix.wzzbvideoplayer.bean.OnlineStreamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the play addresses of an online stream; the first one is played.
 */
public class OnlineStreamDataSourceHelper {
    private List<OnlineStreamItem> items = new ArrayList<>();

    public void setDirectStreamingUrls(List<OnlineStreamItem> items) {
        // A null list becomes an empty one, so getVideoUri needs no null check; a given list is
        // kept as is, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    /** The address to play, or null when there is none. */
    public String getVideoUri() {
        // Only the first item is ever read.
        return items.isEmpty() ? null : items.get(0).playUrl;
    }
}
