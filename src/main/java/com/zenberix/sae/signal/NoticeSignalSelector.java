/*
 * Records every notice_change message; slice returns at most one of them, the notice at or just
 * before startTime.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 公告信令选取选取类
 *
 */
public class NoticeSignalSelector implements SignalSelector {

    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_RES = "notice_change";


    /**
     * 公告列表
     */
    private List<Signal> noticeSignals = new ArrayList<>();


    @Override
    public void clear() {
        noticeSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        if (LP_ROOM_SERVER_NOTICE_CHANGE_RES.equals(messageType)) {
            Signal signal = new Signal(json.toString(), timestamp, messageType);
            noticeSignals.add(signal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends Signal> slice(int nowTimes, int startTime) {
        // When startTime precedes every notice, index 0 still yields the first notice; an empty
        // list yields 0 and falls through to the immutable empty list. For example, notices at 10
        // and 40 with startTime 25 give the one at 10.
        int index = SignalUtil.searchNearBySignal(noticeSignals, startTime);
        if (noticeSignals.size() > index && index >= 0) {
            List<Signal> result = new LinkedList<>();
            result.add(noticeSignals.get(index));
            return result;
        }
        return Collections.emptyList();
    }
}
