/*
 * Records chat message_send messages without a key field in one list. Those whose from.type is 1
 * or 2 also go into a second list that shares the same Signal objects. The taOnly flag picks which
 * list slice and sliceWithCount read. Both use SignalUtil's binary search, so messages must arrive
 * in non-decreasing timestamp order.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageSignalSelector implements SignalSelector {


    private static final String LP_CHAT_SERVER_MESSAGE_SEND = "message_send";

    /**
     * 公聊列表
     */
    private List<Signal> mMessageSignals = new ArrayList<>();

    private List<Signal> mTeacherAndAssistantMessageSignals = new ArrayList<>();

    private boolean taOnly = false;

    @Override
    public void clear() {
        mMessageSignals.clear();
        mTeacherAndAssistantMessageSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        if (LP_CHAT_SERVER_MESSAGE_SEND.equals(messageType)) {
            Signal signal = new Signal(json.toString(), timestamp, messageType);
            if (json.get("key") != null) {
                //带key字段的消息不记录
                return false;
            }
            mMessageSignals.add(signal);
            int type = -1;
            // If the from object or its type is missing, this throws; the trace is printed and
            // type stays -1, so the message is kept in mMessageSignals only.
            try {
                type = json.getAsJsonObject("from").get("type").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type == 1 || type == 2) {
                mTeacherAndAssistantMessageSignals.add(signal);
            }

            return true;
        }
        return false;
    }

    public void setTaOnly(boolean taOnly) {
        this.taOnly = taOnly;
    }

    @Override
    public List<? extends Signal> slice(int nowTimes, int startTime) {
        // Returns stamps >= nowTimes and < startTime from whichever list taOnly selects.
        List<Signal> signals = taOnly ? mTeacherAndAssistantMessageSignals : mMessageSignals;
        int start = SignalUtil.searchSignal(signals, nowTimes, false);
        int end = SignalUtil.searchSignal(signals, startTime, false);
        return SignalUtil.subList(signals, start, end);
    }

    /**
     * Returns up to count messages just before startTime, oldest first. With 10 messages stamped
     * below startTime and count 3, end is 10 and indexes 7 to 9 come back; with fewer than count,
     * all of them come back from index 0.
     */
    public List<? extends Signal> sliceWithCount(int startTime, int count) {
        List<Signal> signals = taOnly ? mTeacherAndAssistantMessageSignals : mMessageSignals;
        int end = SignalUtil.searchSignal(signals, startTime, false);
        if (end < count) {
            return SignalUtil.subList(signals, 0, end);
        } else {
            return SignalUtil.subList(signals, end - count, end);
        }
    }
}
