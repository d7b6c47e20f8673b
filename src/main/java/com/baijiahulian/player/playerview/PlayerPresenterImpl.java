/*
 * Holds the play state for one player view and decides what the view plays. setVideoPath or
 * setVideoId chooses the source and resets the per-video counters. playVideo either asks the view
 * to prepare at once or first loads the play info through PlayerDataSource, whose reply the view
 * hears through onVideoLoaded. getVideoPath then gives the local path or the URL at cdnIndex of
 * the chosen definition, and canRetry advances that index. Media events update position, buffering
 * and stall counters, which report sends with the partner, user and video fields.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.PlayItem;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.zenberix.wzzbvideoplayer.bean.CDNInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's presenter. A local path plays as it is; a video id first has its play info loaded,
 * then plays the source of the chosen definition (the nearest one the video has), falling over to
 * the next CDN when a source fails. Play events of a video id are reported to the back end, with a
 * heartbeat every report interval of the video while it plays.
 */
public class PlayerPresenterImpl implements PlayerPresenter {

    private final PlayerViewCallback view;
    private final PlayerDataSource dataSource;

    private long partnerId;
    private String uuid;
    private int appId;
    private String ua;
    private String userId;
    private int userOrigin;

    private String localPath;
    private long videoId;
    private String token;
    private VideoItem videoItem;
    /**
     * True while play info is being fetched, so repeated playVideo calls don't start a second
     * load.
     */
    private boolean loading;
    /**
     * Set by onDestroy; video info replies that arrive later are dropped.
     */
    private boolean destroyed;

    /**
     * customSections comes from the host and outranks loadedSections, which a section load fills
     * for the current video.
     */
    private SectionItem[] customSections;
    private SectionItem[] loadedSections;

    private int defaultDefinition;
    /**
     * -1 means no choice has been made yet, so getVideoDefinition falls back to defaultDefinition.
     */
    private int definition = -1;
    private int videoRate;
    private int cdnIndex;

    private int duration;
    private int position;
    private int bufferedPercent;
    private int catonCount;
    private int bufferingCount;
    /**
     * Wall-clock time in ms of the last play or heartbeat report.
     */
    private long lastHeartbeat;

