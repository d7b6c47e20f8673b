/*
 * A single text row for the rotating journal list; it inflates its layout in onCreate and lets
 * callers set the text, size and color of its one content TextView.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;

public class StudyJournalFlipper extends BaseConstraintLayout {

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_study_journal_flipper_view);
    }

    public StudyJournalFlipper(Context context) {
        super(context);
    }

    public StudyJournalFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(String title) {
        // A null or empty title leaves whatever text the TextView already shows.
        if (!TextUtils.isEmpty(title)) {
            viewQuery.id(R.id.bizbase_study_journal_fflipper_view_tv_content).view(TextView.class).setText(title);
        }
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels (sp), so a pixel size passed
     * here is treated as sp.
     */
    public void setTextSize(int dimensionPixelSize2) {
        viewQuery.id(R.id.bizbase_study_journal_fflipper_view_tv_content).view(TextView.class).setTextSize(dimensionPixelSize2);
    }

    public void setTextColor(int color) {
        viewQuery.id(R.id.bizbase_study_journal_fflipper_view_tv_content).view(TextView.class).setTextColor(color);
    }

}
