/*
 * Fetches the detail of a tapped favourite and opens the exercise screen with it. requestDetail
 * shows loading, asks FavoriteApi for the detail using the minor id, source type and source id,
 * and hides loading first on either outcome. Success converts the response into a TestPaperModel
 * and hands it to QuestionJumper; failure shows the server message as a toast.
 */
package com.hk.brivonix.question.ui.favorite;

import android.os.Bundle;

import com.hk.brivonix.question.api.FavoriteApi;
import com.hk.brivonix.question.model.NewPaperDetailModel;
import com.hk.brivonix.question.model.NewPaperModel;
import com.hk.brivonix.question.model.TestPaperGroupModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class FavoriteListPresenter implements FavoriteListContract.Presenter {

    private FavoriteListContract.View mView;

    public FavoriteListPresenter(FavoriteListContract.View mView) {
        this.mView = mView;
    }

    private void gotoQuestionExercise(NewPaperModel answersModel, String minorId, int sourceType) {
        NewPaperDetailModel detail = answersModel.getSourceInfo();
        TestPaperModel testPaperModel = new TestPaperModel();
        testPaperModel.setId(String.valueOf(detail.getSourceId()));
        testPaperModel.setMinor_category_id(detail.getMinorCategoryId());
        testPaperModel.setName(detail.getName());
        testPaperModel.setTopic_amount(detail.getTopicCnt());
        // The array is sized to the group list, so toArray fills it in place and keeps the list
        // order.
        TestPaperGroupModel[] groupModels = new TestPaperGroupModel[detail.getGroupList().size()];
        testPaperModel.setGroup_list(detail.getGroupList().toArray(groupModels));

        // Fixed mode flags for the exercise screen, sent together with the paper model, the minor
        // id under key id and the source type the request used.
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", testPaperModel);
        bundle.putSerializable("test_mode", 2);
        bundle.putInt("is_analysis_mode", -1);
        bundle.putInt("is_recite_mode", 1);
        bundle.putInt("is_favorite_mode", 1);
        bundle.putString("id", minorId);
        bundle.putInt("source_type", sourceType);
        QuestionJumper.questionExercise(bundle);
    }

    @Override
    public void requestDetail(final int sourceType, final String minorId, String sourceId) {
        mView.showLoading();
        FavoriteApi.getFavoriteDetail(mView.getCurrentContext(), minorId, sourceType, sourceId, new ApiListener<NewPaperModel>() {
            @Override
            public void onSuccess(NewPaperModel answersModel, String message, String responseString) {
                mView.hideLoading();
                gotoQuestionExercise(answersModel, minorId, sourceType);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getCurrentContext(), message);
            }
        });
    }

    @Override
    public void destroy() {
        // Drops the view reference; requestDetail and its callbacks dereference mView, so they
        // must not run after this.
        mView = null;
    }
}
