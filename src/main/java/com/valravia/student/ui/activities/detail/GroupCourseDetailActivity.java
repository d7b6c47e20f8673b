/*
 * Shows one group course, whose id comes from the launching intent, and keeps it current by
 * reacting to broadcasts. A detail-success broadcast that matches that id fills in the cover,
 * action button, favourite icon and share data. Until one arrives, the button, share analytics and
 * collect icon do nothing, and a failure shows a retry view that refreshes the describe fragment.
 * Scrolling fades the title bar icons in over the cover's height, which is measured once the title
 * bar is laid out. Favourite and order-status broadcasts trigger refetches, and the share sheet
 * fills per-platform content from the stored share model, falling back to its top-level fields.
 */
package com.valravia.student.ui.activities.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.manager.FavouriteManager;
import com.valravia.student.model.ButtonModel;
import com.valravia.student.model.GroupCourseDetailModel;
import com.valravia.student.model.ShareInfoModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.viewsupport.CallbackScrollView;
import com.valravia.student.ui.viewsupport.DetailTitleLayout;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GroupCourseDetailActivity extends BaseActivity implements View.OnClickListener,
        DetailTitleLayout.OnTitleClickListener {

    /**
     * Course id from the intent's "id" extra, 0 when absent. It is compared with the "id" of
     * detail broadcasts and, as a string, with the "number" of favourite broadcasts, so events for
     * other courses are ignored.
     */
    private long mNumber;

    private TextView mBtn;
    private DetailTitleLayout mTitleBar;
    private CallbackScrollView mScroll;
    private NetworkImageView mCover;
    private CourseDescribeFragment mDescribeFragment;

    /**
     * Share data from the last successful detail. It stays null before that, in which case a share
     * click only shows a no-data toast.
     */
    private ShareInfoModel shareModel;

    /**
     * Converts scroll offset to icon alpha as 255 / mFlagHeight. It is 0 until the posted
     * measurement runs, so early scrolls keep alpha at 0.
     */
    private float mAlphaScale;

    private int mFlagHeight;

    /**
     * Last detail model received, null until the first success broadcast; the button, share
     * analytics and collect handlers check it before use.
     */
    private GroupCourseDetailModel mCourseDetailResult;
    private CallbackScrollView.Callbacks mCallback = new CallbackScrollView.Callbacks() {

        boolean v;

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent() {

        }

        @Override
        public void onScrollChanged(int scrollY) {
            // Linear fade: with mAlphaScale about 0.556 (see initData), scrollY 230 gives 127, and
            // anything past about 459 is clamped to 255. A negative product, e.g. from overscroll,
            // leaves the icons as they are.
            int alpha = (int) (scrollY * mAlphaScale);
            if (alpha >= 0) {
                if (alpha > 255) {
                    alpha = 255;
                }
                mTitleBar.setIconAlpha(alpha);
            }
        }
    };

    /**
     * Retry action for the empty view that is shown when the detail fetch fails; it asks the
     * describe fragment to load again.
     */
    private View.OnClickListener mEmptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDescribeFragment.refreshData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_course_detail;
    }

    @Override
    protected boolean setNavBarOverlay() {
        return true;
    }

    @Override
    protected void initBundleExtra() {
        mNumber = getIntent().getLongExtra("id", 0);
    }

    @Override
    protected void findViewById() {
        mBtn = (TextView) findViewById(R.id.activity_group_course_detail_btn);
        mTitleBar = (DetailTitleLayout) findViewById(R.id.activity_group_course_detail_title_bar);
        mScroll = (CallbackScrollView) findViewById(R.id.activity_group_course_detail_scroll);
        mCover = (NetworkImageView) findViewById(R.id.activity_group_course_detail_cover);
        mDescribeFragment = (CourseDescribeFragment) findFragment(R.id.activity_group_course_detail_describe_fragment);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        // Hidden because the DetailTitleLayout inside this layout serves as the title bar.
        navBarLayout.hide();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Kept for the share sheet's copy-link action.
        clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        // The progress layout stays up until a detail success broadcast for this course calls
        // hideProgressLayout.
        showProgressLayout();

        mScroll.setCallbacks(mCallback);
        // Posted so it runs after layout, when the title bar's height has been measured.
        mTitleBar.post(new Runnable() {

            @Override
            public void run() {
                int width = getWindowManager().getDefaultDisplay().getWidth();
                // Height of the 16:9 cover below the title bar; icons reach full opacity there
                mFlagHeight = width / 16 * 9 - mTitleBar.getHeight();
                // Example: width 1080 gives 1080 / 16 = 67 (integer division), and 67 * 9 = 603.
                // Minus a 144 px title bar, mFlagHeight is 459 and mAlphaScale is about 0.556.
                mAlphaScale = 255.0f / mFlagHeight;
            }
        });
        mTitleBar.showShare();
        mBtn.setOnClickListener(this);
        mTitleBar.setOnTitleClickListener(this);

        // Marks the favourite instruction as shown; the check skips writing the setting when it is
        // already set.
        if (!AppContext.getInstance().commonSetting.isFavouriteInstructionShown()) {
            AppContext.getInstance().commonSetting.setFavouriteInstruction(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_group_course_detail_btn:
                // This does nothing until a successful detail broadcast has set
                // mCourseDetailResult.
                if (mCourseDetailResult != null) {
                    // The server-supplied button scheme decides where the tap goes; ActionUtil
                    // does the dispatch.
                    ActionUtil.sendToTarget(this, mCourseDetailResult.button.scheme);
                }
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // These four actions are the ones onReceive handles; an action dropped here would never
        // reach it.
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_GROUP_COURSE_DETAIL);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE);
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_GROUP_COURSE_DETAIL.equals(action)) {
            // A detail broadcast for a different id is dropped before its code is looked at.
            if (bundle.getLong("id") != mNumber) {
                return;
            }

            switch (code) {
                default:
                    break;

                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:

                    // Stored first because onClick, onShareClick and onCollectClick all take their
                    // data from this model.
                    mCourseDetailResult = (GroupCourseDetailModel) bundle.getSerializable("model");
                    shareModel = mCourseDetailResult.getShare_info();
                    mCover.setImageUrl(mCourseDetailResult.cover);

                    ButtonModel button = mCourseDetailResult.button;

                    mBtn.setText(button.name);
                    // A disabled button keeps its text but no longer receives clicks.
                    mBtn.setEnabled(!button.disabled);

                    // Colours are applied only when given, otherwise the layout defaults stay;
                    // Color.parseColor expects forms such as #RRGGBB or #AARRGGBB.
                    if (!TextUtils.isEmpty(button.backgroundColor)) {
                        mBtn.setBackgroundColor(Color.parseColor(button.backgroundColor));
                    }

                    if (!TextUtils.isEmpty(button.textColor)) {
                        mBtn.setTextColor(Color.parseColor(button.textColor));
                    }

                    // Each favourite state passes its own pair of drawables to the title bar.
                    if (mCourseDetailResult.isFavourite()) {
                        mTitleBar.setCollectIcon(R.drawable.ic_banner_fav_done_blue, R.drawable.ic_banner_fav_done);
                    } else {
                        mTitleBar.setCollectIcon(R.drawable.ic_banner_fav_grey, R.drawable.ic_banner_fav);
                    }

                    hideProgressLayout();
                    break;

                case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                    // Failure leaves mCourseDetailResult as it was and offers a retry through
                    // mEmptyClickListener.
                    showEmptyView(mEmptyClickListener);
                    break;
            }
        } else if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action)) {
            switch (code) {

                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                    // After a successful payment the page reloads. The progress layout covers it
                    // until a detail success broadcast hides it again.
                    showProgressLayout();
                    mDescribeFragment.refreshData();
                    break;

                case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                    // A failed payment only shows a toast; the displayed detail is left unchanged.
                    ToastUtils.showLongToast(this, getResources().getString(R.string.pay_failed));
                    break;
            }
        } else if (Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_COURSE.equals(action) || Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_COURSE.equals(action)) {
            // Refetches only when the change concerns this course as a Package favourite. The
            // result message is toasted for every favourite broadcast, whether it matches or not.
            if (FavouriteManager.FavouriteCourseType.Package.name().equals(bundle.getString("name"))
                    && String.valueOf(mNumber).equals(bundle.getString("number"))) {
                CourseManager.getInstance().fetchGroupCourseDetail(mNumber);
            }

            ToastUtils.showShortToast(this, bundle.getString("message"));
        }
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public void onShareClick() {
        if (mCourseDetailResult != null) {
            // Analytics are sent only once detail has loaded, since the event carries the course
            // name along with the number and a fixed course_type.
            HashMap<String, String> event = new HashMap<>();
            event.put("course_number", String.valueOf(mNumber));
            event.put("course_name", mCourseDetailResult.name);
            event.put("course_type", String.valueOf(10));
            MobclickAgent.onEvent(this, "LessonDetailPages_ShareIconClick", event);
        }

        // 分享代码
        ShareSDK.initSDK(this);
        // A new sheet is built on each click, after ShareSDK.initSDK, so each share reads the
        // current shareModel.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);

        // 自定义分享内容
        if (shareModel != null) {
            // Picks content by platform name. Each branch uses the platform's own sub-model when
            // present and the top-level title, url, image and text otherwise; platform names not
            // listed leave the params untouched.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams shareParams) {

                    switch (platform.getName()) {
                        // Both WeChat targets set SHARE_WEBPAGE in either branch.
                        case "WechatMoments":

                            if (shareModel.share_pyq != null) {
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                shareParams.setTitle(shareModel.share_pyq.title);
                                shareParams.setUrl(shareModel.share_pyq.url);
                                shareParams.setImageUrl(shareModel.share_pyq.img);
                                shareParams.setText(shareModel.share_pyq.content);
                            } else {
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                shareParams.setTitle(shareModel.title);
                                shareParams.setUrl(shareModel.url);
                                shareParams.setImageUrl(shareModel.img);
                                shareParams.setText(shareModel.content);
                            }
                            break;
                        case "Wechat":
                            if (shareModel.share_weixin != null) {
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                shareParams.setTitle(shareModel.share_weixin.title);
                                shareParams.setUrl(shareModel.share_weixin.url);
                                shareParams.setImageUrl(shareModel.share_weixin.img);
                                shareParams.setText(shareModel.share_weixin.content);
                            } else {
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                shareParams.setTitle(shareModel.title);
                                shareParams.setUrl(shareModel.url);
                                shareParams.setImageUrl(shareModel.img);
                                shareParams.setText(shareModel.content);
                            }
                            break;
                        // Weibo sets no share type, leaving the SDK default.
                        case "SinaWeibo":
                            if (shareModel.share_weibo != null) {
                                shareParams.setTitle(shareModel.share_weibo.title);
                                shareParams.setText(shareModel.share_weibo.content);
                                shareParams.setImageUrl(shareModel.share_weibo.img);
                                shareParams.setUrl(shareModel.share_weibo.url);
                            } else {
                                shareParams.setTitle(shareModel.title);
                                shareParams.setUrl(shareModel.url);
                                shareParams.setImageUrl(shareModel.img);
                                shareParams.setText(shareModel.content);
                            }
                            break;
                        // QQ's own model puts its url in titleUrl, while the fallback uses setUrl
                        // instead.
                        case "QQ":
                            if (shareModel.share_qq != null) {
                                shareParams.setTitle(shareModel.share_qq.title);
                                shareParams.setText(shareModel.share_qq.content);
                                shareParams.setTitleUrl(shareModel.share_qq.url);
                                shareParams.setImageUrl(shareModel.share_qq.img);
                            } else {
                                shareParams.setTitle(shareModel.title);
                                shareParams.setUrl(shareModel.url);
                                shareParams.setImageUrl(shareModel.img);
                                shareParams.setText(shareModel.content);
                            }
                            break;
                        // QZone's own model sends the same url as both title url and site url; the
                        // fallback sets it as both url and title url.
                        case "QZone":
                            if (shareModel.share_qzone != null) {
                                shareParams.setTitle(shareModel.share_qzone.title);
                                shareParams.setTitleUrl(shareModel.share_qzone.url);
                                shareParams.setText(shareModel.share_qzone.content);
                                shareParams.setImageUrl(shareModel.share_qzone.img);
                                shareParams.setSiteUrl(shareModel.share_qzone.url);
                            } else {
                                shareParams.setTitle(shareModel.title);
                                shareParams.setUrl(shareModel.url);
                                shareParams.setImageUrl(shareModel.img);
                                shareParams.setText(shareModel.content);
                                shareParams.setTitleUrl(shareModel.url);
                            }

                            break;
                    }

                }
            });
            // Adds a custom copy-link entry that copies the top-level share url, not any
            // per-platform url, and confirms with a toast.
            oks.setCustomerLogo(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ssdk_oks_logo_lianjie),
                    BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ssdk_oks_logo_lianjie),
                    "复制链接",
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            ClipData myClip;

                            String text = shareModel.url;

                            myClip = ClipData.newPlainText("link", text);
                            clipboardManager.setPrimaryClip(myClip);

                            ToastUtils.showShortToast(GroupCourseDetailActivity.this, "链接已复制");
                        }
                    });

            oks.show(GroupCourseDetailActivity.this);
        } else {
            Toast.makeText(GroupCourseDetailActivity.this, "无分享数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCollectClick() {
        // Does nothing before the detail loads. Otherwise it toggles based on the current
        // isFavourite value and logs an analytics event only when adding. The icon is not changed
        // here; the resulting favourite broadcast leads onReceive to refetch the detail.
        if (mCourseDetailResult == null) {
            return;
        }
        if (mCourseDetailResult.isFavourite()) {
            FavouriteManager.getInstance().deleteFavouriteCourse(
                    FavouriteManager.FavouriteCourseType.Package, String.valueOf(mNumber));
        } else {
            HashMap<String, String> event = new HashMap<>();
            event.put("course_name", mCourseDetailResult.name);
            event.put("course_number", String.valueOf(mNumber));
            event.put("course_type", String.valueOf(10));
            MobclickAgent.onEvent(this, "LessonDetailPages_CollectIconClick", event);

            FavouriteManager.getInstance().addFavouriteCourse(
                    FavouriteManager.FavouriteCourseType.Package, String.valueOf(mNumber));
        }
    }

    /**
     * Overlay created by addInstruction; null until then.
     */
    private FrameLayout flInstructionContainer;
    private boolean isInstructionShowing = false;

    @Override
    public void onBackPressed() {
        // While the overlay is up, Back dismisses it instead of leaving the screen, by running its
        // click listener, which removes it from the root container.
        if (isInstructionShowing) {
            isInstructionShowing = false;
            if (flInstructionContainer != null) {
                flInstructionContainer.performClick();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private ClipboardManager clipboardManager;

    /**
     * Places a full-screen translucent overlay over the content, with a guide image at the top
     * right (6 dp down, 10 dp in). This happens only when rootView's parent is a FrameLayout;
     * otherwise nothing happens. Tapping anywhere on the overlay removes it.
     */
    public void addInstruction() {
        View view = rootView;
        if (view != null) {
            ViewParent vp = view.getParent();
            if (vp instanceof FrameLayout) {
                final FrameLayout rootContainer = (FrameLayout) vp;
                flInstructionContainer = new FrameLayout(this);
                FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                flInstructionContainer.setLayoutParams(parentParams);
                flInstructionContainer.setBackgroundColor(getResources().getColor(R.color.transparent_30));

                ImageView ivGuide = new ImageView(this);
                FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpImg.gravity = Gravity.TOP | Gravity.RIGHT;
                lpImg.topMargin = DipPixUtil.dip2px(this, 6);
                lpImg.rightMargin = DipPixUtil.dip2px(this, 10);
                ivGuide.setLayoutParams(lpImg);
                ivGuide.setImageResource(R.drawable.img_guide_class);
                flInstructionContainer.addView(ivGuide);

                flInstructionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootContainer.removeView(flInstructionContainer);
                        isInstructionShowing = false;
                    }
                });

                // Added last so it draws above the activity content and, being clickable, takes
                // every tap until removed.
                rootContainer.addView(flInstructionContainer);
                isInstructionShowing = true;
            }
        }
    }
}
