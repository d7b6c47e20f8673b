/*
 * Pages through the wrong-question list for one type and subject, supplying QuestionPage with the
 * URL, request parameters and result class. Each request sends the current cursor. A successful
 * response takes cursor, total and more from its pager and passes the items to the listener.
 */
package com.hk.brivonix.practice.util;

import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.WrongQuestionListResult;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.network.HttpParams;

public class WrongQuestionPage extends QuestionPage<WrongQuestionListResult> {
    private int mType;
    private int mSubjectId;

    public WrongQuestionPage(IPager pager, int type, int subjectId) {
        super(pager);
        mType = type;
        mSubjectId = subjectId;
    }

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        params.addV1("type", mType);
        params.addV1("subjectId", mSubjectId);
        // cursor comes from the previous response's pager, so page requests have to follow one
        // another in order.
        params.addV1("cursor", cursor);
        return params;
    }

    @Override
    protected String getUrl() {
        return UrlConst.getWrongQuestionListUrl();
    }

    @Override
    protected void dispatchSuccess(OnRequestListener onRequestListener, WrongQuestionListResult result, String msg, String responseString) {

        IPager pager = result.getPager();
        if (pager != null) {
            total = pager.fetchTotal();
            cursor = pager.fetchCursor();
            more = pager.isMore();
        } else {
            // A response without a pager stops paging and leaves total and cursor as they were.
            more = false;
        }

        if (onRequestListener != null) {
            onRequestListener.onSuccess(result.items);
        }
    }

    @Override
    protected void dispatchFailure(OnRequestListener onRequestListener, int errno, String error) {
        if (onRequestListener != null) {
            // Only the error message reaches the listener; errno is not passed on.
            onRequestListener.onFailed(error);
        }
    }

    @Override
    protected Class<WrongQuestionListResult> getResultClass() {
        return WrongQuestionListResult.class;
    }
}
