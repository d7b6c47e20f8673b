/*
 * Shows one discovery group as an optional label above a two-column grid of items. setData fills
 * the label from the group name, creates the adapter and spacing decoration on its first call,
 * copies the group's logger id onto every item, then replaces the adapter data.
 */
package com.hk.brivonix.bizbase.ui.discovery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.manager.LinearLayoutManagerWrapper;
import com.hk.brivonix.bizbase.ui.discovery.adapter.ParentReadingAdapter;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.brivonix.bizbase.view.GridItemDecoration;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ListUtils;

/**
 * 家长课堂
 */
public class ParentsReadingStyleItemView extends RelativeLayout {
    private TextView tvLabel;
    private RecyclerView recyclerView ;
    private ParentReadingAdapter adapter;
    public ParentsReadingStyleItemView(Context context) {
        this(context, null);
    }

    public ParentsReadingStyleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentsReadingStyleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reuses the poetry view layout and its ids; nested scrolling is off so the grid moves with
     * the outer scrolling container.
     */
    private void initView(Context context){
        View.inflate(context, R.layout.bizbase_discovery_poetry_view, this);
        tvLabel = findViewById(R.id.bizbase_view_discovery_poetry_label);
        recyclerView = findViewById(R.id.bizbase_view_discovery_poetry_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setData(DiscoveryModel.GroupItem groupItem){
        if (!TextUtils.isEmpty(groupItem.name)){
            tvLabel.setVisibility(VISIBLE);
            tvLabel.setText(groupItem.name);
        }else{
            tvLabel.setVisibility(GONE);
        }

        // Created lazily on the first setData, so the decoration is added once even when setData
        // runs many times.
        if (adapter == null){
            adapter = new ParentReadingAdapter();
            // Spacing is 6dp each way, converted to pixels, for 2 columns to match the grid span.
            recyclerView.addItemDecoration(
                    new GridItemDecoration(
                            DpPx.dip2px(getContext(),6),
                            DpPx.dip2px(getContext(),6),
                            2, false));
            recyclerView.setAdapter(adapter);
        }

        // Each item receives the group's logger id, which the item click handlers return. An empty
        // or null item list leaves the previous data in the adapter.
        if (!ListUtils.isEmpty(groupItem.items)){
            for (DiscoveryModel.Item item : groupItem.items){
                item.setLoggerId(groupItem.loggerId);
            }
            adapter.replaceData(groupItem.items);
            adapter.notifyDataSetChanged();
        }
    }

}
