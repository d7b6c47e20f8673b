/*
 * Contract for event filters, where each implementation judges an event id together with its
 * string attributes.
 */
package com.valravia.hubble.sdk.filter.intercept;

import java.util.Map;

/**
 * One link of the event filter chain: true drops the event; currentIntercept is the index of the
 * next link.
 */
public interface IInterceptor {
    boolean process(String eventId, Map<String, String> attribute, int currentIntercept);
}
