/*
 * Drives the home index screen by loading the channel list from preloaded nav data or the network,
 * then deciding which stage popup, new-user gift, follow-account entry and student adviser to show
 * for the selected channel. Home ads are requested through HomeAdManager when channels load, and
 * their result arrives later through EventBus in onEventMainThread, which fills mNewUserGift,
 * mPopupAdMap and mAdviserMap. showStageBanner and updateAdviserContent read those maps by channel
 * id, either the id last passed in or the one the view reports. The constructor registers on the
 * bus, so destroy must run when the view goes away; it unregisters and cancels the requests stored
 * in mIRequests.
 */
package com.hk.brivonix.bizbase.ui.index.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.common.BizbaseNewUserGiftEvent;
import com.hk.brivonix.bizbase.helper.NavDataHelper;
import com.hk.brivonix.bizbase.ui.followAccount.QrCodeModel;
import com.hk.brivonix.bizbase.ui.index.HomeAdManager;
import com.hk.brivonix.bizbase.ui.index.IndexContract;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.brivonix.bizbase.ui.index.model.IndexCartModel;
import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.MyLog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexPresenter implements IndexContract.Presenter {

    private final IndexContract.View view;

    /**
     * Holds the cart, channel and first follow-account requests so destroy can cancel them;
     * entries are removed only by destroy, so finished requests stay here until then.
     */
    private final List<IRequest> mIRequests;

    /**
     * Channel id last passed to showStageBanner, reused by the event handler,
     * onStageGuideInvisible and the gift URL's fromChannelId; it stays null until showStageBanner
     * has run once.
     */
    private String mSelectedChannelId;

    /**
     * Id of the first channel flagged handpick in the latest list; updateAdviserContent falls back
     * to this channel's adviser when the selected channel has none.
     */
    private String mHandpickChannelId;

    /**
     * Source of preloaded channel data; when it yields a non-null model, requestLearningChannel
     * makes no network request.
     */
    private NavDataHelper mNavDataHelper;

    private String mSelectedChannelName;

    /**
     * Replaced only when an event carries home ads, so a gift from an earlier event survives
     * events whose homeAds is null.
     */
    private StageBannerModel.NewUserGiftModel mNewUserGift;

    /**
     * Created on first use; maps a channel id to that channel's first popup ad. Later events
     * overwrite entries, and showStageBanner removes a channel's entry when it shows the gift
     * dialog for it.
     */
    private HashMap<String, BannerModel.Banner> mPopupAdMap;

    /**
     * Rebuilt on every event that carries advisers; if two advisers share a channel id, the later
     * one wins.
     */
    private HashMap<String, StageBannerModel.StudentAdviser> mAdviserMap;

    /**
     * Sent as the gift URL's source parameter and reset to empty after each jump, so a value from
     * setGiftSource applies to one jump only.
     */
    private String mGiftSource = "";

    public IndexPresenter(IndexContract.View view) {
        this.view = view;
        mIRequests = new ArrayList<>();
        mNavDataHelper = new NavDataHelper();
        // Registration is what lets onEventMainThread receive BizbaseNewUserGiftEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        for (IRequest request : mIRequests) {
            request.cancel();
        }
        mIRequests.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求购物车数量
     */
    @Override
    public void requestCartData() {
        // A success with a null model shows the server message instead of a count.
        IRequest request = Request.get(view.getC(), BizBaseUrlConstant.getCartUrl(), new HttpParams(), IndexCartModel.class, new ApiListener<IndexCartModel>() {
            @Override
            public void onSuccess(IndexCartModel model, String msg, String orignJson) {
                if (model != null) {
                    view.showCartNumber(model);
                } else {
                    ToastUtils.showShortToast(view.getC(), msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShortToast(view.getC(), msg);
            }
        });
        mIRequests.add(request);
    }

    /**
     * 加载学习频道
     */
    @Override
    public void requestLearningChannel() {
        // Home ads are requested before the channel source is chosen; the refresh flag is true
        // only until onStageGuideVisible records the stage guide as shown.
        requestStageBanner(GuideManager.showEnable(BaseApplication.getInstance(), "guide_stage_new"));

        // With preloaded data the network is skipped: a non-empty list is shown and an empty or
        // null list shows the empty state.
        if (mNavDataHelper != null) {
            ChannelModel result = mNavDataHelper.getNavData();
            if (result != null) {
                if (result.channels != null && !result.channels.isEmpty()) {
                    MyLog.d("StudentAdviser", "预加载数据");
                    parseHandpickChannelId(result.channels);
                    view.setChannel(result.channels);
                    return;
                }
                view.showEmpty();
                return;
            }
        }

        HttpParams params = new HttpParams();
        // firstInstall is sent only while the stage guide flag is still enabled.
        if (GuideManager.showEnable(BaseApplication.getInstance(), "guide_stage_new")) {
            //第一次安装App
            params.addV1("firstInstall", true);
            BJRemoteLog.w("第一安装App", 2);
        }

        IRequest request = Request.get(view.getC(), BizBaseUrlConstant.getStageChannelList(), params, ChannelModel.class,
                new ApiListener<ChannelModel>() {
                    @Override
                    public void onSuccess(ChannelModel result, String msg, String orignJson) {
                        if (result == null || result.channels == null || result.channels.isEmpty()) {
                            view.showEmpty();
                            return;
                        }
                        // Stores the first channel's id in a shared static; the preloaded path
                        // above does not set it.
                        BizBaseConst.FIRST_CHANNEL_ID = result.channels.get(0).channelId;

                        MyLog.d("StudentAdviser", "网络请求数据");
                        parseHandpickChannelId(result.channels);
                        view.setChannel(result.channels);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showMsg(msg);
                        view.showRetry();
                    }
                });
        mIRequests.add(request);
    }

    /**
     * 读取阶段化弹框、新人礼包、底部浮窗等
     */
    private void requestStageBanner(boolean isRefresh) {
        if (view == null) {
            return;
        }
        HomeAdManager.getInstance().loadHomeAds(view.getC(), isRefresh);
    }

    private void parseHandpickChannelId(List<ChannelModel.Channel> channelList) {
        // Only the first handpicked channel is kept; if none is flagged, mHandpickChannelId keeps
        // its previous value, null at first.
        for (ChannelModel.Channel channel : channelList) {
            MyLog.d("StudentAdviser", channel.name + channel.channelId);
            if (channel.handpick) {
                mHandpickChannelId = channel.channelId;
                break;
            }
        }
    }

    /**
     * 展示新人礼包弹框
     */
    private boolean showNewUserGift() {
        // The dialog needs a known gift with a web URL and a stored flag that still allows it; the
        // flag is saved right after display, so the dialog shows once. The current channel name is
        // copied into the gift first.
        if (mNewUserGift != null && !TextUtils.isEmpty(mNewUserGift.webUrl) && BizBaseSpHolder.getInstance().shouldShowNewUserGift()) {
            mNewUserGift.channelName = mSelectedChannelName;
            view.showGiftDialog(mNewUserGift);
            //存储新人礼包已展示
            BizBaseSpHolder.getInstance().saveNewUserGiftFlag();
            return true;
        }
        return false;
    }

    /**
     * 阶段化，新人，页面底部
     */
    public void onEventMainThread(BizbaseNewUserGiftEvent event) {
        if (event == null) {
            return;
        }
        // onlyShowGift skips collecting popup ads and showing the stage banner, but the claim
        // action and adviser handling below still run.
        boolean onlyShowGift = event.isOnlyShowGift();
        StageBannerModel.StageBanner homeAds = event.getHomeAds();
        StageBannerModel.NewUserGiftModel newUserGift = null;
        List<StageBannerModel.ChannelPopupAd> popupAdList = null;
        List<StageBannerModel.StudentAdviser> studentAdvisers = null;
        // Without home ads every local stays null while mNewUserGift keeps its previous value.
        if (homeAds != null) {
            newUserGift = homeAds.giftPopUpAd;
            mNewUserGift = newUserGift;
            popupAdList = homeAds.channelPopupAds;
            studentAdvisers = homeAds.studentAdvisers;
        }

        //领取新人礼包
        if (newUserGift != null) {
            // Action type 2 is the claim click: with a suspension image the gift page opens,
            // otherwise the regular-user hint is toasted and a show event is logged.
            if (2 == event.getActionType()) {
                if (!TextUtils.isEmpty(newUserGift.suspensionImage)) {
                    //老用户点击
                    jumpToNewUserGift(newUserGift);
                } else {
                    //其他新人礼包
                    ToastUtils.showShortToast(R.string.bizbase_regular_user_gift_hint);
                    if (view != null) {
                        HubbleUtil.onShowEvent(view.getC(), BizBaseConst.EventID.NEW_USER_GIFT_OLD_USER_HINT, null);
                    }
                }
            }
        }

        if (!onlyShowGift) {

            if (popupAdList != null && !popupAdList.isEmpty()) {
                // 阶段化
                for (StageBannerModel.ChannelPopupAd popupAd : popupAdList) {
                    // Only the first ad of each channel is stored, marked as GIF by its image URL.
                    if (popupAd.popupAd != null && !popupAd.popupAd.isEmpty()) {

                        if (mPopupAdMap == null) {
                            mPopupAdMap = new HashMap<>();
                        }
                        popupAd.popupAd.get(0).isGif = urlIsGif(popupAd.popupAd.get(0).image);
                        mPopupAdMap.put(popupAd.channelId, popupAd.popupAd.get(0));

                    }
                }
            }


            //展示《阶段化》
            if (mNewUserGift == null && mPopupAdMap != null && !mPopupAdMap.isEmpty()) {
                showStageBanner(mSelectedChannelId, mSelectedChannelName);
            }
            // 展示新人礼包
            if (mNewUserGift != null) {
                showStageBanner(mSelectedChannelId, mSelectedChannelName);
            }

        }

        //添加学习顾问数据
        if (studentAdvisers != null && studentAdvisers.size() > 0) {
            MyLog.d("StudentAdviser", "handle adviser size: " + studentAdvisers.size());
            mAdviserMap = new HashMap<>(studentAdvisers.size());
            for (StageBannerModel.StudentAdviser adviser : studentAdvisers) {
                MyLog.d("StudentAdviser", "add to map：" + adviser.channelID);
                mAdviserMap.put(adviser.channelID, adviser);
            }
            updateAdviserContent();
            return;
        }

        handleNewUserGiftData(newUserGift);
    }

    private void handleNewUserGiftData(StageBannerModel.NewUserGiftModel newUserGift) {
        if (newUserGift != null) {

            newUserGift.isGif = urlIsGif(newUserGift.image);

            // Float mode 1 is for a logged-in user with a suspension image, mode 2 for a
            // logged-out user with a not-login image; otherwise slot 3 is hidden and the follow
            // account is checked. Example: logged out with only a suspension image picks neither
            // mode, and requestFollowAccount returns at once because the user is not logged in.
            boolean isLogin = UserHolderUtil.getUserHolder().checkLogin();
            boolean showLogin = isLogin && !TextUtils.isEmpty(newUserGift.suspensionImage);
            boolean showNotLogin = !isLogin && !TextUtils.isEmpty(newUserGift.notLoginImage);
            if (showLogin) {
                if (view != null) {
                    view.showGiftFloatView(1, newUserGift);
                }
            } else if (showNotLogin) {
                if (view != null) {
                    view.showGiftFloatView(2, newUserGift);
                }
            } else {
                // 底部浮窗
                if (view != null) {
                    view.setGiftVisible(3, false);
                }
                requestFollowAccount();
            }
        } else {
            // 底部浮窗
            if (view != null) {
                view.setGiftVisible(3, false);
                requestFollowAccount();
            }
        }
    }

    /**
     * Case-insensitive suffix test: "a/B.GIF" gives true, while "b.gif?v=1" gives false because
     * the query comes after the suffix.
     */
    private boolean urlIsGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = path.toLowerCase();
        if (path.endsWith(".gif")) {
            return true;
        }
        return false;
    }


    /**
     * 展示阶段化弹框
     */
    @Override
    public void showStageBanner(String selectedChannelId, String selectedChannelName) {
        mSelectedChannelId = selectedChannelId;
        mSelectedChannelName = selectedChannelName;

        // Showing the gift dialog drops this channel's popup ad, so the two are not both shown for
        // that channel.
        boolean showGift = showNewUserGift();
        if (showGift && mPopupAdMap != null) {
            mPopupAdMap.remove(selectedChannelId);
        }

        if (mPopupAdMap == null || mPopupAdMap.get(selectedChannelId) == null) {
            return;
        }
        BannerModel.Banner banner = mPopupAdMap.get(selectedChannelId);
        if (banner == null) {
            return;
        }
        // A banner needs both a number and an image; the number is recorded per channel, so each
        // banner number shows once per channel.
        if (TextUtils.isEmpty(banner.number) || TextUtils.isEmpty(banner.image)) {
            return;
        }
        if (BizBaseSpHolder.getInstance().shouldShowStageBanner(selectedChannelId, banner.number)) {
            view.showStageBanner(banner);
            // 保存阶段化已展示
            BizBaseSpHolder.getInstance().saveStageBanner(selectedChannelId, banner.number);
        }
    }

    /**
     * 领取新人礼包
     */
    @Override
    public void jumpToNewUserGift(StageBannerModel.NewUserGiftModel newUserGift) {
        if (newUserGift == null || TextUtils.isEmpty(newUserGift.webUrl) || view == null) {
            return;
        }
        // Picks the joiner for the extra parameters: "/p" becomes "/p?fromChannelId=…", while
        // "/p?a=1" becomes "/p?a=1&fromChannelId=…".
        String split = newUserGift.webUrl.contains("?") ? "&" : "?";
        String realResult = newUserGift.webUrl + split + "fromChannelId=" + mSelectedChannelId
                + "&channelName=" + mSelectedChannelName
                + "&source=" + mGiftSource;

        BJActionUtil.sendToTarget(view.getC(), realResult);
        //领取礼包后重置来源字段
        mGiftSource = "";
        //埋点
        BJRemoteLog.w("跳转新人礼包详情页-URL：" + realResult, 2);
    }

    /**
     * 更新学习顾问信息
     */
    @Override
    public void updateAdviserContent() {
        if (view == null || mAdviserMap == null || mAdviserMap.isEmpty()) {
            return;
        }
        // Uses the channel the view reports as selected, not mSelectedChannelId; if neither that
        // channel nor the handpicked one has an adviser, the view is left unchanged.
        String selectedChannelId = view.getSelectedChannelId();
        MyLog.d("StudentAdviser", "selected channel id:" + selectedChannelId);
        if (TextUtils.isEmpty(selectedChannelId)) {
            return;
        }
        StageBannerModel.StudentAdviser adviser = mAdviserMap.get(selectedChannelId);
        if (adviser != null) {
            view.showAdviserView(adviser);
        } else {
            MyLog.d("StudentAdviser", "handpickId:" + mHandpickChannelId);
            adviser = TextUtils.isEmpty(mHandpickChannelId) ? null : mAdviserMap.get(mHandpickChannelId);
            if (adviser != null) {
                view.showAdviserView(adviser);
            }
        }
    }


    public void setGiftSource(String giftSource) {
        mGiftSource = giftSource;
    }

    @Override
    public void onStageGuideVisible(Context context) {
        //记录已展示
        GuideManager.saveShowEnable(BaseApplication.getInstance(), "guide_stage_new", false);
        HubbleUtil.onShowEventV2(context, "4439866148481024", "");
    }

    @Override
    public void onStageGuideInvisible() {
        // The stage banner waits until the guide is gone, then the guide-gone event is broadcast.
        showStageBanner(mSelectedChannelId, mSelectedChannelName);
        EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INDEX_STAGE_GUIDE_GONE));
    }

    @Override
    public void onChannelGuideVisible(Context context) {
        //记录已展示
        GuideManager.saveShowEnable(BaseApplication.getInstance(), "guide_channel", false);
        HubbleUtil.onShowEventV2(context, "4439879811557376", "");
    }

    @Override
    public void onChannelGuideInvisible() {
        EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INDEX_CHANNEL_GUIDE_GONE));
    }

    private void requestFollowAccount() {
        // Runs only for a logged-in user whose view wants the follow entry. If the status says the
        // account is already bound and followed, the entry gets null; any other status triggers a
        // second request for a QR scheme, and failures pass null. A null JSON body leaves the view
        // unchanged.
        UserHolderUtil userHelper = UserHolderUtil.getUserHolder();
        if (!userHelper.checkLogin()) {
            return;
        }
        if (view.getFollowShow()) {
            HttpParams params = new HttpParams();
            String fatherId = userHelper.getUserId();
            if (!TextUtils.isEmpty(fatherId)) {
                params.add("student_number", fatherId);
            }
            params.add("app_id", "");
            // 关注公众号配置
            IRequest request = Request.get(view.getC(), BizBaseUrlConstant.getFollowPublicAccount(), params, JSONObject.class, new ApiListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json, String msg, String orignJson) {
                    if (json != null) {
                        // 状态: 成功绑定关注
                        String status = json.getString("status");
                        if ("WECHAT_FOLLOW_BIND_FOLLOW".equals(status)) {
                            view.setFollowVisible(null);
                        } else {
                            // 获取二维码地址
                            Request.get(view.getC(), BizBaseUrlConstant.getAccountScheme(), new HttpParams(), QrCodeModel.class, new ApiListener<QrCodeModel>() {
                                @Override
                                public void onSuccess(QrCodeModel model, String msg, String orignJson) {
                                    view.setFollowVisible(model != null ? model.scheme : null);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    view.setFollowVisible(null);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    view.setFollowVisible(null);
                }

            });
            mIRequests.add(request);

        }
    }
}
