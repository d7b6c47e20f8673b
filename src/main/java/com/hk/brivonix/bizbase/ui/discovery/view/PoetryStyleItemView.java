/*
 * Shows one discovery group as an optional label above a vertical list of poetry rows. setData
 * sets or hides the label, creates the PoetryStyleItemViewAdapter and its spacing decoration on
 * the first call only, stamps the group's logger id onto each item, and replaces the adapter's
 * data.
 */
package com.hk.brivonix.bizbase.ui.discovery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.manager.LinearLayoutManagerWrapper;
import com.hk.brivonix.bizbase.ui.discovery.adapter.PoetryStyleItemViewAdapter;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.brivonix.bizbase.view.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ListUtils;

public class PoetryStyleItemView extends RelativeLayout {
    private TextView tvLabel;
    private RecyclerView recyclerView ;
    /**
     * Typed as the base adapter; setData creates the concrete PoetryStyleItemViewAdapter.
     */
    private StudentBaseQuickAdapter<DiscoveryModel.Item, BaseViewHolder> adapter;
    public PoetryStyleItemView(Context context) {
        this(context, null);
    }

    public PoetryStyleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoetryStyleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.bizbase_discovery_poetry_view, this);
        tvLabel = findViewById(R.id.bizbase_view_discovery_poetry_label);
        recyclerView = findViewById(R.id.bizbase_view_discovery_poetry_recycler_view);
        // Nested scrolling is off so the list scrolls with the enclosing container instead of on
        // its own.
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setData(DiscoveryModel.GroupItem groupItem){
        if (!TextUtils.isEmpty(groupItem.name)){
            tvLabel.setVisibility(VISIBLE);
            tvLabel.setText(groupItem.name);
        }else{
            tvLabel.setVisibility(GONE);
        }

        // Building the adapter once keeps the 6dp vertical decoration from being added again on
        // later setData calls.
        if (adapter == null){
            adapter = new PoetryStyleItemViewAdapter();
            recyclerView.addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(getContext(), 6)));
            recyclerView.setAdapter(adapter);
        }

        // Items take the group's logger id before replaceData; an empty or null list keeps
        // whatever rows were shown before.
        if (!ListUtils.isEmpty(groupItem.items)){
            for (DiscoveryModel.Item item : groupItem.items){
                item.setLoggerId(groupItem.loggerId);
            }
            adapter.replaceData(groupItem.items);
            adapter.notifyDataSetChanged();
        }
    }
}
