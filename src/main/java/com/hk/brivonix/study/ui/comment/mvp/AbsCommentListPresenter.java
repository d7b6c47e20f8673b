/*
 * Drives a comment list. requestData asks the view for a ListManager the first time and then
 * reloads it, while refresh reloads only once that manager exists. updateAlreadyItem fetches a
 * single comment by number. On success it scans the adapter data for the entry with the same
 * comment number and passes that index to the view. The pending fetch is kept in mRequestCall, so
 * destroy can cancel it and also release the manager.
 */
package com.hk.brivonix.study.ui.comment.mvp;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.api.CommentApi;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.ApiListener;

import java.util.List;

public class AbsCommentListPresenter implements AbsCommentListContract.Presenter {
    private AbsCommentListContract.View mView;

    private ListManager mListManager;
    /**
     * Holds the latest single-comment fetch and is cleared in either callback, so destroy only
     * cancels a request still in flight.
     */
    private IRequest mRequestCall;
    private int mStatus;

    public AbsCommentListPresenter(AbsCommentListContract.View  view) {
        this.mView = view;
    }


    @Override
    public void destroy() {
        if (mListManager != null){
            mListManager.release();
        }
        if (mRequestCall != null){
            mRequestCall.cancel();
        }
    }

    @Override
    public ListManager getListManager() {
        return mListManager;
    }

    @Override
    public void refresh() {
        if (mListManager != null){
            mListManager.loadRefresh();
        }
    }

    @Override
    public void requestData() {
        // The manager is created only on the first call. Later calls reuse it and just reload.
        if (mListManager == null){
            mListManager = mView.createListManager();
        }
        mListManager.loadRefresh();
    }

    @Override
    public void updateAlreadyItem(final String commentNumber) {
        // A null or empty number sends no request at all.
        if (!TextUtils.isEmpty(commentNumber)){
            ApiListener<MyCommentResult.CommentItem> listener = new ApiListener<MyCommentResult.CommentItem>() {
                @Override
                public void onSuccess(MyCommentResult.CommentItem entry, String msg, String eventParam) {
                    if (mListManager != null && mListManager.getAdapter() != null){
                        List data = mListManager.getAdapter().getData();
                        int size = data.size();
                        // Each adapter entry is cast to CommentItem. The loop stops at the first
                        // matching number, and if no entry matches, the view is not called.
                        for (int i = 0; i < size; i++){
                            MyCommentResult.CommentItem item = (MyCommentResult.CommentItem) data.get(i);
                            if (item.comment.number.equals(commentNumber)){
                                mView.alreadyItemRefresh(i, entry);
                                break;
                            }
                        }
                    }
                    mRequestCall = null;
                }

                @Override
                public void onFailed(int code, String msg) {
                    mRequestCall = null;
                }
            };
            mRequestCall = CommentApi.fetchCommentInfo(mView.getFragmentContext(), commentNumber, listener).requestCall;
        }

    }
}
