/*
 * Builds the home tab from the channel list that the IndexPresenter delivers. setChannel makes one
 * IndexBaseFragment and one tab view per channel, hands the fragments to the pager adapter and
 * selects the starting channel. Each page change restyles the tabs and asks the presenter for that
 * channel's stage banner and adviser; the presenter answers through the gift, banner, adviser,
 * follow and cart methods. The fragment registers on the default EventBus in onCreate and
 * unregisters in onDestroy, and reacts to login, logout and the end of the stage guide. The
 * channel guide waits for INDEX_STAGE_GUIDE_GONE, so the two guides appear one after the other.
 */
package com.hk.brivonix.bizbase.ui.index.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.common.BizbaseNewUserGiftEvent;
import com.hk.brivonix.bizbase.manager.ChannelGuideManager;
import com.hk.brivonix.bizbase.manager.StageGuideManager;
import com.hk.brivonix.bizbase.ui.index.HomeAdManager;
import com.hk.brivonix.bizbase.ui.index.IndexContract;
import com.hk.brivonix.bizbase.ui.index.adapter.IndexFragmentAdapter;
import com.hk.brivonix.bizbase.ui.index.customview.StudentAdviserView;
import com.hk.brivonix.bizbase.ui.index.dialogfragment.ChannelSelectDialog;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.brivonix.bizbase.ui.index.model.IndexCartModel;
import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;
import com.hk.brivonix.bizbase.ui.index.presenter.IndexPresenter;
import com.hk.brivonix.bizbase.view.IndexEmptyView;
import com.hk.brivonix.bizbase.view.IndexLoadingView;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home tab: one tab and one page (IndexBaseFragment) per stage channel, the new-user gift
 * (dialog and floating view), the channel popup ad, the adviser, the follow-account bar and the
 * cart count. The whole tab shows loading, empty or retry while the channels load. On the first
 * visit a guide shows the channel tabs, then one the channel select button.
 */
public class IndexFragment extends StudentBaseFragment implements IndexContract.View, ViewPager.OnPageChangeListener {

    /**
     * Argument key for the channel to open first.
     */
    private static final String ARG_CHANNEL_ID = "channelId";

    private IndexPresenter mPresenter;
    private ViewQuery mQuery;
    private LinearLayout mTabContainer;
    private ViewPager mViewPager;
    private IndexFragmentAdapter mAdapter;
    private RequestExceptionView mStateView;
    private IndexLoadingView mLoadingView;
    private IndexEmptyView mEmptyView;
    private StudentAdviserView mAdviserView;
    /**
     * Kept parallel with mFragments and the tab container's children: index i of each belongs to
     * the same channel, which getSelectedChannel and onPageSelected rely on.
     */
    private final List<ChannelModel.Channel> mChannels = new ArrayList<>();
    /**
     * The same list object is given to the adapter in bindViews and again through setData after
     * setChannel refills it.
     */
    private final List<IndexBaseFragment> mFragments = new ArrayList<>();
    /**
     * Channel to open first; null opens the first channel.
     */
    private String mInitChannelId;
    /**
     * False once the user has closed the follow-account bar.
     */
    private boolean mFollowShow = true;

