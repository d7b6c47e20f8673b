/*
 * Defines what the credit lottery presenter needs from its view: a Context, a way to report a
 * failure message, and an updateCredit call with the credit and the tip to show.
 */
package com.hk.brivonix.live.lottery.presenter;

import android.content.Context;

import com.hk.brivonix.live.redbag.model.RedBagCreditModel;

public class LiveRoomCreditLotteryContract {

    public interface View {

        Context getC();

        void noNetWork(String message);

        void updateCredit(int credit, String lotteryTip);

    }

    public interface Presenter {

        void startLottery(RedBagCreditModel redBagCreditModel, long remainingTime);
        void requestRobLottery(String packetNumber, long remainingTime);

        void destroy();
    }
}
