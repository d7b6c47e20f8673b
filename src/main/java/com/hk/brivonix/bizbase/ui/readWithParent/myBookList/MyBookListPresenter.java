/*
 * Loads the book list, prepares the share poster and runs the share flow for the book-list screen.
 * getBookList attaches the current user to the share info and fills a BookShareView. It tags every
 * book with the response's logger id, sorts books into obtained and not-obtained lists, and only
 * then notifies the view. getBook later replays those two lists into the view. shareBook renders
 * the poster, saves it as an image, hands the path to the share SDK, and reports the share to the
 * server through shareBookSuccess.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import android.app.Activity;
import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.SaveViewCacheToBitmapUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBookListPresenter implements MyBookListContract.Presenter {
    private MyBookListContract.View view;
    /**
     * Kept only so destroy can cancel the list call.
     */
    private IRequest requestBookList;
    /**
     * Stays null until a response carries shareInfo. Until then shareBook does nothing.
     */
    private BookShareView shareView;
    /**
     * Only this exact status counts as claimed. Any other value, null included, goes to the
     * not-obtained group.
     */
    private final String A_BK_USER_BOOK_STATUS_CLAIMED = "A_BK_USER_BOOK_STATUS_CLAIMED";
    /**
     * Both lists are appended to and never cleared, so each successful getBookList adds to what
     * earlier calls stored.
     */
    private List<BookItemModel> obtainBookList = new ArrayList<>();
    private List<BookItemModel> notObtainBookList = new ArrayList<>();
    public MyBookListPresenter(MyBookListContract.View view) {
        this.view = view;
    }


    @Override
    public void getBookList() {
        if (view != null) {
            requestBookList = BizBaseApi.getBookList(view.getContext(), new ApiListener<BookListModel>() {
                @Override
                public void onFailed(int errorCode, String error) {
                    if (view != null) {
                        view.showErrorToast(error);
                    }
                }

                @Override
                public void onSuccess(BookListModel data, String msg, String loggerId) {
                    // A null payload is treated as a failure and reported with the server message.
                    if (data != null && view != null) {
                        if (data.shareInfo!=null){
                            // Replaces any user data from the server with the locally held user,
                            // so the poster shows the signed-in account.
                            data.shareInfo.userModel = UserHolderUtil.getUserHolder().getUser();
                            if (shareView==null){
                                shareView = new BookShareView(view.getContext());
                            }
                            shareView.setShareData(data.shareInfo);
                        }
                        data.LoggerId = loggerId;

                        if (!ListUtils.isEmpty(data.books)){
                            for (BookItemModel bookModel: data.books){
                                bookModel.setLoggerId(loggerId);
                                // Calling equals on the constant keeps a null status from
                                // throwing. Statuses [CLAIMED, other, null] give one obtained book
                                // and two not-obtained.
                                if (A_BK_USER_BOOK_STATUS_CLAIMED.equals(bookModel.status)){
                                    obtainBookList.add(bookModel);
                                }else {
                                    notObtainBookList.add(bookModel);
                                }
                            }
                        }
                        // Runs after the split, because the activity calls getBook from inside
                        // this callback.
                        view.onGetBookListSuccess(data);
                    } else if (view != null) {
                        view.showErrorToast(msg);
                    }
                }
            }).requestCall;
        }
    }

    @Override
    public void shareBook(String platform) {
        if (view != null && shareView!=null) {
            // The cast relies on the view's context being an Activity, which holds for
            // MyBookListActivity because its getContext returns itself. Each share renders a fresh
            // bitmap.
            SaveViewCacheToBitmapUtil.saveBitmapToImage((Activity) view.getContext(), shareView.createBitmap(), new OnSaveImageListener() {
                @Override
                public void onFailed(String errorMsg) {
                    view.showErrorToast("分享图片生成失败");
                }

                @Override
                public void onSuccess(String imagePath) {
                    if (!TextUtils.isEmpty(imagePath)) {
                        SharePlatform.newBuilder().shareContext(view.getContext()).setPlatform(platform)
                                .shareImagePath(imagePath).build().share();
                        // The server is told about the share as soon as share() is invoked; the
                        // share's own outcome is not checked.
                        shareBookSuccess();
                    }else {
                        view.showErrorToast("分享图片生成失败");
                    }
                }
            });
        }
    }

    @Override
    public void shareBookSuccess() {
        if (view != null){
            BizBaseApi.shareSuccess(view.getContext(), new ApiListener<Boolean>() {
                @Override
                public void onFailed(int errorCode, String error) {
                    // A failed report only shows the server error, and a successful one is
                    // ignored.
                    view.showErrorToast(error);
                }

                @Override
                public void onSuccess(Boolean data, String msg, String loggerId) {
                }
            });
        }
    }

    @Override
    public void getBook() {
        // Obtained books are shown first, and an empty group never reaches the view.
        if (!ListUtils.isEmpty(obtainBookList) && view!=null){
            view.showBook(obtainBookList, true);
        }
        if (!ListUtils.isEmpty(notObtainBookList)&& view!=null){
            view.showBook(notObtainBookList, false);
        }
    }

    @Override
    public void destroy() {
        // Only the list request is tracked, so share-success calls already sent are not cancelled.
        if (requestBookList!=null){
            requestBookList.cancel();
        }
    }
}
