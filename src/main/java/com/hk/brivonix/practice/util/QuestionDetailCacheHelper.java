/*
 * Caches question details in memory, keyed by question number, and coalesces repeat requests. Each
 * lookup tries the cached model, then a stored 7001 message, then an in-flight request, and only
 * then calls HomeworkApi. Two parallel paths exist: one for QuestionDetailModel with logger ids,
 * reported to QuestionDetailCacheListener, and one for KPQuestionDetailModel, reported to
 * QuestionDetailV2CacheListener. The matching listener must be set before fetching, because
 * results are delivered to it without a null check. clearCache cancels pending calls and drops
 * every map, and the callbacks check each map for null before writing.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.interfaces.QuestionDetailCacheListener;
import com.hk.brivonix.practice.interfaces.QuestionDetailV2CacheListener;
import com.hk.brivonix.practice.model.KPQuestionDetailModel;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.zenvenix.common.network.ApiListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QuestionDetailCacheHelper {

    private Context mContext;
    private QuestionDetailCacheListener mQuestionDetailCacheListener;

    private HashMap<String, QuestionDetailModel> mQuestionDetailMap = new HashMap<>();
    private HashMap<String, KPQuestionDetailModel> mQuestionDetailV2Map = new HashMap<>();
    /**
     * Logger id of the response behind each entry in mQuestionDetailMap, handed back with cache
     * hits.
     */
    private HashMap<String, String> mLoggerMap = new HashMap<>();
    /**
     * Maps a question number to the message of a 7001 failure. It is shared by both paths, so once
     * an entry is set, later lookups report onUpdate without going to the network.
     */
    private HashMap<String, String> mUpdateMap = new HashMap<>();
    /**
     * Requests in flight by question number, shared by both paths; each callback removes its entry
     * before notifying the listener.
     */
    private HashMap<String, IRequest> mRequestMap = new HashMap<>();
    /**
     * Most recently started call, reset to null when any request finishes.
     */
    private IRequest mRequestCall;
    private QuestionDetailV2CacheListener listener;

    public QuestionDetailCacheHelper(Context context) {
        this.mContext = context;
    }

    public void setQuestionDetailCacheInterface(QuestionDetailCacheListener cacheInterface) {
        this.mQuestionDetailCacheListener = cacheInterface;
    }

    public void setQDV2CacheInterface(QuestionDetailV2CacheListener listener) {
        this.listener = listener;
    }

    /**
     * 清楚所有缓存和数据请求
     */
    public void clearCache() {
        // Each map is emptied and then set to null, which is what the null checks in the request
        // callbacks guard against.
        if (mQuestionDetailMap != null) {
            mQuestionDetailMap.clear();
            mQuestionDetailMap = null;
        }
        if (mQuestionDetailV2Map != null) {
            mQuestionDetailV2Map.clear();
            mQuestionDetailV2Map = null;
        }
        if (mLoggerMap != null) {
            mLoggerMap.clear();
            mLoggerMap = null;
        }
        if (mUpdateMap != null) {
            mUpdateMap.clear();
            mUpdateMap = null;
        }
        if (mRequestMap != null) {
            Iterator<Map.Entry<String, IRequest>> iterator = mRequestMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IRequest> entry = iterator.next();
                IRequest requestCall = entry.getValue();
                // Cancels requests still in flight. Their callbacks may still run; they check
                // the maps for null before writing to them.
                requestCall.cancel();
            }
            mRequestMap.clear();
            mRequestMap = null;
        }
    }

    /**
     * 获取题目详情
     *
     * @param homeworkNumber 作业编号
     * @param questionNumber 习题编号
     * @param clickCount     用户点击题目次数
     * @param historySize    做过作业的次数
     */
    public void getQuestionDetailModel(String homeworkNumber, final String questionNumber, int clickCount, int historySize) {
        // 缓存中有则直接读取缓存并返回
        if (mQuestionDetailMap != null && mQuestionDetailMap.containsKey(questionNumber)) {
            // A cache hit is reported synchronously on the caller's thread, together with the
            // logger id stored from the original response.
            QuestionDetailModel questionDetailModel = mQuestionDetailMap.get(questionNumber);
            mQuestionDetailCacheListener.onSuccess(questionNumber, questionDetailModel, mLoggerMap.get(questionNumber));
        } else if (mUpdateMap != null && mUpdateMap.containsKey(questionNumber)) {
            // 作业信息发生改变，需要进入作业列表刷新一下
            mQuestionDetailCacheListener.onUpdate(questionNumber, mUpdateMap.get(questionNumber));
        } else if (!mRequestMap.containsKey(questionNumber)) {
            // 通过网络获取
            mRequestCall = HomeworkApi.fetchQuestionDetail(mContext, homeworkNumber, questionNumber, historySize, clickCount,
                    new ApiListener<QuestionDetailModel>() {

                        @Override
                        public void onSuccess(QuestionDetailModel questionDetailModel, String message, String loggerId) {
                            if (mRequestMap != null) {
                                mRequestMap.remove(questionNumber);
                            }
                            mRequestCall = null;
                            // The in-flight entry is removed before the listener runs, and the
                            // model is cached after it. A listener that asks for the same question
                            // again inside onSuccess therefore starts a new fetch.
                            mQuestionDetailCacheListener.onSuccess(questionNumber, questionDetailModel, loggerId);
                            // 存入缓存
                            if (mQuestionDetailMap != null) {
                                mQuestionDetailMap.put(questionNumber, questionDetailModel);
                            }
                            if (mLoggerMap != null) {
                                mLoggerMap.put(questionNumber, loggerId);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            if (mRequestMap != null) {
                                mRequestMap.remove(questionNumber);
                            }
                            mRequestCall = null;
                            // Only error 7001 is remembered, so its message is replayed on later
                            // lookups; any other error is reported once, and the next lookup
                            // retries over the network.
                            if (errorCode == 7001) {
                                if (mUpdateMap != null) {
                                    mUpdateMap.put(questionNumber, message);
                                }
                                mQuestionDetailCacheListener.onUpdate(questionNumber, message);
                            } else {
                                mQuestionDetailCacheListener.onFail(questionNumber, errorCode, message);
                            }
                        }
                    }).requestCall;
            // Recording the call marks the question as in flight. A second lookup for it before
            // the response arrives matches none of the branches and gets no callback.
            mRequestMap.put(questionNumber, mRequestCall);
        }
    }

    /**
     * 获取数据
     */
    public void getQuestionDetailV2Model(String homeworkNumber, final String questionNumber, String kpId){
        // Same lookup order as getQuestionDetailModel, except that no logger id is cached or
        // reported for this model type.
        if(mQuestionDetailV2Map.containsKey(questionNumber)){
            KPQuestionDetailModel questionDetailModel = mQuestionDetailV2Map.get(questionNumber);
            listener.onSuccess(questionNumber,questionDetailModel);
        }else if (mUpdateMap.containsKey(questionNumber)){
            listener.onUpdate(questionNumber,mUpdateMap.get(questionNumber));
        }else if (!mRequestMap.containsKey(questionNumber)){
            mRequestCall = HomeworkApi.fetchKPointQuestionDetailInfo(mContext, homeworkNumber, questionNumber, kpId,
                    new ApiListener<KPQuestionDetailModel>() {

                        @Override
                        public void onSuccess(KPQuestionDetailModel errorModel, String message, String loggerId) {
                            if (mRequestMap != null) {
                                mRequestMap.remove(questionNumber);
                            }
                            mRequestCall = null;
                            // As in the first path, the listener is notified before the model
                            // enters the cache.
                            listener.onSuccess(questionNumber, errorModel);
                            // 存入缓存
                            if (mQuestionDetailV2Map != null) {
                                mQuestionDetailV2Map.put(questionNumber, errorModel);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            if (mRequestMap != null) {
                                mRequestMap.remove(questionNumber);
                            }
                            mRequestCall = null;
                            // 7001 failures are stored in the same mUpdateMap as the first path,
                            // so they also affect getQuestionDetailModel for that question number.
                            if (errorCode == 7001) {
                                if (mUpdateMap != null) {
                                    mUpdateMap.put(questionNumber, message);
                                }
                                listener.onUpdate(questionNumber, message);
                            } else {
                                listener.onFail(questionNumber, errorCode, message);
                            }
                        }
                    }).requestCall;
            mRequestMap.put(questionNumber, mRequestCall);
        }
    }
}
