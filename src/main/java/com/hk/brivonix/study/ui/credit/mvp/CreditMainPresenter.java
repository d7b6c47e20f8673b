/*
 * Drives the credit main screen by turning each view action into a CreditApi call and passing the
 * outcome back through the view's callbacks. Only the credit info call is tracked, so destroy can
 * cancel it while it is in flight. A Handler debounces non-full refresh requests by delaying the
 * credit info fetch 500 ms. destroy also removes any pending delayed fetch and drops the Handler,
 * so it must be the last call made on the presenter.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.api.CreditApi;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.CreditTaskSignModel;
import com.hk.zenvenix.common.network.ApiListener;

public class CreditMainPresenter implements CreditMainContract.Presenter {
    private final CreditMainContract.View mView;
    /**
     * Handle of the in-flight credit info call for destroy to cancel; both callbacks reset it to
     * null once the call finishes.
     */
    private IRequest mUserCreditInfoRequest;
    private Handler mHandler;

    private final Runnable mRequestRunnable = () -> {
        requestCreditSignInfo();
    };

    public CreditMainPresenter(CreditMainContract.View view) {
        this.mView = view;
        // new Handler() binds to the looper of the thread that builds the presenter, so the
        // delayed runnable runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void destroy() {
        // After this the Handler is null, so requestData(false) must not be called again.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRequestRunnable);
            mHandler = null;
        }
        if (mUserCreditInfoRequest != null) {
            mUserCreditInfoRequest.cancel();
            mUserCreditInfoRequest = null;
        }
    }


    @Override
    public void requestCreditSignInfo() {
        // Only the latest call's handle is kept in mUserCreditInfoRequest.
        mUserCreditInfoRequest = CreditApi.fetchUserCreditInfo(mView.getContext(), new ApiListener<CreditTaskSignModel>() {
            @Override
            public void onFailed(int code, String error) {
                mUserCreditInfoRequest = null;
                mView.creditInfoFailed(error);
            }

            @Override
            public void onSuccess(CreditTaskSignModel result, String traceId, String timestamp) {
                mUserCreditInfoRequest = null;
                // The response timestamp is what the view receives as its msg argument.
                mView.refreshCreditInfo(result, timestamp);
            }
        }).requestCall;
    }

    @Override
    public void requestData(boolean isRequestAll) {
        // true fetches at once; false goes through the delayed runnable.
        if (isRequestAll) {
            requestCreditSignInfo();
        } else {
            // Removing before posting keeps at most one pending fetch: three calls within 500 ms
            // lead to a single fetch 500 ms after the last one.
            mHandler.removeCallbacks(mRequestRunnable);
            mHandler.postDelayed(mRequestRunnable, 500);
        }
    }

    @Override
    public void getReminder() {
        CreditApi.getReminder(mView.getContext(), new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int code, String error) {
                mView.getReminderResult(false, error);
            }

            @Override
            public void onSuccess(JSONObject result, String traceId, String timestamp) {
                // A null body is reported as reminder off with an empty message.
                if (result != null)
                    mView.getReminderResult(result.getBooleanValue("open"), "");
                else
                    mView.getReminderResult(false, "");
            }
        });
    }

    @Override
    public void setReminder(int status) {
        CreditApi.setReminder(mView.getContext(), status, new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int code, String error) {
                mView.setReminderResult(false, error);
            }

            @Override
            public void onSuccess(JSONObject result, String traceId, String timestamp) {
                // Any successful response counts as the reminder having been set; the body is not
                // read.
                mView.setReminderResult(true, "");
            }
        });
    }

    @Override
    public void sign() {
        CreditApi.sign(mView.getContext(), new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int code, String error) {
                mView.signFailed(error);
            }

            @Override
            public void onSuccess(JSONObject result, String traceId, String timestamp) {
                // A null body reports an unsuccessful sign through signSuccess, so signFailed is
                // only reached when the request itself fails.
                if (result != null)
                    mView.signSuccess(result.getBooleanValue("isSuccess"));
                else
                    mView.signSuccess(false);
            }
        });
    }

    @Override
    public void toDetailed() {
        StudyJumper.creditDetailed();
    }

}
