/*
 * Contract of the player's presenter. Its callers set the partner, the user and the source through
 * setVideoPath or setVideoId, then call playVideo to start. They forward each media-player event
 * (prepared, start, pause, seek, position, buffering, stalls, errors, completion) so the presenter
 * can keep its state and report it. getVideoPath and canRetry choose what to play next, and
 * onDestroy ends the presenter's work.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

/**
 * The player's state and its rules: what to play (a local path or a video id whose info is
 * loaded), definition, rate, sections, retries and the play reports.
 */
public interface PlayerPresenter {

    void initPartner(long partnerId, String uuid, int appId);

    void setUA(String ua);

    void setUserInfo(String userId);

    void setUserOrigin(int origin);

    void setVideoPath(String path);

    String getVideoPath();

    boolean isPlayLocalVideo();

    void setVideoId(long partnerId, long videoId, String token);

    void setVideoId(long partnerId, long videoId, String token, int definition);

    VideoItem getVideoItem();

    void loadSections(long partnerId);

    void setCustomSectionList(SectionItem[] sectionList);

    SectionItem getNextSection();

    void setDefaultDefinition(int definition);

    void setVideoDefinition(int definition);

    int getVideoDefinition();

    void setVideoRate(int videoRate);

    int getVideoRate();

    void playVideo();

    void pauseVideo();

    boolean canRetry();

    void setDuration(int duration);

    void onPrepared();

    void onStartPlay(int netType);

    void onPause();

    void onSeek(int position);

    void onPositionUpdate(int position);

    void onBufferingUpdate(int position, int percent);

    void onBufferingBlock();

    void onCaton(String msg);

    void onCatonTimeout();

    void reportError(int what, int extra);

    void onComplete();

    void onDestroy();
}
