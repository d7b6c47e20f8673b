/*
 * Loads the category list and the user's saved category, then tells the view which top entry to
 * mark as chosen. requestData shows loading and fills mList; only a non-empty list leads on to
 * requestUserCategoryList, so that step can rely on mList having an entry 0. The user list is
 * fetched only when QuestionHodler holds no user category. Taps from the adapter and the first
 * pick after loading both go through CategoryManager.updateLocalCategory. submitCategory sends the
 * chosen ids and closes the screen on success. destroy clears mView, and each callback checks it.
 */
package com.hk.brivonix.question.ui.category;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.api.QuestionApi;
import com.hk.brivonix.question.managers.CategoryManager;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryListModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.CategoryUserModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ChoseCategoryPresenter implements ChoseCategoryContract.Presenter {

    private ChoseCategoryContract.View mView;
    private IRequest mRequest;
    private List<CategoryItemModel> mList;
    private List<CategoryUserItemModel> mUserList;
    /**
     * Handed to the selection adapter: stores the tapped category and its position in
     * CategoryManager, then lets the view react.
     */
    private CategorySelectAdapter.OnSelectCategoryListener mOnSelectCategoryListener = new CategorySelectAdapter.OnSelectCategoryListener() {
        @Override
        public void onSelected(CategoryItemModel categoryItemModel, int position) {
            CategoryManager.getInstance().updateLocalCategory(categoryItemModel, position, true);
            mView.categorySelected();
        }
    };

    public ChoseCategoryPresenter(ChoseCategoryContract.View view) {
        this.mView = view;
        mList = new ArrayList<>();
        mUserList = new ArrayList<>();
    }

    /**
     * Runs only from the success path of requestData, after mList has been filled, so mList.get(0)
     * below has an entry. A user category already held in QuestionHodler skips the network call
     * and refreshes with -1.
     */
    private void requestUserCategoryList() {
        if(QuestionHodler.getCategoryUserItem() == null){
            QuestionApi.fetchUserCategoryList(mView.getCurrentContext(), new ApiListener<CategoryUserModel>() {
                @Override
                public void onSuccess(CategoryUserModel categoryUserModel, String s, String s1) {
                    if (mView == null) {
                        return;
                    }
                    CategoryUserItemModel[] categoryUserItems = categoryUserModel.getList();
                    // A new list replaces the old one, so a repeated response does not stack
                    // entries.
                    mUserList = new ArrayList<>();
                    if(categoryUserItems.length > 0) {
                        mUserList.addAll(Arrays.asList(categoryUserItems));

                        // Only the first user entry is used. For example, with mList ids [3, 7, 9]
                        // and a major id of 7, the loop stops at i = 1. With no match, topIndex
                        // stays 0 and the first major category is used.
                        int topIndex = 0;
                        CategoryUserItemModel currentUserItem = mUserList.get(0);
                        int majorId = currentUserItem.getMajor_category_id();

                        // Pick the major category that the user's category belongs to
                        if(mList != null) {
                            for (int i = 0; i < mList.size(); i++) {
                                CategoryItemModel majorItem = mList.get(i);
                                if (majorId == majorItem.getId()) {
                                    topIndex = i;
                                    break;
                                }
                            }
                        }

                        // Stores the matched major category at position 0, then asks the view to
                        // show that index.
                        CategoryManager.getInstance().updateLocalCategory(mList.get(topIndex),0,true);
                        mView.refreshCategoryList(topIndex);
                    } else {
                        CategoryManager.getInstance().updateLocalCategory(mList.get(0),0,true);
                        // -1 tells the view there is no user category to mark.
                        mView.refreshCategoryList(-1);
                    }

                    mView.hideLoading();
                }

                @Override
                public void onFailed(int errCode, String msg) {
                    if (mView == null) {
                        return;
                    }
                    mView.hideLoading();
                    ToastUtils.showShortToast(mView.getCurrentContext(), msg);
                }
            });
        } else {
            mView.refreshCategoryList(-1);
            mView.hideLoading();
        }
    }

    @Override
    public void destroy() {
        // Later callbacks check mView before using it.
        mView = null;
    }

    @Override
    public List<CategoryItemModel> getCategoryList() {
        return mList;
    }

    @Override
    public CategorySelectAdapter.OnSelectCategoryListener getSelectCategoryListener() {
        return mOnSelectCategoryListener;
    }

    @Override
    public List<CategoryUserItemModel> getUseCategoryList() {
        return mUserList;
    }

    @Override
    public void requestData() {
        mView.showLoading();
        // Keeps the request handle that the call returns.
        mRequest = QuestionApi.fetchCategoryList(mView.getCurrentContext(), new ApiListener<CategoryListModel>() {
            @Override
            public void onSuccess(CategoryListModel model, String hint, String response) {
                if (mView == null) {
                    return;
                }
                CategoryItemModel[] categoryItems = model.getList();
                // An empty list stops here with a toast, so no category is ever stored as a
                // default.
                if (categoryItems.length > 0) {
                    mList.addAll(Arrays.asList(categoryItems));
                    requestUserCategoryList();
                } else {
                    // On an empty list, the user category request never runs.
                    mView.hideLoading();
                    ToastUtils.showShortToast(mView.getCurrentContext(), R.string.question_no_optional_category);
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getCurrentContext(), msg);
            }
        }).requestCall;
    }

    /**
     * Both ids go to the server as decimal strings built from the item's int fields.
     */
    @Override
    public void submitCategory(CategoryUserItemModel categoryUserItemModel) {
        String majorId = String.valueOf(categoryUserItemModel.getMajor_category_id());
        String categoryId = String.valueOf(categoryUserItemModel.getId());
        QuestionApi.submitCategory(mView.getCurrentContext(), majorId, categoryId, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String hint, String response) {
                if(mView != null) {
                    mView.hideLoading();
                    // The screen closes only once the server accepts the choice; a failure just
                    // hides loading.
                    mView.selfFinish();
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                if(mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }
}
