/*
 * Holds the current coupon status and drives loading. Each tab method sets the status and rebuilds
 * the list through the view, while requestTabCount fetches the counts and hands them to the view.
 */
package com.hk.brivonix.bizbase.ui.coupon;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * 优惠券列表页Presenter
 */
public class CouponListPresenter implements CouponListContract.Presenter {
    public static final int COUPON_STATUS_UN_USE = 0;// 未使用
    public static final int COUPON_STATUS_ALREADY_USE = 1;// 已使用
    public static final int COUPON_STATUS_EXPIRED = 2;// 已过期
    private CouponListContract.View mView;
    private ListManager mListManager;
    /**
     * Defaults to unused, which is the status the adapter gets before any tab is selected.
     */
    private int mStatus = COUPON_STATUS_UN_USE;

    protected CouponListPresenter(CouponListContract.View view) {
        mView = view;
    }

    private void requestData() {
        // The previous manager is released before the view builds a replacement, so one manager is
        // held per status change.
        if (mListManager != null) {
            mListManager.release();
            mListManager = null;
        }
        mListManager = mView.createListManager();
        if (mListManager == null) {
            return;
        }
        HttpParams params = new HttpParams();
        // Sends the status as its decimal string, e.g. "2" for expired.
        params.addV1("couponStatus", String.valueOf(mStatus));
        mListManager.params(params).loadRefresh();
    }

    @Override
    public int getCurrentStatus() {
        return mStatus;
    }

    @Override
    public void requestTabCount() {
        BizBaseApi.fetchCategoryCount(mView.getContext(), new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json, String msg, String flag) {
                // The flag is passed as the view's extra argument. The view handles a null json by
                // showing zero counts.
                mView.refreshTabCount(json, flag);

            }

            @Override
            public void onFailed(int i, String msg) {
                // On failure, only a toast is shown and refreshTabCount is not called.
                ToastUtils.showShortToast(mView.getContext(), msg);
            }
        });
    }

    @Override
    public void tabNoUseClick() {
        mStatus = COUPON_STATUS_UN_USE;
        requestData();
    }

    @Override
    public void tabAlreadyUseClick() {
        mStatus = COUPON_STATUS_ALREADY_USE;
        requestData();
    }

    @Override
    public void tabExpiredClick() {
        mStatus = COUPON_STATUS_EXPIRED;
        requestData();
    }

    @Override
    public void destroy() {
    }
}
