/*
 * Binds each subject catalog item to a row showing the subject name and a description built from
 * two counts: wrongQuestionCount and collectionQuestionCount. Counts above 9999 are capped for
 * display.
 */
package com.hk.brivonix.practice.ui.wrongbook;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.WrongQuestionCatalogResult;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ViewUtil;

public class WrongQuestionCatalogAdapter extends StudentBaseQuickAdapter<WrongQuestionCatalogResult.CatalogItem, BaseViewHolder> {

    /**
     * Starts with a null data list and the catalog row layout; items are supplied to the adapter
     * later.
     */
    public WrongQuestionCatalogAdapter() {
        super(R.layout.practice_recycler_item_wrong_question_catalog, null);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, WrongQuestionCatalogResult.CatalogItem item) {
        int wrongCount = item.wrongQuestionCount;
        int wrongCAount = item.collectionQuestionCount;
        // Both counts pass through getCountStr before being formatted into the
        // wrong_question_catalog_desc resource string.
        String countString = viewHolder.itemView.getContext().getString(R.string.wrong_question_catalog_desc, getCountStr(wrongCount), getCountStr(wrongCAount));
        viewHolder.setText(R.id.practice_recycler_item_wrong_question_catalog_name, item.subjectName)
                .setText(R.id.practice_recycler_item_wrong_question_catalog_desc, countString);
    }

    /**
     * Caps the displayed number. For example, 12345 exceeds 9999 and shows "9999+", while 9999 and
     * 0 show as "9999" and "0".
     */
    private String getCountStr(int count) {
        String countStr;
        if (count > 9999) {
            countStr = "9999+";
        } else {
            countStr = String.valueOf(count);
        }
        return countStr;
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WrongQuestionCatalogResult.CatalogItem catalogItem = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, WrongQuestionCatalogResult.CatalogItem.class);
            if (catalogItem != null) {
                PracticeJumper.wrongQuestionList(catalogItem.subjectId, catalogItem.subjectName);
            }
        }
    };

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


}
