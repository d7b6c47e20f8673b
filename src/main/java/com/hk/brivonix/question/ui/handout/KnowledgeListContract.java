/*
 * Pairs the knowledge-list screen with its presenter: the View shows or hides loading and renders
 * a fetched tree, while the Presenter starts the request and is detached on destroy.
 */
package com.hk.brivonix.question.ui.handout;

import android.content.Context;

import com.hk.brivonix.question.model.KnowLedgeModel;

class KnowledgeListContract {

    interface View {

        void showLoading();

        void hideLoading();

        void refresh(KnowLedgeModel model);

        Context getContext();
    }

    interface Presenter {

        void destroy();

        void requestData();

    }
}
