/*
 * Declares the view and presenter for joining a live room lottery. The view supplies the ids,
 * people count, lottery status and context that the presenter reads.
 */
package com.hk.brivonix.live.lottery.presenter;

import android.content.Context;

public class LiveRoomLotteryContract {

    public interface View {

        String getRoomNumber();

        String getLiveLotteryNumber();

        String getClazzLessonNumber();

        String getLotteryType();

        int getPeopleCount();

        void refreshPeopleCount(int amount);

        void showCloseDialog();

        void dismissView();

        Context getFragmentContext();

        void joinFailed(String msg);

        void joinSuccess();

        int getLotteryStatus();

        /**
         * These are the values getLotteryStatus returns. The presenter asks to confirm closing
         * only while READY and dismisses directly for ING and END.
         */
        int LOTTERY_READY = 1;      // 将要开始
        int LOTTERY_ING = 2;        // 抽奖中
        int LOTTERY_END = 3;        // 抽奖结束
    }

    public interface Presenter {
        void requestJoin();

        //初始化
        void init();

        void requestAmount();

        void onCloseBtnClick();

        void destroy();
    }

}
