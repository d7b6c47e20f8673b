/*
 * Builds a directly playable item from one part's download info, copying its ids and signal
 * address and listing the address of every playback video.
 */
package com.zenberix.wzzbvideoplayer.util;

import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.wzzbvideoplayer.bean.DirectVideoItem;
import com.zenberix.wzzbvideoplayer.bean.OldVideoInfo;

/**
 * Turns the download info of one part of a lesson (before, in or after class) into the item the
 * player plays directly.
 */
public class DataUtil {

    /** Null when the lesson has no such part; the addresses keep the order of the videos. */
    public static DirectVideoItem convertToNewVideoItem(OldVideoInfo.VideoInfo info, VideoInfoParams params) {
        // A missing part gives no item at all.
        if (info == null) {
            return null;
        }
        DirectVideoItem item = new DirectVideoItem();
        // Without params, the entity type stays null.
        item.entityType = params == null ? null : params.getEntityType();
        item.groupId = info.groupId;
        item.partnerId = info.partnerId;
        item.roomId = info.roomId;
        item.sessionId = info.sessionId;
        item.vid = info.videoId;
        item.videoSignal = info.videoSignalUrl;
        item.pureVideo = info.pureVideo;
        // No video list gives an empty address array rather than a null one.
        OldVideoInfo.PlaybackVideos[] videos = info.playbackVideos == null ? new OldVideoInfo.PlaybackVideos[0] : info.playbackVideos;
        item.urls = new String[videos.length];
        for (int i = 0; i < videos.length; i++) {
            item.urls[i] = videos[i].url;
        }
        // The size and duration come from the first video only; with no videos, they keep the
        // item's defaults.
        if (videos.length > 0) {
            item.size = videos[0].size;
            item.duration = videos[0].duration;
        }
        return item;
    }
}
