/*
 * Wraps a fixed media address as a play item, together with a vid, number, section id, definition
 * value and byte array that all pass to and from PlayItemBuilder. The constructor sets the address
 * once. getPlayDetail only checks that the address is non-empty and then reports either a start or
 * a failure. createPlayInfo builds playback info from the address and title and carries over the
 * start position.
 */
package com.valravia.player.sdk.manager.datasource;

import android.text.TextUtils;

import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerLocalData;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.manager.PlayInfo;

public class URIPlayItem extends PlayItem {
    /**
     * Final, so a different address needs a new instance, which PlayItemUtil.valueOf creates.
     */
    private final String uri;
    private String vid;
    private String number;
    private String sectionId;
    private int defintion;
    private byte[] confusion;

    public URIPlayItem(String uri, String payStatus) {
        pay_status = payStatus;
        this.uri = uri;
    }


    @Override
    public void initStatisData() throws Exception {

    }

    @Override
    public PlayItemBuilder toBuilder() {
        PlayItemBuilder builder = new PlayItemBuilder(uri, false)
                .setTitle(title)
                .setPoster(poster)
                .setSummary(summary)
                .setStartPosition(startPosition)
                .setReserved(reserved);
        builder.setPayStatus(pay_status);
        builder.setVid(vid);
        builder.setNumber(number);
        builder.setSectionId(sectionId);
        builder.setConfusion(confusion);
        builder.setDefinition(defintion);
        return builder;
    }

    @Override
    public void getPlayDetail(BizzListener detailListener, PlayerDataRequest requestListener, PlayerLocalData localData) throws Exception {
        // An empty or null address is reported as a PLAYINFO failure with code 4006 instead of
        // starting the flow.
        if (TextUtils.isEmpty(uri)) {
            if (detailListener != null) {
                detailListener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, 4006, "uri is empty");
            }
        } else {
            if (detailListener != null) {
                detailListener.onPlayflowStart(this, 0);
            }
        }
    }

    @Override
    public String getUri() {
        return uri;
    }


    @Override
    public PlayInfo createPlayInfo() {
        PlayInfo playInfo = PlayInfo.valueOf(uri, title);
        if (playInfo != null) {
            // Carries the start position into the play info's start time.
            playInfo.mStartPlayTime = startPosition;
        }
        return playInfo;
    }

    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest requestListener) throws Exception {
        return null;
    }

    public String getNumber() {
        return number;
    }

    public URIPlayItem setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getSectionId() {
        return sectionId;
    }

    public URIPlayItem setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    @Override
    public String getVid() {
        // Returns this class's own vid, not the inherited vodId.
        return vid;
    }

    public URIPlayItem setVid(String vid) {
        this.vid = vid;
        return this;
    }

    /**
     * The same array reference is kept here and passed to the builder in toBuilder.
     */
    public URIPlayItem setConfusion(byte[] confusion) {
        this.confusion = confusion;
        return this;
    }

    public byte[] getConfusion() {
        return confusion;
    }

    public URIPlayItem setDefinition(int defintion) {
        this.defintion = defintion;
        return this;
    }

    /**
     * Holds the value setDefinition received, or 0 if it was never called.
     */
    public int getDefintion() {
        return defintion;
    }

}
