/*
 * Fetches invite progress, keeps a share view built from it, and turns that view into an image to
 * share. getInvitationInfo must succeed with a non-null shareInfo before shareBook does anything,
 * because only that success creates the share view. A completed share is then reported to the
 * server through shareBookSuccess, and any failure there reaches the view as error text. destroy
 * cancels only the invite-info request.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myinviteprogress;

import android.app.Activity;
import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookShareView;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.SaveViewCacheToBitmapUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

public class MyInviteProgressPresenter implements MyInviteProgressContract.Presenter {

    private MyInviteProgressContract.View view;
    private IRequest requestInviteInfo;
    private BookShareView shareView;

    public MyInviteProgressPresenter(MyInviteProgressContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (requestInviteInfo != null)
            requestInviteInfo.cancel();
    }

    @Override
    public void getInvitationInfo() {
        if (view != null) {
            requestInviteInfo = BizBaseApi.getInvitationInfo(view.getContext(), new ApiListener<BookInvitationModel>() {
                        @Override
                        public void onSuccess(BookInvitationModel model, String msg, String reqCode) {
                            // A null model is dropped silently: the view receives neither data nor
                            // an error.
                            if (model != null) {
                                if (model.shareInfo != null) {
                                    // The logged-in user is attached to the share info. The
                                    // activity later reads it for the avatar and the name, and
                                    // uses its presence to decide whether to show the draw-chance
                                    // count.
                                    model.shareInfo.userModel = UserHolderUtil.getUserHolder().getUser();
                                    // The share view is built once; each later success refreshes
                                    // it with the new share data.
                                    if (shareView == null) {
                                        shareView = new BookShareView(view.getContext());
                                    }
                                    shareView.setShareData(model.shareInfo);
                                }
                                view.onGetInvitationInfoSuccess(model);
                            }
                        }

                        @Override
                        public void onFailed(int reqCode, String errorMsg) {
                            if (view != null) {
                                view.showErrorInfo(errorMsg);
                            }
                        }
                    }
            ).requestCall;
        }
    }

    @Override
    public void shareBook(String platformName) {
        if (view != null && shareView != null) {
            // The view's context is cast to Activity, so the view must be an Activity. The share
            // view is drawn to a bitmap and saved, and the saved path arrives in the listener.
            SaveViewCacheToBitmapUtil.saveBitmapToImage((Activity) view.getContext(), shareView.createBitmap(), new OnSaveImageListener() {
                @Override
                public void onSuccess(String imagePath) {
                    // An empty path is handled like a save failure and shows the same message.
                    if (TextUtils.isEmpty(imagePath)) {
                        view.showErrorInfo("分享图片生成失败");
                    } else {
                        SharePlatform.Builder builder = SharePlatform.newBuilder()
                                .shareContext(view.getContext())
                                .setPlatform(platformName)
                                .shareImagePath(imagePath);
                        builder.build().share();
                        // The share is reported right after share() returns; nothing here waits
                        // for a result from the platform.
                        shareBookSuccess();
                    }

                }

                @Override
                public void onFailed(String errorMsg) {
                    view.showErrorInfo("分享图片生成失败");
                }
            });
        }
    }

    @Override
    public void shareBookSuccess() {
        if(view != null){
            BizBaseApi.shareSuccess(view.getContext(), new ApiListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data, String msg, String reqCode) {

                }

                @Override
                public void onFailed(int reqCode, String errorMsg) {
                    // A failed report shows the server's message, through showErrorInfo, which
                    // skips empty text.
                    view.showErrorInfo(errorMsg);
                }
            });
        }
    }
}
