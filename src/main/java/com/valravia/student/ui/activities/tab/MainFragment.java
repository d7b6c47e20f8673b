/*
 * Drives the home tab: a banner carousel, subject categories, a scrolling headline, a dynamics
 * panel and one panel per teacher block, all filled from a home page result. init first renders
 * any result cached in user settings, or shows a progress view if there is none. It then requests
 * an update check and a fresh home page, and a successful fetch replaces the cache and re-renders
 * through initView. The update check compares dotted version strings with compareStr and may show
 * an update dialog whose no-tip box stores the server version so that version is not prompted
 * again. The carousel turns between onResume and onPause, and follow or unfollow broadcasts
 * trigger a refetch.
 */
package com.valravia.student.ui.activities.tab;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valravia.jinyou.R;
import com.valravia.student.api.CommonApi;
import com.valravia.student.application.AppConfig;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.HomePageResult;
import com.valravia.student.model.VersionModel;
import com.valravia.student.ui.viewsupport.CustomerBannerView;
import com.valravia.student.ui.viewsupport.DynamicPanelLayout;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.valravia.student.ui.viewsupport.ScrollTextView;
import com.valravia.student.ui.viewsupport.SubjectLayout;
import com.valravia.student.ui.viewsupport.SubjectPanelLayout;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Function：首页
 */
public class MainFragment extends TabBaseFragment {
    /**
     * Interval handed to mBanner.startTurning in startTurning.
     */
    public static final int BANNER_TURNING_TIME = 5000;

    private CustomerBannerView mBanner;
    private ScrollTextView newsTextView;
    private DynamicPanelLayout dynamicPanelLayout;
    private LinearLayout panelContainerLayout;
    private EmptyView emptyView;

    /**
     * Home page result read from the cache in init. Nothing else assigns it, so onFailure uses it
     * only to tell whether cached content is already on screen.
     */
    private HomePageResult result;

