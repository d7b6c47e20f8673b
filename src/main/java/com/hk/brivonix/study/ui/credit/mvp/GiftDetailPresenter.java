/*
 * Turns three gift actions, loading details, exchanging and applying a personality tag, into
 * CreditApi calls and reports each outcome to the view. When a response body is missing or says it
 * failed, the error text is the msg field parsed from onSuccess's second argument. The presenter
 * keeps no state besides the view.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.study.api.CreditApi;
import com.hk.brivonix.study.model.ExchangeGiftModel;
import com.hk.brivonix.study.model.GiftDetailModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.JsonParse;

public class GiftDetailPresenter implements GiftDetailContract.Presenter {
    private GiftDetailContract.View view;

    public GiftDetailPresenter(GiftDetailContract.View view){
        this.view = view;
    }

    @Override
    public void exchangeGift(Context context, String id, String cellClazzNumber, int exchangeNum, String packages) {
        CreditApi.exchangeGift(context, id, cellClazzNumber, exchangeNum, packages, new ApiListener<ExchangeGiftModel>() {
            @Override
            public void onFailed(int code, String error) {
                view.onAfterExchangeGift(false, "", error);
            }

            @Override
            public void onSuccess(ExchangeGiftModel result, String content, String traceId) {
                // A non-null body counts as success and supplies the order number, while the
                // confirmation text is fixed.
                if (result != null)
                    view.onAfterExchangeGift(true, result.exchangeOrderNumber, "兑换成功");
                else
                    view.onAfterExchangeGift(false, "",JsonParse.parseObject(content).getString("msg") );
            }

        });
    }

    @Override
    public void getData(Context context, String id, boolean showLoading) {
        CreditApi.getGiftDetail(context, id, showLoading, new ApiListener<GiftDetailModel>() {
            @Override
            public void onSuccess(GiftDetailModel result, String traceId, String timestamp) {
                // A null result calls neither callback, so the view gets no answer.
                if (result != null)
                    view.onGetDataSuccess(result);
            }

            @Override
            public void onFailed(int code, String error) {
                // An empty error text is dropped, so the view is not told about that failure.
                if(!TextUtils.isEmpty(error))
                    view.onGetDataFail(error);
            }
        });

    }

    @Override
    public void usePersonalityTag(Context context, String tagId) {
        CreditApi.usePersonalityTag(context, tagId, 1, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, String content, String traceId) {
                // Only an isSuccess value of true counts as success; false, a missing key or a
                // null body all report the msg field parsed from the second argument.
                if (result != null && result.getBoolean("isSuccess") != null) {
                    Boolean suc = result.getBoolean("isSuccess");
                    if (suc)
                        view.afterUseTag(true, "");
                    else
                        view.afterUseTag(false, JsonParse.parseObject(content).getString("msg"));
                } else {
                    view.afterUseTag(false, JsonParse.parseObject(content).getString("msg"));
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // Request failures pass the error text through unchanged.
                view.afterUseTag(false, error);
            }
        });
    }


}
