/*
 * Decides whether an event is dropped by its sampling rate, keeping one event in every
 * floor(1/rate) for rates up to one half and counting calls per event id. Subclasses call
 * shouldFilter with the setting looked up for the event. Each instance keeps its own counts, so
 * hubble and extra counts never mix.
 */
package com.valravia.hubble.sdk.filter.intercept;

import com.valravia.hubble.sdk.filter.ConfigHolder;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class SamplingInterceptor implements IInterceptor {

    private static final String TAG = "SamplingInterceptor";
    private static final int MIN_INTERCEPT_STEP = 2;
    private static final int MAX_COUNT = 10_000;
    private static final int COUNT_RESTART_VALUE = 1;

    private final Map<String, Integer> mEventCounts = new HashMap<>();

    /**
     * 是否过滤
     *
     * @param configHolder 采样配置
     * @param attributes   这里的value需为String
     * @return false 不过滤
     */
    protected boolean shouldFilter(ConfigHolder configHolder, Map<String, String> attributes) {
        if (configHolder == null) {
            return false;
        }
        // A null attribute map gets a throwaway map, so the rate entry is visible only to callers
        // that passed a map.
        Map<String, String> resultMap = attributes == null ? new HashMap<>() : attributes;
        float samplingRate = configHolder.getSamplingRate();
        resultMap.put(ConfigHolder.KEY_SAMPLING, String.valueOf(samplingRate));

        if (samplingRate <= 0) {
            return true;
        }
        int interceptStep = (int) Math.floor(1.0f / samplingRate);
        // Rates above one half give a step of 1 or 0, so every event is kept; e.g. 0.6 gives
        // floor(1.67) = 1.
        if (interceptStep < MIN_INTERCEPT_STEP) {
            return false;
        }

        if (mEventCounts.containsKey(configHolder.getEventId())) {
            Integer currentValue = mEventCounts.get(configHolder.getEventId());
            if (currentValue == null) {
                currentValue = 0;
            }
            boolean isNotSampling = false;
            // With rate 0.25 the step is 4: the first call stores 1 and keeps, the next calls read
            // 1, 2 and 3 and drop, then a call reads 4 and keeps, so one in four passes.
            int stepApp = currentValue % interceptStep;
            if (stepApp != 0) {
                isNotSampling = true;
            }
            // The reset happens only on a kept event, so restarting at 1 continues the same
            // spacing and the count never climbs far past MAX_COUNT.
            if (!isNotSampling && currentValue >= MAX_COUNT) {
                currentValue = COUNT_RESTART_VALUE;
            } else {
                currentValue++;
            }

            mEventCounts.put(configHolder.getEventId(), currentValue);
            return isNotSampling;
        } else {
            mEventCounts.put(configHolder.getEventId(), COUNT_RESTART_VALUE);
            return false;
        }
    }

    @Override
    public boolean process(String eventId, Map<String, String> attribute, int currentIntercept) {
        Logger.d(TAG, eventId + " sampling is not filter: ");
        return false;
    }
}
