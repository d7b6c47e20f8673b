/*
 * Shows the online users in a vertical list whose adapter reads the shared mUsersList at bind
 * time, with a count label beside it. The injected view model pushes data back through the
 * interface callbacks: initUsers replaces the list, and addUsers appends to it. init builds the
 * views, then the scroll listener, then asks for the first page. The callbacks use mAdapter and
 * mSumTv, so the views must exist before any data request. When scrolling stops at the last row
 * and the view model reports more, the listener requests the next page, using the last loaded
 * user's join time as the cursor.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.utils.LPImageLoaderUtils;
import com.baijiahulian.liveplayer.viewmodels.LPOnlineUsersViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPOnlineUsersModule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * 用于显示在线用户
 */
public class LPOnlineUsersFragment extends LPBaseFragment implements LPOnlineUsersViewModel.LPOnlineUsersFragmentInterface {

    /**
     * Backing list read directly by UsersAdapter; it is replaced by reference in initUsers and
     * mutated in place by addUsers.
     */
    List<LPUserModel> mUsersList = new ArrayList<>();

    @Inject
    LPOnlineUsersViewModel viewModel;

    private TextView mSumTv;
    private RecyclerView mRecyclerView;
    private UsersAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Refreshed on every scroll event and read once scrolling settles to decide whether the end of
     * the list was reached.
     */
    private int lastVisibleItem = 0;

    @Override
    public void initUsers(List<LPUserModel> users) {
        // Keeps the caller's list instead of copying it, so later addUsers calls append into that
        // same list object.
        mUsersList = users;
        mAdapter.notifyDataSetChanged();
        updateUserCount(mUsersList.size());
    }

    @Override
    public void addUsers(List<LPUserModel> users) {
        mUsersList.addAll(users);
        mAdapter.notifyDataSetChanged();
        updateUserCount(mUsersList.size());
    }

    @Override
    public void updateUserCount(int count) {
        // A count of 12, for example, is shown as "(12)".
        mSumTv.setText("(" + count + ")");
    }


    @Override
    protected Object getModule() {
        return new LPOnlineUsersModule(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_online_users;
    }

    @Override
    public void init(Bundle savedState) {
        // initDatas must run last, because the view model's callbacks touch the adapter and the
        // count label created in initViews.
        initViews();
        registerListner();
        initDatas();
    }

    private void initViews() {
        mSumTv = (TextView) view.findViewById(R.id.lp_fragment_online_users_sum_tv);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lp_fragment_online_users_list);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new UsersAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initDatas() {
        viewModel.getInitialUser();
    }

    @Override
    public void onDestroy() {
        // Removes the paging listener first, so no getMoreUsers call can reach the view model
        // while it is being destroyed.
        mRecyclerView.clearOnScrollListeners();
        viewModel.onDestroy();
        super.onDestroy();
    }

    private void registerListner() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();

                // All five checks must hold: rows are laid out, the list overflows the screen,
                // scrolling has stopped, the last row is visible, and the view model has more to
                // give. For example, with 20 items, 8 visible and lastVisibleItem 19, the check 19
                // >= 19 passes and a fetch starts.
                if (visibleItemCount > 0
                        && visibleItemCount != totalItemCount
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1
                        && viewModel.hasMore()) {
                    int usersCount = mUsersList.size();
                    Date nextMinDate;
                    // With nothing loaded, the current time becomes the cursor; otherwise the join
                    // time of the last row in the list is used.
                    if (usersCount == 0) {
                        nextMinDate = new Date();
                    } else {
                        LPUserModel userModel = mUsersList.get(usersCount - 1);
                        nextMinDate = userModel.joinTime;
                    }
                    viewModel.getMoreUsers(nextMinDate);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonImageView mImageView;
        public TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (CommonImageView) itemView.findViewById(R.id.lp_item_online_users_iv);
            mNameTv = (TextView) itemView.findViewById(R.id.lp_item_online_users_tv);
        }
    }

    class UsersAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lp_item_user, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each avatar is requested as a square sized to the small-avatar dimension.
            int width = getResources().getDimensionPixelOffset(R.dimen.lp_width_avatar_small);
            ImageOptions.ImageSize imageSize = new ImageOptions.ImageSize(width, width);

            ImageLoader.displayImage(mUsersList.get(position).avatar, holder.mImageView,
                    LPImageLoaderUtils.createDefaultOptions(imageSize));
            // A null or empty name shows as a blank label instead of reusing the previous row's
            // text.
            holder.mNameTv.setText(TextUtils.isEmpty(mUsersList.get(position).name) ? "" : mUsersList.get(position).name);
        }

        @Override
        public int getItemCount() {
            return mUsersList.size();
        }
    }
}
