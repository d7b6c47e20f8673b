/*
 * Loads either the answers of one paper or the solutions of one question, and handles like
 * toggles. requestData gets a ListManager from the view and attaches listDataInterceptor, whose
 * isPageLoaded issues the paper or question request itself and returns rows through setListData.
 * Paper mode is a single request, while question mode pages by cursor and also reports the total
 * and whether more exist. refreshItem sends a like toggle for a solution number and patches the
 * like data of every matching row in place. requestCall keeps only the latest request, and destroy
 * cancels it and releases the list manager.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.OtherWorkPaperModel;
import com.hk.brivonix.practice.model.OtherWorkPraiseModel;
import com.hk.brivonix.practice.model.OtherWorkQuestionModel;
import com.hk.zenvenix.common.list.BaseListDataInterceptor;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Iterator;
import java.util.List;

public class ShowOtherWorkPresenter implements ShowOtherWorkContract.Presenter {

    /**
     * Null until requestData; refresh, refreshItem's success path and destroy check for null.
     */
    private ListManager listManager;
    private ShowOtherWorkContract.View view;
    /**
     * Overwritten by every list and like request, so it always refers to the most recently started
     * one.
     */
    private IRequest requestCall;
    private BaseListDataInterceptor listDataInterceptor = new BaseListDataInterceptor() {
        // Set only from question responses; in paper mode it stays null and getPager returns null.
        private IPager iPager;

        @Override
        public IPager getPager() {
            return iPager;
        }

        @Override
        protected boolean isPageLoaded(final IPager pager) {

            // The token is attached only to the question request.
            String authToken = UserHolderUtil.getUserHolder().getAutoAuth();
            if (view.isPagerOrQuestion()) {

                HttpParams urlParams = new HttpParams();
                urlParams.addV1("paperNumber", view.getNumber());
                urlParams.addV1("studentNumber", view.getStudentNumber());
                requestCall = Request.get(view.getContext(), UrlConst.getOtherStudentPaperWithTimeline(),
                        urlParams, OtherWorkPaperModel.class, new ApiListener<OtherWorkPaperModel>() {
                            @Override
                            public void onFailed(int errCode, String failureMsg) {
                                // A failure empties the list and shows the server message.
                                setListData(null);

                                ToastUtils.showShortToast(view.getContext(), failureMsg);

                            }

                            @Override
                            public void onSuccess(OtherWorkPaperModel data, String msg, String trace_id) {
                                // A null body changes nothing: the list is not updated.
                                if (data != null) {

                                    if (!TextUtils.isEmpty(data.gsxAppPaperTitle)) {
                                        view.setMiddleTitle(data.gsxAppPaperTitle);
                                    }

                                    if (data.answerInfo != null && data.answerInfo.size() > 0) {

                                        // Answers of type 13 are removed in place before the list
                                        // is handed over; for example, five answers with one of
                                        // type 13 show four rows.
                                        Iterator<OtherWorkPaperModel.AnswerItem> infoIterator = data.answerInfo.iterator();
                                        while (infoIterator.hasNext()) {
                                            if (infoIterator.next().gsxAppQuestionType == 13) {
                                                infoIterator.remove();
                                            }
                                        }

                                        setListData(data.answerInfo, trace_id);
                                    } else {
                                        // No answers, or a null list, shows the empty state.
                                        setListData(null);
                                    }
                                }
                            }
                        });

            } else {

                HttpParams urlParams = new HttpParams();
                urlParams.addV1("questionNumber", view.getNumber());
                // Cursor is 1 on the first load (no pager yet) or when the pager's cursor is 0,
                // and otherwise the pager's cursor; for example, a pager cursor of 3 requests 3.
                urlParams.addV1("cursor", pager == null || pager.fetchCursor() == 0 ? 1 : pager.fetchCursor());
                urlParams.setAuthToken(authToken);
                requestCall = Request.get(view.getContext(), UrlConst.getOtherStudentQuestionWithTimeline(),
                        urlParams, OtherWorkQuestionModel.class, new ApiListener<OtherWorkQuestionModel>() {
                            @Override
                            public void onFailed(int errCode, String failureMsg) {
                                setListData(null);

                                ToastUtils.showShortToast(view.getContext(), failureMsg);

                            }


                            @Override
                            public void onSuccess(OtherWorkQuestionModel data, String msg, String trace_id) {
                                if (data != null) {
                                    if (data.questionInfo != null &&
                                            !TextUtils.isEmpty(data.questionInfo.gsxAppQuestionTitle)) {
                                        view.setMiddleTitle(data.questionInfo.gsxAppQuestionTitle);
                                    }

                                    // Stored before branching, so the header total and the
                                    // load-more flag below read this response's pager; a null
                                    // pager gives no header and turns load-more off.
                                    iPager = data.pager;


                                    // A question of type 13 shows no rows and turns paging off,
                                    // whatever solutions came back.
                                    if (data.questionInfo != null && data.questionInfo.gsxAppQuestionType == 13) {
                                        setListData(null);
                                        view.loadMore(false);
                                    } else {
                                        if (data.solutionInfo != null && data.solutionInfo.size() > 0) {


                                            if (data.questionInfo != null) {
                                                // Each row is given the question's options (when the
                                                // row has a solution and the question is present)
                                                // and the question type, so a row can be bound
                                                // without the question itself; nothing is copied
                                                // when questionInfo is null.
                                                for (int i = 0; i < data.solutionInfo.size(); i++) {
                                                    if (data.solutionInfo.get(i).solution != null) {
                                                        if (data.questionInfo.question != null) {
                                                            data.solutionInfo.get(i).solution.options = data.questionInfo.question.options;
                                                        }
                                                    }
                                                    data.solutionInfo.get(i).gsxAppQuestionType = data.questionInfo.gsxAppQuestionType;
                                                }
                                            }

                                            setListData(data.solutionInfo, trace_id);
                                            if (iPager != null) {
                                                // The header shows the pager's total, not the size
                                                // of this page.
                                                view.refreshHeader(String.valueOf(iPager.fetchTotal()));
                                            }
                                        } else {
                                            setListData(null);
                                        }

                                        view.loadMore((iPager != null && iPager.isMore()));
                                    }
                                }
                            }
                        });
            }
            // Returns false straight after starting the request; the rows arrive later through
            // setListData in the callbacks.
            return false;
        }
    };

    public ShowOtherWorkPresenter(ShowOtherWorkContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (listManager != null) {
            listManager.release();
        }

        if (requestCall != null) {
            requestCall.cancel();
        }
    }


    @Override
    public void refresh() {
        // Only question mode reloads; paper mode and a missing list manager make this do nothing.
        if (!view.isPagerOrQuestion()) {
            if (listManager != null) {
                listManager.dataInterceptor(listDataInterceptor)
                        .loadRefresh();
            }
        }
    }


    @Override
    public void refreshItem(String number) {

        HttpParams urlParams = new HttpParams();
        urlParams.addV1("solutionNumber", number);
        // Replaces requestCall, so destroy cancels this like request rather than an earlier list
        // request.
        requestCall = Request.post(view.getContext(), UrlConst.thumbUpOrDown(),
                urlParams, OtherWorkPraiseModel.class, new ApiListener<OtherWorkPraiseModel>() {
                    @Override
                    public void onFailed(int errCode, String failureMsg) {

                        // On failure only a toast is shown and the rows keep their old like data.
                        ToastUtils.showShortToast(view.getContext(), failureMsg);

                    }

                    @Override
                    public void onSuccess(OtherWorkPraiseModel data, String msg, String trace_id) {
                        // Needs a list manager, since the rows to patch are read from its adapter.
                        if (data != null && data.thumbInfo != null && listManager != null) {
                            int index = 0;
                            if (view.isPagerOrQuestion()) {
                                // The adapter's data is read as paper answers in paper mode and as
                                // question solutions in question mode. Every row whose solution
                                // number matches is patched and refreshed, not just the first one.
                                List<OtherWorkPaperModel.AnswerItem> list = listManager.getAdapter().getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).solution != null && list.get(i).solution.number.equals(number)) {
                                        index = i;
                                        OtherWorkPaperModel.AnswerItem answerItem = list.get(i);
                                        // The counts, flag and users are copied into the row's
                                        // existing thumbInfo, so the like view keeps the same
                                        // object it was bound to.
                                        answerItem.thumbInfo.thumbCount = data.thumbInfo.thumbCount;
                                        answerItem.thumbInfo.ifThumbed = data.thumbInfo.ifThumbed;
                                        answerItem.thumbInfo.thumbUsers = data.thumbInfo.thumbUsers;
                                        view.refreshItem(index, answerItem);
                                    }
                                }
                            } else {
                                // Same matching and in-place patching as the paper branch, for
                                // question solutions.
                                List<OtherWorkQuestionModel.SolutionInfo> list = listManager.getAdapter().getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).solution != null && list.get(i).solution.number.equals(number)) {
                                        index = i;
                                        OtherWorkQuestionModel.SolutionInfo solutionInfo = list.get(i);
                                        solutionInfo.thumbInfo.thumbCount = data.thumbInfo.thumbCount;
                                        solutionInfo.thumbInfo.ifThumbed = data.thumbInfo.ifThumbed;
                                        solutionInfo.thumbInfo.thumbUsers = data.thumbInfo.thumbUsers;
                                        view.refreshItem(index, solutionInfo);
                                    }
                                }
                            }
                        }
                    }
                });

    }


    @Override
    public void requestData() {
        // The view builds the list manager from its adapter and recycler; if it returns null,
        // nothing is loaded.
        listManager = view.createListManager();
        if (listManager != null) {
            listManager.dataInterceptor(listDataInterceptor)
                    .loadRefresh();
        }
    }

}
