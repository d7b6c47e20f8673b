/*
 * Runs a course detail screen with a tab bar that switches between a description pane, a catalog
 * pane and, for video courses only, a comment pane. findViewById records the ids of the tab bar's
 * children in mTabList, and that list's order fixes each tab's index. initData then adds the
 * fragments and calls tabChange(0), so findViewById must run first, and the tab text and line
 * views must already be assigned. The title bar's share button logs an analytics event and opens a
 * ShareSDK panel filled from shareModel, which also has a copy-link button. Thumb-up requests go
 * out through CourseManager, and their result comes back as a broadcast handled in onReceive.
 */
package com.valravia.student.ui.activities.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.model.ShareInfoModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.viewsupport.DetailTitleLayout;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:课程详情基类
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Course type codes, stored in HUBBLE_COURSE_TYPE and sent as the course_type analytics value.
     */
    public static final int COURSE_TYPE_LIVE = 2;
    public static final int COURSE_TYPE_VIDEO = 3;
    public static final int COURSE_TYPE_GROUP = 10;

    /**
     * Course id read from the "id" intent extra; it is 0 when the extra is absent.
     */
    protected long mNumber;
    /**
     * Starts at -1 so that the first tabChange(0) never matches it and always updates the views.
     */
    protected int mCurrentTabIndex = -1;
    /**
     * View ids of the tab bar's children in layout order, so a tab's index is its position in this
     * list.
     */
    protected List<Integer> mTabList = new ArrayList<>();

    /**
     * Static, so every detail screen shares it and the most recently opened one overwrites it.
     */
    public static long HUBBLE_COURSE_NUMBER;
    /**
     * Keeps its previous value when the screen is neither a live nor a video subclass.
     */
    public static int HUBBLE_COURSE_TYPE;
    /**
     * Fetched in initData and used by the copy-link button in the share panel.
     */
    protected ClipboardManager clipboardManager;

    // 处理Fragment
    protected CourseDescribeFragment mDescribeFragment;
    /**
     * Container views that tabChange shows or hides; they are looked up in findViewById.
     */
    protected View mDescribeFragmentLayout;

    protected CourseCatalogFragment mCatalogFragment;
    protected View mCatalogFragmentLayout;

    protected CourseCommentListFragment mCommentFragment;
    /**
     * Not assigned in this class; tabChange checks it for null and leaves the comment tab alone
     * while it is null.
     */
    protected View mCommentFragmentLayout;

    // 处理Tab
    protected View mDescribeTabText;
    protected View mDescribeTabLine;
    protected View mTopDescribeTabText;
    protected View mTopDescribeTabLine;

    protected View mCatalogTabText;
    protected View mCatalogTabLine;
    protected View mTopCatalogTabText;
    protected View mTopCatalogTabLine;

    protected View mCommentTabText;
    protected View mCommentTabLine;

    protected LinearLayout mTabLayout;
    /**
     * May be null if the layout has no top tab bar, in which case tabChange skips all top-bar
     * views.
     */
    protected LinearLayout mTopTabLayout;
    //标题栏
    protected DetailTitleLayout mTitleBar;

    /**
     * Source of all share content; while it is null, the share button only shows a "no share data"
     * toast.
     */
    protected ShareInfoModel shareModel;

    @Override
    protected void initBundleExtra() {
        mNumber = getIntent().getLongExtra("id", 0L);
        // Published statically so that it can be read without a reference to this activity.
        HUBBLE_COURSE_NUMBER = mNumber;

        // The live check runs first, so a class that is both would be recorded as live.
        if (this instanceof LiveCourseDetailActivity) {
            HUBBLE_COURSE_TYPE = COURSE_TYPE_LIVE;
        } else if (this instanceof VideoCourseDetailActivity) {
            HUBBLE_COURSE_TYPE = COURSE_TYPE_VIDEO;
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0, so no layout resource is given at this level.
        return 0;
    }

    @Override
    protected void findViewById() {
        mCatalogFragmentLayout = findViewById(R.id.activity_course_detail_catalog_fragment_layout);
        mDescribeFragmentLayout = findViewById(R.id.activity_course_detail_describe_fragment_layout);
        mTabLayout = (LinearLayout) findViewById(R.id.activity_course_detail_tab_layout);
        mTopTabLayout = (LinearLayout)findViewById(R.id.activity_course_detail_top_tab_layout);
        mTitleBar = (DetailTitleLayout)findViewById(R.id.activity_course_detail_title_bar);
        // For example, children describe, catalog and comment give indices 0, 1 and 2, which both
        // tabChange and getTabIndexById rely on.
        int childCount = mTabLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mTabLayout.getChildAt(i);
            mTabList.add(childView.getId());
        }
        // Shows the share icon, whose click is routed to onTitleBarShareClick through the listener
        // below.
        mTitleBar.showShare();
        mTitleBar.setOnTitleClickListener(new DetailTitleLayout.OnTitleClickListener() {

            @Override
            public boolean onBackClick() {
                return false;
            }

            @Override
            public void onShareClick() {
                onTitleBarShareClick();
            }

            @Override
            public void onCollectClick() {
                onTitleBarCollectClick();
            }

        });
    }

    /**
     * Does nothing here, so the collect icon has no effect unless a subclass overrides this.
     */
    protected void onTitleBarCollectClick(){
    }

    protected void onTitleBarShareClick(){
        // Stays 0 for a screen that is neither the video nor the live subclass; unlike
        // initBundleExtra, this checks video first.
        int type = 0;
        if (this instanceof VideoCourseDetailActivity){
            type = COURSE_TYPE_VIDEO;
        }else if (this instanceof LiveCourseDetailActivity){
            type = COURSE_TYPE_LIVE;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("course_number", String.valueOf(mNumber));
        // The base getCourseName returns null, so the event carries a null course_name unless a
        // subclass overrides it.
        map.put("course_name", this.getCourseName());
        map.put("course_type", String.valueOf(type));

        // Sends the analytics event before any share data is checked, so a click is logged even
        // when shareModel is null.
        MobclickAgent.onEvent(this, "LessonDetailPages_ShareIconClick", map);

        // 初始化ShareSDK
        ShareSDK.initSDK(this);

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 设置不显示编辑框
        oks.setSilent(true);
        // Only checked here; the callback and copy listener read shareModel later, when the user
        // picks a platform.
        if (shareModel != null) {

            // 各分享渠道上的内容定制
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                public void onShare(Platform platform, Platform.ShareParams sp) {
                    //判断回调信息是否为null，如果不做回调设置，便为默认分享信息
                    switch (platform.getName()) {
                        // Each case uses its platform-specific block when present, and otherwise
                        // falls back to the top-level title, url, img and content of shareModel.
                        case "Wechat":
                            if (shareModel.share_weixin != null) {
                                //设置微信分享的类型
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                //微信分享卡片标题
                                sp.setTitle(shareModel.share_weixin.title);
                                //微信分享卡片URL
                                sp.setUrl(shareModel.share_weixin.url);
                                //微信分享卡片图标
                                sp.setImageUrl(shareModel.share_weixin.img);
                                //微信分享卡片文字摘要/内容
                                sp.setText(shareModel.share_weixin.content);
                            } else {
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                sp.setTitle(shareModel.title);
                                sp.setUrl(shareModel.url);
                                sp.setImageUrl(shareModel.img);
                                sp.setText(shareModel.content);
                            }
                            break;
                        case "WechatMoments":
                            if (shareModel.share_pyq != null) {
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                sp.setTitle(shareModel.share_pyq.title);
                                sp.setUrl(shareModel.share_pyq.url);
                                sp.setImageUrl(shareModel.share_pyq.img);
                                sp.setText(shareModel.share_pyq.content);
                            } else {
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                sp.setTitle(shareModel.title);
                                sp.setUrl(shareModel.url);
                                sp.setImageUrl(shareModel.img);
                                sp.setText(shareModel.content);
                            }
                            break;
                        // With a QQ block the link goes through setTitleUrl, while the fallback
                        // sets it through setUrl instead.
                        case "QQ":
                            if (shareModel.share_qq != null) {
                                sp.setTitle(shareModel.share_qq.title);
                                //信息内容
                                sp.setText(shareModel.share_qq.content);
                                //信息点击跳转链接
                                sp.setTitleUrl(shareModel.share_qq.url);
                                //信息图片链接
                                sp.setImageUrl(shareModel.share_qq.img);
                            } else {
                                sp.setTitle(shareModel.title);
                                sp.setUrl(shareModel.url);
                                sp.setImageUrl(shareModel.img);
                                sp.setText(shareModel.content);
                            }
                            break;
                        // The QZone block uses its url both as the title link and as the site url;
                        // the fallback sets both the url and the title link.
                        case "QZone":
                            if (shareModel.share_qzone != null) {
                                sp.setTitle(shareModel.share_qzone.title);
                                sp.setTitleUrl(shareModel.share_qzone.url);
                                sp.setText(shareModel.share_qzone.content);
                                sp.setImageUrl(shareModel.share_qzone.img);
                                sp.setSiteUrl(shareModel.share_qzone.url);
                            } else {
                                sp.setTitle(shareModel.title);
                                sp.setUrl(shareModel.url);
                                sp.setImageUrl(shareModel.img);
                                sp.setText(shareModel.content);
                                sp.setTitleUrl(shareModel.url);
                            }
                            break;
                        case "SinaWeibo":
                            if (shareModel.share_weibo != null) {
                                sp.setTitle(shareModel.share_weibo.title);
                                //信息内容
                                sp.setText(shareModel.share_weibo.content);
                                //图片链接
                                sp.setImageUrl(shareModel.share_weibo.img);
                                sp.setUrl(shareModel.share_weibo.url);

                            } else {
                                sp.setTitle(shareModel.title);
                                sp.setUrl(shareModel.url);
                                sp.setImageUrl(shareModel.img);
                                sp.setText(shareModel.content);
                            }
                            break;
                    }
                }
            });

            // The same drawable is decoded for the enabled and disabled states, so the button
            // looks the same either way.
            Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_logo_lianjie);
            Bitmap disabledLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_logo_lianjie);
            String label = "复制链接"; // 自定义复制URL按钮的点击事件

            // Copies the top-level shareModel.url, not any platform-specific url.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 创建一个新的文本clip对象
                    ClipData clip = ClipData.newPlainText("link", shareModel.url);

                    // 把数据集设置（复制）到剪贴板
                    clipboardManager.setPrimaryClip(clip);

                    ToastUtils.showShortToast(CourseDetailActivity.this,"链接已复制");
                }
            };
            // Adds the copy-link entry to the share panel next to the platforms.
            oks.setCustomerLogo(enableLogo, disabledLogo, label, listener);

            oks.show(this);
        } else {
            Toast.makeText(this, "无分享数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean setNavBarOverlay() {
        return true;
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.hide();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be set before the share panel can be used, because the copy-link listener
        // dereferences it.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        mDescribeFragment = new CourseDescribeFragment();
        addFragment(R.id.activity_course_detail_describe_fragment_layout, mDescribeFragment);

        mCatalogFragment = new CourseCatalogFragment();
        addFragment(R.id.activity_course_detail_catalog_fragment_layout, mCatalogFragment);

        // Only video screens create the comment fragment, so mCommentFragment stays null on every
        // other screen.
        if (this instanceof VideoCourseDetailActivity) {
            mCommentFragment = new CourseCommentListFragment();
            addFragment(R.id.activity_course_detail_comment_fragment_layout, mCommentFragment);
        }

        // Shows the first tab, which needs mTabList filled by findViewById and the tab views
        // already assigned.
        tabChange(0);
    }

    @Override
    public void onClick(View v) {
        // The live and video tab ids share one branch, because the index comes from the position
        // of the id in mTabList.
        switch (v.getId()) {
            case R.id.layout_live_course_detail_tab_describe_layout:
            case R.id.layout_live_course_detail_tab_catalog_layout:
            case R.id.layout_video_course_detail_tab_describe_layout:
            case R.id.layout_video_course_detail_tab_catalog_layout:
            case R.id.layout_video_course_detail_tab_comment_layout:
                // The clicked id must be one of the tab bar's children; otherwise getTabIndexById
                // returns -1 and mTabList.get(-1) throws.
                tabChange(getTabIndexById(v.getId()));
                break;
            default:
                break;
        }
    }

    protected String getCourseName() {
        return null;
    }

    protected void tabChange(int index) {
        // A click on the tab that is already selected changes nothing.
        if (mCurrentTabIndex != index) {
            mCurrentTabIndex = index;

            // The branch is chosen by the view id stored at that index, so live and video layouts
            // with different ids end up in the same cases.
            switch (mTabList.get(mCurrentTabIndex)) {

                case R.id.layout_video_course_detail_tab_describe_layout:
                case R.id.layout_live_course_detail_tab_describe_layout:
                    mDescribeTabLine.setVisibility(View.VISIBLE);
                    mDescribeTabText.setSelected(true);
                    mCatalogTabLine.setVisibility(View.GONE);
                    mCatalogTabText.setSelected(false);
                    // The comment tab line and text are only touched when the comment layout
                    // exists, so they must be set whenever that layout is.
                    if (mCommentFragmentLayout != null) {
                        mCommentTabLine.setVisibility(View.GONE);
                        mCommentTabText.setSelected(false);
                        mCommentFragmentLayout.setVisibility(View.GONE);
                    }
                    if(mTopTabLayout != null){
                        mTopDescribeTabLine.setVisibility(View.VISIBLE);
                        mTopDescribeTabText.setSelected(true);
                        mTopCatalogTabLine.setVisibility(View.GONE);
                        mTopCatalogTabText.setSelected(false);
                    }
                    // Exactly one content container stays visible: description here, catalog in
                    // the next case, and comment, if present, in the last.
                    mCatalogFragmentLayout.setVisibility(View.GONE);
                    mDescribeFragmentLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.layout_video_course_detail_tab_catalog_layout:                    
                case R.id.layout_live_course_detail_tab_catalog_layout:
                    mDescribeTabLine.setVisibility(View.GONE);
                    mDescribeTabText.setSelected(false);
                    mCatalogTabLine.setVisibility(View.VISIBLE);
                    mCatalogTabText.setSelected(true);
                    if (mCommentFragmentLayout != null) {
                        mCommentTabLine.setVisibility(View.GONE);
                        mCommentTabText.setSelected(false);
                        mCommentFragmentLayout.setVisibility(View.GONE);
                    }
                    if(mTopTabLayout != null){
                        mTopDescribeTabLine.setVisibility(View.GONE);
                        mTopDescribeTabText.setSelected(false);
                        mTopCatalogTabLine.setVisibility(View.VISIBLE);
                        mTopCatalogTabText.setSelected(true);
                    }
                    mCatalogFragmentLayout.setVisibility(View.VISIBLE);
                    mDescribeFragmentLayout.setVisibility(View.GONE);
                    break;

                // This id belongs to the video layout only; the top bar has no comment tab, so
                // both of its tabs are deselected.
                case R.id.layout_video_course_detail_tab_comment_layout:
                    mDescribeTabLine.setVisibility(View.GONE);
                    mDescribeTabText.setSelected(false);
                    mCatalogTabLine.setVisibility(View.GONE);
                    mCatalogTabText.setSelected(false);
                    if (mCommentFragmentLayout != null) {
                        mCommentTabLine.setVisibility(View.VISIBLE);
                        mCommentTabText.setSelected(true);
                        mCommentFragmentLayout.setVisibility(View.VISIBLE);
                    }
                    if(mTopTabLayout != null){
                        mTopDescribeTabLine.setVisibility(View.GONE);
                        mTopDescribeTabText.setSelected(false);
                        mTopCatalogTabLine.setVisibility(View.GONE);
                        mTopCatalogTabText.setSelected(false);
                    }
                    mCatalogFragmentLayout.setVisibility(View.GONE);
                    mDescribeFragmentLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * A linear search returning the first position that holds the id, or -1 when the id is not a
     * tab child.
     */
    protected int getTabIndexById(int id) {
        for (int i = 0; i < mTabList.size(); i++) {
            if (mTabList.get(i) == id) {
                return i;
            }
        }

        return -1;
    }

    public void commentThumbUp(String commentId) {
        // The result does not return here; it arrives as an ACTION_THUMB_UP broadcast handled by
        // onReceive.
        CourseManager.getInstance().commentThumbUp(commentId);
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Subscribes to thumb-up results so that onReceive gets them.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_THUMB_UP);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_THUMB_UP.equals(action)) {
            if (type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                // On success the comment list is reloaded; mCommentFragment is only non-null on
                // video screens.
                mCommentFragment.refreshData();
            } else if (type == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
                // On failure the toast shows the "message" string sent with the broadcast.
                String message = bundle.getString("message");
                ToastUtils.showShortToast(this, message);
            }
        }
    }
}
