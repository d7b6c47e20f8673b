/*
 * Searches wrong-answer questions by keyword, one cursor page at a time and optionally within one
 * subject, and passes each page's items to the listener.
 */
package com.hk.brivonix.practice.util;

import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.WrongQuestionListResult;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.network.HttpParams;

public class SearchQuestionPage extends QuestionPage<WrongQuestionListResult> {

    /**
     * 关键字
     */
    private String mKeyword;

    /**
     * 科目id
     */
    private int mSubjectId;

    public SearchQuestionPage(IPager pager, String keyword, int subjectId) {
        super(pager);
        mKeyword = keyword;
        mSubjectId = subjectId;
    }

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        params.addV1("searchKeywords", mKeyword);
        // The cursor is the one stored by the last response or the seed pager, so each call asks
        // for the page after the previous one.
        params.addV1("cursor", cursor);
        // A subject id of 0 or below means all subjects, so the filter is left out.
        if (mSubjectId > 0) {
            params.addV1("subjectId", mSubjectId);
        }

        return params;
    }

    @Override
    protected String getUrl() {
        return UrlConst.getWrongQuestionSearchUrl();
    }

    @Override
    protected void dispatchSuccess(OnRequestListener listener, WrongQuestionListResult result,
                                   String msg, String serverTime) {
        // A missing pager ends paging: more becomes false while total and cursor keep their old
        // values, so hasMore reports no further pages.
        IPager pager = result.getPager();
        if (pager != null) {
            total = pager.fetchTotal();
            cursor = pager.fetchCursor();
            more = pager.isMore();
        } else {
            more = false;
        }
        if (listener != null) {
            listener.onSuccess(result.items);
        }
    }

    @Override
    protected void dispatchFailure(OnRequestListener listener, int code, String msg) {
        if (listener != null) {
            listener.onFailed(msg);
        }
    }

    @Override
    protected Class<WrongQuestionListResult> getResultClass() {
        return WrongQuestionListResult.class;
    }
}
