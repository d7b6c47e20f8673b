/*
 * Builds the live room's share menu from the shareInfo in ButtonUrlModel.ExtraData and routes taps
 * to LiveShareUtil. The constructor fills two structures once. The first is a list of ShareModel
 * entries that setShareList returns. The second is a SparseArray that maps each entry's type id to
 * its ShareData.ShareItem. onShareClicked uses the clicked id as the key into that array, so the
 * type given to each ShareModel and the key it is stored under must stay equal.
 */
package com.hk.brivonix.live.share;

import android.content.Context;
import android.util.SparseArray;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.utils.LPShareModel;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.share.model.ShareModel;
import com.hk.brivonix.live_common.model.ButtonUrlModel;
import com.hk.brivonix.live_common.model.ShareData;
import com.hk.brivonix.util.LiveShareUtil;

import java.util.ArrayList;

public class LiveRoomShareListenerV1Impl implements LiveSDKWithUI.LPShareListener {
    /**
     * Must not be null, because initShareList reads its shareInfo during construction.
     */
    private ButtonUrlModel.ExtraData mExtraData;
    private ArrayList<ShareModel> mShareList;
    /**
     * Keyed by the same int passed as type to the matching ShareModel, e.g. 2 for the weixinFriend
     * entry.
     */
    private SparseArray<ShareData.ShareItem> mShareArray;

    public LiveRoomShareListenerV1Impl(ButtonUrlModel.ExtraData extraData) {
        this.mExtraData = extraData;
        mShareList = new ArrayList<>();
        mShareArray = new SparseArray<>();
        initShareList();
    }

    /**
     * Adds one entry per non-null channel in a fixed order: weixinFriend, weixinTimeline, qq,
     * qzone, weibo. A null shareInfo leaves both collections empty.
     */
    private void initShareList() {
        if (mExtraData.shareInfo != null) {
            if (mExtraData.shareInfo.weixinFriend != null) {
                mShareList.add(new ShareModel(R.drawable.live_icon_share_wechat_n, 2, "微信好友"));
                mShareArray.put(2, mExtraData.shareInfo.weixinFriend);
            }
            if (mExtraData.shareInfo.weixinTimeline != null) {
                mShareList.add(new ShareModel(R.drawable.live_icon_share_wechatmoments_n, 1, "朋友圈"));
                mShareArray.put(1, mExtraData.shareInfo.weixinTimeline);
            }
            if (mExtraData.shareInfo.qq != null) {
                mShareList.add(new ShareModel(R.drawable.live_icon_share_qq_n, 4, "QQ好友"));
                mShareArray.put(4, mExtraData.shareInfo.qq);
            }
            if (mExtraData.shareInfo.qzone != null) {
                mShareList.add(new ShareModel(R.drawable.live_icon_share_qzone_n, 5, "QQ空间"));
                mShareArray.put(5, mExtraData.shareInfo.qzone);
            }
            if (mExtraData.shareInfo.weibo != null) {
                mShareList.add(new ShareModel(R.drawable.live_icon_share_sina_n, 3, "新浪微博"));
                mShareArray.put(3, mExtraData.shareInfo.weibo);
            }
        }
    }

    @Override
    public void getShareData(Context activity, long userId) {

    }

    @Override
    public void onShareClicked(Context activity, int id) {
        // An id that was never registered makes SparseArray.get return null, and that null is
        // passed on to LiveShareUtil as is.
        LiveShareUtil.share(activity, mShareArray.get(id), id);
    }

    @Override
    public ArrayList<? extends LPShareModel> setShareList() {
        // Returns the same list instance the constructor filled, not a copy.
        return mShareList;
    }
}
