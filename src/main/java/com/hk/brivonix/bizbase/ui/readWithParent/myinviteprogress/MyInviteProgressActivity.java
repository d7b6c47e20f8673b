/*
 * Shows the current user's invite progress. On start, the presenter fetches a BookInvitationModel.
 * Its success callback sizes the top banner, shows the content container, fills in the user header
 * and the draw-chance count, and attaches the list of invited users. Tapping the invite-friends
 * button opens a share dialog. Each of its two choices calls the presenter with a platform name,
 * and the presenter renders the share image and sends it. The presenter, the dialog and the
 * adapter are each created on first need and then reused.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myinviteprogress;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.dialogFragment.ShareRecordDialogFragment;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * Description : 我的邀请进度
 */
@Route(path = "/bizbase/reading/myBookInviteProgress")
public class MyInviteProgressActivity extends StudentBaseActivity implements MyInviteProgressContract.View, OnClickListener {

    private MyInviteProgressPresenter presenter;
    private ShareRecordDialogFragment shareRecordDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_my_invite_progress;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created only once, so repeated calls to initData reuse it and its share
        // view; each call still starts a new request.
        if (presenter == null) {
            presenter = new MyInviteProgressPresenter(this);
        }
        presenter.getInvitationInfo();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        adjustTopOffsetDefault(-1);
        setTitleString("我的邀请进度");
        // This activity is passed as the listener, so taps on the invite button are handled in
        // onClick below.
        viewQuery.id(R.id.resource_library_book_invite_progress_invite_friends).clicked(new BaseClickListener("45288965", this));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String onClick(View view) {
        if (view.getId() == R.id.resource_library_book_invite_progress_invite_friends) {
            // The dialog and its listener are built on the first tap and reused for later taps.
            // The two strings passed to shareBook go straight to the share builder's setPlatform.
            if (shareRecordDialogFragment == null) {
                shareRecordDialogFragment = new ShareRecordDialogFragment();
                shareRecordDialogFragment.setShareClickListener(new ShareRecordDialogFragment.OnShareClickListener() {
                    @Override
                    public void onWechatFriendCircleClick() {
                        if (presenter != null) {
                            presenter.shareBook("朋友圈");
                        }
                    }

                    @Override
                    public void onWechatFriendClick() {
                        if (presenter != null) {
                            presenter.shareBook("微信好友");
                        }
                    }
                });
            }
            shareRecordDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "shareRecordDialogFragment", true);
        }
        return null;
    }

    /**
     * The adapter is created with the first non-empty list and then kept; a later successful load
     * does not add its users to it.
     */
    private InvitationProgressAdapter adapter;

    @Override
    public void onGetInvitationInfoSuccess(BookInvitationModel model) {
        // 设置图片的宽高
        RelativeLayout.LayoutParams topImgLayoutParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.resource_library_book_invite_progress_top_img).view(ImageView.class).getLayoutParams();
        topImgLayoutParams.width = ScreenUtil.getScreenWidth(this);
        // The height keeps a 375:181 ratio to the screen width. For example, a screen 1080 px wide
        // gives 1080 / 375 * 181 = 521.28, cut to 521 px.
        topImgLayoutParams.height = (int) (topImgLayoutParams.width / 375f * 181);

        viewQuery.id(R.id.resource_library_book_invite_progress_top_img).view(ImageView.class).setLayoutParams(topImgLayoutParams);
        // The content container is made visible here, only after data has arrived.
        viewQuery.id(R.id.bizbase_activity_my_invite_progress_content_container).visible();

        // 设置用户数据
        if (model.shareInfo != null && model.shareInfo.userModel != null) {
            if (!TextUtils.isEmpty(model.shareInfo.userModel.avatar_url)) {
                ImageLoader.with(this).circleCrop().placeholder(getResources().getDrawable(R.drawable.common_ic_mine_avatar_default))
                        .load(model.shareInfo.userModel.avatar_url, viewQuery.id(R.id.resource_library_book_invite_progress_avatar).view(ImageView.class));
            }

            // The nickname takes priority over display_name; if both are empty, the name view
            // keeps its current text.
            if (!TextUtils.isEmpty(model.shareInfo.userModel.nickname)) {
                viewQuery.id(R.id.resource_library_book_invite_progress_name).text(model.shareInfo.userModel.nickname);
            } else if (!TextUtils.isEmpty(model.shareInfo.userModel.display_name)) {
                viewQuery.id(R.id.resource_library_book_invite_progress_name).text(model.shareInfo.userModel.display_name);
            }
            // Joining with an empty string turns the int into text; for example, 3 becomes "3".
            viewQuery.id(R.id.resource_library_book_invite_progress_count).text("" + model.drawChanceCount);
        }
        // A null or empty user list leaves the recycler view unconfigured and without an adapter.
        if (!ListUtils.isEmpty(model.usersInfo)) {
            // 设置列表
            if (adapter == null) {
                adapter = new InvitationProgressAdapter();
                adapter.addData(model.usersInfo);
            }
            // Load-more is turned off because this screen makes no paged request. Rows are spaced
            // by a 24 dp vertical decoration.
            viewQuery.id(R.id.resource_library_book_invite_progress_recycler_view).view(RefreshRecyclerView.class).setEnableLoadMore(false);
            viewQuery.id(R.id.resource_library_book_invite_progress_recycler_view).view(RefreshRecyclerView.class).addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(this, 24)));
            viewQuery.id(R.id.resource_library_book_invite_progress_recycler_view).view(RefreshRecyclerView.class).setAdapter(adapter);
        }
    }

    @Override
    public void showErrorInfo(String msg) {
        // Any progress dialog is closed first; an empty message then shows nothing more.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
}
