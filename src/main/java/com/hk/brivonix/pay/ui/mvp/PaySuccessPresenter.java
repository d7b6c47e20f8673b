/*
 * Loads the recommended courses for a paid order and passes the outcome to the view. On failure,
 * only the fail message reaches requestError. On success, the result and the server's message
 * string go to refresh.
 */
package com.hk.brivonix.pay.ui.mvp;

import com.hk.brivonix.pay.api.OrderPayApi;
import com.hk.brivonix.pay.model.PaySuccessRecommendCourseResult;
import com.hk.zenvenix.common.network.ApiListener;

public class PaySuccessPresenter implements PaySuccessContract.Presenter {

    private PaySuccessContract.View mView;

    public PaySuccessPresenter(PaySuccessContract.View view) {
        this.mView = view;
    }

    @Override
    public void requestData(String orderId) {
        OrderPayApi.fetchRecommendCourse(mView.getContext(), orderId, new ApiListener<PaySuccessRecommendCourseResult>() {
            @Override
            public void onFailed(int responseCode, String failMsg) {
                mView.requestError(failMsg);
            }

            @Override
            public void onSuccess(PaySuccessRecommendCourseResult paySuccessRecommendCourseResult, String businessCode, String message) {
                // The view receives the response's message string as its pageId argument.
                // businessCode is not passed on.
                mView.refresh(paySuccessRecommendCourseResult, message);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
