/*
 * Presenter for a book-receiving screen. getAllBook loads the book list, stores the remaining draw
 * chances and book count, prepares an off-screen share view when share info is present, and moves
 * up to two rare books out of the list into rarityList. drawOutBook checks the stored leftChance
 * before calling the draw endpoint, and lowers it only on a success result. getRarityBook and
 * shareBook read state that getAllBook sets, so they have nothing to show or share until a load
 * has succeeded. destroy cancels the load and draw requests; the share-report request is not
 * tracked.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.receivebook;

import android.app.Activity;
import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookItemModel;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookShareModel;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookShareView;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.SaveViewCacheToBitmapUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiveBookPresenter implements ReceiveBookContract.Presenter {
    private ReceiveBookContract.View view;
    private IRequest requestReceiveBook;
    private IRequest requestDrawOutBook;
    private BookShareView shareView;

    /**
     * Filled only by getAllBook, capped at two entries and never cleared here, so once two are
     * held a later load adds no more.
     */
    private List<BookItemModel> rarityList = new ArrayList<BookItemModel>();
    private final String RARITY_LABEL = "A_BK_RARITY_TYPE_R2";
    private final String DRAW_RESULT_NO_CHANCE = "A_BK_DRAW_RESULT_NO_CHANCE";
    private final String DRAW_RESULT_SUCCESS = "A_BK_DRAW_RESULT_SUCCEED";
    private final String DRAW_RESULT_ALL = "A_BK_DRAW_RESULT_ALL";

    public ReceiveBookPresenter(ReceiveBookContract.View view) {
        this.view = view;
    }

    /**
     * Both stay at zero until a load returns a non-empty book list; before that, drawOutBook shows
     * the no-chance dialog without calling the server.
     */
    private int leftChance = 0;
    private int bookCount = 0;

    @Override
    public void destroy() {
        // Each request field stays null until its method has been called at least once.
        if (requestReceiveBook != null) {
            requestReceiveBook.cancel();
        }
        if (requestDrawOutBook != null) {
            requestDrawOutBook.cancel();
        }
    }

    @Override
    public void drawOutBook() {
        // This is only a local check: the server can still answer no-chance or all-received, which
        // are reported as failures and leave leftChance unchanged.
        if (leftChance > 0) {
            requestDrawOutBook = BizBaseApi.drawOutBook(view.getContext(), new ApiListener<DrawOutBookResultModel>() {
                @Override
                public void onFailed(int code, String msg) {
                    if (view != null) {
                        view.onDrawOutBookFail(msg);
                    }
                }

                @Override
                public void onSuccess(DrawOutBookResultModel result, String msg, String loggerId) {
                    if (result != null && view != null) {
                        // The view is given the count left after this draw; only a success result
                        // uses up a chance.
                        view.changeLeftChance(DRAW_RESULT_SUCCESS.equals(result.drawResult) ? leftChance - 1 : leftChance);
                        if (!TextUtils.isEmpty(result.drawResult)) {
                            if (DRAW_RESULT_SUCCESS.equals(result.drawResult)) {
                                leftChance--;
                                view.onDrawOutBookSuccess();
                            } else if (DRAW_RESULT_NO_CHANCE.equals(result.drawResult)) {
                                view.onDrawOutBookFail("已无领取机会");
                            } else if (DRAW_RESULT_ALL.equals(result.drawResult)) {
                                view.onDrawOutBookFail("已领取全部图书");
                            }
                        }
                    }
                }
            }).requestCall;
        } else {
            view.showNoChanceDialog();
        }
    }

    @Override
    public void getAllBook() {
        requestReceiveBook = BizBaseApi.receiveBook(view.getContext(), new ApiListener<ReceiveBookModel>() {
            @Override
            public void onFailed(int code, String msg) {
                if (!TextUtils.isEmpty(msg) && view != null) {
                    view.onGetBookFail(msg);
                }
            }

            @Override
            public void onSuccess(ReceiveBookModel result, String msg, String loggerId) {
                if (view != null && result != null) {
                    result.LoggerId = loggerId;
                    if (!ListUtils.isEmpty(result.allBooks)) {
                        // The count is taken before the loop below removes rare books, so it
                        // includes them. For example, 10 books with one rare one leave a list of 9
                        // and a count of 10.
                        bookCount = result.allBooks.size();
                        leftChance = result.leftChance;
                        BookShareModel shareModel = result.shareInfo;
                        if (shareModel != null) {
                            shareModel.userModel = UserHolderUtil.getUserHolder().getUser();
                            // The share view is created once and reused across reloads; each load
                            // only replaces its data.
                            if (shareView == null) {
                                shareView = new BookShareView(view.getContext());
                            }
                            shareView.setShareData(result.shareInfo);
                        }
                        for (Iterator<BookItemModel> it = result.allBooks.iterator(); it.hasNext(); ) {
                            BookItemModel model = it.next();
                            model.setLoggerId(loggerId);
                            // Removing through the iterator keeps the loop valid while the list
                            // shrinks. A third or later rare book stays in the main list: with
                            // three rare books, the first two move and the third remains.
                            if (rarityList.size() < 2 && RARITY_LABEL.equals(model.rarity)) {
                                //1.保存稀有绘本；2.从原list中去除
                                rarityList.add(model);
                                it.remove();
                            }
                        }
                    }
                    // Also called when allBooks is empty; bookCount and leftChance then keep the
                    // values from an earlier load.
                    view.onGetBookSuccess(result, bookCount);

                } else if (view != null) {
                    view.onGetBookFail("数据为空");
                }

            }
        }).requestCall;
    }

    @Override
    public void getRarityBook() {
        if (view != null) {
            if (!ListUtils.isEmpty(rarityList)) {
                // Passes the presenter's own list, so the view sees the same instance that later
                // loads may add to.
                view.showRarityBook(rarityList);
            } else {
                view.dismissRarityBook();
            }
        }
    }

    @Override
    public void shareBook(String platform) {
        if (shareView != null) {
            // The view's context must be an Activity for this cast. Nothing happens when no load
            // has yet supplied share info.
            SaveViewCacheToBitmapUtil.saveBitmapToImage((Activity) view.getContext(), shareView.createBitmap(), new OnSaveImageListener() {
                @Override
                public void onFailed(String msg) {
                    view.onShareBookFail("分享图片生成失败");
                }

                @Override
                public void onSuccess(String imagePath) {
                    if (!TextUtils.isEmpty(imagePath)) {
                        SharePlatform.newBuilder().shareContext(view.getContext())
                                .setPlatform(platform)
                                .shareImagePath(imagePath).build().share();
                        // The share is reported to the server as soon as share() has been called,
                        // without waiting for any result from the platform.
                        shareBookSuccess();
                    } else {
                        view.onShareBookFail("分享图片生成失败");
                    }
                }
            });
        }
    }

    @Override
    public void shareBookSuccess() {
        if (view != null) {
            BizBaseApi.shareSuccess(view.getContext(), new ApiListener<Boolean>() {
                @Override
                public void onFailed(int code, String msg) {
                    if (view != null) {
                        view.showErrorToast(msg);
                    }
                }

                // A successful report needs no response on screen; only failures reach the view as
                // a toast.
                @Override
                public void onSuccess(Boolean result, String msg, String loggerId) {

                }
            });
        }
    }
}
