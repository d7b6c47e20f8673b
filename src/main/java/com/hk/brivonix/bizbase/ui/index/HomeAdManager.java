/*
 * Holds the home page ad state in one shared instance and loads it from the stage ad endpoint. A
 * caller may set a gift action type before loadHomeAds. A successful response with banners stores
 * the new-user gift, posts a BizbaseNewUserGiftEvent carrying that type and isFirst on EventBus,
 * and resets the type. Spread ads from the response are saved and passed to SpreadAdManager for
 * download, or cleared from storage when absent.
 */
package com.hk.brivonix.bizbase.ui.index;

import android.content.Context;

import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.common.BizbaseNewUserGiftEvent;
import com.hk.brivonix.bizbase.manager.SpreadAdManager;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeAdManager {

    /**
     * Created lazily by getInstance on first use and never cleared here.
     */
    private static HomeAdManager sInstance;
    /**
     * Last gift ad received; null until a response with banners arrives, and kept when a later
     * response lacks banners.
     */
    private StageBannerModel.NewUserGiftModel mNewUserGiftModel;
    @BizbaseNewUserGiftEvent.GiftActionType
    private int mGiftActionType = 1;

    public static HomeAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeAdManager();
        }
        return sInstance;
    }

    private HomeAdManager() {
    }

    public StageBannerModel.NewUserGiftModel getNewUserGift() {
        return mNewUserGiftModel;
    }

    public void loadHomeAds(final Context context, final boolean isFirst) {
        HttpParams params = new HttpParams();
        params.addV1("stageId", "18");
        Request.get(context, BizBaseUrlConstant.getStageAppAd(), params, StageBannerModel.class, new ApiListener<StageBannerModel>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                resetGiftActionType();
            }

            @Override
            public void onSuccess(StageBannerModel model, String msg, String code) {
                List<BannerModel.Banner> spreadAd = null;
                if (model != null && model.banners != null) {
                    StageBannerModel.StageBanner stageBanner = model.banners;
                    mNewUserGiftModel = stageBanner.giftPopUpAd;

                    BizbaseNewUserGiftEvent event = new BizbaseNewUserGiftEvent(stageBanner, mGiftActionType, isFirst);
                    // Reset after the event has captured the value, so a type set for one load
                    // does not carry into the next.
                    resetGiftActionType();
                    EventBus.getDefault().post(event);
                    spreadAd = stageBanner.spreadAd;
                }
                // spreadAd stays null when model or banners is null, so such responses also clear
                // the stored spread banners.
                if (spreadAd != null && !spreadAd.isEmpty()) {
                    BizBaseSpHolder.getInstance().saveStageSpreadBanner(spreadAd);
                    SpreadAdManager.with(context)
                            .download(spreadAd);
                } else {
                    BizBaseSpHolder.getInstance().removeStageSpreadBanner();
                }
            }
        });
    }

    public void resetGiftActionType() {
        mGiftActionType = 1;
    }

    public void setGiftActionType(@BizbaseNewUserGiftEvent.GiftActionType int mGiftActionType) {
        this.mGiftActionType = mGiftActionType;
    }

}
