/*
 * Rebuilds a Message from a MessageCache row by copying each cached field back through the Message
 * setters, field for field the mirror of MessageCacheWrapper. The cache's type string is not
 * copied back.
 */
package com.valravia.hubble.sdk.model;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;

/**
 * 由数据库缓存实体MessageCache还原出的Message。
 */
public class MessageWrapper extends Message {
    public MessageWrapper(MessageCache cache) {
        super();

        // The cached copy carries no app info, so it is fetched from the SDK under the fixed
        // "default_tag" key. A restored message therefore holds the app info current when it is
        // restored, not when it was captured.
        setAppInfo(HubbleStatisticsSDK.getAppInfo("default_tag"));

        setMAppChannel(cache.getAppChannel());
        setMAppVersion(cache.getAppVersion());
        setMAppType(cache.getAppType());
        setMCustomParam(cache.getCustomParam());
        setMDevicePlatform(cache.getDevicePlatform());
        setMEnvironment(cache.getEnvironment());
        setMEventType(cache.getEventType());
        setMExtraParam(cache.getExtraParam());
        setMHaboTime(cache.getHubbleTime());
        setMRetry(cache.getRetry());
        setMTime(cache.getTime());
        setMUserCityId(cache.getUserCityId());
        setMUseerId(cache.getUserId());
        setMUserLatitude(cache.getUserLatitude());
        setMUserLongitude(cache.getUserLongitude());
        setMUserRole(cache.getUserRole());
        setMIdx(cache.getIdx());
    }
}
