/*
 * Resolves a vu into VideoInfo and an advert parameter string into AdInfo, returning each result
 * directly.
 */
package com.valravia.player.sdk;

import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.VideoInfo;

/**
 * Player data request from SDK user, synchronous.
 */
public interface PlayerDataRequest {

	VideoInfo fetchPlayDetail(final String vu);

    AdInfo fetchPauseAdvert(final String adParams);
}
