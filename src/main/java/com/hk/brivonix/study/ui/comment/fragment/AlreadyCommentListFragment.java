/*
 * Configures the list of lessons already commented on: the comment-list URL,
 * AlreadyCommentListResult parsing, AlreadyCommentAdapter rows, and already-commented mode, so
 * single-item update events are acted on.
 */
package com.hk.brivonix.study.ui.comment.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.AlreadyCommentListResult;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.ui.comment.adapter.AlreadyCommentAdapter;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;

public class AlreadyCommentListFragment extends AbsCommentListFragment {

    public static AlreadyCommentListFragment newInstance() {
        return new AlreadyCommentListFragment();
    }

    @Override
    public void alreadyItemRefresh(int position, MyCommentResult.CommentItem item) {
        // The null check skips the row replacement when the presenter has no list manager;
        // otherwise the row at position is replaced with the updated item.
        if (getListManager2() != null) {
            getListManager2().getAdapter().setData(position, item);
        }
    }

    @Override
    protected Class<? extends ListData> getDataClass() {
        return AlreadyCommentListResult.class;
    }

    @Override
    protected String getUrl() {
        return StudyUrlConstant.getCommentListUrl();
    }

    @Override
    protected boolean isAlreadyCommentMode() {
        return true;
    }

    @Override
    protected OnRequestListener<? extends ListData> getRequestListener() {
        // Every callback is empty, so this listener adds no behavior of its own to the list
        // requests.
        return new OnRequestListener<AlreadyCommentListResult>() {
            @Override
            public void onLoadBefore(HttpParams httpParams, int i) {

            }

            @Override
            public void onSuccess(AlreadyCommentListResult alreadyCommentDatas, String uuid, String flag) {
            }

            @Override
            public void onFailed(int i, String s) {

            }
        };
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new AlreadyCommentAdapter();
    }
}
