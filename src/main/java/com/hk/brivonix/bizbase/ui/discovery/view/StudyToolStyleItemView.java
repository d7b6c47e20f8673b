/*
 * Shows one discovery group of study tools as an optional label above a grid held in a
 * RefreshRecyclerView. On the first setData it creates StudyToolItemViewAdapter, turns off
 * load-more and adds 2-column spacing; each call copies the group's logger id onto the items and
 * replaces the adapter data.
 */
package com.hk.brivonix.bizbase.ui.discovery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.discovery.adapter.StudyToolItemViewAdapter;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.brivonix.bizbase.view.GridItemDecoration;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ListUtils;

public class StudyToolStyleItemView extends RelativeLayout {
    private TextView tvLabel;
    private RefreshRecyclerView recyclerView ;
    private StudyToolItemViewAdapter adapter;

    public StudyToolStyleItemView(Context context) {
        this(context, null);
    }

    public StudyToolStyleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyToolStyleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.bizbase_discovery_study_tool_view, this);
        tvLabel = findViewById(R.id.bizbase_view_discovery_study_tool_label);
        recyclerView = findViewById(R.id.bizbase_view_discovery_study_tool_recycler_view);
        // Nested scrolling is turned off on the inner RecyclerView that RefreshRecyclerView
        // exposes, so the grid moves with the outer scrolling container.
        recyclerView.getRecycler().setNestedScrollingEnabled(false);

    }

    public void setData(DiscoveryModel.GroupItem groupItem){
        if (!TextUtils.isEmpty(groupItem.name)){
            tvLabel.setVisibility(VISIBLE);
            tvLabel.setText(groupItem.name);
        }else{
            tvLabel.setVisibility(GONE);
        }

        // Runs only on the first call, so load-more is disabled and the decoration added once.
        if (adapter == null){
            adapter = new StudyToolItemViewAdapter();
            recyclerView.setEnableLoadMore(false);
            // 6dp spacing each way, converted to pixels, across 2 columns.
            recyclerView.addItemDecoration(
                    new GridItemDecoration(
                            DpPx.dip2px(getContext(),6),
                            DpPx.dip2px(getContext(),6),
                            2, false));
            recyclerView.setAdapter(adapter);
        }

        // An empty or null item list skips the update and leaves the previous tools displayed.
        if (!ListUtils.isEmpty(groupItem.items)){
            for (DiscoveryModel.Item item : groupItem.items){
                item.setLoggerId(groupItem.loggerId);
            }
            adapter.replaceData(groupItem.items);
            adapter.notifyDataSetChanged();
        }
    }


}
