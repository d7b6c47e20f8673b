/*
 * Declares both sides of the home screen's presenter and view pair: the presenter sends the
 * notice, reward-status and reward-receive requests, and the results come back through View
 * callbacks. Receiving has no failure callback of its own; its failures go through
 * onGetLoginRewardFail.
 */
package com.hk.brivonix.poetry.ui.homepage;

import android.content.Context;

import com.hk.brivonix.poetry.model.LoginRewardModel;
import com.hk.brivonix.poetry.model.NoticeModel;
import com.hk.brivonix.poetry.model.ReceiveLoginRewardModel;

public class PoetryContract {

    interface Presenter {
        void getHomePageNotice(Context context);

        // 获取是否可以领取登录奖励
        void getLoginReward(Context context);

        // 领取登录奖励
        void receiveLoginReward(Context context);
    }

    interface View {
        void onGetHomePageNoticeFail(String msg);

        void onGetHomePageNoticeSuccess(NoticeModel model);

        // 获取是否可以领取登录奖励
        void onGetLoginRewardFail(String msg);

        void onGetLoginRewardSuccess(LoginRewardModel model);

        // 领取登录奖励
        void onReceiveLoginReward(ReceiveLoginRewardModel model);
    }
}
