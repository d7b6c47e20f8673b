/*
 * Represents a live channel as a play item identified by a numeric channel id, which PlayItemUtil
 * can turn into and out of a PlayItemBuilder. Playback info comes straight from the stored URI
 * when one is set, and otherwise from a LiveDetail. getPlayDetail reports the start of the play
 * flow before any detail lookup.
 */
package com.valravia.player.sdk.manager.datasource;

import android.text.TextUtils;

import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerLocalData;
import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.base.entity.LiveDetail;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.manager.PlayInfo;

import java.io.IOException;

public class LivePlayItem extends PlayItem {

    private int tvId;
    /**
     * An empty or null value means the address must come from the live detail instead of being
     * played directly.
     */
    private String uri;
    /**
     * Hides the inherited title field; the overriding setTitle writes here, and toBuilder and
     * createPlayInfo read this field, not PlayItem.title.
     */
    private String title;
    private LiveDetail liveDetail = null;

    public LivePlayItem(String payStatus) {
        pay_status = payStatus;
    }

    public LivePlayItem setTvId(int tvId) {
        this.tvId = tvId;
        return this;
    }

    public LivePlayItem setUri(String uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public LivePlayItem setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public void initStatisData() throws Exception {

    }

    @Override
    public PlayItemBuilder toBuilder() {
        PlayItemBuilder builder = new PlayItemBuilder(tvId)
                .setUri(uri)
                .setTitle(title)
                .setPoster(poster)
                .setStartPosition(startPosition)
                .setSummary(summary)
                .setReserved(reserved);
        builder.setPayStatus(pay_status);
        return builder;
    }

    @Override
    public void getPlayDetail(BizzListener detailListener, PlayerDataRequest requestListener, PlayerLocalData localData) throws Exception {
        if (detailListener != null) {
            // The listener is told the flow started, with this item and 0, before the address
            // lookup, so it fires even if that lookup then throws.
            detailListener.onPlayflowStart(this, 0);
        }
        if (TextUtils.isEmpty(uri)) { // 如果播放播放地址为空，则立即获取播放地址
            fetchLiveDetail();
        }
    }

    private synchronized void fetchLiveDetail() throws ParseException,
            com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {

    }


    @Override
    public String getVid() {
        // The int id becomes the string vid, e.g. 42 gives "42".
        return String.valueOf(tvId);
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public PlayInfo createPlayInfo() {
        PlayInfo playInfo = null;
        // An empty URI falls back to liveDetail; with neither a URI nor a detail the method
        // returns null.
        if (TextUtils.isEmpty(uri)) {
            if (liveDetail != null) {
                playInfo = PlayInfo.valueOf(liveDetail);
                if (playInfo != null) {
                    playInfo.putVid(String.valueOf(tvId));
                    playInfo.mTitle = title;
                }
            }
        } else {
            playInfo = PlayInfo.valueOf(uri, title);
            if (playInfo != null) {
                playInfo.putVid(String.valueOf(tvId));
            }
        }
        return playInfo;
    }

    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest requestListener) throws Exception {
        return null;
    }

}
