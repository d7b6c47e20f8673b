/*
 * First link of the chain: applies the hubble sampling table to an event. A matching id returns
 * the sampling decision, so the extra table is never consulted for it. Otherwise the call goes
 * back to the owning RealInterceptor with the index it received, which moves on to the extra link.
 */
package com.valravia.hubble.sdk.filter.intercept;

import com.valravia.hubble.sdk.filter.ConfigHolder;
import com.valravia.hubble.sdk.filter.EventFilter;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.Map;

public class HubbleSamplingInterceptor extends SamplingInterceptor {

    private final RealInterceptor mInterceptor;

    HubbleSamplingInterceptor(RealInterceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    @Override
    public boolean process(String eventId, Map<String, String> attribute, int currentIntercept) {
        Logger.d(RealInterceptor.TAG, eventId + " start hubble execute filter");
        Map<String, ConfigHolder> filterEvents =
                EventFilter.getInstance().getHubbleFilterEvents();
        if (filterEvents.containsKey(eventId)) {
            boolean shouldFilter = shouldFilter(filterEvents.get(eventId), attribute);
            Logger.d(RealInterceptor.TAG, eventId + " hubble sampling is filter: " + shouldFilter);
            return shouldFilter;
        }
        // currentIntercept is 1 here, which selects the extra link.
        if (mInterceptor != null) {
            return mInterceptor.process(eventId, attribute, currentIntercept);
        }
        return false;
    }

}
