/*
 * Keeps track of the category the user has chosen. The choice is stored through QuestionHodler and
 * sent to the server. The stored major category and its chosen child are read back to find which
 * child index to show as selected. A new selection is saved locally first, then submitted. If it
 * really changed, a category-changed event is posted on the EventBus.
 */
package com.hk.brivonix.question.managers;

import android.content.Context;

import com.hk.brivonix.question.api.QuestionApi;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.network.ApiListener;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class CategoryManager {


    /**
     * volatile together with the double-checked lock in getInstance makes sure that only one
     * instance is created and that other threads see it fully built.
     */
    private static volatile CategoryManager mInstance = null;

    private CategoryManager() {

    }

    public static CategoryManager getInstance() {
        if (mInstance == null) {
            synchronized (CategoryManager.class) {
                if (mInstance == null) {
                    mInstance = new CategoryManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * If itemModel is null, the saved major category is used instead. The method then scans the
     * children for the saved user item's id. For example, with child ids [11, 12, 13] and a saved
     * id of 12, it returns 1. If nothing matches, or if either stored value is missing, it returns
     * 0, which looks the same as choosing the first child.
     */
    public int getLocalCategoryChildIndex(CategoryItemModel itemModel) {
        if (itemModel == null) {
            itemModel = QuestionHodler.getCategoryItem();
        }
        final CategoryUserItemModel userCatogoryItem = QuestionHodler.getCategoryUserItem();
        int selectIndex = 0;
        if (itemModel == null || userCatogoryItem == null) {
            return 0;
        }
        int size = itemModel.getChildren().length;
        for (int i = 0; i < size; i++) {
            if (userCatogoryItem.getId() == itemModel.getChildren()[i].getId()) {
                return i;
            }
        }
        return selectIndex;
    }

    /**
     * The position must be a valid child index, because getChildren()[position] is read without a
     * range check. The local update and the event happen before the request is sent, and both
     * callbacks are empty. So the local choice stays in place even if the server call fails.
     */
    public void submitCategory(Context context, CategoryItemModel itemModel, int position, boolean isAction) {
        CategoryUserItemModel categoryUserItemModel =
                new CategoryUserItemModel();
        categoryUserItemModel.setId(itemModel.getChildren()[position].getId());
        categoryUserItemModel.setName(itemModel.getChildren()[position].getName());
        categoryUserItemModel.setMajor_category_id(itemModel.getId());
        updateLocalCategory(itemModel, position, isAction);
        QuestionApi.submitCategory(context,
                String.valueOf(itemModel.getId()),
                String.valueOf(itemModel.getChildren()[position].getId()),
                new ApiListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, String message, String type) {
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    /**
     * Saves the choice only when the index is in range and the child's id differs from the saved
     * one. Choosing the same child again does nothing and posts no event. The notify flag controls
     * only whether the event is posted. Saving always happens once the id has changed.
     */
    public void updateLocalCategory(CategoryItemModel categoryItem, int index, boolean notify) {
        final CategoryUserItemModel categoryUserItem = QuestionHodler.getCategoryUserItem();
        CategoryUserItemModel categoryMinorItem = null;
        if (categoryItem != null && categoryItem.getChildren() != null
                && index >= 0 && index < categoryItem.getChildren().length) {
            categoryMinorItem = new CategoryUserItemModel();
            categoryMinorItem.setId(categoryItem.getChildren()[index].getId());
            categoryMinorItem.setName(categoryItem.getChildren()[index].getName());
            categoryMinorItem.setMajor_category_id(categoryItem.getId());
        }
        // When the index is out of range, categoryMinorItem stays null and nothing is saved.
        if (categoryMinorItem != null
                && (categoryUserItem == null || categoryMinorItem.getId() != categoryUserItem.getId())) {
            // Saves the major category, the user's child item and the current minor id before the
            // event is posted. Subscribers that react to the event therefore read the new values
            // from QuestionHodler.
            QuestionHodler.saveCategoryItem(categoryItem);
            QuestionHodler.saveCategoryUserItem(categoryMinorItem);
            //更新当前小类Id
            QuestionHodler.setQuestionCurMinorId(String.valueOf(categoryMinorItem.getId()));
            if (notify) {
                //发送分类变更消息
                EventBus.getDefault().post(new QuestionEvent(QuestionEventType.ACTION_SUBMIT_CATEGORY_IN_CHOSE_PAGE));
            }
        }

    }
}
