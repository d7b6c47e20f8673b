/*
 * Loads the knowledge tree for the subject currently held in QuestionHodler and hands it to the
 * view. Both callbacks check for a detached view first, so results that arrive after destroy are
 * ignored.
 */
package com.hk.brivonix.question.ui.handout;

import com.hk.brivonix.question.api.QuestionApi;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class KnowledgeListPresenter implements KnowledgeListContract.Presenter {

    private KnowledgeListContract.View mView;

    public KnowledgeListPresenter(KnowledgeListContract.View view) {
        mView = view;
    }


    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void requestData() {

        CategoryUserItemModel subject = QuestionHodler.getCategoryUserItem();
        // With no selected subject, nothing is requested and no loading dialog is shown, so the
        // screen stays as it is.
        if (subject == null) {
            return;
        }
        mView.showLoading();
        QuestionApi.getKnowledgeData(mView.getContext(), String.valueOf(subject.getId()), new ApiListener<KnowLedgeModel>() {
            @Override
            public void onFailed(int code, String errMsg) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                // The server's error message is shown as-is in a long toast.
                ToastUtils.showLongToast(mView.getContext(), errMsg);
            }

            @Override
            public void onSuccess(KnowLedgeModel data, String msg, String errorCode) {
                if (mView == null) {
                    return;
                }
                // refresh runs before hideLoading, so the list is built while the dialog is still
                // showing.
                mView.refresh(data);
                mView.hideLoading();
            }
        });
    }
}
