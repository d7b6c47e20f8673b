/*
 * Joins a live room lottery and polls its entrant count. init posts a Runnable that fetches the
 * amount every three seconds through the shared Handler, stopping once the view's count reaches
 * 9999. requestJoin and requestAmount keep their in-flight calls in fields and clear them in each
 * callback, so destroy can cancel whatever is still pending and drop the Handler. onCloseBtnClick
 * picks a dialog or a plain dismiss based on the lottery status.
 */
package com.hk.brivonix.live.lottery.presenter;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.lottery.api.LotteryApi;
import com.hk.zenvenix.common.network.ApiListener;

public class LiveRoomLotteryPresenter implements LiveRoomLotteryContract.Presenter {

    private static final int REFRESH_INTERVAL = 3 * 1000;

    private LiveRoomLotteryContract.View mView;

    private IRequest mJoinCall;
    private IRequest mAmountCall;

    private Handler mHandler;

    public LiveRoomLotteryPresenter(LiveRoomLotteryContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        if (mJoinCall != null) {
            mJoinCall.cancel();
            mJoinCall = null;
        }

        if (mAmountCall != null) {
            mAmountCall.cancel();
            mAmountCall = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshPeopleRunnable);
            mHandler = null;
        }
    }

    @Override
    public void init() {

        // If the count is already at 9999 or more, polling never starts.
        if (mView.getPeopleCount() >= 9999) {
            return;
        }

        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Removing before posting keeps a repeated init from running two polling chains at once.
        mHandler.removeCallbacks(mRefreshPeopleRunnable);
        mHandler.postDelayed(mRefreshPeopleRunnable, REFRESH_INTERVAL);
    }

    @Override
    public void onCloseBtnClick() {
        if (mView != null) {
            switch (mView.getLotteryStatus()) {
                case LiveRoomLotteryContract.View.LOTTERY_READY:
                    mView.showCloseDialog();
                    break;
                case LiveRoomLotteryContract.View.LOTTERY_ING:
                case LiveRoomLotteryContract.View.LOTTERY_END:
                    mView.dismissView();
                    break;
                // Any status other than the three constants leaves the view open.
                default:
            }
        }
    }

    @Override
    public void requestJoin() {
        // Only the requestCall of the returned ApiModel is kept; a non-null field means the join
        // is still pending.
        mJoinCall = LotteryApi.requestJoin(mView.getFragmentContext(), mView.getRoomNumber(), mView.getClazzLessonNumber(), mView.getLiveLotteryNumber(), mView.getLotteryType(), new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj, String subMsg, String traceId) {
                mJoinCall = null;
                HubbleStatisticsSDK.onEventV2(mView.getFragmentContext(), "2", "19769737", traceId);
                mView.joinSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mJoinCall = null;
                mView.joinFailed("参与失败，请重试");

            }
        }).requestCall;
    }

    @Override
    public void requestAmount() {
        // A failed fetch leaves the shown count unchanged and only clears the field; the next
        // scheduled run fetches again.
        mAmountCall = LotteryApi.fetchAmount(mView.getFragmentContext(), mView.getRoomNumber(), mView.getLiveLotteryNumber(), new ApiListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj, String subMsg, String traceId) {
                mAmountCall = null;
                mView.refreshPeopleCount(obj.getIntValue("amount"));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mAmountCall = null;
            }
        }).requestCall;
    }

    private Runnable mRefreshPeopleRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the loop, so a count of 9999 stops all further
            // fetches.
            if (mView != null && mView.getPeopleCount() >= 9999) {
                return;
            }
            requestAmount();
            // Once destroy has nulled mHandler, the runnable is not posted again.
            if (mHandler != null) {
                mHandler.removeCallbacks(mRefreshPeopleRunnable);
                mHandler.postDelayed(mRefreshPeopleRunnable, REFRESH_INTERVAL);
            }
        }
    };
}
