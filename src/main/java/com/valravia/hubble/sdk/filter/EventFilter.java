/*
 * Keeps two tables of per-event sampling rates, one filled through the hubble methods and one
 * through the extra methods, and answers whether an event should be dropped. The add, update,
 * remove and clear methods edit these maps in place. The getters hand out the same live maps that
 * the interceptor chain reads on every isFilter call, so edits apply to the next check. One
 * instance is created lazily through getInstance.
 */
package com.valravia.hubble.sdk.filter;

import androidx.annotation.NonNull;

import com.valravia.hubble.sdk.filter.intercept.IInterceptor;
import com.valravia.hubble.sdk.filter.intercept.RealInterceptor;

import java.util.HashMap;
import java.util.Map;

public class EventFilter {
    private final Map<String, ConfigHolder> mHubbleFilterEvents = new HashMap<>();
    private final Map<String, ConfigHolder> mExtraFilterEvents = new HashMap<>();

    private final IInterceptor mInterceptor = new RealInterceptor();

    /**
     * A null map is ignored; each entry's rate is unboxed to float, so entries need non-null
     * values.
     */
    private void addEventFilterConfig(Map<String, Float> samplings,
                                      Map<String, ConfigHolder> targetEvents) {
        if (samplings == null) {
            return;
        }
        for (Map.Entry<String, Float> entry : samplings.entrySet()) {
            addSamplingFilterEvent(entry.getKey(), entry.getValue(), targetEvents);
        }
    }

    private void addSamplingFilterEvent(String eventId, float samplingRate,
                                        Map<String, ConfigHolder> targetEvents) {
        ConfigHolder config = new ConfigHolder();
        config.setEventId(eventId);
        config.setSamplingRate(samplingRate);
        // A repeated event id replaces the earlier setting.
        targetEvents.put(eventId, config);
    }

    public static EventFilter getInstance() {
        return Holder.INSTANCE;
    }

    public void addExtraFilterConfig(Map<String, Float> samplings) {
        addEventFilterConfig(samplings, mExtraFilterEvents);
    }

    public void addHubbleFilterConfig(Map<String, Float> samplings) {
        addEventFilterConfig(samplings, mHubbleFilterEvents);
    }

    public void clearExtraConfig() {
        mExtraFilterEvents.clear();
    }

    public void clearHubbleConfig() {
        mHubbleFilterEvents.clear();
    }

    @NonNull
    public Map<String, ConfigHolder> getExtraFilterEvents() {
        return mExtraFilterEvents;
    }

    @NonNull
    public Map<String, ConfigHolder> getHubbleFilterEvents() {
        return mHubbleFilterEvents;
    }

    /**
     * Starts the chain at index 0, so hubble settings are checked before extra ones and an id
     * present in both maps uses the hubble rate. True means drop; the attribute map may gain a
     * samplingRate entry.
     */
    public boolean isFilter(String eventId, HashMap<String, String> attribute) {
        return mInterceptor.process(eventId, attribute, 0);
    }

    public void removeExtraConfig(String eventId) {
        mExtraFilterEvents.remove(eventId);
    }

    public void removeHubbleConfig(String eventId) {
        mHubbleFilterEvents.remove(eventId);
    }

    /**
     * Replaces the whole table; passing null leaves it empty.
     */
    public void updateExtraFilterConfig(Map<String, Float> filterConfig) {
        mExtraFilterEvents.clear();
        addEventFilterConfig(filterConfig, mExtraFilterEvents);
    }

    public void updateHubbleFilterConfig(Map<String, Float> filterConfig) {
        mHubbleFilterEvents.clear();
        addEventFilterConfig(filterConfig, mHubbleFilterEvents);
    }

    private static class Holder {
        private static final EventFilter INSTANCE = new EventFilter();
    }

    private EventFilter() {
    }

}
