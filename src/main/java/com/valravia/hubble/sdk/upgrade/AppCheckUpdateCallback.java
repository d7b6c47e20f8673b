/*
 * Two outcomes of an update check: the parsed update model, or the network layer's HttpException
 * when the request fails.
 */
package com.valravia.hubble.sdk.upgrade;

import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.model.AppUpdateModel;

/**
 * Result of HubbleStatisticsSDK.checkUpdate, on the thread that asked.
 */
public interface AppCheckUpdateCallback {
    void onSuccess(AppUpdateModel model);

    void onFailure(HttpException e);
}
