/*
 * The contract between the paper detail screen and its presenter: the view exposes a context, a
 * refresh with the loaded paper and a loading indicator, and the presenter binds extras, loads,
 * starts answering and is destroyed.
 */
package com.hk.brivonix.question.ui.paper;

import android.content.Context;
import android.os.Bundle;

import com.hk.brivonix.question.model.TestPaperModel;

class PaperDetailContract {

    interface View {

        Context getContext();

        void refresh(TestPaperModel model);

        void showLoading();

        void hideLoading();

    }


    interface Presenter {

        void bindData(Bundle extras);

        void requestData();

        void startAnswer(int mode);

        void destroy();

    }
}
