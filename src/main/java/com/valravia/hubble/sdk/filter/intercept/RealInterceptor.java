/*
 * Dispatches a check to its interceptors by index, forming a chain of hubble then extra sampling
 * links that each call back into it to advance. For example, index 0 runs the hubble link with 1,
 * which may return here at index 1 to run the extra link with 2; index 2 is past the end and gives
 * false.
 */
package com.valravia.hubble.sdk.filter.intercept;

import com.valravia.hubble.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealInterceptor implements IInterceptor {
    public static final String TAG = "Event_Filter";

    private final List<IInterceptor> mInterceptors = new ArrayList<>();
    public RealInterceptor() {
        mInterceptors.add(new HubbleSamplingInterceptor(this));
        mInterceptors.add(new ExtraSamplingInterceptor(this));
    }

    @Override
    public boolean process(String eventId, Map<String, String> attribute, int currentIntercept) {
        if (mInterceptors == null) {
            return false;
        }
        int mins = mInterceptors.size();
        if (currentIntercept < mins) {
            IInterceptor interceptor = mInterceptors.get(currentIntercept);
            Logger.d(TAG, "currentIntercept: " + currentIntercept + "/" + mins);
            currentIntercept++;
            if (interceptor == null) {
                return false;
            }
            return interceptor.process(eventId, attribute, currentIntercept);
        }
        return false;
    }
}
