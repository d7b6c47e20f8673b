/*
 * Declares the gift-panel contract: the presenter loads credit and gifts and sends rewards, then
 * reports back through IView's load, success and error callbacks; the gift constants are
 * identification values the presenter maps to icons.
 */
package com.hk.brivonix.live.reward;

import android.content.Context;

import com.hk.brivonix.live.reward.model.RewardFlowerModel;

public class LiveRewardContract {

    public static final String GIFT_LILY = "lily";
    public static final String GIFT_STAR = "star";
    public static final String GIFT_WINDMILL = "windmill";
    public static final String GIFT_DREAMWZ = "dreamwz";

    public static final String LIVE_REWARD_VIEW     = "live_reward_view";
    /**
     * Tag LiveRewardManager gives the animation view and later looks it up by.
     */
    public static final String Live_REWARD_SHOW     = "live_reward_show";

    public interface IView {
        Context getC();
        void loadCredit(int credit);
        void loadGift(RewardFlowerModel gift);
        void rewardSuccess(RewardFlowerModel.Gift gift, int usableCredit);
        void onError();
    }

    public interface IPresenter {
        void requestGift();
        void reward(RewardFlowerModel.Gift gift, int type, String rewardGiftNumber, int amount);
        void onDestroy();
    }

}
