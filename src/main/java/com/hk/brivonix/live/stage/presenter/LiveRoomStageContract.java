/*
 * Pairs a stage-picking view with its presenter. The view only has to supply a Context. The
 * presenter receives the chosen stage and child tag, then sends them, reporting the outcome
 * through an ApiListener.
 */
package com.hk.brivonix.live.stage.presenter;

import android.content.Context;

import com.hk.brivonix.live.stage.model.InterestLabelModel;
import com.hk.brivonix.live.stage.model.InterestLabelSaveModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.network.ApiListener;

public class LiveRoomStageContract {
    public interface View  {
        Context getViewContext();
    }

    public interface Presenter extends StudentBasePresenter {
        void setStage(InterestLabelModel.Stage stage);
        void setStageChild(InterestLabelModel.Tag stageChild);
        void commitStage(ApiListener<InterestLabelSaveModel> listener);
    }
}
