/*
 * Serves playback of a local path tied to a downloaded session record. make() sets a single
 * UNKNOWN definition, and getUrl returns the path given at construction. fillCustomInfo copies the
 * session's identifiers into the reporting params and then reports load success to the listener
 * set through setDataSourceReadyListener, so that listener has to be set before fillCustomInfo
 * runs. Definition and CDN switching, retry and release do nothing.
 */
package com.zenberix.wzzbvideoplayer.playerdatasource;

import android.text.TextUtils;

import com.valravia.android.zenberix_download.model.SessionInfo;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.listeners.OnDataSourceStateChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerType;

import java.util.ArrayList;
import java.util.List;

public class CacheDataSource implements DataSource {
    private String path;
    private SessionInfo sessionInfo;
    /**
     * Stays empty until make() runs; callers get this same list object, not a copy.
     */
    private List<VideoDefinition> definitions = new ArrayList<>();
    private OnDataSourceStateChangeListener onDataSourceReadyListener;
    private PlayerType playerType;

    public CacheDataSource(SessionInfo sessionInfo, String path) {
        this.sessionInfo = sessionInfo;
        this.path = path;
    }

    @Override
    public void fillCustomInfo(CustomParams info) {
        if (info != null && sessionInfo != null) {
            // The entity type is "2" when classId is empty or null and "3" otherwise, so a session
            // with classId "" is reported as "2".
            info.entityType = TextUtils.isEmpty(sessionInfo.classId) ? "2" : "3";
            info.videoId = sessionInfo.videoId;
            info.sessionId = sessionInfo.sessionId;
            info.partnerId = sessionInfo.partnerId;
            info.curRoomNumber = sessionInfo.classId;
        }
        // Runs even when info or sessionInfo is null; in that case no fields are filled.
        onDataSourceReadyListener.onDataLoadSuccess();
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        // Returns null even though make() puts UNKNOWN into the definition list.
        return null;
    }

    @Override
    public List<VideoDefinition> getDefinitionList() {
        return definitions;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    @Override
    public String[][] getUrls() {
        return null;
    }

    @Override
    public boolean isDirectStreaming() {
        return false;
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public String getVideoCdn() {
        return sessionInfo.cdn;
    }


    @Override
    public void make() {
        // Clearing first keeps repeated make() calls from stacking extra UNKNOWN entries.
        definitions.clear();
        definitions.add(VideoDefinition.UNKNOWN);
    }


    @Override
    public void release() {

    }

    @Override
    public void retry() {

    }

    @Override
    public void setDataSourceReadyListener(OnDataSourceStateChangeListener listener) {
        onDataSourceReadyListener = listener;
    }

    @Override
    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> definitions) {

    }

    @Override
    public boolean switchCDN() {
        return false;
    }

    @Override
    public boolean switchDefinition(VideoDefinition definition) {
        return false;
    }


}
