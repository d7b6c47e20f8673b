/*
 * Builds and drives the account tab: it shows the user's avatar, name, a top message strip, the
 * pending-payment count, an ad slot and a list of entry items, each routing to another page or to
 * login. bindViews sets up the status bar, creates the ad view model, reads the login state, trims
 * items per build resources and wires the listeners. initData then runs getData, which needs the
 * view model from bindViews, and may show a guide overlay. The presenter reports back through the
 * MineContract.View methods. EventBus login, logout, password and gift events update the shared
 * fields isLogin, banner, snsList and mShowMdfPwd.
 */
package com.hk.brivonix.bizbase.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.common.BizbaseNewUserGiftEvent;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.index.HomeAdManager;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;
import com.hk.brivonix.bizbase.ui.mine.model.AccountDetailModel;
import com.hk.brivonix.bizbase.ui.mine.model.SnsListModel;
import com.hk.brivonix.bizbase.ui.mine.viewmodel.AdViewModel;
import com.hk.brivonix.bizbase.util.DoubleClickUtils;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.WaiterEntry;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.v5.item.SettingItem;
import com.hk.zenvenix.common.ui.view.OverScrollView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MineFragment extends StudentBaseFragment implements MineContract.View, OnClickListener, WaiterEntry {
    /**
     * Supplies the account-page ad through its mAdModel LiveData. It is created in bindViews and
     * stays null before that, so getData and the gift event handler depend on bindViews having
     * run.
     */
    private AdViewModel mAdVideoModel; //账户广告视频
    /**
     * Matched against AccountDetailModel.Banner.type in onGetMineDataSuccess. Any other type hides
     * the message strip.
     */
    private static final int BANNER_TYPE_UNPAID = 1;
    private static final int BANNER_TYPE_UNSET_ADDRESS = 2;

    /**
     * Cached login state, re-read in bindViews and onResume. The LoginEvent handler leaves it
     * unchanged, and onClick routes by this value.
     */
    private boolean isLogin;

    private MinePresenter presenter;

    /**
     * Last top-message banner from account data. When it is non-null, a click on the message strip
     * opens its scheme instead of the personal info page.
     */
    private AccountDetailModel.Banner banner;
    /**
     * Handed to the settings page under the key "snsList". It stays null until account data
     * arrives.
     */
    private SnsListModel snsList = null;
    /**
     * Set by showMdfPwd, cleared by the CLICK_MODIFY_PWD event and by logout, and forwarded to
     * settings as "mdfPwd".
     */
    private boolean mShowMdfPwd;


    /**
     * Both are non-null only while the guide's auto-hide timer is pending; hideGuide clears them
     * together.
     */
    private Handler mGuideHandler;
    private Runnable mGuideRun;

    /**
     * Requests the ad, resets the logged-out look, creates the presenter on first use and, only
     * when logged in, loads the locally stored account data.
     */
    private void getData(){
        mAdVideoModel.getAdData();
        changeUI(isLogin);
        if(presenter ==null){
            presenter = new MinePresenter(this);
        }
        if (isLogin) {
            presenter.getLocalMineData(getActivity());
        }
    }

    /**
     * false 未登录，true 登录以后
     * @param isLogin 是否登录
     */
    private void changeUI(boolean isLogin){
        // Only the logged-out state is applied here; the logged-in look is filled in later by
        // onGetMineDataSuccess.
        if(!isLogin){
            viewQuery.id(R.id.bizbase_mine_iv_avatar).image(R.drawable.common_ic_mine_avatar_default);
            viewQuery.id(R.id.bizbase_mine_tv_name).text(R.string.bizbase_login_immediately);
            viewQuery.id(R.id.bizbase_mine_message_group).gone();
            viewQuery.id(R.id.bizbase_mine_order_count).gone();

            // Subtitles are cleared only on items that setupDifference left visible.
            MineItem couponItem = viewQuery.id(R.id.bizbase_mine_item_coupon).view(MineItem.class);
            if (couponItem.getVisibility() == View.VISIBLE ) {
                couponItem.setSubTitle("");
            }
            MineItem coachItem = viewQuery.id(R.id.bizbase_mine_item_my_comment).view(MineItem.class);
            if (coachItem.getVisibility() == View.VISIBLE ) {
                coachItem.setSubTitle("");
            }

            // When logged out, the service item shows working hours in place of an unread count.
            showKeFuWorkTime();// 未登录时直接显示客服工作时间
        }
    }



    /**
     * Dispatches by view id after a repeated-click check. Every path returns null.
     */
    @Override
    public String onClick(View v) {
        //增加统一连续点击处理
        if (!DoubleClickUtils.canClick(v)) {
            // A click rejected by DoubleClickUtils does nothing at all.
            return null;
        }

        int id = v.getId();
        //个人信息
        if (id == R.id.bizbase_mine_info_container) {
            if(isLogin){
                BizBaseJumper.personalInfo();
            }else{
                CommonJumper.login();
            }
        }
        else if (id == R.id.bizbase_mine_message_container) {//补充完善资料
            if (isLogin) {
                // Logged in with a banner, the scheme opens only if it is non-empty, so an empty
                // scheme makes the click a no-op. With no banner, it goes to personal info.
                if(banner != null){
                    if(!TextUtils.isEmpty(banner.scheme)){
                        BJActionUtil.sendToTarget(getActivity(),banner.scheme);
                    }
                } else {
                    BizBaseJumper.personalInfo();//个人信息页
                }
            }else{
                CommonJumper.login();
            }
        }
        else if (id == R.id.bizbase_mine_order_bg) {//订单
            //我的订单
            BJActionUtil.sendToTarget(getContext(),"bjhlstudent://o.c?a=student_order_list");

        }  else if (id == R.id.bizbase_mine_item_coupon) {
            // 我的优惠券 如果登陆就跳转优惠劵页，没有的话就显示登陆界面后跳转优惠券页
            if(!UserHolderUtil.getUserHolder().checkLogin()){
                // Uses a fresh checkLogin instead of the cached isLogin, so a login made since the
                // last onResume is respected here.
                CommonJumper.login(CouponLoginListener.INSTANCE);
            }else{
                BizBaseJumper.couponList();//优惠卷列表页
            }

        }
        else if (id == R.id.guide_group) {
            hideGuide();
        }
        else if (id == R.id.bizbase_mine_credit_bg) {
            //我的积分
            HubbleStatisticsSDK.onEventV2(getContext(), "2", "7093758593624064", null);

            if (isLogin) {
                openCreditStore();//我的积分
            } else {
                // The credit and comment branches each pass this fragment to a login listener.
                // They use different listener classes.
                CommonJumper.login(new MineReloadLoginListener(this));
            }

            // The guide is hidden on this click whether or not the user is logged in.
            if (guideShowing()) {
                hideGuide();
            }
        }
        else if (id == R.id.bizbase_mine_item_my_comment) {
            if (isLogin) {
                openCommentHome(); //我的点评
            } else {
                CommonJumper.login(new MineRefreshLoginListener(this));
            }
        }
        else if (id == R.id.bizbase_mine_item_service) {
            // Passes this fragment as the WaiterEntry, so showWaiterLoading and
            // dismissWaiterLoading drive the progress dialog.
            CommonJumper.openWaiter(this);

        }
        else if (id == R.id.bizbase_mine_item_help) {
            //意见与帮助
            BizBaseJumper.feedBack();
        }
        else if (id == R.id.bizbase_mine_item_settings) {
            //设置
            Bundle bundle = new Bundle();
            // These bundle keys must match what the "/bizbase/setting" page reads.
            bundle.putSerializable("snsList", snsList);
            bundle.putBoolean("mdfPwd",mShowMdfPwd);
            BJRouter.navigation("/bizbase/setting", bundle);

        }
        return null;
    }

    public void openCreditStore() {
        BJActionUtil.sendToTarget(MineFragment.this.getContext(), "bjhlstudent://o.c?a=creditStore");
    }

    public void openCommentHome() {
        BJActionUtil.sendToTarget(getContext(),"bjhlstudent://o.c?a=commentHome");
    }

    @Override
    public Context getC() {
        return getContext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_mine;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        // The status bar view is registered as a title bar, and it is the same view the scroll
        // listener below scales.
        ImmersionBar.setTitleBar(this,query.id(R.id.status_bar_view).view());
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)//只有白的
                .statusBarDarkFont(true)
                .navigationBarEnable(false).keyboardEnable(true).init();

        // Calling the factory's create directly builds a new AdViewModel each time, not one kept
        // in the fragment's ViewModelStore.
        mAdVideoModel = new ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())
                .create(AdViewModel.class);
        isLogin = UserHolderUtil.getUserHolder().checkLogin();

        // Must run before initListener, because initListener attaches click listeners to the
        // coupon and comment items only if they are still visible.
        setupDifference();
        initListener(query);

        // 下拉时放大状态栏背景
        query.id(R.id.bizbase_mine_scroll_view).view(OverScrollView.class).setOnScrollListener(new OverScrollView.OnScrollListener() {
            @Override
            public void onScroll(boolean atTop, float scrollPercent, int offset) {
                // The bar grows from its top-right corner. For example, scrollPercent 0.4 gives
                // scale 1 + 0.4 × 0.5 = 1.2. At 1 or more it is not updated and keeps its last
                // scale.
                if (scrollPercent < 1){
                    View view = query.id(R.id.status_bar_view).view();
                    view.setPivotX(view.getWidth());
                    view.setPivotY(0);
                    float scale = 1 + scrollPercent * 0.5f;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        });
    }

    private void setupDifference() {
        // Driven by per-build boolean resources. With the coupon item gone, the comment item
        // becomes first in its group, and goneTopMargin of 16dp applies because the view it is
        // constrained to is GONE.
        if(!getResources().getBoolean(R.bool.bizbase_need_mine_coupon)){
            viewQuery.id(R.id.bizbase_mine_item_coupon).gone();
            MineItem item = viewQuery.id(R.id.bizbase_mine_item_my_comment).view(MineItem.class);
            item.setClickFeedback(2);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) item.getLayoutParams();
            layoutParams.goneTopMargin = DpPx.dip2px(getContext(),16);
            item.setLayoutParams(layoutParams);
        }
        if(!getResources().getBoolean(R.bool.bizbase_need_mine_comment)){
            viewQuery.id(R.id.bizbase_mine_item_my_comment).gone();
            // The service item gets the same treatment only when both the coupon and comment items
            // are hidden.
            if(viewQuery.id(R.id.bizbase_mine_item_coupon).view().getVisibility() != View.VISIBLE){
                MineItem item = viewQuery.id(R.id.bizbase_mine_item_service).view(MineItem.class);
                item.setClickFeedback(2);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) item.getLayoutParams();
                layoutParams.goneTopMargin = DpPx.dip2px(getContext(),16);
                item.setLayoutParams(layoutParams);
            }

        }
    }


    private void initListener(ViewQuery query){
        // The observer is bound to the fragment's lifecycle. A null value hides the ad slot. A
        // NewUserGiftModel shows its profileImage, and any other banner shows its image.
        this.mAdVideoModel.mAdModel.observe(this, new Observer<BannerModel.Banner>() {

            @Override
            public void onChanged(BannerModel.Banner adModel) {
                if(adModel == null){
                    query.id(R.id.bizbase_mine_ad).gone();
                } else {
                    query.id(R.id.bizbase_mine_ad).visible();
                    // 统计
                    if (adModel instanceof StageBannerModel.NewUserGiftModel) {
                        StageBannerModel.NewUserGiftModel model = (StageBannerModel.NewUserGiftModel) adModel;
                        if (!TextUtils.isEmpty(model.profileImage)) {
                            HashMap<String, String> showParams = new HashMap<>();
                            showParams.put("index", "账户页广告");
                            HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.NEW_USER_GIFT_SHOW, showParams);
                            ImageLoader.with(MineFragment.this)
                                    .placeholder(R.drawable.bizbase_drawable_mine_ad_placeholder)
                                    .load(model.profileImage, (ImageView) query.id(R.id.bizbase_mine_ad).view());
                            // Each emission replaces the previous click listener, so a click acts
                            // on the latest model only.
                            query.id(R.id.bizbase_mine_ad).clicked(v -> {
                                HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.NEW_USER_GIFT_CLICK, showParams);
                                onNewUserGiftClick(model);
                            });
                        } else {
                            // A gift model without profileImage hides the slot even though a value
                            // arrived.
                            query.id(R.id.bizbase_mine_ad).gone();
                        }
                    } else {
                        HashMap<String, String> showParams = new HashMap<>();
                        showParams.put("source", "账户页胶囊广告");
                        showParams.put("page_version", adModel.name);
                        showParams.put("element_type", adModel.number);
                        HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.AD_SHOW, showParams);
                        ImageLoader.with(MineFragment.this)
                                .placeholder(R.drawable.bizbase_drawable_mine_ad_placeholder)
                                .load(adModel.image, (ImageView) query.id(R.id.bizbase_mine_ad).view());
                        query.id(R.id.bizbase_mine_ad).clicked(v -> {
                            HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.AD_CLICK, showParams);
                            // appSchema takes precedence over webUrl. If both are empty, the click
                            // only records the statistics event.
                            if (!TextUtils.isEmpty(adModel.appSchema)) {
                                BJActionUtil.sendToTarget(getContext(), adModel.appSchema);
                            } else if (!TextUtils.isEmpty(adModel.webUrl)) {
                                BJActionUtil.sendToTarget(getContext(),adModel.webUrl);
                            }
                        });
                    }
                }
            }
        });

        // The event id is fixed by the login state at bind time and is not changed by later
        // logins.
        String infoEventId = isLogin ? "45181894" : "45191804";

        query.id(R.id.bizbase_mine_info_container).clicked(new BaseClickListener(infoEventId,this));
        query.id(R.id.bizbase_mine_message_container).clicked(new BaseClickListener("45192299",this));

        query.id(R.id.bizbase_mine_order_bg).clicked(new BaseClickListener("45181791",this));
        MineItem item = query.id(R.id.bizbase_mine_item_coupon).view(MineItem.class);
        // Hidden items get no listener, so their ids never reach onClick.
        if (item.getVisibility() == View.VISIBLE ) {
            item.setOnClickListener(new BaseClickListener("45181927",this));
        }

        query.id(R.id.bizbase_mine_credit_bg).clicked(new BaseClickListener("45181472",this));
        MineItem coachItem = query.id(R.id.bizbase_mine_item_my_comment).view(MineItem.class);
        if (coachItem.getVisibility() == View.VISIBLE ) {
            coachItem.setOnClickListener(new BaseClickListener("45181558",this));
        }

        query.id(R.id.bizbase_mine_item_service).clicked(new BaseClickListener("45181603",this));
        query.id(R.id.bizbase_mine_item_help).clicked(new BaseClickListener("45181634",this));
        query.id(R.id.bizbase_mine_item_settings).clicked(new BaseClickListener("45181711",this));
        // The guide overlay has no statistics id; clicking it just hides it through onClick.
        query.id(R.id.guide_group).clicked(new BaseClickListener(null,this));
    }

    /**
     * 跳转到新人礼包详情页
     *
     * @param model
     */
    private void jumpToNewUserGift(StageBannerModel.NewUserGiftModel model) {
        // The source parameter is appended with "&" or "?" as needed. For example, "page?a=1"
        // becomes "page?a=1&source=账户页广告", and "page" becomes "page?source=账户页广告". A null model or
        // empty webUrl does nothing.
        if (model != null && !TextUtils.isEmpty(model.webUrl)) {
            String connector = model.webUrl.contains("?") ? "&" : "?";
            String scheme = model.webUrl + connector + "source=账户页广告";
            BJActionUtil.sendToTarget(getContext(), scheme);
            BJRemoteLog.w("跳转新人礼包详情页-URL：" + scheme, 2);
        }
    }

    /**
     * 点击新人礼包广告
     */
    private void onNewUserGiftClick(StageBannerModel.NewUserGiftModel model) {
        // Checks login live. On the logged-out path, action type 3 is recorded before login and
        // onSuccess does nothing. The BizbaseNewUserGiftEvent handler performs the jump when the
        // event reports type 3, and a cancelled login resets the type.
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            //已登录，直接跳转详情页
            jumpToNewUserGift(model);
        } else {
            //未登录，去登录
            HomeAdManager.getInstance().setGiftActionType(3);
            CommonJumper.login(new ICommonLoginListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onLoginCancel() {
                    HomeAdManager.getInstance().resetGiftActionType();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy. The onEventMainThread methods
        // receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the status bar setup when the tab is shown again.
        if(!hidden){
            ImmersionBar.with(this)
                    .statusBarColorTransformEnable(false)
                    .navigationBarEnable(false).keyboardEnable(true).init();
        }
    }

    @Override
    protected void initData() {
        getData();
        // getData has just created the presenter, so it is non-null here.
        if (presenter.guideShowEnable()) {
            showGuide();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Network refresh and the password check need both a login and a presenter. changeUI only
        // resets the logged-out state.
        isLogin = UserHolderUtil.getUserHolder().checkLogin();
        if(isLogin&&presenter!=null){
            presenter.checkMdfPwd();
            presenter.getInternetMineData(getActivity());
        }
        changeUI(isLogin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and releases the presenter. A visible guide is hidden, which also cancels
        // its pending timer.
        EventBus.getDefault().unregister(this);
        if(presenter!=null){
            presenter.destroy();
        }
        if(guideShowing()){
            hideGuide();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Forces the logged-in path and refreshes from the network, while isLogin keeps its old
        // value until onResume.
        changeUI(true);
        if(presenter!=null){
            presenter.getInternetMineData(getActivity());
            presenter.checkMdfPwd();
        }
    }

    public void onEventMainThread(BizbaseEvent event) {
        // Clears the password reminder both in the UI and in the flag passed to settings.
        if (event.eventType == BizBaseEventType.CLICK_MODIFY_PWD) {
            SettingItem item = viewQuery.id(R.id.bizbase_mine_item_settings).view(MineItem.class);
            mShowMdfPwd = false;
            item.setSubTitle("");
        }
    }

    /**
     * 更新新人礼包广告
     */
    public void onEventMainThread(BizbaseNewUserGiftEvent event) {
        if (event == null) {
            return;
        }
        // The ad is refetched for any non-null event, before the banner is checked.
        this.mAdVideoModel.getAdData();
        StageBannerModel.StageBanner banner = event.getHomeAds();
        if (banner == null) {
            return;
        }
        StageBannerModel.NewUserGiftModel adModel = banner.giftPopUpAd;
        // 3: 从账户页发起的登录
        int giftActionType = event.getActionType();
        // Only a login started from this page (type 3) triggers a jump. A model without
        // profileImage instead shows the regular-user hint and logs its event.
        if (3 == giftActionType) {
            if (adModel != null && !TextUtils.isEmpty(adModel.profileImage)) {
                jumpToNewUserGift(adModel);
            } else {
                ToastUtils.showShortToast(R.string.bizbase_regular_user_gift_hint);
                HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.NEW_USER_GIFT_OLD_USER_HINT, null);
            }
        }
    }

    @Override
    public void onGetMineDataSuccess(AccountDetailModel mData) {

        // Stored for the settings page even when other fields are empty.
        this.snsList = mData.snsList;

        if (!TextUtils.isEmpty(mData.avatarUrl)) {
            ImageLoader.with(getActivity()).circleCrop().placeholder(R.drawable.common_ic_mine_avatar_default)
                    .load(mData.avatarUrl,viewQuery.id(R.id.bizbase_mine_iv_avatar).view(ImageView.class));
        }
        if (!TextUtils.isEmpty(mData.displayName)) {
            viewQuery.id(R.id.bizbase_mine_tv_name).text(mData.displayName);
        } else {
            // Falls back to "用户" followed by the user id when no display name is set.
            viewQuery.id(R.id.bizbase_mine_tv_name).text("用户" + UserHolderUtil.getUserHolder().getUserId());
        }
        //顶部消息
        this.banner = mData.banner;
        // A banner takes precedence over the profile-integrity message. A banner of an unknown
        // type hides the strip rather than falling back to integrity.
        if (banner != null) {
            if (banner.type == BANNER_TYPE_UNPAID) {
                viewQuery.id(R.id.bizbase_mine_message_group).visible();
                viewQuery.id(R.id.bizbase_mine_tv_message_content).text("您有一个待支付订单，快去完成付款吧~");
            } else if (banner.type == BANNER_TYPE_UNSET_ADDRESS) {
                viewQuery.id(R.id.bizbase_mine_message_group).visible();
                viewQuery.id(R.id.bizbase_mine_tv_message_content).text("您有一个订单未填地址，快去填写吧~");
            } else {
                viewQuery.id(R.id.bizbase_mine_message_group).gone();
            }
        } else {
            // For example, an integrity of 80 shows "您的资料完整度为80%，快去完善档案吧~", and 100 or more hides
            // the strip.
            if (mData.profileIntegrity < 100) {
                viewQuery.id(R.id.bizbase_mine_message_group).visible();
                viewQuery.id(R.id.bizbase_mine_tv_message_content).text("您的资料完整度为" + mData.profileIntegrity + "%，快去完善档案吧~");
            } else {
                viewQuery.id(R.id.bizbase_mine_message_group).gone();
            }
        }

        //我的订单待支付订单的数量
        if (mData.waitingPayCount > 0) {
            viewQuery.id(R.id.bizbase_mine_order_count).visible();
            viewQuery.id(R.id.bizbase_mine_order_count).text(String.valueOf(mData.waitingPayCount));
            // 超过99显示99+
            if (mData.waitingPayCount > 99) {
                viewQuery.id(R.id.bizbase_mine_order_count).text("99+");
            }
        } else {
            viewQuery.id(R.id.bizbase_mine_order_count).gone();
        }

        //待评论
        MineItem coachItem = viewQuery.id(R.id.bizbase_mine_item_my_comment).view(MineItem.class);
        if (coachItem.getVisibility() == View.VISIBLE ) {
            if (mData.waitingCommentCount > 0) {
                // Updated only if setupDifference kept the comment item. A count of 0 or less
                // clears the subtitle.
                coachItem.setSubTitle(getContext().getString(R.string.bizbase_mine_comment_wait_count,mData.waitingCommentCount));
            }else{
                coachItem.setSubTitle("");
            }
        }
    }

    private boolean guideShowing() {
        // The guide counts as showing exactly when its group view is visible.
        return viewQuery.id(R.id.guide_group).isVisibility();
    }

    private void showGuide() {
        // The handler and timer are created, and the delayed auto-hide posted, only when none is
        // pending. A second call while one is pending schedules nothing new.
        if(mGuideHandler == null){
            mGuideHandler = new Handler();
            mGuideRun = new Runnable() {
                @Override
                public void run() {
                    if(guideShowing()){
                        hideGuide();
                    }
                }
            };
            mGuideHandler.postDelayed(mGuideRun, GuideManager.TIME_DELAYED);
        }
        // presenter.onGuideShow runs only when the guide goes from hidden to visible, so repeated
        // calls don't report it twice.
        if (!guideShowing()) {
            viewQuery.id(R.id.guide_group).visible();
            presenter.onGuideShow(getContext());
            GuideManager.animateUpDown(viewQuery.id(R.id.guide_group).view());
        }
    }

    private void hideGuide() {
        // The bounce animation is cleared before hiding. Nulling the handler lets a later
        // showGuide post a new timer.
        viewQuery.id(R.id.guide_group).view().clearAnimation();
        viewQuery.id(R.id.guide_group).gone();
        if(mGuideHandler != null){
            mGuideHandler.removeCallbacks(mGuideRun);
            mGuideHandler = null;
            mGuideRun = null;
        }
    }
    @Override
    public void showKeFuWorkTime() {
        // Working-hours text uses one color resource, and the unread count below uses a different
        // one.
        viewQuery.id(R.id.bizbase_mine_item_service).view(MineItem.class)
                .setSubtitleColor(ContextCompat.getColor(getContext(), R.color.photo_picker_color_999999));
        viewQuery.id(R.id.bizbase_mine_item_service).view(MineItem.class).setSubTitle(getString(R.string.bizbase_customer_service_time));
    }

    @Override
    public void showKeFuUnReadNum(String badge) {
        viewQuery.id(R.id.bizbase_mine_item_service).view(MineItem.class)
                .setSubtitleColor(ContextCompat.getColor(getContext(), R.color.resource_library_FF5F00));
        // The badge string is inserted as-is, for example "3" gives "您有3条未读消息".
        viewQuery.id(R.id.bizbase_mine_item_service).view(MineItem.class).setSubTitle(String.format("您有%s条未读消息",badge));
    }

    @Override
    public void onGetMineDataFail(String message) {

    }

    public void onEventMainThread(LogoutEvent event){
        // Besides the logged-out reset, logout clears the password reminder text and flag.
        changeUI(false);
        viewQuery.id(R.id.bizbase_mine_item_settings).view(MineItem.class).setSubTitle("");
        mShowMdfPwd = false;
    }

    @Override
    public void showMdfPwd(boolean needMdf) {
        // The flag is stored before the UI update so the settings page gets the current value.
        mShowMdfPwd = needMdf;
        SettingItem item = viewQuery.id(R.id.bizbase_mine_item_settings).view(MineItem.class);
        if(needMdf){
            item.setSubTitle("修改密码提醒");

        }else {
            item.setSubTitle("");
        }
    }

    @Override
    public void showWaiterLoading() {
        // Called around opening the service chat through the WaiterEntry passed in onClick.
        showProgressDialog();
    }

    @Override
    public void dismissWaiterLoading() {
        dismissProgressDialog();
    }
}
