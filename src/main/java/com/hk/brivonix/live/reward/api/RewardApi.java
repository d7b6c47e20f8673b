/*
 * Builds the two reward HTTP calls: a GET for the gift list and a POST that sends a reward. Both
 * return the IRequest so callers can cancel them.
 */
package com.hk.brivonix.live.reward.api;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.reward.model.RewardFlowerModel;
import com.hk.brivonix.live.reward.model.RewardResultModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class RewardApi {

    public static IRequest getGift(Context context, ApiListener<RewardFlowerModel> apiListener) {
        HttpParams params = new HttpParams();
        return Request.get(context, Url.getRewardGiftsUrl(), params, RewardFlowerModel.class, apiListener);
    }

    public static IRequest reward(Context context, String rewardGiftNumber, int amount,
                                  String roomNumber, int sessionId, ApiListener<RewardResultModel> apiListener) {
        HttpParams params = new HttpParams();
        // All four values go out under these exact keys, so a caller's argument order must match
        // the signature: gift number, amount, room number, session id.
        params.addV1("rewardGiftNumber", rewardGiftNumber);
        params.addV1("amount", amount);
        params.addV1("roomNumber", roomNumber);
        params.addV1("sessionId", sessionId);
        return Request.post(context, Url.getRewardUrl(), params, RewardResultModel.class, apiListener);
    }

}
