/*
 * Remembers the stage and child tag picked in the dialog and sends both as one label string.
 * setStage and setStageChild must both run before commitStage does anything, and destroy cancels
 * the most recent request.
 */
package com.hk.brivonix.live.stage.presenter;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.interestlabel.InterestLabelApi;
import com.hk.brivonix.live.stage.model.InterestLabelModel;
import com.hk.brivonix.live.stage.model.InterestLabelSaveModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;

public class LiveRoomStagePresenter implements LiveRoomStageContract.Presenter {
    private LiveRoomStageContract.View mView;
    private InterestLabelModel.Tag mSelectedChild;
    private InterestLabelModel.Stage mStage;
    private ApiModel mApiModel;

    public LiveRoomStagePresenter(LiveRoomStageContract.View view) {
        mView = view;
    }

    @Override
    public void commitStage(ApiListener<InterestLabelSaveModel> listener) {
        // Returns without calling the listener when either choice is missing, so the caller gets
        // no callback in that case.
        if (mSelectedChild == null || mStage == null) return;
        // Joins the stage id and the child id with a comma; for example, stage 3 and tag 12 give
        // "3,12".
        String labelId = mStage.id + "," + mSelectedChild.id;
        // Keeps the returned ApiModel so that destroy can cancel its request call.
        mApiModel = InterestLabelApi.saveStudentInterestLabel(mView.getViewContext(), labelId, "", mStage.getLoggerId(), listener);
    }

    @Override
    public void destroy() {
        if (mApiModel != null && mApiModel.requestCall != null) {
            IRequest requestCall = mApiModel.requestCall;
            requestCall.cancel();
        }
    }

    @Override
    public void setStage(InterestLabelModel.Stage stage) {
        mStage = stage;
    }

    @Override
    public void setStageChild(InterestLabelModel.Tag stageChild) {
        mSelectedChild = stageChild;
    }
}
