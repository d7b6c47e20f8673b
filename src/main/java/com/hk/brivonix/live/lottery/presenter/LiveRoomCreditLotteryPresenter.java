/*
 * Runs a credit lottery request alongside a countdown and shows the result only once both are
 * done. startLottery opens a red bag credit box and requestRobLottery grabs a packet; each starts
 * the timer, sends the request and stores the credit and tip on success. Whichever comes second,
 * the timer's onFinish or the response, calls updateCredit, using mFinishedCountDown and mCredit
 * as the shared flags. destroy cancels the request and the timer.
 */
package com.hk.brivonix.live.lottery.presenter;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.lottery.api.LotteryApi;
import com.hk.brivonix.live.redbag.model.RedBagCreditModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.HubbleUtil;

public class LiveRoomCreditLotteryPresenter implements LiveRoomCreditLotteryContract.Presenter {

    private LiveRoomCreditLotteryContract.View mView;
    private IRequest mRequest;
    private CountDownTimer mCountDownTimer;
    private boolean mFinishedCountDown = false;
    /**
     * -1 marks that no result has arrived yet; any real result replaces it, including a lost rob
     * that gives 0.
     */
    private int mCredit = -1;
    private String lotteryTip;

    public LiveRoomCreditLotteryPresenter(LiveRoomCreditLotteryContract.View view) {
        mView = view;
    }


    private void countDownControl(long remainingTime) {
        // Ticks every 100 ms, but only onFinish acts. With 3000 ms left and a reply at 500 ms, the
        // credit waits until 3000 ms; a reply at 4000 ms is shown at once.
        mCountDownTimer = new CountDownTimer(remainingTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mFinishedCountDown = true;
                if (mCredit != -1) {
                    mView.updateCredit(mCredit, lotteryTip);
                }

            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void destroy() {
        if (mRequest != null) {
            mRequest.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void requestRobLottery(String packetNumber, long remainingTime) {
        countDownControl(remainingTime);
        mRequest = LotteryApi.robCreditLottery(mView.getC(), packetNumber, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj, String subMsg, String traceId) {
                // A lost rob sets the credit to 0 with the regret tip, so the view is still
                // updated rather than waiting on -1.
                mCredit = obj.getBooleanValue("win") ? obj.getInteger("credit") : 0;
                lotteryTip = obj.getBooleanValue("win") ? "恭喜，抢到啦" : "很遗憾，没有抢到";
                if (mFinishedCountDown) {
                    mView.updateCredit(mCredit, lotteryTip);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Cancelling the running timer keeps onFinish from firing later, so only the
                // failure message reaches the view.
                if (!mFinishedCountDown) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                }

                mView.noNetWork(errorMsg);
            }
        });

    }

    @Override
    public void startLottery(RedBagCreditModel redBagCreditModel, long remainingTime) {
        countDownControl(remainingTime);
        mRequest = LotteryApi.openCreditLottery(mView.getC(), "CREDIT_TYPE_RED_BAG", redBagCreditModel, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj, String subMsg, String traceId) {
                mCredit = obj.getInteger("credit");
                lotteryTip = "恭喜，抢到啦";
                //计时器没结束让计时器结束后再刷新
                if (mFinishedCountDown) {
                    mView.updateCredit(mCredit, lotteryTip);
                }
                // Reports a click event with the red bag model's statistics map after each
                // successful opening.
                HubbleUtil.onClickEvent(mView.getC(), "4636649803507712", redBagCreditModel.getStatistics());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (!mFinishedCountDown) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                }
                mView.noNetWork(errorMsg);
            }
        });

    }

}
