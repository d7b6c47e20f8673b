/*
 * Copies every field of a Message into a MessageCache so it can be stored as a database cache row,
 * and tags it with a type string given by the caller; MessageWrapper does the reverse copy.
 */
package com.valravia.hubble.sdk.model;

/**
 * 数据库缓存实体，实际仍然是Message的封装类。
 */
public class MessageCacheWrapper extends MessageCache {

    public MessageCacheWrapper(Message m, String type) {
        super();
        setAppChannel(m.getMAppChannel());
        setAppVersion(m.getMAppVersion());
        setAppType(m.getMAppType());
        setCustomParam(m.getMCustomParam());
        setDevicePlatform(m.getMDevicePlatform());
        setEnvironment(m.getMEnvironment());
        setEventType(m.getMEventType());
        setExtraParam(m.getMExtraParam());
        setHubbleTime(m.getMHaboTime());
        setRetry(m.getMRetry());
        setTime(m.getMTime());
        setUserCityId(m.getMUserCityId());
        setUserId(m.getMUseerId());
        setUserLatitude(m.getMUserLatitude());
        setUserLongitude(m.getMUserLongitude());
        setUserRole(m.getMUserRole());
        // The type comes from the caller, not from the Message, so the same Message can be cached
        // under whichever category string is passed in.
        setType(type);
        setIdx(m.getMIdx());
    }
}
