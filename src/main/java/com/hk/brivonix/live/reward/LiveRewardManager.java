/*
 * Queues incoming gift animations and plays them one at a time in a single show view added to the
 * live room, and keeps the gift list the reward panel reuses. start enqueues, creates the view on
 * first use and starts playback when the view is idle; the view's animation-end callback pulls the
 * next gift, and the local user's own gifts are served before others. stop empties both queues and
 * tears down the view. Toast callbacks are forwarded to LiveRewardToastPresenter.
 */
package com.hk.brivonix.live.reward;

import android.app.Activity;
import android.content.Context;

import com.baijiahulian.live.ui.R;
import com.valravia.android.zenberix_basesdk.util.LVTCUtil;
import com.hk.brivonix.live.LiveRoomBusinessListenerV1Impl;
import com.hk.brivonix.live.reward.model.RewardFlowerModel;
import com.hk.brivonix.live.reward.presenter.LiveRewardToastPresenter;
import com.hk.brivonix.live.reward.view.LiveRewardShowView;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class LiveRewardManager implements LiveRewardToastContract.IPresenter {

    private Context mContext;
    private LiveRewardShowView mRewardShowView;
    private LiveRewardToastPresenter mToastProxy;
    private UserModel mUserModel;

    /**
     * 获取的礼物列表缓存
     */
    private RewardFlowerModel mGiftCachePool = new RewardFlowerModel();
    /**
     * Gifts from other users; drained only when selfQueue is empty.
     */
    private LinkedList<RewardFlowerModel.Gift> queue = new LinkedList<>();
    /**
     * Gifts the local user sent, stamped with their name and number in start; playNext takes these
     * first.
     */
    private LinkedList<RewardFlowerModel.Gift> selfQueue = new LinkedList<>();

    public LiveRewardManager(Context context, LiveRoomBusinessListenerV1Impl businessListenerV1) {
        mContext = context;
        mToastProxy = new LiveRewardToastPresenter(context, businessListenerV1);
        mUserModel = UserHolderUtil.getUserHolder().getUser();
        mGiftCachePool.rewardGifts = new ArrayList<>();
    }


    public void start(boolean self, RewardFlowerModel.Gift gift) {
        // Nothing is queued unless the context is an Activity, because the view is attached to
        // that Activity's content.
        if (mContext instanceof Activity) {
            if (self) {
                gift.userName = mUserModel.name;
                gift.userNumber = mUserModel.number;
                selfQueue.offer(gift);
            } else {
                queue.offer(gift);
            }
            if (mRewardShowView == null) {
                mRewardShowView = new LiveRewardShowView(mContext);
                mRewardShowView.setViewTag(LiveRewardContract.Live_REWARD_SHOW);
                LVTCUtil.loadViewToContent((Activity) mContext, mRewardShowView, R.id.activity_live_room_business_group_fl);
                // When animations are disabled (scale 0) the end callback does not chain, so
                // further queued gifts wait until a later start call finds the view idle.
                mRewardShowView.setOnAnimatorListener(() -> {
                    if (AppUtils.getAnimationScale(getContext()) != 0) {
                        playNext();
                    }
                });
                playNext();
            } else if (!mRewardShowView.isAnimating()){
                playNext();
            }
        }
    }

    private void playNext() {
        RewardFlowerModel.Gift item;
        if (selfQueue.size() > 0) {
            item = selfQueue.poll();
        } else {
            item = queue.poll();
        }
        // Looks the view up by the tag set in start; if it is not found, the polled gift is
        // removed without playing.
        LiveRewardShowView view = (LiveRewardShowView) LVTCUtil.findViewByTag(LiveRewardContract.Live_REWARD_SHOW);
        if (null != item && null != view) {
            view.play(item);
        }
    }

    public void stop() {
        queue.clear();
        selfQueue.clear();
        if (mRewardShowView != null) {
            mRewardShowView.onDestroy();
        }
    }

    public void addGiftCache(RewardFlowerModel flower) {
        mGiftCachePool.rewardGifts.clear();
        mGiftCachePool.rewardGifts.addAll(flower.rewardGifts);
    }

    public Context getContext(){
        return mContext;
    }

    public RewardFlowerModel getGiftCachePool() {
        return mGiftCachePool;
    }



    @Override
    public void onLiveRewardOpen() {
        mToastProxy.onLiveRewardOpen();
    }

    @Override
    public void onLiveRewardClose() {
        mToastProxy.onLiveRewardClose();
    }

    @Override
    public void onOverCore() {
        mToastProxy.onOverCore();
    }
}
