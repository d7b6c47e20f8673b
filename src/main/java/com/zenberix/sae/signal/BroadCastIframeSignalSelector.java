/*
 * Keeps, in arrival order, the broadcast_receive messages whose key names one of the two iframe
 * types and whose value.operation equals IFRAME_OPERATION_CLOSE, and returns the part of them that
 * falls in a time window. doSelector fills the list, getIframeCloseSignals and slice read it
 * through SignalUtil's binary search, and clear empties it. Because the lookups are a binary
 * search, doSelector must be fed in non-decreasing timestamp order.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BroadCastIframeSignalSelector implements SignalSelector {


    private final static String LP_BROAD_CAST_RECIVE = "broadcast_receive";

    /**
     * 测验卡type
     */
    private final static String IFRAME_TYPE_PRE_CLASS_QUIZ = "iframe_operation_preClassQuiz";

    /**
     * 自定义问题
     */
    private final static String IFRAME_TYPE_SURVEY = "iframe_operation_survey";

    private final static String IFRAME_OPERATION_CLOSE = "update";


    /**
     * 预习问卷回放信令列表
     */
    private List<Signal> iframeOperationCloseSignals = new ArrayList<>();




    @Override
    public void clear() {
        iframeOperationCloseSignals.clear();
    }



    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        // equals is called on messageType itself, so a null messageType throws here.
        if (messageType.equals(LP_BROAD_CAST_RECIVE)) {
            if (json.get("key") != null && (IFRAME_TYPE_PRE_CLASS_QUIZ.equals(json.get("key").getAsString()) || IFRAME_TYPE_SURVEY.equals(json.get("key").getAsString()))) {
                // A present value must be a JSON object with a string operation field, or the Gson
                // getters throw; only the exact string in IFRAME_OPERATION_CLOSE is kept.
                if (json.get("value") != null && IFRAME_OPERATION_CLOSE.equals(json.get("value").getAsJsonObject().get("operation").getAsString())) {
                    //保存将要缓存缓存到有序链表中
                    Signal signal = new Signal(json.toString(), timestamp, messageType);
                    iframeOperationCloseSignals.add(signal);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获得关闭问卷回放信令列表
     *
     * @param startTime 信令回放开始时间
     * @param endTime   信令回放结束时间
     * @return 关闭问卷信令列表
     */
    public List<? extends Signal> getIframeCloseSignals(int startTime, int endTime) {
        // Both indexes are lower bounds, so the result holds stamps in [startTime, endTime):
        // stamps 3,8,8,12 with (8,12) give the two 8s.
        int startIndex = SignalUtil.searchSignal(iframeOperationCloseSignals, startTime, false);
        int endIndex = SignalUtil.searchSignal(iframeOperationCloseSignals, endTime, false);
        return SignalUtil.subList(iframeOperationCloseSignals, startIndex, endIndex);
    }


    @Override
    public List<? extends Signal> slice(int nowTimes, int startTime) {
        // Same window as getIframeCloseSignals, stamps >= nowTimes and < startTime; the result is
        // a view backed by iframeOperationCloseSignals.
        int startIndex = SignalUtil.searchSignal(iframeOperationCloseSignals, nowTimes, false);
        int endIndex = SignalUtil.searchSignal(iframeOperationCloseSignals, startTime, false);
        return SignalUtil.subList(iframeOperationCloseSignals, startIndex, endIndex);
    }
}
