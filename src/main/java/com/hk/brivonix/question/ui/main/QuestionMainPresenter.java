/*
 * Drives the question home screen in two stages: first the tab stage, which finds the user's
 * chosen category and the matching exam category, then the chapter stage, which loads chapters for
 * that category. Results are cached in QuestionHodler, so later calls skip network requests whose
 * data is already saved. mLoadType records which stage was last started, and mErrorType records
 * which stage last failed, so retry() can restart the right one. Only the chapter request is kept
 * and cancelled; the category callbacks check mView for null instead.
 */
package com.hk.brivonix.question.ui.main;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.question.api.ChapterApi;
import com.hk.brivonix.question.api.QuestionApi;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryListModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.CategoryUserModel;
import com.hk.brivonix.question.model.ChapterListModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class QuestionMainPresenter implements QuestionMainContract.Presenter {

    /**
     * The value of mLoadType; it is set when a stage starts, not when it finishes.
     */
    private static final int LOAD_TYPE_TAB = 0;
    private static final int LOAD_TYPE_CHAPTER = 1;

    /**
     * The value of mErrorType, set only in failure callbacks and never cleared by a later success.
     */
    private static final int ERROR_TYPE_TAB = 0;
    private static final int ERROR_TYPE_CHAPTER = 1;

    private QuestionMainContract.View mView;

    // 当前加载阶段：LOAD_TYPE_TAB 或 LOAD_TYPE_CHAPTER
    private int mLoadType;
    /**
     * Starting at -1 makes both isTabError() and isChapterError() false until some request fails.
     */
    private int mErrorType = -1;

    /**
     * The in-flight chapter call, held so that a newer chapter request or destroy() can cancel it;
     * each callback clears it.
     */
    private IRequest mChapterRequest;
    /**
     * Set when this presenter cancels a chapter call, so that the "socket close" failure from that
     * cancelled call is not shown as an error.
     */
    private boolean isCancel;

    public QuestionMainPresenter(QuestionMainContract.View view) {
        mView = view;
    }

    @Override
    public boolean isLoadTab() {
        return mLoadType == LOAD_TYPE_TAB;
    }

    @Override
    public boolean isLoadChapter() {
        return mLoadType == LOAD_TYPE_CHAPTER;
    }

    @Override
    public boolean isChapterError() {
        return mErrorType == ERROR_TYPE_CHAPTER;
    }

    @Override
    public boolean isTabError() {
        return mErrorType == ERROR_TYPE_TAB;
    }

    @Override
    public void retry() {
        // Any state other than a tab error, including the initial -1, retries the chapter stage.
        if (isTabError()) {
            requestData();
        } else {
            requestChapter();
        }
    }

    @Override
    public void requestData() {
        mLoadType = LOAD_TYPE_TAB;
        mView.showLoading();
        mView.hideError();

        // 尚未缓存用户所选分类时先拉取
        if (QuestionHodler.getCategoryUserItem() == null) {
            QuestionApi.fetchUserCategoryList(mView.getCurrentContext(), new ApiListener<CategoryUserModel>() {
                @Override
                public void onFailed(int code, String Message) {
                    mErrorType = ERROR_TYPE_TAB;
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showError();
                        ToastUtils.showLongToast(mView.getCurrentContext(), Message);
                    }
                }

                @Override
                public void onSuccess(CategoryUserModel listModel, String Message, String Extra) {
                    // An empty or missing list ends the chain with notCategory(), and no error
                    // type is set.
                    if (listModel.getList() == null || listModel.getList().length == 0) {
                        if (mView != null) {
                            mView.notCategory();
                            mView.hideLoading();
                        }
                        return;
                    }
                    // Only the first user category is used, and its id becomes the current minor
                    // id that the paper list sends as minor_category_id.
                    CategoryUserItemModel item = listModel.getList()[0];
                    QuestionHodler.saveCategoryUserItem(item);
                    QuestionHodler.setQuestionCurMinorId(String.valueOf(item.getId()));
                    requestCategoryList();
                }
            });
        } else {
            requestCategoryList();
        }
    }

    /**
     * 请求考试分类列表
     */
    private void requestCategoryList() {
        // A cached category item skips the network, and the view is updated synchronously.
        if (QuestionHodler.getCategoryItem() == null) {
            QuestionApi.fetchCategoryList(mView.getCurrentContext(), new ApiListener<CategoryListModel>() {
                @Override
                public void onFailed(int code, String Message) {
                    mErrorType = ERROR_TYPE_TAB;
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showError();
                        ToastUtils.showShortToast(mView.getCurrentContext(), Message);
                    }
                }

                @Override
                public void onSuccess(CategoryListModel listModel, String Message, String Extra) {
                    CategoryUserItemModel model = QuestionHodler.getCategoryUserItem();
                    CategoryItemModel matchItem = null;
                    CategoryItemModel[] array = listModel.getList();
                    int size = array.length;
                    if (size > 0) {
                        for (int index = 0; index < size; index++) {
                            // Searches for the exam category whose id equals the user item's
                            // major_category_id, and caches the first match. With no match nothing
                            // is saved or shown, but loading is still hidden.
                            if (model.getMajor_category_id() == array[index].getId()) {
                                matchItem = array[index];
                                QuestionHodler.saveCategoryItem(matchItem);
                                break;
                            }
                        }
                    }
                    if (mView != null) {
                        if (matchItem != null) {
                            mView.refreshCategoryList(matchItem);
                        }
                        mView.hideLoading();
                    }
                }
            });
        } else {
            mView.hideLoading();
            mView.refreshCategoryList(QuestionHodler.getCategoryItem());
        }
    }

    @Override
    public void requestChapter() {
        requestChapter(true);
    }

    @Override
    public void requestChapter(boolean showLoading) {
        // Passing false reloads chapters without showing the loading indicator.
        mLoadType = LOAD_TYPE_CHAPTER;
        if (showLoading) {
            mView.showLoading();
        }

        // Only one chapter call runs at a time: the older one is cancelled before the new one
        // starts, and isCancel is set so its failure callback stays quiet.
        if (mChapterRequest != null) {
            mChapterRequest.cancel();
            mChapterRequest = null;
            isCancel = true;
        }
        mView.hideError();

        // Requires that the tab stage has already cached a user category item. Its id is the
        // chapter id sent to the server.
        final CategoryUserItemModel item = QuestionHodler.getCategoryUserItem();
        final String chapterId = String.valueOf(item.getId());
        mChapterRequest = ChapterApi.getChapterList(mView.getCurrentContext(), chapterId, new ApiListener<ChapterListModel>() {
            @Override
            public void onFailed(int code, String message) {
                mChapterRequest = null;
                String errorMessage = message.toLowerCase();
                // Case-insensitive check: a message containing "canceled" is always ignored, while
                // "socket close" is ignored only after this presenter cancelled a call. Either way
                // isCancel is reset, and no error or toast is shown.
                if (errorMessage.contains("canceled") || (isCancel && errorMessage.contains("socket close"))) {
                    isCancel = false;
                    return;
                }
                mErrorType = ERROR_TYPE_CHAPTER;
                if (mView != null) {
                    mView.refreshFinish();
                    mView.hideLoading();
                    mView.showError();
                    ToastUtils.showLongToast(mView.getCurrentContext(), message);
                }
            }

            @Override
            public void onSuccess(ChapterListModel listModel, String Message, String Extra) {
                mChapterRequest = null;
                if (mView != null) {
                    // The chapter id and name were captured when the request was made, so the list
                    // is labelled for the category it was requested for.
                    mView.refreshChapterList(listModel, chapterId, item.getName());
                    mView.hideLoading();
                }
            }
        }).requestCall;
    }

    @Override
    public void destroy() {
        // Clearing the view makes late callbacks skip their UI work; the held chapter call is
        // cancelled here.
        mView = null;
        if (mChapterRequest != null) {
            mChapterRequest.cancel();
            mChapterRequest = null;
        }
    }
}
