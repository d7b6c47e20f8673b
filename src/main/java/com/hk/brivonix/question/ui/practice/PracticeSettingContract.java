/*
 * Contract for the practice settings screen: the presenter binds the extras, supplies the title
 * and grid labels, and starts the request, while the view provides a context and a loading
 * indicator.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

class PracticeSettingContract {
    interface Presenter {
        void bindData(Bundle bundle);

        void destroy();

        List<String> getModeList();

        String getName();

        List<String> getTypeList();

        void startAnswer(int type, int onlyNew, int mode);
    }

    interface View {
        Context getContext();

        void hideLoading();

        void showLoading();
    }
}
