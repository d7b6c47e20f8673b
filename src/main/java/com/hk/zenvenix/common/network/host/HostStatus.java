/*
 * Describes one candidate host: its name, an in-use flag, an httpDns flag, and its minimum,
 * average and maximum ping times. Plain getters and setters hold the values, and toJson writes
 * them under keys spelled like the bean properties.
 */
package com.hk.zenvenix.common.network.host;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One candidate host with its ping times (ms) and whether it answered. toJson() writes the same
 * keys as the bean properties, so the cached array reads back through JsonParse.
 */
public class HostStatus {

    private String host;
    private boolean hostUse;
    private boolean httpDns;
    private float minTime;
    private float avgTime;
    private float maxTime;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isHostUse() {
        return hostUse;
    }

    public void setHostUse(boolean hostUse) {
        this.hostUse = hostUse;
    }

    public boolean isHttpDns() {
        return httpDns;
    }

    public void setHttpDns(boolean httpDns) {
        this.httpDns = httpDns;
    }

    public float getMinTime() {
        return minTime;
    }

    public void setMinTime(float minTime) {
        this.minTime = minTime;
    }

    public float getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(float avgTime) {
        this.avgTime = avgTime;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * Always returns an object, but it may lack keys if one of the put calls failed.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("host", host);
            json.put("hostUse", hostUse);
            json.put("httpDns", httpDns);
            // org.json has no float overload of put, so the times are widened to double. A NaN or
            // infinite time makes put throw, and the catch then prints the exception and leaves
            // that key and all later keys out.
            json.put("minTime", (double) minTime);
            json.put("avgTime", (double) avgTime);
            json.put("maxTime", (double) maxTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
