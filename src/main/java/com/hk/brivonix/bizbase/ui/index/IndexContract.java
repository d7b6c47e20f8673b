/*
 * Declares the view and presenter contract for the index page. On top of the shared state methods,
 * the view shows channels, the cart count, the follow entry, the gift float view and dialog, the
 * stage banner and the adviser. The presenter loads channels and cart data, reacts to guide
 * visibility changes and handles banner and gift actions.
 */
package com.hk.brivonix.bizbase.ui.index;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.brivonix.bizbase.ui.index.model.IndexCartModel;
import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public interface IndexContract {

    interface View extends IndexStateView {

        void showMsg(String msg);

        Context getC();

        void setChannel(List<ChannelModel.Channel> channels);

        String getSelectedChannelId();

        boolean getFollowShow();

        void showCartNumber(IndexCartModel cartModel);

        /**
         * The annotation allows a null scheme, so implementations must handle the absent case.
         */
        void setFollowVisible(@Nullable String scheme);

        void showGiftFloatView(int position, StageBannerModel.NewUserGiftModel giftModel);

        /**
         * Takes the same position argument as showGiftFloatView.
         */
        void setGiftVisible(int position, boolean visible);

        void showGiftDialog(StageBannerModel.NewUserGiftModel giftModel);

        void showStageBanner(BannerModel.Banner bannerVO);

        void showAdviserView(StageBannerModel.StudentAdviser adviser);
    }

    interface Presenter extends StudentBasePresenter {

        void requestLearningChannel();

        void requestCartData();

        void onChannelGuideVisible(Context c);

        void onChannelGuideInvisible();

        void onStageGuideVisible(Context context);

        void onStageGuideInvisible();

        void showStageBanner(String bannerImage, String bannerUrl);

        void jumpToNewUserGift(StageBannerModel.NewUserGiftModel giftInfo);

        void updateAdviserContent();
    }
}
