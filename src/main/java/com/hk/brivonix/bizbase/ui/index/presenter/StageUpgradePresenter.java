/*
 * Saves the chosen grade and primary stage as the user's learning targets, showing a loading state
 * while the request runs. On success it broadcasts INTEREST_LABEL_SAVE_SUCCESS on EventBus and
 * closes the dialog; on failure it shows the server message.
 */
package com.hk.brivonix.bizbase.ui.index.presenter;

import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.ui.index.StageUpgradeContract;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetSaveModel;
import com.hk.brivonix.bizbase.ui.learningTarget.LearningTargetApi;
import com.hk.zenvenix.common.network.ApiListener;

import de.greenrobot.event.EventBus;

public class StageUpgradePresenter implements StageUpgradeContract.Presenter {

    private StageUpgradeContract.View mView;
    /**
     * Replaced by each saveStage call, so destroy cancels only the most recent save.
     */
    private IRequest request;

    public StageUpgradePresenter(StageUpgradeContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
            if (request != null) {
                request.cancel();
            }
    }

    @Override
    public void saveStage(LearningTargetModel.Tag grade, LearningTargetModel.Tag primaryStage) {
        mView.showLoading();
        // Both tags must be non-null because their ids are read directly; the third target is sent
        // empty.
        request = LearningTargetApi.saveLearningTargets(mView.getC(), grade.id, primaryStage.id, "", new ApiListener<LearningTargetSaveModel>() {
            @Override
            public void onSuccess(LearningTargetSaveModel model, String msg, String orignJson) {
                EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INTEREST_LABEL_SAVE_SUCCESS));
                mView.hideDialog();
                mView.hideLoading();
            }

            @Override
            public void onFailed(int code, String msg) {
                mView.showMsg(msg);
                mView.hideLoading();
            }

        }).requestCall;
    }

}