    /**
     * Latest version reported by the update check. Either dialog button stores it as the skipped
     * version when the no-tip box is checked.
     */
    private String serverV;
    private SubjectLayout subjectLayout;
    private HttpListener homePageListener = new HttpListener() {
        @Override
        public void onSucceed(HttpResponse result, RequestParams params) {
            // Callbacks return early once the fragment is detached, because getActivity() would
            // then be null. The UI work is posted to the main thread with runOnUiThread.
            if (!isAdded()){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyView.hide();
                    // Here result is the HttpResponse parameter, which shadows the field of the
                    // same name. The parsed result is cached before rendering so the next init can
                    // show it at once.
                    HomePageResult homePageResult = result.getResult(HomePageResult.class);
                    AppContext.getInstance().userSetting.setHomePage(homePageResult);
                    initView(homePageResult);
                }
            });
        }

        @Override
        public void onFailure(int code, String error, RequestParams params) {
            if (!isAdded()){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If a cached result is already rendered, a failed refresh leaves the screen
                    // as it is. Only when nothing is shown does the empty view offer a retry,
                    // which re-sends the request with this same listener and shows progress until
                    // it answers.
                    if (MainFragment.this.result == null) {
                        emptyView.showEmpty();
                        emptyView.setEmptyLayoutInstructionText("无法获取数据");
                        emptyView.setEmptyLayoutButtonText("重新加载");
                        emptyView.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonApi.getHomePage(homePageListener);
                                emptyView.showProgress();
                            }
                        });
                    }
                }
            });
        }
    };

    private HttpListener updateListener = new HttpListener() {
        @Override
        public void onSucceed(HttpResponse result, RequestParams params) {
            if (!isAdded()){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VersionModel vm = result.getResult(VersionModel.class);
                    serverV = vm.android_version;
                    //比较版本
                    String localV = AppConfig.APP_VERSION_NAME;
                    // A prompt needs the server version to be above the installed one, and then
                    // either no stored skipped version or a server version above the stored one.
                    // Example: with server 2.3.0, local 2.2.5 and stored 2.3.0, compareStr(2.3.0,
                    // 2.3.0) is false, so no dialog appears; with stored 2.2.9 it prompts.
                    if (compareStr(serverV, localV)){
                        String spV = AppContext.getInstance().commonSetting.getUpdate();
                        if (spV == null){
                            showDialog(vm.android_message);
                        }else{
                            if (compareStr(serverV, spV)){
                                showDialog(vm.android_message);
                            }
                        }
                    }
                }
            });

        }

        @Override
        public void onFailure(int code, String error, RequestParams params) {

        }
    };

    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the banner model for the clicked image, and the model's link is passed
            // to ActionUtil for navigation. This listener reaches the banner through mBanner.init
            // in initView.
            CustomerBannerView.BaseBannerModel bannerModel = (CustomerBannerView.BaseBannerModel) v.getTag(R.id.banner_view_tag_data);
            ActionUtil.sendToTarget(getActivity(), bannerModel.getLink());
            MobclickAgent.onEvent(getActivity(),"HomePageTab_BannerClick");
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        //轮播
        mBanner = new CustomerBannerView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                ( ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT );
        params.setMargins(0, 0, 0, 0);
        LinearLayout ll = (LinearLayout) parentView.findViewById(R.id.fragment_main_banner_layout);
        ll.setMinimumHeight(mBanner.getHeight());
        ll.addView(mBanner, params);
        //科目
        subjectLayout = (SubjectLayout) parentView.findViewById(R.id.fragment_main_banner_subject);
        panelContainerLayout = (LinearLayout) parentView.findViewById(R.id.fragment_main_subject_panel_container);
        //滚动消息
        dynamicPanelLayout = (DynamicPanelLayout) parentView.findViewById(R.id.fragment_mian_dynamic);
        newsTextView = (ScrollTextView) parentView.findViewById(R.id.fragment_news_text);
        emptyView = (EmptyView) parentView.findViewById(R.id.layout_empty_view);
        // Hidden at first; init switches it to progress when there is no cached result.
        emptyView.hide();
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        navBarLayout.setTitle("首页");
        navBarLayout.setNavBarMenuListener(new MainMenuListener(getActivity()));
    }

    @Override
    public boolean needInitTitle() {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        result = AppContext.getInstance().userSetting.getHomePage();
        if (result != null) {
            initView(result);
        }else{
            emptyView.showProgress();
        }
        // Both requests run whether or not a cached result was shown, and the home page response
        // re-renders over the cached one.
        CommonApi.getUpdate(updateListener);
        CommonApi.getHomePage(homePageListener);
    }

    public void initView(HomePageResult result){
        // Manual swiping is allowed only with two or more banners. This matches startTurning,
        // which turns only when more than one image is present.
        mBanner.init(1, result.banner_list, imageClickListener);
        if (result.banner_list.size() <= 1){
            mBanner.getBanner().setManualPageable(false);
        }else{
            mBanner.getBanner().setManualPageable(true);
        }
        subjectLayout.setData(result.category);
        // A null headline hides the scrolling text view.
        if (result.key_information != null){
            newsTextView.setFocusItem(result.key_information, false);
        }else{
            newsTextView.setVisibility(View.GONE);
        }
        // The dynamics panel is shown only when it has a non-empty list. Its title, items and link
        // URL then all come from that same block.
        if (result.dynamics != null && result.dynamics.list != null && result.dynamics.list.size() > 0){
            dynamicPanelLayout.setName(result.dynamics.title);
            dynamicPanelLayout.setVisibility(View.VISIBLE);
            dynamicPanelLayout.setData(result.dynamics.list);
            dynamicPanelLayout.setNameUrl(result.dynamics.url);
        }else{
            dynamicPanelLayout.setVisibility(View.GONE);
        }
        // Cleared first so that re-rendering after a refresh or a follow broadcast replaces the
        // teacher panels instead of appending to them. Each teacher block then gets its own new
        // SubjectPanelLayout, in list order.
        panelContainerLayout.removeAllViews();
        for(int i = 0; i < result.teacher_block.size(); i ++){
            SubjectPanelLayout layout = new SubjectPanelLayout(getActivity());
            layout.setData(result.teacher_block.get(i));
            panelContainerLayout.addView(layout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTurning();
    }

    /**
     * 比较版本号
     * @param s1
     * @param s2
     * @return s1 高于 s2 时返回 true
     */
    public boolean compareStr(String s1, String s2){
        // Compares dot-separated numeric segments from left to right, and the first differing
        // segment decides. The comparison is numeric, not textual, so 1.10 is above 1.9. If all
        // shared segments match, the longer string wins: 1.2.1 and even 1.2.0 count as above 1.2,
        // while equal strings give false. Empty or null input gives false, and a segment that
        // isn't a plain integer makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(s1)||TextUtils.isEmpty(s2)){
            return false;
        }
        boolean result = false;
        String[] arr1 = s1.split("\\.");
        String[] arr2 = s2.split("\\.");
        int len1 = arr1.length;
        int len2 = arr2.length;
        for(int i = 0; i < len1 && i < len2; i ++){
            if (Integer.parseInt(arr1[i]) > Integer.parseInt(arr2[i])){
                return true;
            }else if (Integer.parseInt(arr1[i]) < Integer.parseInt(arr2[i])){
                return false;
            }
        }
        if (len1 > len2){
            result = true;
        }
        return result;
    }

    /**
     * 显示更新对话框
     */
    public void showDialog(String msg){
        // An empty message gets default text and no title, while a server message gets the update
        // title. Literal backslash-n sequences in the text become real line breaks.
        String title = null;
        if (TextUtils.isEmpty(msg)){
            msg = "发现新版本,是否更新?";
        }else{
            title = "更新提醒";
        }
        AlertDialog dialog = new AlertDialog(getActivity(), 0);
        dialog.setTitleText(title);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setContentText(msg.replace("\\n","\n"));
        dialog.setCancelable(true);
        dialog.setCancelText(getString(R.string.common_cancel));
        dialog.setConfirmText("更新");
        // Shows the do-not-remind checkbox, which both buttons read.
        dialog.showNoTip(true);
        dialog.setCanceledOnTouchOutsidePanel(true);
        dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {

            @Override
            public void onClick(AlertDialog alertDialog) {
                // A checked box stores serverV as the skipped version, so updateListener prompts
                // again only for a higher server version.
                if (alertDialog.isNoTipChecked()){//本次更新不再提示
                    AppContext.getInstance().commonSetting.setUpdate(serverV);
                }
                // Opens the download page through a VIEW intent. If starting it throws, for
                // example when no app handles the link, a toast reports that no browser is
                // installed.
                try{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://updates.example/download/app");
                    intent.setData(content_url);
                    startActivity(intent);
                }catch (Exception e){
                    ToastUtils.showShortToast(getActivity(), "手机未安装浏览器");
                }
            }
        });
        dialog.setCancelClickListener(new AlertDialog.OnClickListener() {

            @Override
            public void onClick(AlertDialog alertDialog) {
                if (alertDialog.isNoTipChecked()){//本次更新不再提示
                    AppContext.getInstance().commonSetting.setUpdate(serverV);
                }
            }
        });
        dialog.show();
    }

    /**
     * 开始轮播
     */
    public void startTurning(){
        // Stops first so each call starts from a stopped carousel. With zero or one image the
        // carousel stays stopped and the indicator stays hidden.
        stopTurning();
        List list = mBanner.getImageList();
        if(null != list && list.size() > 1) {
            mBanner.setIndicatorVisable(true);
            mBanner.startTurning(BANNER_TURNING_TIME);
        }
    }

    /**
     * 停止轮播
     */
    public void stopTurning(){
        mBanner.setIndicatorVisable(false);
        mBanner.stopTurning();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Keeps the superclass actions and adds the follow and unfollow actions.
        super.setBroadcastFilter(filter);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        super.onReceive(action, resultCode, data);
        if (Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW.equals(action) || Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW.equals(action)){
            // Only a successful follow change triggers a refetch, which re-renders through
            // homePageListener.
            if (Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == resultCode){
                CommonApi.getHomePage(homePageListener);
            }
        }
    }
}
