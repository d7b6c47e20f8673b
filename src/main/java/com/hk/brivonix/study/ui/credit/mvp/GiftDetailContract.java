/*
 * Declares the gift detail contract: the presenter loads a gift, exchanges it for a class with a
 * quantity and package text, or applies a personality tag, and the view gets a result callback for
 * each.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.content.Context;

import com.hk.brivonix.study.model.GiftDetailModel;

public class GiftDetailContract {
    public interface View{
        void onGetDataSuccess(GiftDetailModel giftDetailModel);

        void onGetDataFail(String message);

        void onAfterExchangeGift(boolean success, String exchangeOrderNumber,String message);

        void afterUseTag(boolean success, String message);
    }

    interface Presenter{
        void getData(Context context,String id,boolean showLoading);

        void exchangeGift(Context context,String id,String cellClazzNumber, int exchangeNum,String packages);

        void usePersonalityTag(Context context, String tagId);
    }
}
