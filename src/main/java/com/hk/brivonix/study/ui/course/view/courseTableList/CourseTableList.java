/*
 * A FrameLayout that inflates a layout holding a RefreshRecyclerView, adds 20 dp of spacing above
 * every list item, and binds a new CourseTableListAdapter to the inner RecyclerView. Callers reach
 * the list and the adapter through the two getters to load and refresh data.
 */
package com.hk.brivonix.study.ui.course.view.courseTableList;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.course.adapter.CourseTableListAdapter;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;

public class CourseTableList extends FrameLayout {
    private RefreshRecyclerView recyclerView;
    private CourseTableListAdapter tableListAdapter;

    public CourseTableList(@NonNull Context context) {
        this(context, null);
    }

    public CourseTableList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseTableList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.study_view_course_table_list, this);
        recyclerView = view.findViewById(R.id.student_view_course_table_list_detail_list);
        // Every item, the first included, gets a 20 dp top offset, converted to pixels on each
        // call.
        recyclerView.getRecycler().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DpPx.dip2px(getContext(), 20), 0, 0);
            }
        });
        // Created once per view; getTableListAdapter returns this same instance.
        tableListAdapter = new CourseTableListAdapter();
        tableListAdapter.bindToRecyclerView(recyclerView.getRecycler());
    }

    public RefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CourseTableListAdapter getTableListAdapter() {
        return tableListAdapter;
    }
}
