package com.hk.brivonix.bizbase.ui.index.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.ChannelContract;
import com.hk.brivonix.bizbase.ui.index.adapter.IndexBannerAdapter;
import com.hk.brivonix.bizbase.ui.index.adapter.IndexBannerIndicatorAdapter;
import com.hk.brivonix.bizbase.ui.index.customview.FamousTeacherView;
import com.hk.brivonix.bizbase.ui.index.customview.KingKongAreaView;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.ChannelData;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.index.presenter.ChannelPresenter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.ui.view.WzLoadingView;
import com.hk.zenvenix.common.ui.view.banner.Banner;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * One channel page of the home tab: banner, kingKong area and famous teachers, with its own
 * loading, empty and retry states. The page loads when its view is made.
 */
public class IndexBaseFragment extends StudentBaseFragment implements ChannelContract.View {

    private static final String ARG_CHANNEL_ID = "channelId";
    private static final String ARG_CHANNEL_NAME = "channelName";

    /**
     * The channel of this page; IndexFragmentAdapter reads its name as the page title.
     */
    public ChannelModel.Channel mChannel;

    private ChannelPresenter mPresenter;
    private SmartRefreshLayout mRefreshLayout;
    private Banner mBanner;
    private IndexBannerAdapter mBannerAdapter;
    private KingKongAreaView mKingKongAreaView;
    private FamousTeacherView mFamousTeacherView;
    private RequestExceptionView mStateView;
    private WzLoadingView mLoadingView;

    public static IndexBaseFragment newInstance(ChannelModel.Channel channel) {
        IndexBaseFragment fragment = new IndexBaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channel.channelId);
        args.putString(ARG_CHANNEL_NAME, channel.name);
        fragment.setArguments(args);
        fragment.mChannel = channel;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored by the pager has only its arguments.
        if (mChannel == null && getArguments() != null) {
            mChannel = new ChannelModel.Channel();
            mChannel.channelId = getArguments().getString(ARG_CHANNEL_ID);
            mChannel.name = getArguments().getString(ARG_CHANNEL_NAME);
        }
        mPresenter = new ChannelPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_index_channel;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        mRefreshLayout = (SmartRefreshLayout) query.id(R.id.bizbase_index_channel_refresh).view();
        mBanner = (Banner) query.id(R.id.bizbase_index_channel_banner).view();
        // Both views give themselves a generated id when made, so they go into holders of the layout.
        mKingKongAreaView = new KingKongAreaView(getContext());
        ((ViewGroup) query.id(R.id.bizbase_index_channel_king_kong).view()).addView(mKingKongAreaView);
        mFamousTeacherView = new FamousTeacherView(getContext());
        ((ViewGroup) query.id(R.id.bizbase_index_channel_famous_teacher).view()).addView(mFamousTeacherView);
        mStateView = (RequestExceptionView) query.id(R.id.bizbase_index_channel_state).view();
        mLoadingView = (WzLoadingView) query.id(R.id.bizbase_index_channel_loading).view();

        mBannerAdapter = new IndexBannerAdapter();
        mBanner.setIndicatorAdapter(new IndexBannerIndicatorAdapter()).setIndicatorVisible(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getData(false));
        View.OnClickListener retry = v -> mPresenter.getData(true);
        mStateView.setRetryClickListener(retry);
    }

    @Override
    protected void initData() {
        mPresenter.getData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void loadComplete() {
        mRefreshLayout.finishRefresh();
        BannerModel bannerModel = mPresenter.getBannerModel();
        if (bannerModel != null && bannerModel.banners != null && !bannerModel.banners.isEmpty()) {
            mBannerAdapter.setData(bannerModel.banners);
            mBanner.setAdapter(mBannerAdapter);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();
        } else {
            mBanner.setVisibility(View.GONE);
        }
        ChannelData channelData = mPresenter.getChannelData();
        String channelName = mChannel.name;
        if (channelData != null && channelData.mKingKongItems != null && !channelData.mKingKongItems.isEmpty()) {
            mKingKongAreaView.setData(channelData.mKingKongItems, channelName);
            mKingKongAreaView.setVisibility(View.VISIBLE);
        } else {
            mKingKongAreaView.setVisibility(View.GONE);
        }
        if (channelData != null && channelData.mFamousTeacherData != null
                && channelData.mFamousTeacherData.teachers != null && !channelData.mFamousTeacherData.teachers.isEmpty()) {
            mFamousTeacherView.setData(channelData.mFamousTeacherData, channelName);
            mFamousTeacherView.setVisibility(View.VISIBLE);
        } else {
            mFamousTeacherView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        mLoadingView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.show(NetworkStatusUtil.isConnected(getContext())
                ? RequestExceptionView.TYPE_EXCEPTION : RequestExceptionView.TYPE_NETWORK);
    }

    @Override
    public void showLoading() {
        mStateView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.show(RequestExceptionView.TYPE_EMPTY);
    }

    @Override
    public void showContent() {
        mLoadingView.setVisibility(View.GONE);
        mStateView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissOldProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showOldProgress() {
        showProgressDialog();
    }

    @Override
    public Context getC() {
        return getContext();
    }

    /**
     * The course sections are not on this page, so later course pages have nowhere to go.
     */
    @Override
    public void addPublicData(CourseV1Model model) {
    }

    @Override
    public void addPublicTestBData(CourseV1Model model) {
    }

    @Override
    public void addGoodCourseData(CourseV1Model model) {
    }

    @Override
    public void showMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public ChannelModel.Channel getChannel() {
        return mChannel;
    }

    @Override
    public String getChannelId() {
        return mChannel.channelId;
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean hasMoreData) {
        mRefreshLayout.finishLoadMore(hasMoreData);
    }
}
