/*
 * Backs the exercise screen's favorite, wrong-question and detail actions with network calls. Each
 * operation follows the same path: showLoading, a FavoriteApi or WrongApi call made with the
 * view's context, then a listener that does nothing to the UI once destroy has nulled mView. On
 * failure the listener hides loading and toasts the server message, and on success it updates the
 * view. mView is used before each request is sent, so an operation may only start while the view
 * is attached. Deletion also posts a QuestionEvent on the default EventBus.
 */
package com.hk.brivonix.question.ui.practice;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.api.FavoriteApi;
import com.hk.brivonix.question.api.WrongApi;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class QuestionExercisePresenter implements QuestionExerciseContract.Presenter {
    private QuestionExerciseContract.View mView;

    private String mMinorId;
    private String mName;
    private String mChapterId;
    private String mSectionId;
    private String mSubjectName;

    public QuestionExercisePresenter(QuestionExerciseContract.View view) {
        mView = view;
    }

    @Override
    public void addFavorite(final String topicId, final String topicSequence, final int index, int sourceType) {
        // Needs an attached view: after destroy, mView is null and this line throws a
        // NullPointerException.
        mView.showLoading();

        FavoriteApi.addFavorite(mView.getContext(),
                topicId,
                topicSequence,
                index,
                String.valueOf(sourceType),
                new ApiListener<JSONObject>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (mView == null) return;
                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(),message);
                    }

                    @Override
                    public void onSuccess(JSONObject json, String message, String responseStr) {
                        if (mView == null) return;
                        // The favorite marker is set to true before the dialog closes, and then
                        // the success toast shows.
                        mView.changeFavoriteState(true);

                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(),R.string.question_add_favorite_success);
                    }
                });
    }

    @Override
    public void cancelFavorite(String topicId, String topicSequence, int index, int sourceType) {
        mView.showLoading();

        FavoriteApi.cancelFavorite(mView.getContext(),
                topicId,
                topicSequence,
                index,
                String.valueOf(sourceType),
                new ApiListener<JSONObject>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (mView == null) return;
                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(),message);
                    }

                    @Override
                    public void onSuccess(JSONObject json, String message, String responseStr) {
                        if (mView == null) return;
                        // Mirrors addFavorite, but sets the marker to false and shows the cancel
                        // toast.
                        mView.changeFavoriteState(false);

                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(),R.string.question_cancel_favorite);
                    }
                });
    }

    @Override
    public void deleteWrongQuestion(String topicId, final int sourceType) {
        mView.showLoading();

        WrongApi.deleteWrongQuestion(mView.getContext(),
                topicId,
                new ApiListener<JSONObject>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (mView == null) return;
                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(),message);
                    }

                    @Override
                    public void onSuccess(JSONObject json, String message, String responseStr) {
                        // This callback does not return early: view updates are skipped when the
                        // view is detached, but the event below is still posted.
                        if (mView != null) {
                            mView.refreshByDelete();

                            mView.hideLoading();
                            ToastUtils.showShortToast(mView.getContext(),R.string.question_delete_success);
                        }

                        // event type 8: a wrong question was deleted
                        QuestionEvent event = new QuestionEvent(QuestionEventType.ACTION_DELETE_WRONG);
                        // Sends the caller's sourceType under "source_type" so that subscribers
                        // receive it with the event.
                        event.writeInt("source_type",sourceType);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    @Override
    public void destroy() {
        // Callbacks still pending after this see a null view and leave the UI alone, apart from
        // the delete event.
        mView = null;
    }

    @Override
    public void requestWrongChapterDetail(String childChapterId, String chapterName) {
        mView.showLoading();
        WrongApi.getWrongChapterDetail(mView.getContext(),
                childChapterId,
                chapterName,
                new ApiListener<JSONObject>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (mView == null) return;
                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(),message);
                    }

                    @Override
                    public void onSuccess(JSONObject json, String message, String responseStr) {
                        if (mView == null) return;
                        // Parses the response's "chapter" field into a TestPaperModel and passes
                        // it to the view before the dialog closes.
                        TestPaperModel chapterModel = JsonParse.parseJavaObject(json.getString("chapter"), TestPaperModel.class);
                        mView.refreshWrongDetail(chapterModel);
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void requestWrongPaperDetail(String paperId) {
        mView.showLoading();
        WrongApi.getWrongPaperDetail(mView.getContext(),
                paperId,
                new ApiListener<JSONObject>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (mView == null) return;
                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(),message);
                    }

                    @Override
                    public void onSuccess(JSONObject json, String message, String responseStr) {
                        if (mView == null) return;
                        // Same as the chapter detail, but it reads the "paper" field of the
                        // response.
                        TestPaperModel paperModel = JsonParse.parseJavaObject(json.getString("paper"), TestPaperModel.class);
                        mView.refreshWrongDetail(paperModel);
                        mView.hideLoading();
                    }
                });
    }
}
