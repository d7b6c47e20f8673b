/*
 * Shows a titled grid of selectable course options and remembers the latest non-empty list so it
 * can be reset. setData sets the title, copies the list into resetList and hands it to an adapter
 * created on first use. getTargetSelect returns the name of the first selected item. resetData
 * marks only the first remembered item as selected and reloads the list.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseSelectModel;
import com.hk.brivonix.study.ui.course.adapter.CourseSelectItemAdapter;
import com.hk.brivonix.study.view.GridItemDecoration;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectItemView extends RelativeLayout {

    private TextView tvTitle;
    private RefreshRecyclerView refreshRecyclerView;


    private CourseSelectItemAdapter adapter;
    /**
     * Holds the same item objects that were passed to setData, so resetData's selection changes
     * also change those objects.
     */
    private List<CourseSelectModel.CourseSelectItem> resetList = new ArrayList<>();

    public CourseSelectItemView(Context context) {
        this(context, null);
    }

    public CourseSelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseSelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.study_view_course_select_item, this);
        tvTitle = findViewById(R.id.student_view_course_select_item_title);
        refreshRecyclerView = findViewById(R.id.student_view_course_select_item_grid_view);

        // Nested scrolling is turned off so the grid does not scroll on its own inside a scrolling
        // parent.
        refreshRecyclerView.getRecycler().setNestedScrollingEnabled(false);
        refreshRecyclerView.getRecycler().addItemDecoration(new GridItemDecoration(DpPx.dip2px(getContext(), 15), DpPx.dip2px(getContext(), 15), 3, true));
    }

    /**
     * Returns null until the first setData call with a non-empty list.
     */
    public List<CourseSelectModel.CourseSelectItem> getAllData(){
        if (adapter != null) {
          return adapter.getData();
        }

        return null;
    }

    /**
     * Returns null when there is no adapter, no data or no selected item.
     */
    public String getTargetSelect() {
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            for (CourseSelectModel.CourseSelectItem item : adapter.getData()) {
                if (item.isSelected) {
                    return item.name;
                }
            }
        }

        return null;
    }


    /**
     * Does nothing until a non-empty list has been set. With three items, index 0 becomes selected
     * and indexes 1 and 2 become unselected.
     */
    public void resetData() {
        if (!ListUtils.isEmpty(resetList) && adapter != null) {
            for (int i = 0; i < resetList.size(); i++) {
                if (i == 0) {
                    resetList.get(i).isSelected = true;
                }else {
                    resetList.get(i).isSelected = false;
                }
            }
            adapter.replaceData(resetList);
        }
    }

    /**
     * A null or empty list changes only the title and keeps the previous grid and resetList. A
     * non-empty list reattaches the adapter on each call.
     */
    public synchronized void setData(String title, List<CourseSelectModel.CourseSelectItem> list) {
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        if (!ListUtils.isEmpty(list)) {
            resetList.clear();
            resetList.addAll(list);
        }

        if (!ListUtils.isEmpty(list)) {
            if (adapter == null) {
                adapter = new CourseSelectItemAdapter();
            }

            refreshRecyclerView.setAdapter(adapter);
            adapter.replaceData(list);
        }
    }

}
