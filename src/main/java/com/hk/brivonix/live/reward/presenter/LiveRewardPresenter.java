/*
 * Drives the gift panel: requestGift loads the user's spendable credit and the gift list, and
 * reward sends one gift and reports the outcome. Gift lists are fetched once and then served from
 * LiveRewardManager's cache, with each gift's icon resolved from its identification. Results go to
 * the view through IView, and toasts report success or failure, with a single Toast field so that
 * a new toast replaces the previous one. onDestroy cancels whichever of the three network requests
 * were started.
 */
package com.hk.brivonix.live.reward.presenter;

import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.reward.LiveRewardContract;
import com.hk.brivonix.live.reward.LiveRewardManager;
import com.hk.brivonix.live.reward.api.LiveCreditDetailed;
import com.hk.brivonix.live.reward.api.RewardApi;
import com.hk.brivonix.live.reward.model.RewardFlowerModel;
import com.hk.brivonix.live.reward.model.RewardResultModel;
import com.hk.brivonix.util.LiveToastUtils;
import com.hk.zenvenix.common.module.live.ICreditProvider;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRewardPresenter implements LiveRewardContract.IPresenter {

    /**
     * Shared by all presenters; records one identification per recognized gift each time a gift
     * list is loaded from the network, so repeated loads add repeated entries.
     */
    public static final List<String> GIFT_FLAG_CACHE = new ArrayList<>();
    private LiveRewardContract.IView mView;
    private IRequest mRewardRequest;
    private IRequest mGiftRequest;
    private IRequest mCreditRequest;
    /**
     * Last toast shown, cancelled before the next one so toasts do not stack.
     */
    private Toast mLastToast;
    private LiveRewardManager mRewardManager;

    public LiveRewardPresenter(LiveRewardContract.IView view, LiveRewardManager rewardManager) {
        mView = view;
        mRewardManager = rewardManager;
    }

    @Override
    public void onDestroy() {
        // Each request is cancelled only if it was started; a presenter that never called
        // requestGift or reward has null fields here.
        if (mRewardRequest != null) {
            mRewardRequest.cancel();
        }
        if (mGiftRequest != null) {
            mGiftRequest.cancel();
        }
        if (mCreditRequest != null) {
            mCreditRequest.cancel();
        }
    }

    @Override
    public void requestGift() {
        // The credit lookup goes through the ICreditProvider service found by ARouter and runs on
        // every call, even when the gift list comes from the cache.
        mCreditRequest = ARouter.getInstance().navigation(ICreditProvider.class)
                .fetchMyCredit(mView.getC(), new ApiListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject datumModel, String msg, String requestId) {
                        if (datumModel != null) {
                            try {
                                // Conversion failures are only logged, so loadCredit is simply not
                                // called.
                                LiveCreditDetailed detailed = datumModel.toJavaObject(LiveCreditDetailed.class);
                                if (detailed != null) {
                                    mView.loadCredit(detailed.useable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null body shows the message with the request id appended.
                            ToastUtils.showShortToast(mView.getC(), msg + requestId);
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String errorMessage) {
                        mView.onError();
                        ToastUtils.showShortToast(mView.getC(), errorMessage);
                    }
                });
        // The network is used only while the manager's cache is empty; once a load succeeds, later
        // calls reuse it. Example: the first open fetches, and the second calls loadGift with the
        // cached model.
        if (mRewardManager.getGiftCachePool().rewardGifts.isEmpty()) {
            mGiftRequest = RewardApi.getGift(mView.getC(),
                    new ApiListener<RewardFlowerModel>() {
                        @Override
                        public void onSuccess(RewardFlowerModel data, String msg, String requestId) {
                            if (data != null && data.rewardGifts != null) {
                                for (RewardFlowerModel.Gift gift : data.rewardGifts) {
                                    gift.setLoggerId(requestId);
                                    // Maps the server identification to a bundled icon; any other
                                    // identification leaves resId as parsed.
                                    switch (gift.identification) {
                                        case LiveRewardContract.GIFT_LILY:
                                            gift.resId = R.drawable.live_icon_gift_lily;
                                            GIFT_FLAG_CACHE.add(LiveRewardContract.GIFT_LILY);
                                            break;
                                        case LiveRewardContract.GIFT_STAR:
                                            gift.resId = R.drawable.live_icon_gift_star;
                                            GIFT_FLAG_CACHE.add(LiveRewardContract.GIFT_STAR);
                                            break;
                                        case LiveRewardContract.GIFT_WINDMILL:
                                            gift.resId = R.drawable.live_icon_gift_windmill;
                                            GIFT_FLAG_CACHE.add(LiveRewardContract.GIFT_WINDMILL);
                                            break;
                                        case LiveRewardContract.GIFT_DREAMWZ:
                                            gift.resId = R.drawable.live_icon_gift_dreamwz;
                                            GIFT_FLAG_CACHE.add(LiveRewardContract.GIFT_DREAMWZ);
                                            break;
                                    }
                                }
                                // After the icons are filled in, the same model goes to the view
                                // and into the manager cache, which copies its gift list.
                                if (null != mView) {
                                    mView.loadGift(data);
                                }
                                if (null != mRewardManager) {
                                    mRewardManager.addGiftCache(data);
                                }
                            } else {
                                if (null != mView) {
                                    ToastUtils.showShortToast(mView.getC(), msg + requestId);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int statusCode, String errorMessage) {
                            if (null == mView) {
                                return;
                            }
                            ToastUtils.showShortToast(mView.getC(), errorMessage);
                            mView.onError();
                        }
                    });
        } else {
            mView.loadGift(mRewardManager.getGiftCachePool());
        }
    }


    @Override
    public void reward(RewardFlowerModel.Gift gift, int type, String rewardGiftNumber, int amount) {
        // Argument positions follow RewardApi.reward: gift.number is the gift number, the amount
        // is fixed at 1, and this method's rewardGiftNumber and amount arguments fill the
        // roomNumber and sessionId slots.
        mRewardRequest = RewardApi.reward(mView.getC(),
                gift.number, 1, rewardGiftNumber, amount,
                new ApiListener<RewardResultModel>() {
                    @Override
                    public void onSuccess(RewardResultModel data, String msg, String requestId) {
                        if (data != null) {
                            // Cancelling the previous toast first keeps rapid sends from queueing
                            // a backlog of messages.
                            if (mLastToast != null) {
                                mLastToast.cancel();
                            }
                            mLastToast = LiveToastUtils.makeToast(mView.getC(), "礼物发送成功");
                            LiveToastUtils.showToast(mLastToast);
                            mView.rewardSuccess(gift, data.usableCredit);
                            // When the server sets remind, the manager shows the reminder toast
                            // after the success one.
                            if (null != mRewardManager && data.remind) {
                                mRewardManager.onOverCore();
                            }
                        } else {
                            // A null body counts as failure: the view gets a null gift and credit
                            // 0, the same signal onFailed sends.
                            mView.rewardSuccess(null, 0);
                            if (mLastToast != null) {
                                mLastToast.cancel();
                            }
                            mLastToast = LiveToastUtils.makeToast(mView.getC(), "礼物发送失败，请稍后再试");
                            LiveToastUtils.showToast(mLastToast);
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String errorMessage) {
                        // Network failures report the same null gift and 0 credit as an empty
                        // response.
                        mView.rewardSuccess(null, 0);
                        if (mLastToast != null) {
                            mLastToast.cancel();
                        }
                        mLastToast = LiveToastUtils.makeToast(mView.getC(), "礼物发送失败，请稍后再试");
                        LiveToastUtils.showToast(mLastToast);
                    }
                });
    }
}
