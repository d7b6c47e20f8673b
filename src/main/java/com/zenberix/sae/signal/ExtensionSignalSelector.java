/*
 * Records every quick_stats_update message with its timestamp and returns those in a time window;
 * clear empties the list. The window lookup is SignalUtil's binary search, so messages must arrive
 * in non-decreasing timestamp order.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ExtensionSignalSelector implements SignalSelector {

    /**
     * 带推广奖励活动信令
     */
    private final static String LP_QUICK_STATS_UPDATE = "quick_stats_update";


    /**
     * 带推广奖励活动信令链表
     */
    private List<Signal> extensionSignals = new ArrayList<>();

    @Override
    public void clear() {
        extensionSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        if (messageType.equals(LP_QUICK_STATS_UPDATE)) {
            //保存将要缓存缓存到有序链表中
            Signal signal = new Signal(json.toString(), timestamp, messageType);
            extensionSignals.add(signal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends Signal> slice(int nowTimes, int startTime) {
        // A negative nowTimes yields a fresh empty list, so no extension signals are returned for
        // such a window.
        if (nowTimes < 0) {
            return new ArrayList<>();
        }
        // Otherwise the result holds stamps >= nowTimes and < startTime.
        int startIndex = SignalUtil.searchSignal(extensionSignals, nowTimes, false);
        int endIndex = SignalUtil.searchSignal(extensionSignals, startTime, false);
        return SignalUtil.subList(extensionSignals, startIndex, endIndex);
    }


}
