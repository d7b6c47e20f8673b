/*
 * Shows a rotating list of article titles in a ViewFlipper. bindData rebuilds one
 * StudyJournalFlipper per entry and starts the rotation. A click on the night element records an
 * event through HubbleUtil and opens the study journal page. pause and start stop or resume the
 * rotation, for example when the host is hidden.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.studyjournal.model.StudyJournalModel;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.HubbleUtil;

public class StudyJournalView extends BaseConstraintLayout implements View.OnClickListener {

    /**
     * Assigned in onCreate; bindData dereferences it without a check.
     */
    private ViewFlipper viewFlipper;

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_layout_study_journal_view);
        viewFlipper = viewQuery.id(R.id.bizbase_layout_study_journal_flipper).view(ViewFlipper.class);
    }

    public StudyJournalView(Context context) {
        super(context);
    }

    public StudyJournalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the flipper's children with one child per entry; a null indexData throws.
     */
    public void bindData(StudyJournalModel model) {
        // Clearing old children first keeps repeated binds from stacking duplicate titles.
        viewFlipper.removeAllViews();
        for (int i = 0; i < model.indexData.size(); i++) {
            StudyJournalFlipper studyJournalFlipper = new StudyJournalFlipper(getContext());
            studyJournalFlipper.bindData(model.indexData.get(i).articleTitle);
            viewFlipper.addView(studyJournalFlipper);
        }
        viewFlipper.startFlipping();
        // The click handler is registered here, not in onCreate, so the entry becomes clickable
        // only after the first bind.
        viewQuery.id(R.id.bizbase_layout_study_journal_night).clicked(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bizbase_layout_study_journal_night) {
            // The fixed event id is sent before navigating, so the event is logged even if the
            // jump fails.
            HubbleUtil.onClickEvent(getContext(), "35406395", null);
            BizBaseJumper.studyJournal();
        }

    }

    public void pause() {
        // The field is null until onCreate assigns it, so calls made earlier do nothing.
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
    }

    public void start() {
        if (viewFlipper != null) {
            viewFlipper.startFlipping();
        }
    }
}
