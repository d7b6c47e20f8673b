/*
 * Gift list response; each Gift also carries the local icon and sender fields the client fills in.
 */
package com.hk.brivonix.live.reward.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

public class RewardFlowerModel {


    public List<Gift> rewardGifts;

    public static class Gift extends BaseItem{
        public String number;
        public String name;
        public int credit;
        public String identification;
        public String imageUrl;
        public String audioUrl;

        /** 礼物icon */
        public int resId;

        /**
         * Sender identity, set for the local user's own gifts by LiveRewardManager.start.
         */
        public String userNumber;
        public String userName;

    }

}
