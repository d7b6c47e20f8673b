/*
 * Fetches the chapter list for the user category held in QuestionHodler and hands it to the view.
 * The constructor copies that category's id and name. requestData uses the id for the request, and
 * the view and adapter read both through the getters.
 */
package com.hk.brivonix.question.ui.chapter;

import com.hk.brivonix.question.api.ChapterApi;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.ChapterListModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class ChapterListPresenter implements ChapterListContract.Presenter {
    private ChapterListContract.View mView;

    private String mMinorId,mSubjectName;

    /**
     * QuestionHodler must already hold a user category, because getId is called on it with no null
     * check.
     */
    public ChapterListPresenter(ChapterListContract.View view) {
        this.mView = view;
        CategoryUserItemModel model = QuestionHodler.getCategoryUserItem();
        mMinorId = String.valueOf(model.getId());
        mSubjectName = model.getName();
    }


    @Override
    public void destroy() {
        // After destroy, getMinorId and getSubjectName return null.
        mView = null;
        mMinorId = null;
        mSubjectName = null;
    }

    @Override
    public String getMinorId() {
        return mMinorId;
    }

    @Override
    public String getSubjectName() {
        return mSubjectName;
    }

    @Override
    public void requestData() {
        mView.showLoading();
       // The callbacks return early when a response arrives after destroy has cleared mView.
       ChapterApi.getChapterList(mView.getContext(), mMinorId, new ApiListener<ChapterListModel>() {
           @Override
           public void onSuccess(ChapterListModel model, String msg, String response) {
               if (mView == null) return;
               // The view binds the data before the loading dialog is dismissed.
               mView.refresh(model);
               mView.hideLoading();
           }

           @Override
           public void onFailed(int errCode, String msg) {
               if (mView == null) return;
               mView.hideLoading();
               ToastUtils.showLongToast(mView.getContext(),msg);
           }
       });
    }
}
