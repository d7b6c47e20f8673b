/*
 * Shows one ranking list, today or world, chosen by the type stored in the arguments. initData
 * shows a progress dialog and requests the first page with cursor 0; each response creates the
 * adapter or appends to it and stores the next cursor. A scroll listener records the last visible
 * row and, once scrolling stops on the final row, asks for the next page if the adapter reports
 * more and is not already loading. The fragment owns its own RankPresenter, separate from the
 * activity's.
 */
package com.hk.brivonix.poetry.ui.rank;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.adapter.RankAdapter;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.model.RankModel;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ToastUtils;

public class RankFragment extends PoetryBaseFragment implements RankContract.view {
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll and compared with the item count when scrolling stops.
     */
    private int lastVisibleItem = 0;
    private RankPresenter presenter;
    private int rankType;
    /**
     * Starts at 0 for the first page, then takes the pager cursor from each successful response.
     */
    private int cursor;

    private static final String RANK_TYPE = "rankType";

    /**
     * The one-argument constructor sets the type and keeps it in the arguments, from which
     * initData reads it again when the system recreates the fragment through the no-argument
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public RankFragment(int type) {
        rankType = type;
        Bundle arguments = new Bundle();
        arguments.putInt(RANK_TYPE, type);
        setArguments(arguments);
    }

    public RankFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_rank;
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new RankPresenter(this);
        }
        if (getArguments() != null) {
            // Arguments take priority, so a fragment rebuilt without the constructor argument
            // still gets its type.
            rankType = getArguments().getInt(RANK_TYPE);
        }
        showProgressDialog();
        presenter.getRankData(getActivity(), rankType, cursor);
    }

    @Override
    public void initView() {
        recyclerView = $.id(R.id.poetry_fragment_rank_recycler_view).view(RecyclerView.class);

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DpPx.dip2px(getActivity(), 5)));

        initListener();
    }

    /**
     * Puts the space on the left, right and bottom of every item, plus above the first one only,
     * so the gap between rows is one space rather than two.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Triggers only when scrolling stops with the final row visible, e.g. 20 items and
                // lastVisibleItem 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!adapter.isLoading()) {
                        if (adapter.isHasMore()) {
                            // The loading flag blocks repeat requests until success or failure
                            // clears it.
                            adapter.setLoading(true);
                            presenter.getRankData(getActivity(), rankType, cursor);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onGetRankDataFail(String message) {
        // Skips the update when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            dismissProgressDialog();
            if (adapter != null) {
                // Clearing the flag lets the next scroll to the end retry the same cursor.
                adapter.setLoading(false);
            }
            ToastUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onGetRankDataSuccess(RankModel rankModel) {
        dismissProgressDialog();
        // A response without a pager is the last page.
        RankModel.Pager pager = rankModel.pager != null ? rankModel.pager : new RankModel.Pager();
        // The first page creates and attaches the adapter; later pages are passed to updateList
        // with the new hasMore flag.
        if (adapter == null) {
            adapter = new RankAdapter(getActivity(), rankModel.ranks, pager.hasMore);
            cursor = pager.cursor;
            recyclerView.setAdapter(adapter);
        } else {
            cursor = pager.cursor;
            adapter.setLoading(false);
            adapter.updateList(rankModel.ranks, pager.hasMore);
        }
    }
}
