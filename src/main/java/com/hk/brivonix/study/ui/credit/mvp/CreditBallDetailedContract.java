/*
 * Pairs a view that redraws, shows an empty state or reports a failure with a presenter that
 * requests data for a student id.
 */
package com.hk.brivonix.study.ui.credit.mvp;

public class CreditBallDetailedContract {
    public interface View {
        void refreshUi(int loadDataMode);

        void showEmpty();

        void failedHandler(int errorCode, String message, int loadDataMode, boolean isRefresh);
    }

    public interface Presenter {
        void requestData(String studentId,boolean isRefresh);
    }
}
