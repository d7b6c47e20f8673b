/*
 * Declares the view and presenter for saving a chosen stage and target; the view offers loading,
 * message and dialog-dismiss hooks.
 */
package com.hk.brivonix.bizbase.ui.index;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class StageUpgradeContract {

    public interface View {
        Context getC();

        void showLoading();

        void hideLoading();

        void showMsg(String msg);

        void hideDialog();
    }

    public interface Presenter extends StudentBasePresenter {

        void saveStage(LearningTargetModel.Tag selectedStage, LearningTargetModel.Tag selectedTarget);
    }
}
