/*
 * Callback that receives the ad info once an ad lookup completes.
 */
package com.valravia.player.sdk.manager.datasource;

import com.valravia.player.sdk.entity.AdInfo;

public interface PlayAdInfoListener {
    void onComplete(AdInfo adInfo);
}
