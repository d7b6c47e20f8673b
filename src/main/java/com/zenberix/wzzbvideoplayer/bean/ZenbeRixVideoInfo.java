/*
 * Read-mostly description of the playing video: its ids and title, its duration, and its current
 * and supported definitions with or without extra info. It also holds the params and the loaded
 * info, and setErrorMsg is its only setter.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;

import java.util.List;

/**
 * What the player knows about the video it plays.
 */
public interface ZenbeRixVideoInfo {
    BIZParams getBIZParams();

    VideoDefinition getDefinition();

    VideoDefinitionWithExtraInfo getDefinitionWithExtraInfo();

    int getDuration();

    String getErrorMsg();

    void setErrorMsg(String errorMsg);

    List<VideoDefinition> getSupportedDefinitionList();

    List<VideoDefinitionWithExtraInfo> getSupportedDefinitionListWithExtraInfo();

    long getVideoId();

    IVideoInfo getVideoInfo();

    IVideoParams getVideoParams();

    String getVideoTitle();
}
