/*
 * Shows the user's book list with a claimed/unclaimed split, a collection progress bar and an
 * invite-to-share button. initData creates the presenter, shows a progress dialog and requests the
 * list. The presenter answers through onGetBookListSuccess or showErrorToast, and both dismiss the
 * dialog. onGetBookListSuccess fills the header and footer, then asks the presenter to replay the
 * two book groups into showBook. The invite button opens a share dialog whose two choices call
 * presenter.shareBook with a platform label. onDestroy has the presenter cancel its pending
 * request.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.dialogFragment.ShareRecordDialogFragment;
import com.hk.brivonix.bizbase.util.HtmlTextUtil;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

/**
 * Registered route path, used when other screens navigate here through ARouter.
 */
@Route(path = "/bizbase/reading/myBookList")
public class MyBookListActivity extends StudentBaseActivity implements MyBookListContract.View, OnClickListener {

    /**
     * Created in initData and otherwise only null-checked, so callbacks fired before creation or
     * after teardown do nothing.
     */
    private MyBookListPresenter presenter;
    /**
     * Created on the first invite click and reused afterwards, so its share listener is attached
     * once.
     */
    private ShareRecordDialogFragment shareRecordDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_my_book_list;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        setDefaultLeftIcon();
        adjustTopOffsetDefault(-1);
        setTitleString("我的书单");
        hideTitleBottomLine();
        // Clicks go through BaseClickListener, which is given this activity as the target, and
        // arrive in onClick.
        query.id(R.id.bizbase_activity_my_book_list_bottom_invite_friends).clicked(new BaseClickListener("45288897", this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The guard reuses the existing presenter if initData runs again.
        if (presenter == null) {
            presenter = new MyBookListPresenter(this);
        }
        // Dismissed again in whichever callback the presenter uses for the outcome.
        showProgressDialog();
        presenter.getBookList();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showErrorToast(String message) {
        // The dialog is dismissed even when the message is empty and no toast is shown.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void onGetBookListSuccess(BookListModel bookListModel) {
        dismissProgressDialog();
        viewQuery.id(R.id.bizbase_activity_my_book_list_top_container).visible();
        viewQuery.id(R.id.bizbase_activity_my_book_list_amount).text("优秀家长必备的" + bookListModel.bookCount + "本家庭教育经典");
        //领取列表
        if (presenter!=null){
            presenter.getBook();
        }

        //底部
        viewQuery.id(R.id.bizbase_activity_my_book_list_bottom_container).visible();
        // With ownCount 3 and bookCount 10, the labels read "3" and "/10", and the bar below has
        // max 10 and progress 3, about 30% full.
        viewQuery.id(R.id.bizbase_activity_my_book_list_bottom_process_count_own).text("" + bookListModel.ownCount);
        viewQuery.id(R.id.bizbase_activity_my_book_list_bottom_process_count_all).text("/" + bookListModel.bookCount);
        // The award name is inserted into HTML inside bold, coloured markup. The line is left
        // untouched when there is no award or its name is empty.
        if (bookListModel.awardBook != null && !TextUtils.isEmpty(bookListModel.awardBook.name)) {
            HtmlTextUtil.showHtmlText(viewQuery.id(R.id.bizbase_activity_my_book_list_bottom_extra_book).view(TextView.class), "全部解锁此次活动内书籍，将额外获得 <b><font color=\"#2D2D2E\"> 《" + bookListModel.awardBook.name + "》</font></b>");
        }
        viewQuery.id(R.id.bizbase_activity_my_book_list_bottom_progress_bar).view(ProgressBar.class).setMax(bookListModel.bookCount);
        viewQuery.id(R.id.bizbase_activity_my_book_list_bottom_progress_bar).view(ProgressBar.class).setProgress(bookListModel.ownCount);
    }

    @Override
    public void showBook(List<BookItemModel> bookModelList, boolean isObtain) {
        if (isObtain) {
            ReceiveBookAdapter receiveBookAdapter = new ReceiveBookAdapter(true);
            receiveBookAdapter.addData(bookModelList);
            viewQuery.id(R.id.bizbase_activity_my_book_list_label_has_obtain).visible();
            initBookRecyclerView(viewQuery.id(R.id.bizbase_activity_my_book_list_has_obtained_recycler_view).view(RefreshRecyclerView.class), receiveBookAdapter);
        } else {
            ReceiveBookAdapter receiveBookAdapter = new ReceiveBookAdapter(false, false);
            receiveBookAdapter.addData(bookModelList);
            viewQuery.id(R.id.bizbase_activity_my_book_list_label_has_no_obtain).visible();
            initBookRecyclerView(viewQuery.id(R.id.bizbase_activity_my_book_list_has_no_obtained_recycler_view).view(RefreshRecyclerView.class), receiveBookAdapter);

        }
    }
    /**
     * The whole group arrives at once, so load-more is turned off. Each call adds another 11 dp
     * vertical decoration to the given recycler.
     */
    private void initBookRecyclerView(RefreshRecyclerView recyclerView, ReceiveBookAdapter receiveBookAdapter) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setEnableLoadMore(false);
        recyclerView.addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(this, 11)));
        recyclerView.getRecycler().setNestedScrollingEnabled(false);
        recyclerView.setAdapter(receiveBookAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list request so its callback does not touch the destroyed activity.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public String onClick(View view) {
        // Only the invite button is handled; clicks on other views do nothing.
        if (view.getId() == R.id.bizbase_activity_my_book_list_bottom_invite_friends) {
            if (shareRecordDialogFragment == null) {
                shareRecordDialogFragment = new ShareRecordDialogFragment();
                shareRecordDialogFragment.setShareClickListener(new ShareRecordDialogFragment.OnShareClickListener() {
                    @Override
                    public void onWechatFriendCircleClick() {
                        if (presenter != null) {
                            // The platform label string is passed unchanged to
                            // SharePlatform.setPlatform in the presenter.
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

}
