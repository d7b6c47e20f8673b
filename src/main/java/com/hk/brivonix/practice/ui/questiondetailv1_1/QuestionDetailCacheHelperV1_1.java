/*
 * Caches question detail models by question number and fetches only the numbers not yet cached.
 * getQuestionDetailByList splits the requested numbers into cache hits and misses, and requests
 * the misses through HomeworkApi. It stores each returned model under its own number, then
 * rebuilds the result in request order before calling the listener. The listener set by
 * setQuestionDetailCacheInterface must be in place before any fetch, because every callback path
 * calls it directly. clearCache is final: it nulls the map and cancels the latest request, so
 * getQuestionDetailByList must not be called afterwards.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.QuestionDetailListModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionDetailCacheHelperV1_1 {


    private Context mContext;
    /**
     * Entries are keyed by model.number and are only removed by clearCache.
     */
    private HashMap<String, QuestionDetailModelV1_1> mQuestionDetailMap = new HashMap<>();
    private QuestionDetailCacheListenerV1_1 mQuestionDetailCacheListener;
    /**
     * Holds only the most recent request, because each fetch overwrites it; clearCache can cancel
     * only that one.
     */
    private IRequest mRequestCall;

    public QuestionDetailCacheHelperV1_1(Context context) {
        mContext = context;
    }


    public void clearCache() {
        if (mQuestionDetailMap != null) {
            mQuestionDetailMap.clear();
            mQuestionDetailMap = null;
        }
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
    }

    /**
     * action and isSave are handed back unchanged so the caller can match the callback to its
     * request. Example: for [A,B,C] with A cached, only [B,C] is fetched. If both come back, the
     * result is [A,B,C] and onSuccess fires; if only B comes back, the size is 2, not 3, so onFail
     * fires with code 0.
     */
    public void getQuestionDetailByList(String homeworkNumber, int action, boolean isSave, List<String> questionNumbers) {
        List<QuestionDetailModelV1_1> result = new ArrayList<>();
        List<String> loadQuestionList = null;
        for (String item : questionNumbers) {
            // 如果获取题详获取过了，就不用重复获取了
            if (mQuestionDetailMap.containsKey(item)) {
                result.add(mQuestionDetailMap.get(item));
            } else {
                // 保存没有获取过的题号
                if (loadQuestionList == null) {
                    loadQuestionList = new ArrayList<>();
                }
                loadQuestionList.add(item);
            }

        }

        if (!ListUtils.isEmpty(loadQuestionList)) {

            mRequestCall = HomeworkApi.fetchQuestionDetail(mContext, homeworkNumber, loadQuestionList, new ApiListener<QuestionDetailListModelV1_1>() {

                @Override
                public void onSuccess(QuestionDetailListModelV1_1 questionDetailListModel, String data, String logId) {
                    // A null map means clearCache ran while the request was in flight, so the
                    // response is dropped.
                    if (mQuestionDetailMap == null) {
                        return;
                    }
                    // 获取ListModel中的List，再putToMap中
                    if (!ListUtils.isEmpty(questionDetailListModel.questions)) {
                        for (QuestionDetailModelV1_1 model : questionDetailListModel.questions) {
                            // Null entries in the list are skipped.
                            if (model != null) {
                                // Each fetched model records the log id of the response that
                                // carried it. A repeated number overwrites the earlier entry.
                                model.loggerId = logId;
                                mQuestionDetailMap.put(model.number, model);
                            }
                        }
                    }
                    // The result is rebuilt from the map so it follows the order of
                    // questionNumbers and includes both cached and newly fetched models.
                    result.clear();
                    for (String item : questionNumbers) {
                        if (mQuestionDetailMap.containsKey(item)) {
                            result.add(mQuestionDetailMap.get(item));

                        }
                    }
                    // 如果完成就回调
                    if (result.size() == questionNumbers.size()) {
                        mQuestionDetailCacheListener.onSuccess(action, isSave, result);
                    } else {
                        mQuestionDetailCacheListener.onFail(action, isSave, 0, "题目数量不符合预期");
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // The network layer's code and message are passed straight through.
                    mQuestionDetailCacheListener.onFail(action, isSave, code, msg);

                }
            }).requestCall;
        } else {
            // Every number was a cache hit here, so the sizes always match and the listener is
            // called synchronously. An empty request yields onSuccess with an empty list.
            if (result.size() == questionNumbers.size()) {
                mQuestionDetailCacheListener.onSuccess(action, isSave, result);
            }

        }

    }


    public void setQuestionDetailCacheInterface(QuestionDetailCacheListenerV1_1 listener) {
        mQuestionDetailCacheListener = listener;
    }
}
