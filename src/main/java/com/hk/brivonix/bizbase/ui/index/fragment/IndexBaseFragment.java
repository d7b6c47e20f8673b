/*
 * Shows one channel's content on the home tab, driven by a ChannelPresenter that is created in
 * onCreate and released in onDestroy. initData and the retry and refresh listeners ask the
 * presenter for data, and the presenter answers through the ChannelContract.View methods.
 * loadComplete reads every section from the presenter's getters and shows or hides each one by
 * whether it has items; addPublicData and addGoodCourseData append later pages. The four state
 * methods make exactly one of the loading view, the state view and the refresh layout visible.
 * bindViews relies on mChannel, which newInstance sets or onCreate rebuilds from the arguments.
 */
package com.hk.brivonix.bizbase.ui.index.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.index.ChannelContract;
import com.hk.brivonix.bizbase.ui.index.adapter.IndexBannerAdapter;
import com.hk.brivonix.bizbase.ui.index.adapter.CourseCardListAdapter;
import com.hk.brivonix.bizbase.ui.index.adapter.IndexBannerIndicatorAdapter;
import com.hk.brivonix.bizbase.ui.index.customview.ChannelCourseVideoList;
import com.hk.brivonix.bizbase.ui.index.customview.FamousTeacherView;
import com.hk.brivonix.bizbase.ui.index.customview.KingKongAreaView;
import com.hk.brivonix.bizbase.ui.index.customview.PublicCourseCardList;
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
 * One channel page of the home tab: banner, kingKong area, famous teachers, public courses (more
 * pages by the list's "more" tip) and good courses (more pages by pulling up), with its own
 * loading, empty and retry states. The page loads when its view is made.
 */
public class IndexBaseFragment extends StudentBaseFragment implements ChannelContract.View {

    /**
     * Only the id and the name are saved, so a page rebuilt from its arguments has no other
     * Channel fields.
     */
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
    private ChannelCourseVideoList mVideoList;
    private PublicCourseCardList mPublicCourseList;
    private PublicCourseCardList mGoodCourseList;
    private RequestExceptionView mStateView;
    private WzLoadingView mLoadingView;

    /**
     * The channel goes both into the field, for direct use, and into the arguments, which the
     * system keeps when the fragment is recreated and the field would be null.
     */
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
        // onCreate runs before the fragment's view is made, so the presenter exists before any
        // view listener can call it.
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
        mVideoList = (ChannelCourseVideoList) query.id(R.id.bizbase_index_channel_video).view();
        mVideoList.setLifecycleOwner(this, this);
        mStateView = (RequestExceptionView) query.id(R.id.bizbase_index_channel_state).view();
        mLoadingView = (WzLoadingView) query.id(R.id.bizbase_index_channel_loading).view();
        mPublicCourseList = (PublicCourseCardList) query.id(R.id.bizbase_index_channel_public_course).view();
        // Both lists are tied to this page's channel id, so the channel must already be known
        // here.
        mPublicCourseList.setChannelId(mChannel.channelId);
        mPublicCourseList.setText("公开课·直播");
        // The public list's adapter is set later, in loadComplete, because its card type depends
        // on the answer; the good list's card type is fixed here.
        mPublicCourseList.setOnMoreClick(() -> mPresenter.requestPublicCourseMoreData());
        mGoodCourseList = (PublicCourseCardList) query.id(R.id.bizbase_index_channel_good_course).view();
        mGoodCourseList.setChannelId(mChannel.channelId);
        mGoodCourseList.setText("精品课");
        mGoodCourseList.initAdapter("", CourseCardListAdapter.HOME_GOOD_COURSE);
        // The good list pages by pulling up instead, so its own more tip stays hidden.
        mGoodCourseList.bottomGone();

        mBannerAdapter = new IndexBannerAdapter();
        mBanner.setIndicatorAdapter(new IndexBannerIndicatorAdapter()).setIndicatorVisible(true);
        // Load more stays off until loadComplete or addGoodCourseData sees a good-course pager
        // with hasMore.
        mRefreshLayout.setEnableLoadMore(false);
        // A pull refresh passes false, while initData and the retry button pass true.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getData(false));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.requestChannelGoodClazzsMore());
        View.OnClickListener retry = v -> mPresenter.getData(true);
        mStateView.setRetryClickListener(retry);
    }

    @Override
    protected void initData() {
        // Starts the first load as soon as the view is ready.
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
        // Ends any running pull refresh before the sections are filled.
        mRefreshLayout.finishRefresh();
        BannerModel bannerModel = mPresenter.getBannerModel();
        // Every section below follows the same rule: it is shown only when its list is non-null
        // and non-empty, and is otherwise GONE, so a refresh that loses a section hides it.
        if (bannerModel != null && bannerModel.banners != null && !bannerModel.banners.isEmpty()) {
            mBannerAdapter.setData(bannerModel.banners);
            // The adapter is set again after setData on every load, so the banner picks up the new
            // list.
            mBanner.setAdapter(mBannerAdapter);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();
        } else {
            mBanner.setVisibility(View.GONE);
        }
        ChannelData channelData = mPresenter.getChannelData();
        // The kingKong and teacher views get the channel name along with their data.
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
        // The channel's short videos; a card opens the video screen (BizBaseJumper.videoPlay).
        VideoModel videoModel = mPresenter.getVideoModel();
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            // An empty title keeps whatever title the list already shows.
            if (!TextUtils.isEmpty(videoModel.title)) {
                mVideoList.setTitle(videoModel.title);
            }
            mVideoList.setData(videoModel);
            mVideoList.setVisibility(View.VISIBLE);
        } else {
            mVideoList.setVisibility(View.GONE);
        }
        CourseV1Model publicCourses = mPresenter.getPublicCourses();
        if (publicCourses != null && publicCourses.items != null && !publicCourses.items.isEmpty()) {
            // Courses of the A/B test's B group (abTest set) take the new public card.
            mPublicCourseList.initAdapter("", publicCourses.abTest != null
                    ? CourseCardListAdapter.HOME_PUBLIC_COURSE_B : CourseCardListAdapter.HOME_PUBLIC_COURSE);
            mPublicCourseList.bindData(publicCourses.items);
            // The more tip follows the first page's pager: it is hidden when there is no pager or
            // hasMore is false.
            showPublicMore(publicCourses.pager);
            mPublicCourseList.setVisibility(View.VISIBLE);
        } else {
            mPublicCourseList.setVisibility(View.GONE);
        }
        CourseV1Model goodCourses = mPresenter.getGoodCourses();
        if (goodCourses != null && goodCourses.items != null && !goodCourses.items.isEmpty()) {
            mGoodCourseList.bindData(goodCourses.items);
            mGoodCourseList.setVisibility(View.VISIBLE);
            // Example: a first page whose pager has hasMore true turns pulling up on; a missing
            // pager counts as no more pages.
            mRefreshLayout.setEnableLoadMore(goodCourses.pager != null && goodCourses.pager.hasMore);
        } else {
            mGoodCourseList.setVisibility(View.GONE);
            // With no good courses there is nothing to extend, so pulling up is turned off.
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void showPublicMore(CourseV1Model.Pager pager) {
        // A null pager hides the tip the same way hasMore false does, so a page without pager info
        // ends paging.
        if (pager != null && pager.hasMore) {
            mPublicCourseList.bottomVisible();
        } else {
            mPublicCourseList.bottomGone();
        }
    }

    @Override
    public void showRetry() {
        mLoadingView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        // When the device is connected, the failure is shown as a request exception; otherwise it
        // is shown as a network error.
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
        // The base fragment's progress dialog, which is separate from the in-page loading view.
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
     * A further page of public courses, asked for by the list's "more" tip.
     */
    @Override
    public void addPublicData(CourseV1Model model) {
        // A null page changes nothing, not even the more tip.
        if (model == null) {
            return;
        }
        // An empty page appends nothing but still updates the tip from its pager, which can end
        // paging.
        if (model.items != null && !model.items.isEmpty()) {
            mPublicCourseList.addData(model.items);
        }
        showPublicMore(model.pager);
    }

    @Override
    public void addPublicTestBData(CourseV1Model model) {
        // B-group pages are appended the same way, into the card type that loadComplete already
        // chose.
        addPublicData(model);
    }

    /**
     * A further page of good courses, asked for by pulling up.
     */
    @Override
    public void addGoodCourseData(CourseV1Model model) {
        // A null page leaves both the list and the load-more switch as they were.
        if (model == null) {
            return;
        }
        if (model.items != null && !model.items.isEmpty()) {
            mGoodCourseList.addData(model.items);
        }
        // Example: a last page with hasMore false turns pulling up off, so no further request can
        // start.
        mRefreshLayout.setEnableLoadMore(model.pager != null && model.pager.hasMore);
    }

    @Override
    public void showMsg(String msg) {
        // Empty messages are dropped rather than shown as blank toasts.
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
        // Reads the field directly, so it relies on mChannel having been set.
        return mChannel.channelId;
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean hasMoreData) {
        // Passes the flag straight to the refresh layout; whether load more is enabled is decided
        // in addGoodCourseData and loadComplete.
        mRefreshLayout.finishLoadMore(hasMoreData);
    }
}
