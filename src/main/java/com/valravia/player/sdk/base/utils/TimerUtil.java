/*
 * getTimerByTag keeps one shared instance per tag, made on first request and never removed. Each
 * timer holds the time already counted plus the start of the stretch now running. Times come from
 * elapsedRealtime, so deep sleep is counted and changes to the wall clock are not.
 */
package com.valravia.player.sdk.base.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches: getDuration is the running time in milliseconds, pauses left out.
 */
public class TimerUtil {

    private static final Map<String, TimerUtil> TIMERS = new HashMap<String, TimerUtil>();

    /**
     * -1 means the timer is paused or not yet started.
     */
    private long startTime = -1;
    private long duration;

    public static synchronized TimerUtil getTimerByTag(String tag) {
        TimerUtil timer = TIMERS.get(tag);
        if (timer == null) {
            timer = new TimerUtil();
            TIMERS.put(tag, timer);
        }
        return timer;
    }

    public static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    public void start() {
        if (startTime < 0) {
            startTime = getCurrentTime();
        }
    }

    public void pause() {
        if (startTime >= 0) {
            duration += getCurrentTime() - startTime;
            startTime = -1;
        }
    }

    public void restart() {
        duration = 0;
        startTime = getCurrentTime();
    }

    /**
     * For example, start at 1000 and pause at 1500 gives 500. Starting again at 2000 and reading
     * at 2300 gives 800.
     */
    public long getDuration() {
        return duration + (startTime >= 0 ? getCurrentTime() - startTime : 0);
    }
}