    public PlayerPresenterImpl(PlayerViewCallback view, PlayerDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void initPartner(long partnerId, String uuid, int appId) {
        this.partnerId = partnerId;
        this.uuid = uuid;
        this.appId = appId;
    }

    @Override
    public void setUA(String ua) {
        this.ua = ua;
    }

    @Override
    public void setUserInfo(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserOrigin(int origin) {
        userOrigin = origin;
    }

    @Override
    public void setVideoPath(String path) {
        // Switching to a local file drops the video id, token and loaded info, so playVideo
        // prepares the path at once and report stays silent.
        localPath = path;
        videoId = 0;
        token = null;
        videoItem = null;
        resetPlayState();
    }

    @Override
    public String getVideoPath() {
        if (localPath != null) {
            return localPath;
        }
        CDNInfo[] cdns = currentSources();
        if (cdns == null || cdns.length == 0) {
            return null;
        }
        // The index is clamped to the list, so cdnIndex 2 with two sources returns the second URL.
        return cdns[Math.min(cdnIndex, cdns.length - 1)].url;
    }

    @Override
    public boolean isPlayLocalVideo() {
        return localPath != null;
    }

    @Override
    public void setVideoId(long partnerId, long videoId, String token) {
        setVideoId(partnerId, videoId, token, -1);
    }

    @Override
    public void setVideoId(long partnerId, long videoId, String token, int definition) {
        // A partnerId of 0 or less keeps the one set by initPartner.
        if (partnerId > 0) {
            this.partnerId = partnerId;
        }
        // A negative definition, as the three-argument form passes, keeps the current choice.
        if (definition >= 0) {
            this.definition = definition;
        }
        localPath = null;
        this.videoId = videoId;
        this.token = token;
        // The old video's info and sections are cleared, so none of it is played or offered as
        // next; a custom section list stays.
        videoItem = null;
        loadedSections = null;
        resetPlayState();
    }

    private void resetPlayState() {
        loading = false;
        cdnIndex = 0;
        duration = 0;
        position = 0;
        bufferedPercent = 0;
        catonCount = 0;
        bufferingCount = 0;
    }

    @Override
    public VideoItem getVideoItem() {
        return videoItem;
    }

    @Override
    public void loadSections(long partnerId) {
        // Records the video id at call time, so a reply for an earlier video is ignored; a failed
        // load keeps whatever sections were there, and a partnerId of 0 or less falls back to the
        // stored one.
        final long forVideo = videoId;
        dataSource.loadSections(partnerId > 0 ? partnerId : this.partnerId, videoId, token,
                new PlayerDataSource.LoadListener<SectionItem[]>() {
                    @Override
                    public void onLoaded(SectionItem[] result, HttpException error) {
                        if (error == null && forVideo == videoId) {
                            loadedSections = result;
                        }
                    }
                });
    }

    /**
     * A list set here comes before the loaded one and the video's own; null goes back to those.
     */
    @Override
    public void setCustomSectionList(SectionItem[] sectionList) {
        customSections = sectionList;
    }

    @Override
    public SectionItem getNextSection() {
        SectionItem[] sections = customSections != null ? customSections
                : loadedSections != null ? loadedSections
                : videoItem != null ? videoItem.sectionList : null;
        // A local file has no place in any section list, so it has no next section.
        if (sections == null || localPath != null) {
            return null;
        }
        // Stops one short of the end because the last section has no next. For example, with
        // videoIds 11, 12 and 13, playing 12 gives the section of 13, and playing 13 gives null.
        for (int i = 0; i < sections.length - 1; i++) {
            if (sections[i].videoId == videoId) {
                return sections[i + 1];
            }
        }
        return null;
    }

    @Override
    public void setDefaultDefinition(int definition) {
        defaultDefinition = definition;
    }

    @Override
    public void setVideoDefinition(int definition) {
        this.definition = definition;
        // A new definition has its own CDN list, so trying starts again from its first source.
        cdnIndex = 0;
    }

    @Override
    public int getVideoDefinition() {
        // For example, no choice made (-1) with a default of 2 gives 2.
        return definition >= 0 ? definition : defaultDefinition;
    }

    @Override
    public void setVideoRate(int videoRate) {
        this.videoRate = videoRate;
    }

    @Override
    public int getVideoRate() {
        return videoRate;
    }

    /**
     * The sources of the chosen definition, or of the nearest lower one the video has, else the
     * nearest higher one.
     */
    private CDNInfo[] currentSources() {
        if (videoItem == null || videoItem.playInfo == null) {
            return null;
        }
        int wanted = getVideoDefinition();
        // Searches down first, then up to 4, the highest case of playItem; a definition counts
        // only when it has at least one source. For example, wanting 3 when only 0 and 1 have
        // sources gives 1, while wanting 1 when only 2 has them gives 2.
        for (int d = wanted; d >= 0; d--) {
            PlayItem item = playItem(d);
            if (item != null && item.cdnList != null && item.cdnList.length > 0) {
                return item.cdnList;
            }
        }
        for (int d = wanted + 1; d <= 4; d++) {
            PlayItem item = playItem(d);
            if (item != null && item.cdnList != null && item.cdnList.length > 0) {
                return item.cdnList;
            }
        }
        return null;
    }

    private PlayItem playItem(int definition) {
        VideoItem.PlayInfo info = videoItem.playInfo;
        switch (definition) {
            case 0:
                return info.low;
            case 1:
                return info.high;
            case 2:
                return info.superHD;
            case 3:
                return info._720p;
            case 4:
                return info._1080p;
            default:
                return null;
        }
    }

    @Override
    public void playVideo() {
        // Anything already playable goes straight to the view; otherwise a video id is loaded
        // first, unless a load is already running.
        if (localPath != null || videoItem != null) {
            view.prepareAsync();
        } else if (videoId > 0 && !loading) {
            loadVideoInfo();
        }
    }

    private void loadVideoInfo() {
        loading = true;
        final long forVideo = videoId;
        view.onVideoLoading();
        dataSource.loadVideoInfo(partnerId, videoId, token, userId, new PlayerDataSource.LoadListener<VideoItem>() {
            @Override
            public void onLoaded(VideoItem result, HttpException error) {
                // Drops the reply if the presenter was destroyed or the source changed meanwhile;
                // setVideoId and setVideoPath have already cleared loading for the new source.
                if (destroyed || forVideo != videoId || localPath != null) {
                    return;
                }
                loading = false;
                if (error == null) {
                    // On error videoItem stays null, so the next playVideo loads again.
                    videoItem = result;
                }
                view.onVideoLoaded(error);
            }
        });
    }

    @Override
    public void pauseVideo() {
        view.pause();
    }

    /**
     * After a source failed: true when the video has another CDN for this definition, which
     * getVideoPath then returns.
     */
    @Override
    public boolean canRetry() {
        // Local files have no alternative sources. For example, with three sources, index 0 or 1
        // moves on and returns true, while index 2 returns false and stays.
        CDNInfo[] cdns = localPath == null ? currentSources() : null;
        if (cdns != null && cdnIndex + 1 < cdns.length) {
            cdnIndex++;
            return true;
        }
        return false;
    }

    /** Back from the background every source may be tried again. */
    public void resumeState() {
        cdnIndex = 0;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void onPrepared() {
        report("prepared", null);
    }

    @Override
    public void onStartPlay(int netType) {
        // Restarting the clock here puts the first heartbeat one full interval after play starts.
        lastHeartbeat = System.currentTimeMillis();
        Map<String, String> extra = new HashMap<>();
        extra.put("net_type", String.valueOf(netType));
        report("play", extra);
    }

    @Override
    public void onPause() {
        report("pause", null);
    }

    @Override
    public void onSeek(int position) {
        this.position = position;
        report("seek", null);
    }

    @Override
    public void onPositionUpdate(int position) {
        this.position = position;
        long now = System.currentTimeMillis();
        // Heartbeats ride on position updates, so none is sent while updates stop. reportInterval
        // is in seconds, so 30 sends one once 30000 ms have passed, and the long multiply keeps
        // large intervals from overflowing.
        if (videoItem != null && videoItem.reportInterval > 0
                && now - lastHeartbeat >= videoItem.reportInterval * 1000L) {
            lastHeartbeat = now;
            report("heartbeat", null);
        }
    }

    @Override
    public void onBufferingUpdate(int position, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onBufferingBlock() {
        bufferingCount++;
    }

    @Override
    public void onCaton(String msg) {
        catonCount++;
        Map<String, String> extra = new HashMap<>();
        extra.put("msg", msg);
        report("caton", extra);
    }

    @Override
    public void onCatonTimeout() {
        // Timeouts count as stalls too, but carry no message.
        catonCount++;
        report("caton", null);
    }

    @Override
    public void reportError(int what, int extra) {
        Map<String, String> params = new HashMap<>();
        params.put("what", String.valueOf(what));
        params.put("extra", String.valueOf(extra));
        report("error", params);
    }

    @Override
    public void onComplete() {
        // Reset before reporting, so the complete report carries position 0.
        position = 0;
        report("complete", null);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Cancels pending requests; the flag covers video info replies already on their way.
        dataSource.cancel();
    }

    /** Play events of a local path have no back end and are not reported. */
    private void report(String event, Map<String, String> extra) {
        // Also silent before any video id is set.
        if (localPath != null || videoId <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("partner_id", String.valueOf(partnerId));
        params.put("vid", String.valueOf(videoId));
        // uuid, ua and userId may still be null here; PlayerDataSource.report sends null as empty.
        params.put("uuid", uuid);
        params.put("app_id", String.valueOf(appId));
        params.put("ua", ua);
        params.put("user_id", userId);
        params.put("origin", String.valueOf(userOrigin));
        params.put("definition", String.valueOf(getVideoDefinition()));
        params.put("rate", String.valueOf(videoRate));
        params.put("position", String.valueOf(position));
        params.put("duration", String.valueOf(duration));
        params.put("buffered", String.valueOf(bufferedPercent));
        params.put("caton_count", String.valueOf(catonCount));
        params.put("buffering_count", String.valueOf(bufferingCount));
        if (extra != null) {
            // Extra entries are added last and replace any base key with the same name.
            params.putAll(extra);
        }
        dataSource.report(params);
    }
}
