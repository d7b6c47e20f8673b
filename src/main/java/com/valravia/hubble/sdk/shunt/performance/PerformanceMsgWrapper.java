/*
 * Builds a PerformanceMsg from a Message by copying each field through the setters, so the message
 * can be serialized with the inherited aesString.
 */
package com.valravia.hubble.sdk.shunt.performance;

import com.valravia.hubble.sdk.model.Message;

public class PerformanceMsgWrapper extends PerformanceMsg {
    public PerformanceMsgWrapper(Message message) {
        // id stays null, so the copy counts as unsaved and hashCode returns -1 until an id is set.
        super();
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
