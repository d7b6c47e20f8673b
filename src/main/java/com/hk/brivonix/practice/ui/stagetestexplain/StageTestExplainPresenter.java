/*
 * Loads the test-notice details for one homework number and drives the view through the loading,
 * success and failure states. requestData disables the start button, calls the API and, on
 * success, fills the view. It then shows the expired tip with a matching label, or the normal
 * start label. The homework number passed in at construction is also given back to the view for
 * navigation.
 */
package com.hk.brivonix.practice.ui.stagetestexplain;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.StageTestExplainModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class StageTestExplainPresenter implements StageTestExplainContract.Presenter {

    private static final int BUTTON_DISABLE_DURATION = 5;
    private StageTestExplainContract.View mView;
    private String mHomeworkNumber;

    protected StageTestExplainPresenter(StageTestExplainContract.View view, String mHomeworkNumber) {
        mView = view;
        this.mHomeworkNumber = mHomeworkNumber;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getHomeworkNumber() {
        return mHomeworkNumber;
    }

    @Override
    public void requestData() {
        // The button is disabled before the call so the user cannot start before the model is
        // stored in the view.
        mView.showLoading();
        mView.setStartButtonEnable(false);
        HomeworkApi.fetchStageTestExplain(mView.getContext(), mHomeworkNumber, new ApiListener<StageTestExplainModel>() {
            @Override
            public void onSuccess(StageTestExplainModel data, String version, String cache) {
                // fullData runs before the button is re-enabled, so any click that follows sees
                // the model.
                mView.fullData(data);
                mView.hideLoading();
                mView.setStartButtonEnable(true);
                // An expired test gets both the tip and a different button label; otherwise only
                // the label changes.
                if (data.expire) {
                    mView.showExpiredTip();
                    mView.refreshStartButton(mView.getContext().getString(R.string.practice_look_analysis));
                } else {
                    mView.refreshStartButton(mView.getContext().getResources().getString(R.string.stage_test_explain_start));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the button stays disabled and the server message is toasted.
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getContext(), message);
            }
        });
    }
}
