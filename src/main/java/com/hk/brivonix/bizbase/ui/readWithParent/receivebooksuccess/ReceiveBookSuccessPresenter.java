/*
 * Drives the receive-book-success screen. getDrawnBook fetches the drawn books and, when share
 * info comes back, fills a BookShareView with it and the current user. shareBook renders that view
 * to an image and hands its path to the share platform, then shareBookSuccess reports the share to
 * the server. shareBook does nothing until a fetch with books and share info has created
 * shareView, so the calls must come in that order.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.receivebooksuccess;

import android.app.Activity;
import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookShareView;
import com.hk.brivonix.bizbase.ui.readWithParent.receivebook.DrawOutBookResultModel;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.SaveViewCacheToBitmapUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

public class ReceiveBookSuccessPresenter implements ReceiveBookSuccessContract.Presenter {

    private ReceiveBookSuccessContract.View view;
    /**
     * Handle of the running fetch, kept so destroy can cancel it; each getDrawnBook call replaces
     * it.
     */
    private IRequest requestDrawnBook;
    public boolean isShareSuccess;
    /**
     * Built on the first fetch that returns share info and reused after that, so later fetches
     * only refresh its data.
     */
    private BookShareView shareView;

    public ReceiveBookSuccessPresenter(ReceiveBookSuccessContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // Null until getDrawnBook has run while a view was present.
        if(requestDrawnBook != null){
            requestDrawnBook.cancel();
        }
    }

    @Override
    public void getDrawnBook() {
        if (view != null) {
            requestDrawnBook = BizBaseApi.drawnBookSuccess(view.getContext(), new ApiListener<DrawOutBookResultModel>() {
                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    if(view != null){
                        view.onGetDrawnBookFail(errorMessage);
                    }
                }

                @Override
                public void onSuccess(DrawOutBookResultModel model, String message, String ts) {
                    if (view != null && model != null) {
                        // A null or empty book list counts as a failure, so the view gets the same
                        // message as for a null model.
                        if(!ListUtils.isEmpty(model.drawnBooks)){
                            if(model.shareInfo != null){
                                // Attach the current user to the share data before it is set on
                                // the share view.
                                model.shareInfo.userModel = UserHolderUtil.getUserHolder().getUser();
                                if(shareView == null){
                                    shareView = new BookShareView(view.getContext());
                                }
                                shareView.setShareData(model.shareInfo);
                            }
                            // Success is reported even when shareInfo is null; shareView then
                            // keeps what an earlier fetch set, or stays null.
                            view.onGetDrawnBookSuccess(model);
                        }else{
                            view.onGetDrawnBookFail("暂无图书");
                        }
                    } else {
                        if(view != null){
                            view.onGetDrawnBookFail("暂无图书");
                        }
                    }
                }
            }).requestCall;
        }
    }

    @Override
    public void shareBook(String platform) {
        // With no successful fetch before this call, shareView is null and nothing happens.
        if (view != null && shareView != null) {
            // The view's context must be an Activity, because it is cast to one to save the
            // bitmap.
            SaveViewCacheToBitmapUtil.saveBitmapToImage((Activity) view.getContext(),
                    shareView.createBitmap(), new OnSaveImageListener() {
                        @Override
                        public void onSuccess(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                // The share starts and the report is sent at once, without waiting
                                // for a result from the share platform.
                                SharePlatform.newBuilder().shareContext(view.getContext())
                                        .setPlatform(platform)
                                        .shareImagePath(path).build().share();
                                isShareSuccess = true;
                                shareBookSuccess();
                            }else{
                                view.onShareBookFail("分享图片生成失败");
                            }
                        }

                                @Override
                                public void onFailed(String errorMsg) {
                                    isShareSuccess = false;
                                    view.onShareBookFail("分享图片生成失败");
                                }
                            });
        }
    }


    @Override
    public void shareBookSuccess() {
        if (view != null) {
            // Only a failure reaches the view; a successful report needs no further action here.
            BizBaseApi.shareSuccess(view.getContext(), new ApiListener<Boolean>() {
                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    view.onShareBookFail(errorMessage);
                }

                @Override
                public void onSuccess(Boolean result, String message, String ts) {
                }
            });
        }
    }
}
