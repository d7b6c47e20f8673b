/*
 * Holds a lottery result: its LotteryInfoBean, status and amount. createStatistics stores the
 * given map by reference, and getStatistics returns it, or null before any call.
 */
package com.hk.brivonix.live.lottery.model;

import com.hk.brivonix.live_common.interfaces.IStatistics;

import java.io.Serializable;
import java.util.HashMap;

public class LotteryResultModel implements Serializable, IStatistics<HashMap<String, String>> {
    private HashMap<String, String> mStatisticsMap;
    public LotteryInfoBean lotteryInfo;
    public int status;
    public int amount;

    @Override
    public void createStatistics(HashMap<String, String> stringStringHashMap) {
        mStatisticsMap = stringStringHashMap;

    }

    @Override
    public HashMap<String, String> getStatistics() {
        return mStatisticsMap;
    }
}
