/*
 * Pairs the coupon list screen's view and presenter. The presenter requests tab counts and changes
 * status per tab, calling back into the view for the counts and for a fresh ListManager.
 */
package com.hk.brivonix.bizbase.ui.coupon;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

/**
 * 优惠券列表页MVP接口
 */
class CouponListContract {
    interface View {
        Context getContext();
        void refreshTabCount(JSONObject json, String extra);
        ListManager createListManager();
    }

    interface Presenter extends StudentBasePresenter {
        int getCurrentStatus();
        void requestTabCount();
        void tabNoUseClick();
        void tabAlreadyUseClick();
        void tabExpiredClick();
    }
}
