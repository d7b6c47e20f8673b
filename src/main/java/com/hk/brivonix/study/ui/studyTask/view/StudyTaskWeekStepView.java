/*
 * Lists a weekly task's sub-task items in a horizontal RecyclerView that cannot be scrolled, bound
 * once through StudyWeekTaskStepAdapter.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.adapter.StudyWeekTaskStepAdapter;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskWeek;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.List;

public class StudyTaskWeekStepView extends RelativeLayout {
    private RecyclerView mRecyclerView;
    private StudyWeekTaskStepAdapter mStudyWeekTaskStepAdapter;
    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once per
     * instance.
     */
    public StudyTaskWeekStepView(Context context) {
        this(context, null);
    }

    public StudyTaskWeekStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyTaskWeekStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.study_task_week_step_recyclerview, this);
        mRecyclerView = findViewById(R.id.study_task_week_step_recycler_view);
        // Scrolling is disabled in the layout manager, so items beyond the visible width cannot be
        // scrolled into view.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                //屏蔽recyclerView滑动
                return false;
            }
        });
    }

    public void setData(List<StudyTaskWeek.CreditWeekTaskItem> list) {
        // A null or empty list keeps whatever was shown before.
        if (ListUtils.isEmpty(list)) {
            return;
        }

        // The adapter is created with the first list only. Later calls, even with a different
        // list, neither replace nor refresh it.
        if (mStudyWeekTaskStepAdapter == null) {
            mStudyWeekTaskStepAdapter = new StudyWeekTaskStepAdapter(getContext(), list);
            mRecyclerView.setAdapter(mStudyWeekTaskStepAdapter);
        }
    }
}
