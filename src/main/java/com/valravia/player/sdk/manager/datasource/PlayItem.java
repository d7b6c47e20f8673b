/*
 * Base class for a playable entry that holds the shared display fields (title, poster, summary,
 * start position, extras bundle), each set through a chainable setter. Subclasses produce playback
 * info, a builder copy, ad images and play details. The helper methods run requests synchronously
 * through a PlayerClient, either the app-wide one from AppContext or one passed in. Default
 * getters return null, empty strings or false until a subclass overrides them.
 */
package com.valravia.player.sdk.manager.datasource;

import android.os.Bundle;

import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerLocalData;
import com.valravia.player.sdk.base.api.PlayerClient;
import com.valravia.player.sdk.base.api.RequestParam;
import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.sdk.manager.PlayInfo;

import java.io.IOException;
import java.util.List;

public abstract class PlayItem {

    public static final String TAG = "PlayItem";
    /**
     * 起始播放位置
     */
    public int startPosition;
    /**
     * 节目标题
     */
    public String title;
    /**
     * 播放源视频图片
     */
    public String poster;
    /**
     * 课程简介
     */
    public String summary;

    public String vodId;

    public String cId;
    /**
     * index从零开始
     */
    public int index = -1;
    /**
     * Extra key-value data that subclasses copy into the builder in toBuilder and that
     * PlayItemUtil.valueOf copies back from it.
     */
    public Bundle reserved;
    public String mVideoSource = null;
    /**
     * Each subclass constructor sets this from its payStatus argument, and toBuilder copies it to
     * the builder.
     */
    public String pay_status;
    protected VideoInfo.LanguageBean language;


    public String debug() {
        // Null fields appear as the text null rather than being skipped.
        StringBuffer str = new StringBuffer();

        str.append("PlayItem").append(" title:").append(title).append(" startPosition:")
                .append(startPosition).append(" poster:").append(poster).append(" reserved:")
                .append(reserved).append(" summary:").append(summary).append(" index:").append(index);

        return str.toString();
    }

    public PlayItem setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public PlayItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayItem setPoster(String poster) {
        this.poster = poster;
        return this;
    }

    public PlayItem setLanguage(VideoInfo.LanguageBean language) {
        this.language = language;
        return this;
    }

    public PlayItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public PlayItem setReserved(Bundle reserved) {
        this.reserved = reserved;
        return this;
    }


    /**
     * URIPlayItem reports either a failure or the start of the play flow on the listener;
     * LivePlayItem reports the start.
     */
    public abstract void getPlayDetail(BizzListener listener, PlayerDataRequest localData, PlayerLocalData localData1) throws Exception;

    public List<VideoInfo.LanguageBean> getLanguages() {
        return null;
    }

    public boolean requestVideoUrl(BizzListener detailListener, String cId, PlayerClient playerClient, PlayDataParams dataParams) throws Exception {
        return false;
    }


    /**
     * Uses the client held by the AppContext singleton and returns whatever its request produces
     * for the param's type T.
     */
    protected <T> T syncRequest(RequestParam<T> param) throws ParseException,
            com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {
        return AppContext.getInstance().getPlayerClient().request(param);
    }

    /**
     * Same as the overload above, but requests go through the client the caller passes in instead
     * of the app-wide one.
     */
    protected <T> T syncRequest(PlayerClient playerClient, RequestParam<T> param) throws ParseException,
            com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {
        return playerClient.request(param);
    }


    /**
     * Passes a user agent and a referer string along with the request to the app-wide client.
     */
    protected <T> T syncRequest(RequestParam<T> param, String ua, String referer) throws ParseException,
            com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {
        return AppContext.getInstance().getPlayerClient().request(param, ua, referer);
    }

    public String getVid() {
        // LivePlayItem and URIPlayItem override this to return their own id fields instead of
        // vodId.
        return vodId;
    }

    public String getCid() {
        return cId;
    }

    /**
     * LivePlayItem returns null when it has neither an address nor live detail.
     */
    public abstract PlayInfo createPlayInfo();

    /**
     * The result is what PlayItemUtil.itemsToBuilders and valueOf(PlayItem) hand out in place of
     * the item.
     */
    public abstract PlayItemBuilder toBuilder();

    public abstract AdInfo getPlayAdImage(PlayerDataRequest requestListener) throws Exception;

    public abstract void initStatisData() throws Exception;

    public String getDuration() {
        return "";
    }

    public String getCatecode() {
        return "";
    }

    public String getUri() {
        // Empty string by default, while LivePlayItem may return null, so callers need a check
        // that treats both as no address.
        return "";
    }

    public URIPlayItem getUriPlayItem() {
        return null;
    }

    public final String getVideoSource() {
        return mVideoSource;
    }

    public final PlayItem setVideoSource(String mVideoSource) {
        this.mVideoSource = mVideoSource;
        return this;
    }

    public boolean hasAlbum() {
        return false;
    }
}
