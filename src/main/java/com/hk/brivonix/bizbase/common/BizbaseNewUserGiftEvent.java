/*
 * Immutable carrier for a new-user gift action: a stage banner, one of three action codes, and a
 * flag for whether only the gift is shown. All fields are final and set only in the constructor,
 * so receivers read exactly what the sender built.
 */
package com.hk.brivonix.bizbase.common;

import androidx.annotation.IntDef;

import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BizbaseNewUserGiftEvent {
    public final static int GIFT_ACTION_REFRESH = 1;
    public final static int GIFT_ACTION_HOME_JUMP = 2;
    public final static int GIFT_ACTION_PROFILE_JUMP = 3;

    private final StageBannerModel.StageBanner mHomeAds;
    private final int actionType;
    private final boolean onlyShowGift;

    /**
     * Retained only in source, so lint checks that callers pass one of the three constants, but
     * nothing enforces it at run time.
     */
    @IntDef({GIFT_ACTION_REFRESH, GIFT_ACTION_HOME_JUMP, GIFT_ACTION_PROFILE_JUMP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GiftActionType {
    }

    public BizbaseNewUserGiftEvent(StageBannerModel.StageBanner mHomeAds, @GiftActionType int actionType, boolean onlyShowGift) {
        this.mHomeAds = mHomeAds;
        this.actionType = actionType;
        this.onlyShowGift = onlyShowGift;
    }


    @GiftActionType
    public int getActionType() {
        return actionType;
    }

    public StageBannerModel.StageBanner getHomeAds() {
        return mHomeAds;
    }

    public boolean isOnlyShowGift() {
        return onlyShowGift;
    }
}
