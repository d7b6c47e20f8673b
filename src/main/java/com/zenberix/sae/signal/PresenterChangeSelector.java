/*
 * Records each presenter_change message, with the presenter id when the message has presenter_id.
 * slice returns those stamped at or after nowTimes and before startTime, and clear empties the
 * list. The binary search in SignalUtil needs the messages in non-decreasing timestamp order.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PresenterChangeSelector implements SignalSelector {

    private static final String LP_ROOM_SERVER_PRESENTER_CHANGE = "presenter_change";


    private List<PresenterChangeSignal> dataList = new ArrayList<>();

    @Override
    public void clear() {
        dataList.clear();
    }

    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        if (LP_ROOM_SERVER_PRESENTER_CHANGE.equals(messageType)) {
            PresenterChangeSignal signal = new PresenterChangeSignal(json.toString(), timestamp, messageType);
            // Without presenter_id the signal is still kept, with a null presenter id.
            if (json.has("presenter_id")) {
                signal.setPresenterId(json.get("presenter_id").getAsString());
            }
            dataList.add(signal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends Signal> slice(int nowTimes, int startTime) {
        int start = SignalUtil.searchSignal(dataList, nowTimes, false);
        int end = SignalUtil.searchSignal(dataList, startTime, false);
        return SignalUtil.subList(dataList, start, end);
    }
}
