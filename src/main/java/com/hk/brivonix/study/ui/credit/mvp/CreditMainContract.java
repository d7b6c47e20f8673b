/*
 * Defines how the credit main screen and its presenter talk: the view receives credit info,
 * reminder query and update results and sign outcomes, with messages for failures, while the
 * presenter offers the matching requests plus a jump to the detail screen.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.model.CreditTaskSignModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class CreditMainContract {
    public interface View extends StudentBaseView {
        Context getContext();

        void creditInfoFailed(String message);

        void refreshCreditInfo(CreditTaskSignModel creditTaskSignModel, String msg);

        void getReminderResult(boolean open, String message);

        void setReminderResult(boolean open, String message);

        void signSuccess(boolean isSuccess);

        void signFailed(String message);
    }

    interface Presenter extends StudentBasePresenter {
        void requestData(boolean first);

        void requestCreditSignInfo();

        void getReminder();

        void sign();

        void setReminder(int status);

        void toDetailed();
    }
}
