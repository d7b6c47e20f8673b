/*
 * Drives the search screen by firing network requests and forwarding their parsed results to the
 * view. A search starts two requests in parallel: a paged course list through the view's
 * ListManager, and a teacher search. Both write into the shared fields mSearchId, mHasData and
 * mSuccessCount, so one summary analytics event can be sent once both have succeeded. Suggestions
 * are debounced through a Handler. Hot keywords and per-cell card details are plain one-shot
 * requests. Every in-flight request is kept in a field so destroy() can cancel it.
 */
package com.hk.brivonix.bizbase.ui.search;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.search.model.SearchResult;
import com.hk.brivonix.bizbase.ui.search.model.TeacherListResult;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {
    /**
     * Debounce window in milliseconds for suggestion requests.
     */
    private static final int REQUEST_ASSOCIATE_DELAY = 500;
    /**
     * Holds every card request ever started by getCardInfo; entries are only cancelled and removed
     * in destroy().
     */
    private final List<IRequest> mCardInfoRequest;
    private SearchContract.View mView;
    private ListManager mListManager;
    /**
     * Created with the presenter, so posted runnables run on the looper of the thread that built
     * it.
     */
    private Handler mHandler = new Handler();
    private IRequest mTeacherRequest;
    private IRequest mHotKeywordCall;
    private IRequest mAssociateKeywordCall;
    private boolean isCourseComplete;
    private List<TeacherListResult.Teacher> mTeacherList;
    /**
     * Counts successful responses from the two parallel search requests; reset to 0 by each
     * search.
     */
    private int mSuccessCount;
    private String mAssociateKeyword;
    private String mKeyWord;
    /**
     * Trace id of the current search, taken from whichever of the two requests succeeds first;
     * reset to an empty string per search.
     */
    private String mSearchId;
    /**
     * True once either request of the current search returned at least one course or teacher.
     */
    private boolean mHasData;
    private SearchActivity.SearchType mSearchType;

    SearchPresenter(SearchContract.View view) {
        mView = view;

        mCardInfoRequest = new ArrayList<>();
    }

    /**
     * Reads mAssociateKeyword when it runs, not when it was posted, so only the latest keyword is
     * requested.
     */
    private Runnable mAssociateRunnable = new Runnable() {
        @Override
        public void run() {
            mAssociateKeywordCall = BizBaseApi.fetchAssociate(mView.getContext(), mAssociateKeyword, new ApiListener<JSONObject>() {
                @Override
                public void onFailed(int code, String message) {
                    mAssociateKeywordCall = null;
                }

                @Override
                public void onSuccess(JSONObject object, String message, String traceId) {
                    // Clearing the field on completion means cancelAssociate and destroy only
                    // cancel calls still in flight.
                    mAssociateKeywordCall = null;
                    HubbleUtil.onShowEventV2(mView.getContext(), "13903521", traceId);
                    List<String> items = JSON.parseArray(object.getString("items"), String.class);
                    mView.refreshAssociateKeyword(items, mAssociateKeyword, traceId);
                }
            }).requestCall;
        }
    };

    @Override
    public void cancelAssociate() {
        // Drops a pending debounced request as well as cancelling one already sent.
        mHandler.removeCallbacks(mAssociateRunnable);
        if (mAssociateKeywordCall != null) {
            mAssociateKeywordCall.cancel();
            mAssociateKeywordCall = null;
        }
    }

    @Override
    public void destroy() {
        if (mListManager != null) {
            mListManager.release();
            mListManager = null;
        }
        if (mHotKeywordCall != null) {
            mHotKeywordCall.cancel();
            mHotKeywordCall = null;
        }
        if (mAssociateKeywordCall != null) {
            mAssociateKeywordCall.cancel();
            mAssociateKeywordCall = null;
        }
        if (!mCardInfoRequest.isEmpty()) {
            for (IRequest request : mCardInfoRequest) {
                if (request != null) {
                    request.cancel();
                }
            }
            mCardInfoRequest.clear();
        }
        if (mTeacherRequest != null) {
            mTeacherRequest.cancel();
            mTeacherRequest = null;
        }
        // The list is emptied but not nulled, so getTeachers() afterwards returns an empty list
        // rather than null if a teacher result had arrived.
        if (mTeacherList != null) {
            mTeacherList.clear();
        }
    }

    @Override
    public boolean isCourseComplete() {
        return isCourseComplete;
    }

    @Override
    public void setCourseComplete(boolean isCourse) {
        isCourseComplete = isCourse;
    }

    @Override
    public void requestAssociate(String keyword) {
        // Empty input is ignored outright and does not cancel a suggestion already scheduled.
        if (!TextUtils.isEmpty(keyword)) {
            mAssociateKeyword = keyword;
            // Reposting restarts the 500 ms window: typing "a", "ab", "abc" less than 500 ms apart
            // sends one request, for "abc", 500 ms after the last call.
            mHandler.removeCallbacks(mAssociateRunnable);
            mHandler.postDelayed(mAssociateRunnable, REQUEST_ASSOCIATE_DELAY);
        }
    }

    @Override
    public void requestHotKeyword() {
        mHotKeywordCall = BizBaseApi.fetchHotKeyword(mView.getContext(), new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int code, String message) {
                mHotKeywordCall = null;
            }

            @Override
            public void onSuccess(JSONObject object, String message, String traceId) {
                mHotKeywordCall = null;
                List<String> items = JSON.parseArray(object.getString("items"), String.class);
                mView.refreshHotKeyword(items);
                HubbleUtil.onShowEventV2(mView.getContext(), "13901574", traceId);
            }
        }).requestCall;
    }

    @Override
    public void search(String keyword, @Nullable SearchActivity.SearchType type) {
        mKeyWord = keyword;
        mSearchType = type;

        mView.showLoading();
        // Resetting the shared state before starting either request keeps counts and ids from a
        // previous search out of the new one.
        isCourseComplete = false;
        if (mListManager != null) {
            mListManager.release();
            mListManager = null;
        }
        if (mTeacherRequest != null) {
            mTeacherRequest.cancel();
            mTeacherRequest = null;
        }
        mSearchId = "";
        mHasData = false;
        mSuccessCount = 0;
        // If the view returns no ListManager, only the teacher request runs, so mSuccessCount can
        // reach at most 1 and hubbleResult never fires.
        mListManager = mView.createListManager();
        if (mListManager != null) {
            HttpParams httpParams = new HttpParams();
            httpParams.addV1("dsp", "app");
            httpParams.addV1("terminal", "android");
            httpParams.addV1("keyword", keyword);
            mListManager.params(httpParams).loadRefresh();
            mListManager.requestListener(new OnRequestListener<SearchResult>() {
                @Override
                public void onLoadBefore(HttpParams params, int tag) {
                }

                @Override
                public void onSuccess(SearchResult object, String message, String traceId) {
                    mView.hideLoading();
                    // Only pull-down refresh responses take part in the shared count, so load-more
                    // pages of the same search never add to it.
                    if (mListManager.isPullDownRefresh()) {
                        if (TextUtils.isEmpty(mSearchId)) {
                            mSearchId = object.traceId;
                            mView.setTraceId(mSearchId);
                        }
                        if (!mHasData) {
                            mHasData = object.searchCourses != null && object.searchCourses.size() > 0;
                        }
                        mSuccessCount++;
                        // Fires only on the second success. Example: courses arrive first with
                        // none found (mHasData false, count 1), then two teachers arrive (mHasData
                        // true, count 2), so is_success "1" is sent once. Later refreshes push the
                        // count past 2 and send nothing more.
                        if (mSuccessCount == 2) {
                            hubbleResult();
                        }
                    }
                    hubbleCourseShow(object);
                    mView.setHeader(object, traceId);
                }

                @Override
                public void onFailed(int code, String message) {
                    mView.hideLoading();
                }
            });
        }
        // Nulling the list makes getTeachers() return null while the new teacher request is
        // pending.
        if (mTeacherList != null) {
            mTeacherList.clear();
            mTeacherList = null;
        }
        mTeacherRequest = BizBaseApi.searchTeacher(mView.getContext(), keyword, new ApiListener<TeacherListResult>() {
            @Override
            public void onSuccess(TeacherListResult object, String message, String traceId) {
                if (TextUtils.isEmpty(mSearchId)) {
                    mSearchId = object.traceId;
                    mView.setTraceId(mSearchId);
                }
                if (!mHasData) {
                    mHasData = object.items != null && object.items.size() > 0;
                }
                mSuccessCount++;
                if (mSuccessCount == 2) {
                    hubbleResult();
                }
                hubbleTeacherShow(object);
                mTeacherRequest = null;
                // A fresh list is built rather than reusing the old one, so a list handed out
                // earlier by getTeachers() is not altered.
                mTeacherList = new ArrayList<>();
                if (object.items != null && object.items.size() > 0) {
                    mTeacherList.addAll(object.items);
                }
                mView.showResult();
            }

            @Override
            public void onFailed(int code, String message) {
                mTeacherRequest = null;
                // On failure the view still gets an empty list and showResult, plus a toast with
                // the server message.
                mTeacherList = new ArrayList<>();
                mView.showResult();
                ToastUtils.showLongToast(mView.getContext(), message);
            }
        }).requestCall;

    }

    /**
     * Sends one show event per course. Searched courses take precedence; recommended courses are
     * logged only when the searched list is null or empty, each with its own item_type label. A
     * course without masterSubject is logged with only trace_id and clazz_number.
     */
    private void hubbleCourseShow(SearchResult object) {
        if (object.searchCourses != null && object.searchCourses.size() > 0) {
            for (CourseV1Model.CourseV1 item : object.searchCourses) {
                HashMap<String, String> params = new HashMap<>();
                params.put("trace_id", mSearchId);
                params.put("clazz_number", item.clazzNumber);
                CourseV1Model.MasterSubject masterSubject = item.masterSubject;
                if (masterSubject != null) {
                    String presentSubject = masterSubject.name;
                    params.put("present_subject", presentSubject);
                    params.put("classtype", item.category);
                    params.put("item_type", "课程内容");
                }
                HubbleUtil.onShowEvent(mView.getContext(), "13903761", params);
            }
        } else if (object.recommendCourses != null && object.recommendCourses.size() > 0) {
            for (CourseV1Model.CourseV1 item : object.recommendCourses) {
                HashMap<String, String> params = new HashMap<>();
                params.put("trace_id", mSearchId);
                params.put("clazz_number", item.clazzNumber);
                CourseV1Model.MasterSubject masterSubject = item.masterSubject;
                if (masterSubject != null) {
                    String presentSubject = masterSubject.name;
                    params.put("present_subject", presentSubject);
                    params.put("classtype", item.category);
                    params.put("item_type", "相关推荐");
                }
                HubbleUtil.onShowEvent(mView.getContext(), "13903761", params);
            }
        }
    }

    private void hubbleTeacherShow(TeacherListResult object) {
        if (object != null && object.items != null) {
            // Logs at most the first three teachers: with five items, events go out for indexes 0,
            // 1 and 2.
            for (int i = 0; i < object.items.size(); i++) {
                if (i >= 3) break;
                TeacherListResult.Teacher item = object.items.get(i);
                HashMap<String, String> params = new HashMap<>();
                params.put("trace_id", mSearchId);
                params.put("teacher_number", String.valueOf(item.teacherNumber));
                HubbleUtil.onShowEvent(mView.getContext(), "4007644566218752", params);
            }
        }
    }

    /**
     * Sends the per-search summary event. act_type is added only when a search type was given.
     * is_success reflects mHasData from both requests combined.
     */
    private void hubbleResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("trace_id", mSearchId);
        params.put("keyword", mKeyWord);
        if (mSearchType != null) {
            params.put("act_type", String.valueOf(mSearchType.getType()));
        }
        if (mHasData) {
            params.put("is_success", "1");//是否成功0表示无结果，1表示有结果
        } else {
            params.put("is_success", "0");//是否成功0表示无结果，1表示有结果
        }
        HubbleUtil.onClickEvent(mView.getContext(), "4873872582141952", params);
    }

    /**
     * Each call starts an independent request. A null result and any failure leave the view
     * untouched.
     */
    public void getCardInfo(String cellClazzNumber) {
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("cellClazzNumber", cellClazzNumber);
        httpParams.addV1("dsp", "app");
        httpParams.addV1("search", 1);
        IRequest request = Request.get(mView.getContext(), BizBaseUrlConstant.getCardClazz(), httpParams, CourseV1Model.CourseV1.class, new ApiListener<CourseV1Model.CourseV1>() {
            @Override
            public void onSuccess(CourseV1Model.CourseV1 object, String message, String traceId) {
                if (object != null) {
                    mView.refreshCard(object);
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        mCardInfoRequest.add(request);
    }

    @Override
    public List<TeacherListResult.Teacher> getTeachers() {
        return mTeacherList;
    }
}
