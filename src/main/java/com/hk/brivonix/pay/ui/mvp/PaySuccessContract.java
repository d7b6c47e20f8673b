/*
 * Defines how the pay-success screen and its presenter talk to each other. The view supplies a
 * Context and receives either a recommend result with a page id or an error message. The presenter
 * loads data by order id.
 */
package com.hk.brivonix.pay.ui.mvp;

import android.content.Context;

import com.hk.brivonix.pay.model.PaySuccessRecommendCourseResult;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class PaySuccessContract {

    public interface View {
        Context getContext();
        void refresh(PaySuccessRecommendCourseResult result, String pageId);
        void requestError(String message);
    }

    interface Presenter extends StudentBasePresenter {
        void requestData(String orderId);
    }
}
