/*
 * Second link of the chain: applies the extra sampling table to an event that the hubble link did
 * not match. When the table has the id, it returns the sampling decision. Otherwise it passes the
 * call back to the owning RealInterceptor, which ends the chain with false.
 */
package com.valravia.hubble.sdk.filter.intercept;

import com.valravia.hubble.sdk.filter.ConfigHolder;
import com.valravia.hubble.sdk.filter.EventFilter;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.Map;

public class ExtraSamplingInterceptor extends SamplingInterceptor {

    private final RealInterceptor mInterceptor;

    ExtraSamplingInterceptor(RealInterceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    @Override
    public boolean process(String eventId, Map<String, String> attribute, int currentIntercept) {
        Logger.d(RealInterceptor.TAG, eventId + " start extra execute filter");
        Map<String, ConfigHolder> filterEvents =
                EventFilter.getInstance().getExtraFilterEvents();
        if (filterEvents.containsKey(eventId)) {
            boolean shouldFilter = shouldFilter(filterEvents.get(eventId), attribute);
            Logger.d(RealInterceptor.TAG, eventId + " extra sampling is filter: " + shouldFilter);
            return shouldFilter;
        }
        // currentIntercept is already 2 here, past the last index, so this call returns false.
        if (mInterceptor != null) {
            return mInterceptor.process(eventId, attribute, currentIntercept);
        }
        return false;
    }

}
