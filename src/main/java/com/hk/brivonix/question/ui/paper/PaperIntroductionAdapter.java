/*
 * A plain list adapter that shows each paper group's name and description in the introduction
 * list.
 */
package com.hk.brivonix.question.ui.paper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.PaperIntroductionModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

import java.util.List;

public class PaperIntroductionAdapter extends StudentBaseQuickAdapter<PaperIntroductionModel, BaseViewHolder> {

    public PaperIntroductionAdapter(List<PaperIntroductionModel> items) {
        super(R.layout.question_list_item_paper_introduction, "");
        // The rows are set once in the constructor; the detail screen makes a new adapter for each
        // refresh.
        replaceData(items);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, PaperIntroductionModel item) {
        helper.setText(R.id.question_list_item_paper_introduction_type, item.getName());
        helper.setText(R.id.question_list_item_paper_introduction_desc, item.getDesc());
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }
}
