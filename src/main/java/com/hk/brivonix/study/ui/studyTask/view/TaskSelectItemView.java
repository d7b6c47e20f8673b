/*
 * Shows a titled grid of filter options and tracks which option text is currently selected. The
 * first time setData receives a non-empty list, it creates the adapter, hands it the list and
 * routes item clicks back into mFilterText. resetData and getmFilterText then work on that same
 * adapter and field. Later setData calls update the title, mFilterText and resetList but leave the
 * adapter's list and filter text as they were.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.adapter.TaskSelectItemAdapter;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskFilter;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskFilterItemLisenter;
import com.hk.brivonix.study.view.GridItemDecoration;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskSelectItemView extends RelativeLayout {
    private TextView tvTitle;
    private RefreshRecyclerView refreshRecyclerView;
    private TaskSelectItemAdapter adapter;
    /**
     * The currently selected filter text. It is set by setData, resetData and item clicks, and
     * read back through getmFilterText.
     */
    private String mFilterText;

    /**
     * A copy of the last non-empty list passed to setData; resetData uses it only to check that
     * data has arrived.
     */
    private List<StudyTaskFilter.TaskFilter> resetList = new ArrayList<>();

    public TaskSelectItemView(Context context) {
        this(context, null);
    }

    public TaskSelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.study_view_task_select_item, this);
        tvTitle = (TextView) findViewById(R.id.student_view_task_select_item_title);
        refreshRecyclerView = (RefreshRecyclerView) findViewById(R.id.student_view_task_select_item_grid_view);
        // Nested scrolling is turned off on the inner recycler so it does not scroll on its own
        // inside a scrolling parent.
        refreshRecyclerView.getRecycler().setNestedScrollingEnabled(false);
        refreshRecyclerView.getRecycler().addItemDecoration(new GridItemDecoration(DpPx.dip2px(getContext(), 15.0F), DpPx.dip2px(getContext(), 15.0F), 3, true));
    }

    public String getmFilterText() {
        return mFilterText;
    }

    /**
     * Does nothing until setData has received a non-empty list. After that it replaces the
     * selected text and redraws all items with it.
     */
    public void resetData(String mFilterText) {
        if (!ListUtils.isEmpty(resetList) && null != adapter) {
            this.mFilterText = mFilterText;
            adapter.setFilterText(mFilterText);
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(String title, List<StudyTaskFilter.TaskFilter> list, String filterText) {
        mFilterText = filterText;
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        // An empty or null list leaves the previous resetList untouched rather than clearing it.
        if (!ListUtils.isEmpty(list)) {
            resetList.clear();
            resetList.addAll(list);
        }
        // The adapter is built only once, so on later calls this block is skipped and a new list
        // does not reach the adapter.
        if (!ListUtils.isEmpty(list) && null == adapter) {
            adapter = new TaskSelectItemAdapter(filterText, getContext());
            adapter.setmTaskFilteClickListener(new IStudyTaskFilterItemLisenter() {

                @Override
                public void onItemClick(String text) {
                    // A click stores the clicked text and refreshes all items with it, so
                    // getmFilterText reflects the last choice.
                    mFilterText = text;
                    adapter.setFilterText(text);
                    adapter.notifyDataSetChanged();
                }
            });
            refreshRecyclerView.setAdapter(adapter);
            adapter.replaceData(list);
        }
    }

}
