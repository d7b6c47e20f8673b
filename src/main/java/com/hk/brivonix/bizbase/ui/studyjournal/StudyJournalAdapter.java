/*
 * Binds study journal entries into a list, using one item layout per row and passing each whole
 * entry to StudyJournalItemView for display.
 */
package com.hk.brivonix.bizbase.ui.studyjournal;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.studyjournal.model.StudyJournalModel;
import com.hk.brivonix.bizbase.ui.studyjournal.view.StudyJournalItemView;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

public class StudyJournalAdapter extends StudentBaseQuickAdapter<StudyJournalModel.StudyJournalItem, BaseViewHolder> {

    public StudyJournalAdapter() {
        super(R.layout.bizbase_study_journal_item, "");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, StudyJournalModel.StudyJournalItem item) {
        // The row layout must contain a StudyJournalItemView under this id, and all per-item
        // binding happens inside its bindData.
        StudyJournalItemView view = helper.getView(R.id.study_recycler_item_study_journal_view);
        view.bindData(item);
    }
}
