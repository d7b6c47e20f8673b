/*
 * Inflates a fixed title layout into itself and has no state or behavior beyond that.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hk.brivonix.study.R;

public class StudyTaskWeekTitleView extends RelativeLayout {

    public StudyTaskWeekTitleView(Context context) {
        super(context);
        init(context);
    }

    public StudyTaskWeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StudyTaskWeekTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor routes here, so the layout is inflated once per instance. initData
     * currently does nothing.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.study_task_week_title_view, this);
        initData();
    }

    private void initData() {

    }
}
