/*
 * Mutable holder implementing ZenbeRixVideoInfo for a video resolved at runtime. Setters store the
 * path, play index, definitions, duration, id, title, error message, cached session infos,
 * BIZParams, video params and video info, and the getters return them. Each setter stores its
 * argument as given without checks, so later changes to a passed list show through. The current
 * definition and the extra-info list are set separately, so getDefinitionWithExtraInfo can only
 * match after both setDefinition and setDefinitionWithExtraInfo have run.
 */
package com.zenberix.wzzbvideoplayer.bean;

import androidx.annotation.Nullable;

import com.valravia.android.zenberix_download.model.SessionInfo;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;

import java.util.List;

public class RuntimeVideoInfo implements ZenbeRixVideoInfo {
    private String playIndex;
    private String path;
    private VideoDefinition definition;
    private List<VideoDefinition> definitions;
    private List<VideoDefinitionWithExtraInfo> definitionWithExtraInfo;
    private int duration;
    /**
     * Stays 0 until setVideoId is called.
     */
    private long videoId;
    private String title;
    private String errorMsg;
    private SessionInfo sessionInfo;
    private List<SessionInfo> sessionInfos;
    private BIZParams bizParams;
    private IVideoParams videoParams;
    private IVideoInfo videoInfo;

    @Override
    public BIZParams getBIZParams() {
        return bizParams;
    }

    @Override
    public VideoDefinition getDefinition() {
        return definition;
    }

    /**
     * Returns the entry matching the current definition, or null when none matches or
     * setDefinitionWithExtraInfo was never called.
     */
    @Nullable
    @Override
    public VideoDefinitionWithExtraInfo getDefinitionWithExtraInfo() {
        if (definitionWithExtraInfo == null) {
            return null;
        }
        // Linear scan comparing with ==, so an entry must hold the very same VideoDefinition
        // reference as definition. The first match wins if several entries share one. If
        // definition is null, the first entry whose definition is also null is returned.
        for (VideoDefinitionWithExtraInfo definitionWithExtraInfo : definitionWithExtraInfo) {
            if (definitionWithExtraInfo.getVideoDefinition() == definition) {
                return definitionWithExtraInfo;
            }
        }
        return null;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Nullable
    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPath() {
        return path;
    }

    public String getPlayIndex() {
        return playIndex;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public List<SessionInfo> getSessionInfos() {
        return sessionInfos;
    }

    @Nullable
    @Override
    public List<VideoDefinition> getSupportedDefinitionList() {
        // Returns the stored list, possibly null. Nothing here keeps it in step with the
        // extra-info list.
        return definitions;
    }

    @Override
    @Nullable
    public List<VideoDefinitionWithExtraInfo> getSupportedDefinitionListWithExtraInfo() {
        return definitionWithExtraInfo;
    }

    @Override
    public long getVideoId() {
        return videoId;
    }

    @Override
    public IVideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public IVideoParams getVideoParams() {
        return videoParams;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }

    public void setBIZParams(BIZParams bizParams) {
        this.bizParams = bizParams;
    }

    /**
     * Stores the full session list and the selected session together; nothing checks that
     * sessionInfo is one of sessionInfos.
     */
    public void setCacheSessionInfos(List<SessionInfo> sessionInfos, SessionInfo sessionInfo) {
        this.sessionInfos = sessionInfos;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Changing the definition changes which entry getDefinitionWithExtraInfo returns, without
     * touching the list.
     */
    public void setDefinition(VideoDefinition definition) {
        this.definition = definition;
    }

    /**
     * Replaces the whole list. Passing null makes getDefinitionWithExtraInfo return null whatever
     * the definition.
     */
    public void setDefinitionWithExtraInfo(List<VideoDefinitionWithExtraInfo> definitionWithExtraInfo) {
        this.definitionWithExtraInfo = definitionWithExtraInfo;
    }

    public void setDefinitions(List<VideoDefinition> definitions) {
        this.definitions = definitions;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayIndex(String playIndex) {
        this.playIndex = playIndex;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoInfo(IVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setVideoParams(IVideoParams videoParams) {
        this.videoParams = videoParams;
    }

    public void setVideoTitle(String title) {
        this.title = title;
    }
}
