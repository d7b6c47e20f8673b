/*
 * Loads the credit shopping page by joining a gift list request with a virtual store request on
 * pull-down refresh, then posting the combined result to the list manager's view. The data
 * interceptor's isPageReady starts the requests, sizes a CountDownLatch to how many were started,
 * and waits in handleResult until each callback has counted down, so the waiting thread must not
 * be the one that delivers those callbacks. Results move through volatile fields written by the
 * callbacks and read in the posted block. requestData must run before any load, since it creates
 * the list manager that the interceptor and callbacks use.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.text.TextUtils;

import com.hk.brivonix.study.api.CreditApi;
import com.hk.brivonix.study.interfaces.impl.BaseListDataInterceptor;
import com.hk.brivonix.study.model.CreditShoppingDisplayMessageResult;
import com.hk.brivonix.study.model.CreditShoppingModel;
import com.hk.brivonix.study.ui.credit.activity.CreditShoppingActivity;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.brivonix.study.ui.studyTask.helper.StudyTaskApi;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CreditShoppingPresenter implements CreditShoppingContract.Presenter {
    private CreditShoppingContract.View view;
    /**
     * Written by the API callbacks and read in the block posted to the view, so the fields are
     * volatile to be seen across threads.
     */
    private volatile List<CreditShoppingModel.CreditShoppingItem> mVirtualList;
    private volatile List<CreditShoppingModel.CreditShoppingItem> mPartVirtualList;
    private volatile List<CreditShoppingModel.CreditShoppingItem> mGiftList;
    /**
     * Last error text from either request; it is only shown on the interrupted path and is never
     * cleared.
     */
    private String mToastInfo;
    private CountDownLatch mLatch;
    private ListManager mListManager;
    private BaseListDataInterceptor mDataInterceptor = new BaseListDataInterceptor() {
        @Override
        protected boolean isPageReady(IPager pager) {
            // A pull-down refresh waits for two answers, gifts and virtual store; a later page
            // waits only for gifts.
            if (mListManager.isPullDownRefresh()) {
                // The latch must exist before requestVirtualStore starts, since its callbacks
                // count it down.
                mLatch = new CountDownLatch(2);
                requestVirtualStore();
            } else {
                mLatch = new CountDownLatch(1);
            }

            // Defaults to 0 when the list manager has no pager yet.
            long cursor = 0;
            if (mListManager.getPager() != null) {
                cursor = mListManager.getPager().fetchCursor();
            }
            // view is cast to CreditShoppingActivity, so this presenter only works with that
            // activity as its view.
            CreditApi.getGifts((CreditShoppingActivity) view, cursor, new ApiListener<CreditShoppingModel>() {
                @Override
                public void onFailed(int code, String error) {
                    mGiftList = null;
                    mToastInfo = error;
                    mLatch.countDown();
                }

                @Override
                public void onSuccess(CreditShoppingModel result, String traceId, String timestamp) {
                    if (result != null) {
                        // A returned pager replaces the list manager's one and gives the cursor
                        // for the next load.
                        if (result.getPager() != null) mListManager.setPager(result.getPager());
                        mGiftList = result.items;
                        mLatch.countDown();
                    } else {
                        mGiftList = null;
                        mLatch.countDown();
                    }
                }
            });
            // Waits here until every started request has answered, then posts the UI update before
            // returning false.
            handleResult();
            return false;
        }

        @Override
        public IPager getPager() {
            return mListManager.getPager();
        }

    };

    public CreditShoppingPresenter(CreditShoppingContract.View view) {
        this.view = view;
    }


    @Override
    public void requestCredit() {
        // Failures are ignored, so the header keeps whatever it showed before.
        StudyTaskApi.getTaskUserCredit(view.getContent(), new ApiListener<StudyTaskUserCredit>() {
            @Override
            public void onSuccess(StudyTaskUserCredit result, String traceId, String timestamp) {
                if (result != null) {
                    view.refreshHeadCredit(result);
                }
            }

            @Override
            public void onFailed(int code, String error) {
            }
        });
    }

    @Override
    public void requestData() {
        // Created once and reused, so later loads keep the same manager and its pager.
        if (mListManager == null) {
            mListManager = view.createManager();
        }

        // The installed interceptor does the actual loading in isPageReady.
        mListManager.dataInterceptor(mDataInterceptor).loadRefresh();
    }

    @Override
    public void requestHeaderDisplayInfo() {
        CreditApi.getCreditConvertibleDisplayInfo(new ApiListener<CreditShoppingDisplayMessageResult>() {
            @Override
            public void onSuccess(CreditShoppingDisplayMessageResult result, String traceId, String timestamp) {
                if (result != null) {
                    view.refreshHeadCreditDisplayInfo(result);
                }
            }

            @Override
            public void onFailed(int code, String error) {
            }
        });
    }

    /**
     * 虚拟道具
     */
    public void requestVirtualStore() {
        CreditApi.getVirtualStore((CreditShoppingActivity) view, new ApiListener<CreditShoppingModel>() {
            @Override
            public void onFailed(int code, String error) {
                mVirtualList = null;
                mToastInfo = error;
                mLatch.countDown();
            }

            @Override
            public void onSuccess(CreditShoppingModel result, String traceId, String timestamp) {
                // A success without a body stores null, which handleResult treats as no virtual
                // items.
                mVirtualList = result == null ? null : result.items;
                mLatch.countDown();
            }
        });
    }

    private void handleResult() {
        try {
            // Each callback counts down once whether it succeeds or fails, so the wait ends when
            // all started requests have answered.
            mLatch.await();
            // View.post runs the block on the UI thread, where the view and list calls are made.
            mListManager.getView().post(() -> {
                // On a pull-down refresh, when both lists are empty the whole page shows as empty
                // and the toast text is not used.
                if (mListManager.isPullDownRefresh()
                        && (mGiftList == null || mGiftList.size() == 0)
                        && (mVirtualList == null || mVirtualList.size() == 0)) {
                    mDataInterceptor.setListData(null);
                    view.showAllEmpty();
                    return;
                }

                if (mListManager.isPullDownRefresh()) {
                    // Reached only when at least one of the two lists has items.
                    view.setVirtualHeader(true);

                    if (mVirtualList != null && mVirtualList.size() > 0) {
                        //虚拟商品分页
                        if (mVirtualList.size() <= 9) {
                            mPartVirtualList = mVirtualList;
                        } else {
                            mPartVirtualList = mVirtualList.subList(0, 9);
                        }
                        view.showVirtualData(mVirtualList, mPartVirtualList, mVirtualList.size() > 9);
                        mVirtualList = null;
                        mPartVirtualList = null;
                    } else {
                        // Reached with gifts present, since the case with both lists empty already
                        // returned.
                        view.showGiftLabel(true);
                        view.showVirtualEmpty();
                    }

                    //实物商品列表
                    if (mGiftList != null && mGiftList.size() > 0) {
                        mDataInterceptor.setListData(mGiftList);
                        mGiftList = null;
                    } else {
                        // An empty gift list here means virtual items exist, since the case with
                        // both lists empty already returned.
                        mDataInterceptor.setListData(null);
                        view.setVirtualHeader(true);
                    }


                } else {
                    // Later pages hand over the gift list as it is, even when null or empty, and
                    // no error toast is shown.
                    mDataInterceptor.setListData(mGiftList);
                    mGiftList = null;
                }
            });
        } catch (InterruptedException e) {
            // If the wait is interrupted the page is shown as empty, and the last error text from
            // either request, if any, appears as a toast.
            mListManager.getView().post(() -> {
                mDataInterceptor.setListData(null);
                view.showAllEmpty();
                if(!TextUtils.isEmpty(mToastInfo))
                    ToastUtils.showShortToast((CreditShoppingActivity) view, mToastInfo);
            });
            e.printStackTrace();
        }
    }
}
