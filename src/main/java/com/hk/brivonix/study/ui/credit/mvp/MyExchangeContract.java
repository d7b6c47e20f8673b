/*
 * Declares a contract whose view supplies a list manager and shows error toasts, and whose
 * presenter exposes a single getData load.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class MyExchangeContract {
    public interface View extends StudentBaseView{

        ListManager createListManager();
        void showErrorToast(String error);
    }

    public interface Presenter extends StudentBasePresenter {
        void getData();
    }
}
