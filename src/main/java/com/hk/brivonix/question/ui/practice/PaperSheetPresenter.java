/*
 * Submits practice answers for a chapter section and reports the outcome both to the attached view
 * and as an ACTION_PRACTICE_SUBMIT event on the default EventBus. The view shows a loading
 * indicator and, on failure, a toast with the server message. The event is posted whether or not
 * the view is still attached: with a FAILED result on error, or with the returned record under
 * "model" on success.
 */
package com.hk.brivonix.question.ui.practice;

import com.hk.brivonix.question.api.PracticeApi;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.model.PracticeRecordModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class PaperSheetPresenter implements PaperSheetContract.Presenter {
    private PaperSheetContract.View mView;

    public PaperSheetPresenter(PaperSheetContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void submitAnswerList(String minorId, String chapterId, String sectionId, String answers) {
        // mView is nulled by destroy(), so the view must be attached when this is called; the
        // callback skips the view if it has been detached since.
        mView.showLoading();
        PracticeApi.submitQuestionList(mView.getCurrentContext(), minorId, chapterId, sectionId, answers, new ApiListener<PracticeRecordModel>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if (mView != null) {
                    mView.hideLoading();
                    ToastUtils.showShortToast(mView.getCurrentContext(), msg);
                }
                // Posted even after destroy, so subscribers learn of the failure when no view is
                // left.
                QuestionEvent event = new QuestionEvent(QuestionEventType.ACTION_PRACTICE_SUBMIT);
                event.setResult(QuestionConst.Result.FAILED);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(PracticeRecordModel data, String code, String msg) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // Subscribers read the PracticeRecordModel from the "model" key; no result flag is
                // set on this path.
                QuestionEvent event = new QuestionEvent(QuestionEventType.ACTION_PRACTICE_SUBMIT);
                event.writeSerializable("model", data);
                EventBus.getDefault().post(event);
            }
        });
    }
}
