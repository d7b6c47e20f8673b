/*
 * Holds one event's sampling setting, an event id paired with a rate, which the filter maps store
 * and the sampling interceptors read.
 */
package com.valravia.hubble.sdk.filter;

public class ConfigHolder {

    public static final String KEY_EVENT = "eventId";
    /**
     * Attribute key under which shouldFilter records the rate as a string.
     */
    public static final String KEY_SAMPLING = "samplingRate";

    private String mEventId;
    private float mSamplingRate;

    public String getEventId() {
        return mEventId;
    }

    public float getSamplingRate() {
        return mSamplingRate;
    }

    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    public void setSamplingRate(float samplingRate) {
        this.mSamplingRate = samplingRate;
    }
}
