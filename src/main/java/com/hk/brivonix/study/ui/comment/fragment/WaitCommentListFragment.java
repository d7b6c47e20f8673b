/*
 * Configures the list of lessons still waiting for a comment: the wait-list URL, WaitCommentResult
 * parsing and WaitCommentAdapter rows.
 */
package com.hk.brivonix.study.ui.comment.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.WaitCommentResult;
import com.hk.brivonix.study.ui.comment.adapter.WaitCommentAdapter;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;

public class WaitCommentListFragment extends AbsCommentListFragment {

    public static WaitCommentListFragment newInstance() {
        return new WaitCommentListFragment();
    }

    @Override
    protected Class<? extends ListData> getDataClass() {
        return WaitCommentResult.class;
    }

    @Override
    protected String getUrl() {
        return StudyUrlConstant.getCommentWaitListUrl();
    }

    @Override
    protected boolean isAlreadyCommentMode() {
        // False makes the base fragment ignore single-item update events, so this list reacts only
        // to the full-refresh event.
        return false;
    }

    @Override
    protected OnRequestListener<? extends ListData> getRequestListener() {
        // Every callback is empty, so this listener adds no behavior of its own.
        return new OnRequestListener<WaitCommentResult>() {
            @Override
            public void onLoadBefore(HttpParams httpParams, int i) {

            }

            @Override
            public void onSuccess(WaitCommentResult waitCommentResult, String uuid, String flag) {
            }

            @Override
            public void onFailed(int i, String s) {

            }
        };
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new WaitCommentAdapter();
    }
}
