/*
 * Holds a lottery's detail response: the entrant amount, the join and guest flags, the lesson id,
 * the current time and the LotteryInfoBean. The map handed to createStatistics is kept by
 * reference and returned by getStatistics, which gives null until then.
 */
package com.hk.brivonix.live.lottery.model;

import com.hk.brivonix.live_common.interfaces.IStatistics;

import java.io.Serializable;
import java.util.HashMap;

public class LotteryDetailModel implements Serializable, IStatistics<HashMap<String, String>> {

    private HashMap<String, String> mStatisticsMap;
    public int amount;
    public boolean isJoin;
    public String lessonId;
    public boolean isGuest;
    public String currentTime;
    public LotteryInfoBean lotteryInfo;

    @Override
    public void createStatistics(HashMap<String, String> stringStringHashMap) {
        mStatisticsMap = stringStringHashMap;
    }

    @Override
    public HashMap<String, String> getStatistics() {
        return mStatisticsMap;
    }
}
