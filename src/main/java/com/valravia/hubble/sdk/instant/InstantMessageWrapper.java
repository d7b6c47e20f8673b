/*
 * Builds an instant message from a generic Message by copying its fields one by one through the
 * setters, including idx and trace. The instant handler's transformMessage uses it to turn a
 * Message into an InstantMessage.
 */
package com.valravia.hubble.sdk.instant;

import com.valravia.hubble.sdk.model.Message;

public class InstantMessageWrapper extends InstantMessage {
    /**
     * No id is copied from the message, so the database key is left as the superclass sets it.
     */
    public InstantMessageWrapper(Message message) {
        setAppChannel(message.getMAppChannel());
        setAppVersion(message.getMAppVersion());
        setAppType(message.getMAppType());
        setCustomParam(message.getMCustomParam());
        setDevicePlatform(message.getMDevicePlatform());
        setEnvironment(message.getMEnvironment());
        setEventType(message.getMEventType());
        setExtraParam(message.getMExtraParam());
        setHubbleTime(message.getMHaboTime());
        setRetry(message.getMRetry());
        setTime(message.getMTime());
        setUserCityId(message.getMUserCityId());
        setUserId(message.getMUseerId());
        setUserLatitude(message.getMUserLatitude());
        setUserLongitude(message.getMUserLongitude());
        setUserRole(message.getMUserRole());
        setIdx(message.getMIdx());
        setTrace(message.getTrace());
    }
}
