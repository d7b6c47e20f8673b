/*
 * Splits the ranking screen into two parts. The view builds the list manager and shows the
 * own-rank row and messages, and the presenter starts the rank request.
 */
package com.hk.brivonix.live.creditrank.presenter;

import com.hk.brivonix.live.creditrank.model.LiveCreditRankModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public interface LiveCreditRankContract {
    interface View {
        ListManager createListManager();
        void onMyInfoObtained(LiveCreditRankModel.LiveCreditRankItem item);
        void showToastInfo(String message);
    }

    interface Presenter extends StudentBasePresenter {
        void getRank(String cellClazzNumber, String cellLessonNumber);
    }
}