    /**
     * @param channelId the channel to open first, or null for the first one
     */
    public static IndexFragment newInstance(@Nullable String channelId) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInitChannelId = getArguments().getString(ARG_CHANNEL_ID);
        }
        // The presenter is created here and the EventBus registration made here, before any view
        // exists; both are undone in onDestroy.
        mPresenter = new IndexPresenter(this);
        // EventBus delivers the onEventMainThread methods below on the main thread, so they may
        // touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_index;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        mQuery = query;
        mTabContainer = (LinearLayout) query.id(R.id.bizbase_index_tab_container).view();
        mViewPager = (ViewPager) query.id(R.id.bizbase_index_view_pager).view();
        mStateView = (RequestExceptionView) query.id(R.id.bizbase_index_state).view();
        mLoadingView = (IndexLoadingView) query.id(R.id.bizbase_index_loading).view();
        mEmptyView = (IndexEmptyView) query.id(R.id.bizbase_index_empty).view();
        // Tapping the empty view starts the whole channel load again, just as retry does.
        mEmptyView.setOnEmptyViewClickListener(this::loadChannels);
        mAdviserView = (StudentAdviserView) query.id(R.id.bizbase_index_adviser).view();

        // The adapter starts with an empty list, so no page exists until setChannel runs.
        mAdapter = new IndexFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        mStateView.setRetryClickListener(v -> loadChannels());
        query.id(R.id.bizbase_index_channel_select).clicked(v -> showChannelSelect());
        // Closing is remembered in mFollowShow, so later setFollowVisible calls that carry a
        // scheme keep the bar hidden.
        query.id(R.id.bizbase_index_follow_close).clicked(v -> {
            mFollowShow = false;
            setFollowVisible(null);
        });
    }

    @Override
    protected void initData() {
        loadChannels();
        // The cart count needs a login, so a logged-out user gets it only after the LoginEvent
        // handler asks for it.
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            mPresenter.requestCartData();
        }
    }

    private void loadChannels() {
        // The loading view stays up until showContent, showEmpty or showRetry replaces it.
        showLoading();
        mPresenter.requestLearningChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.destroy();
    }

    /**
     * A login or logout reloads the home ads; a gift claim that waited for the login goes on there.
     */
    public void onEventMainThread(LoginEvent event) {
        HomeAdManager.getInstance().loadHomeAds(getContext(), true);
        // Fetches the cart count again for the newly logged-in user; logout hides it instead.
        mPresenter.requestCartData();
    }

    public void onEventMainThread(BizbaseEvent event) {
        // Only the end of the stage guide starts the channel guide, and only while GuideManager
        // still allows the channel key.
        if (event.getEventType() == BizBaseEventType.INDEX_STAGE_GUIDE_GONE
                && GuideManager.showEnable(getContext(), ChannelGuideManager.KEY_CHANNEL)) {
            // The select button's rectangle is taken at this moment, so the guide's hole sits
            // where the button is drawn now.
            ChannelGuideManager guide = new ChannelGuideManager(getActivity(), rectOf(mQuery.id(R.id.bizbase_index_channel_select).view()));
            guide.setVisibleListener(new HoleGuideLayout.OnGuideVisibleListener() {
                @Override
                public void onInvisible() {
                    // The presenter is told when the guide comes and goes.
                    mPresenter.onChannelGuideInvisible();
                }

                @Override
                public void onVisible() {
                    mPresenter.onChannelGuideVisible(getContext());
                }
            });
            guide.show();
        }
    }

    private void showStageGuide() {
        // The guide needs an activity. This runs from a post after setChannel, by which time the
        // fragment may have been detached.
        if (!GuideManager.showEnable(getContext(), StageGuideManager.KEY_STAGE) || getActivity() == null) {
            return;
        }
        // The hole is cut around the whole tab row.
        StageGuideManager guide = new StageGuideManager(getActivity(), rectOf(mTabContainer));
        guide.setGuideVisibleListener(new HoleGuideLayout.OnGuideVisibleListener() {
            @Override
            public void onInvisible() {
                mPresenter.onStageGuideInvisible();
            }

            @Override
            public void onVisible() {
                mPresenter.onStageGuideVisible(getContext());
            }
        });
        guide.show();
    }

    /**
     * Gives the visible part of the view in global coordinates.
     */
    private static Rect rectOf(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    private void showChannelSelect() {
        // Before the channels have loaded there is nothing to choose from, so the button does
        // nothing.
        if (mChannels.isEmpty()) {
            return;
        }
        // The dialog gets a copy, so it cannot change mChannels.
        ChannelSelectDialog dialog = ChannelSelectDialog.newInstance(getSelectedChannelId(), new ArrayList<>(mChannels));
        dialog.setOnChannelSelectListener(channel -> {
            // The loop does not break, so with duplicate ids the last match becomes the current
            // page.
            for (int i = 0; i < mChannels.size(); i++) {
                if (mChannels.get(i).channelId.equals(channel.channelId)) {
                    mViewPager.setCurrentItem(i);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "channelSelect");
    }

    public void onEventMainThread(LogoutEvent event) {
        HomeAdManager.getInstance().loadHomeAds(getContext(), true);
        // The cart badge belongs to the logged-out user's predecessor, so it is hidden at once.
        mQuery.id(R.id.bizbase_index_cart_number).gone();
    }

    /**
     * The home tab holds no view that takes keys, so every key goes on to the activity.
     */
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    @Override
    public void showMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public Context getC() {
        return getContext();
    }

    @Override
    public void setChannel(List<ChannelModel.Channel> channels) {
        mChannels.clear();
        mChannels.addAll(channels);
        // Every call drops the old fragments and rebuilds the tabs, so a reload replaces the whole
        // tab set.
        mFragments.clear();
        mTabContainer.removeAllViews();
        // Falls back to the first channel when mInitChannelId is null or matches none; with
        // duplicate ids the last match wins.
        int selected = 0;
        for (int i = 0; i < channels.size(); i++) {
            ChannelModel.Channel channel = channels.get(i);
            mFragments.add(IndexBaseFragment.newInstance(channel));
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bizbase_index_channel_tab, mTabContainer, false);
            tab.setText(channel.name);
            // A final copy of i, so each tab's lambda keeps its own position.
            final int position = i;
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabContainer.addView(tab);
            if (channel.channelId != null && channel.channelId.equals(mInitChannelId)) {
                selected = i;
            }
        }
        mAdapter.setData(mFragments);
        showContent();
        // false skips the scroll animation. ViewPager reports a selection only when the item
        // changes, so onPageSelected is called by hand to style the tabs and load the banner, for
        // example when selected stays 0.
        mViewPager.setCurrentItem(selected, false);
        onPageSelected(selected);
        // Posted so the guide measures the tab container after the new tabs have been laid out.
        mTabContainer.post(this::showStageGuide);
    }

    @Override
    public String getSelectedChannelId() {
        ChannelModel.Channel channel = getSelectedChannel();
        return channel == null ? null : channel.channelId;
    }

    private ChannelModel.Channel getSelectedChannel() {
        // Gives -1 before bindViews, and -1 or any index past mChannels yields null.
        int position = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        return position >= 0 && position < mChannels.size() ? mChannels.get(position) : null;
    }

    @Override
    public boolean getFollowShow() {
        return mFollowShow;
    }

    @Override
    public void showCartNumber(IndexCartModel cartModel) {
        // A count of zero or below hides the badge.
        if (cartModel.count > 0) {
            mQuery.id(R.id.bizbase_index_cart_number).text(String.valueOf(cartModel.count)).visible();
        } else {
            mQuery.id(R.id.bizbase_index_cart_number).gone();
        }
    }

    @Override
    public void setFollowVisible(@Nullable String scheme) {
        // An empty scheme or a closed bar hides it; the close button passes null to hide it at
        // once.
        if (TextUtils.isEmpty(scheme) || !mFollowShow) {
            mQuery.id(R.id.bizbase_index_follow).gone();
        } else {
            // The click handler is set again on every call, so it always opens the latest scheme.
            mQuery.id(R.id.bizbase_index_follow).visible()
                    .clicked(v -> CommonJumper.publicAccount(scheme));
        }
    }

    /**
     * position 1: a logged-in user's floating gift; 2: a logged-out user's, which logs in first.
     */
    @Override
    public void showGiftFloatView(int position, StageBannerModel.NewUserGiftModel giftModel) {
        ImageView giftView = (ImageView) mQuery.id(R.id.bizbase_index_gift_float).view();
        // Any position other than 1 uses notLoginImage.
        String image = position == 1 ? giftModel.suspensionImage : giftModel.notLoginImage;
        ImageLoader.with(this).placeholder(R.drawable.bizbase_drawable_index_banner_placeholder).load(image, giftView);
        giftView.setVisibility(View.VISIBLE);
        giftView.setOnClickListener(v -> {
            if (UserHolderUtil.getUserHolder().checkLogin()) {
                mPresenter.jumpToNewUserGift(giftModel);
            } else {
                // The action type is stored before login, so the gift can be acted on once login
                // finishes.
                HomeAdManager.getInstance().setGiftActionType(BizbaseNewUserGiftEvent.GIFT_ACTION_HOME_JUMP);
                CommonJumper.login();
            }
        });
    }

    @Override
    public void setGiftVisible(int position, boolean visible) {
        // position is not used: there is only one floating gift view.
        mQuery.id(R.id.bizbase_index_gift_float).visibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGiftDialog(StageBannerModel.NewUserGiftModel giftModel) {
        // Tapping the picture goes to the same gift target as the floating view does for a
        // logged-in user.
        showImageDialog(giftModel.image, () -> mPresenter.jumpToNewUserGift(giftModel));
    }

    @Override
    public void showStageBanner(BannerModel.Banner bannerVO) {
        showImageDialog(bannerVO.image, () -> {
            // appSchema wins over webUrl; with neither, a tap only closes the popup.
            if (!TextUtils.isEmpty(bannerVO.appSchema)) {
                BJActionUtil.sendToTarget(getContext(), bannerVO.appSchema);
            } else if (!TextUtils.isEmpty(bannerVO.webUrl)) {
                BJActionUtil.sendToTarget(getContext(), bannerVO.webUrl);
            }
        });
    }

    /**
     * A popup with one picture and a close button; a tap on the picture closes it and runs onClick.
     */
    private void showImageDialog(String image, Runnable onClick) {
        // A detached fragment has no context, so nothing is shown.
        if (getContext() == null) {
            return;
        }
        final Dialog dialog = new Dialog(getContext());
        // Inflated without a parent; the layout params are given to setContentView instead.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.bizbase_dialog_index_popup, null);
        ImageView imageView = content.findViewById(R.id.bizbase_index_popup_image);
        ImageLoader.with(this).placeholder(R.drawable.bizbase_drawable_index_banner_placeholder).load(image, imageView);
        imageView.setOnClickListener(v -> {
            // Dismissed before onClick, so the popup is gone before any screen it opens.
            dialog.dismiss();
            onClick.run();
        });
        content.findViewById(R.id.bizbase_index_popup_close).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void showAdviserView(StageBannerModel.StudentAdviser adviser) {
        ChannelModel.Channel channel = getSelectedChannel();
        // Uses an empty name when no channel is selected.
        mAdviserView.setAdviserContent(adviser, channel == null ? "" : channel.name);
        mAdviserView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {
        // The animation is stopped before the view is hidden, and again in showEmpty and
        // showContent.
        mLoadingView.stop();
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.show(NetworkStatusUtil.isConnected(getContext())
                ? RequestExceptionView.TYPE_EXCEPTION : RequestExceptionView.TYPE_NETWORK);
    }

    @Override
    public void showLoading() {
        mStateView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.start();
    }

    @Override
    public void showEmpty() {
        mLoadingView.stop();
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        mLoadingView.stop();
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mStateView.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are styled by index, which relies on child i being channel i.
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(tab.getContext(),
                    i == position ? R.color.resource_library_FF5F00 : R.color.resource_library_333333));
        }
        ChannelModel.Channel channel = getSelectedChannel();
        if (channel != null) {
            // The stage banner and the adviser follow the channel that is now shown.
            mPresenter.showStageBanner(channel.channelId, channel.name);
            mPresenter.updateAdviserContent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
