/*
 * Drives the account page: it fetches account details from the network, caches them as JSON for
 * one day, and can replay that cache to the view. It also asks the server whether to show a
 * password-change notice, but only when a stored preference allows it. It also tracks whether the
 * one-time credit guide may still show. The pending request handles are kept so destroy can cancel
 * them. Results go to the view passed at construction.
 */
package com.hk.brivonix.bizbase.ui.mine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.ui.mine.model.AccountDetailModel;
import com.hk.brivonix.bizbase.ui.mine.model.NoticeMdfPwdModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.HubbleUtil;

public class MinePresenter implements MineContract.Presenter {
    /**
     * The network writer and the local reader share this key, so they must keep using the same
     * string.
     */
    private static final String CACHE_KEY_ACCOUNT = "account_detail";
    /**
     * Key under which GuideManager stores whether the credit guide may still show. guideShowEnable
     * and onGuideShow both use it.
     */
    private static final String KEY_GUIDE_CREDIT = "guide_mine_credit";
    private MineContract.View view;
    private IRequest requestUserDetail;
    /**
     * Holds the raw JSON last read from the cache. Only getLocalMineData writes it.
     */
    private String mineInfo;
    private IRequest requestCredit;

    public MinePresenter(MineContract.View view) {
        this.view = view;
    }

    public void getUnReadNum() {

    }

    @Override
    public void checkMdfPwd() {
        // The request is made only when BizBaseSpHolder allows the notice. Otherwise the view is
        // never called.
        if (BizBaseSpHolder.getInstance().showNoticeMdfPwd()) {
            HttpParams params = new HttpParams();
            Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getNoticeMdPwd(), params, NoticeMdfPwdModel.class, new ApiListener<NoticeMdfPwdModel>() {
                @Override
                public void onSuccess(NoticeMdfPwdModel noticeMdfPwdModel, String msg, String data) {
                    // The server's modify flag alone decides what the view shows. The empty
                    // onFailed means a failed request leaves the view untouched.
                    view.showMdfPwd(noticeMdfPwdModel.modify);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {

                }
            });
        }
    }

    @Override
    public void destroy() {
        // Each handle is null until its fetch has been started.
        if (requestUserDetail != null)
            requestUserDetail.cancel();
        if (requestCredit != null)
            requestCredit.cancel();
    }

    @Override
    public void getInternetMineData(Context context) {
        // Only the call handle from the fetch is kept. A second call overwrites it, so destroy can
        // cancel only the latest request.
        requestUserDetail = BizBaseApi.fetchAccountDetail(context, new ApiListener<AccountDetailModel>() {
            @Override
            public void onSuccess(AccountDetailModel model, String msg, String data) {
                if (model != null) {
                    // A null model skips both caching and the view callback. The lifetime 1000 *
                    // 60 * 60 * 24 works out to 86,400,000 ms, which is one day. getLocalMineData
                    // parses the stored fastjson string back into the model.
                    AppCacheHolder.getAppCacheHolder().saveKeyValueForTime(CACHE_KEY_ACCOUNT, JSON.toJSONString(model), 1000 * 60 * 60 * 24);
                    if (MinePresenter.this.view != null)
                        MinePresenter.this.view.onGetMineDataSuccess(model);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // An error with an empty or null message is not reported to the view.
                if (MinePresenter.this.view != null && !TextUtils.isEmpty(errorMessage))
                    MinePresenter.this.view.onGetMineDataFail(errorMessage);
            }
        }).requestCall;
    }

    @Override
    public void getLocalMineData(Context context) {
        mineInfo = AppCacheHolder.getAppCacheHolder().getValueForKey(CACHE_KEY_ACCOUNT);
        // With nothing cached under the key, neither view callback fires.
        if (mineInfo != null)
            try {
                AccountDetailModel model = JSON.parseObject(mineInfo, AccountDetailModel.class);
                if (view != null)
                    view.onGetMineDataSuccess(model);
            } catch (Exception e) {
                if (view != null)
                    view.onGetMineDataFail("本地数据json解析失败");
            }
    }

    @Override
    public boolean guideShowEnable() {
        return GuideManager.showEnable(BaseApplication.getInstance(), KEY_GUIDE_CREDIT);
    }

    @Override
    public void onGuideShow(Context context) {
        // Stores false under the guide key that guideShowEnable reads, then logs a show event
        // under a fixed event id.
        GuideManager.saveShowEnable(BaseApplication.getInstance(), KEY_GUIDE_CREDIT, false);
        HubbleUtil.onShowEventV2(context, "4439988053239808", "");
    }
}
