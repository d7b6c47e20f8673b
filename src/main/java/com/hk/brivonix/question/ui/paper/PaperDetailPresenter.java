/*
 * Loads a paper's details for the detail screen and builds the bundle that opens the exercise.
 * bindData reads the paper id, minor id and source type from the extras, requestData fetches the
 * paper and caches it in mModel, and startAnswer works only after that cache is filled.
 */
package com.hk.brivonix.question.ui.paper;

import android.os.Bundle;

import com.hk.brivonix.question.api.PaperApi;
import com.hk.brivonix.question.model.TestModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class PaperDetailPresenter implements PaperDetailContract.Presenter {

    private PaperDetailContract.View mView;

    /**
     * All three are read from the extras: "id" is the paper id sent in the request, "number" is
     * the minor id passed on to the exercise, and "source_type" is passed on unchanged.
     */
    private String mPaperId;
    private String mMinorId;
    private int mSourceType;
    /**
     * Set only on a successful load; startAnswer is a no-op while it is null.
     */
    private TestPaperModel mModel;

    public PaperDetailPresenter(PaperDetailContract.View view) {
        mView = view;
    }

    @Override
    public void bindData(Bundle extras) {
        // With null extras the ids stay null and the source type stays 0, and the detail request
        // is still sent.
        if (extras != null) {
            mPaperId = extras.getString("id");
            mMinorId = extras.getString("number");
            mSourceType = extras.getInt("source_type");
        }
    }

    @Override
    public void requestData() {
        mView.showLoading();
        PaperApi.getPaperDetail(mView.getContext(), mPaperId, new ApiListener<TestModel>() {
            @Override
            public void onFailed(int code, String Message) {
                // Like the home presenter, callbacks check mView for null, since a reply may
                // arrive after destroy().
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getContext(), Message);
            }

            @Override
            public void onSuccess(TestModel model, String Message, String Extra) {
                // The paper is cached before the view check, so the model is kept even when the
                // view is already gone.
                mModel = model.getPaper();
                if (mView == null) {
                    return;
                }
                mView.refresh(mModel);
                mView.hideLoading();
            }
        });
    }

    @Override
    public void startAnswer(int mode) {
        if (mModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", mModel);
            // The test mode is shifted by one, so practice 0, recite 1 and test 2 become 1, 2 and
            // 3. The recite flag is 1 only for mode 1, and the analysis flag is always -1.
            bundle.putInt("test_mode", mode + 1);
            bundle.putInt("is_analysis_mode", -1);
            bundle.putInt("is_recite_mode", mode == 1 ? 1 : 0);
            bundle.putInt("answer_time", mModel.getAnswer_time());
            // The minor id goes out under the key "id", the same key that carried the paper id in
            // the incoming extras.
            bundle.putString("id", mMinorId);
            bundle.putInt("source_type", mSourceType);
            QuestionJumper.questionExercise(bundle);
        }
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
