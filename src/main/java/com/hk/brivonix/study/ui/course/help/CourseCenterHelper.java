/*
 * Fetches course-center data for one class number in a single shared instance, so a page that is
 * recreated can still pick up a result that arrived while it was gone. start() cancels any pending
 * request, clears all buffered state and the listener, then issues a new request. startGetData()
 * attaches a listener and supplies it immediately, in this order of preference: a buffered API
 * result, a cached model built by setCacheDate, or a new request if none is in flight. When the
 * API answers with no listener attached, the outcome goes into dataMap for the next listener.
 * onPause drops the cache and buffer. onDestory also cancels the request and detaches the
 * listener.
 */
package com.hk.brivonix.study.ui.course.help;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.interfaces.DataGetListener;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.model.MyCourseModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.LinkedHashMap;

/**
 * Description 课程中心数据获取 数据的集中处理，以防页面切换
 */
public class CourseCenterHelper {
    /**
     * Keys for setCacheDate. Only the my-course-item key is converted into a cached model. Any
     * other key with non-null data still sets the state to "data_cache" but builds nothing.
     */
    public static final String COUSERDATATYPE_COURSE_TAB = "couserDataType_Course_Tab";
    public static final String COUSERDATATYPE_MYCOURSE_ITEM = "couserDataType_MyCourse_item";

    private static CourseCenterHelper mCourseCenterHeloer;
    private IRequest requestCellCourse;
    /**
     * Buffer filled only when a response arrives with no listener. Success writes "state" and
     * "data"; failure writes "state" and "info".
     */
    private LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
    /**
     * An empty string means no result and no cache has been recorded. Otherwise it holds
     * "data_api_success", "data_api_failed" or "data_cache".
     */
    private String courseCenterDataState = "";
    private DataGetListener mApiListener;
    /**
     * True from setRequest until either callback runs. It stops startGetData from starting a
     * second request while one is pending.
     */
    private boolean isRequestIng = false;
    private CourseCenterModelV1 mCacheCourseCenterModelV1;

    /**
     * Creates the single instance lazily; every caller shares its buffer, cache and listener.
     */
    public static CourseCenterHelper getInstance() {
        if (mCourseCenterHeloer == null) {
            synchronized (CourseCenterHelper.class) {
                if (mCourseCenterHeloer == null) {
                    mCourseCenterHeloer = new CourseCenterHelper();
                }
            }
        }
        return mCourseCenterHeloer;
    }


    /**
     * The data must be a MyCourseModel.Course with a non-null tip, or the cast or tip.des fails.
     * Only the class name, subject name and arrangement text are copied into the cached model's
     * baseInfo.
     */
    private void myCourseItemToCourse(Object data) {
        MyCourseModel.Course mCurrentItem = (MyCourseModel.Course) data;
        mCacheCourseCenterModelV1 = new CourseCenterModelV1();
        CourseCenterModelV1.BeanInfo beanInfo = new CourseCenterModelV1.BeanInfo();
        beanInfo.cellClazzName = mCurrentItem.clazzName;
        beanInfo.masterSubjectName = mCurrentItem.subjectName;
        beanInfo.arrangement = mCurrentItem.tip.des;
        mCacheCourseCenterModelV1.baseInfo = beanInfo;
    }


    /**
     * Leaves mCacheCourseCenterModelV1 untouched; onDestory clears it separately.
     */
    private void release() {
        if (requestCellCourse != null) {
            requestCellCourse.cancel();
            requestCellCourse = null;
        }

        dataMap.clear();
        mApiListener = null;
        courseCenterDataState = "";
        isRequestIng = false;
    }

    private void setRequest(String cellClazzNumber) {
        System.currentTimeMillis();

        // The request handle is kept so release can cancel it.
        isRequestIng = true;
        requestCellCourse = CourseCenterApi.getCourseCenterDataV1(BaseApplication.getInstance(), cellClazzNumber, new ApiListener<CourseCenterModelV1>() {
            @Override
            public void onFailed(int code, String error) {
                // With a listener, the failure is delivered at once with null data and the error
                // text. Without one, it is buffered as "state" and "info".
                isRequestIng = false;
                courseCenterDataState = "data_api_failed";
                try {
                    if (mApiListener != null) {
                        mApiListener.onLoad(courseCenterDataState, null, error, "");
                    } else {
                        dataMap.put("state", courseCenterDataState);
                        dataMap.put("info", error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(CourseCenterModelV1 baseModel, String msg, String loggerId) {
                BJRemoteLog.w("SectionLog CourseCenterHelper_classroomDetail_result = " + msg, 12);
                isRequestIng = false;
                courseCenterDataState = "data_api_success";
                try {
                    if (mApiListener != null) {
                        // loggerId is set on the model only on the direct-delivery path. A
                        // buffered model is replayed later with loggerId as an empty string.
                        if (baseModel != null) {
                            baseModel.loggerId = loggerId;
                        }
                        mApiListener.onLoad(courseCenterDataState, baseModel, "", loggerId);
                    } else {
                        dataMap.put("state", courseCenterDataState);
                        dataMap.put("data", baseModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).requestCall;
    }

    /**
     * Replay needs both a non-empty state and a non-empty buffer. After setCacheDate the state is
     * "data_cache" but the buffer is empty, so the cache branch is used. Example: a success that
     * arrived with no listener leaves the state and data buffered, and the next listener gets
     * "data_api_success" with that model immediately. Exceptions thrown by the listener are caught
     * and printed.
     */
    private void setmApiListener(@NonNull DataGetListener listener, String cellClazzNumber) {
        this.mApiListener = listener;
        try {
            if (!TextUtils.isEmpty(courseCenterDataState) && dataMap.size() > 0) {
                mApiListener.onLoad(dataMap.containsKey("state") ? (String) dataMap.get("state") : "",
                        dataMap.containsKey("data") ? (CourseCenterModelV1) dataMap.get("data") : null,
                        dataMap.containsKey("info") ? (String) dataMap.get("info") : "",
                        "");
            } else if (mCacheCourseCenterModelV1 != null) {
                mApiListener.onLoad("data_cache", mCacheCourseCenterModelV1, "", "");
            } else if (!isRequestIng) {
                setRequest(cellClazzNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestory() {
        mCacheCourseCenterModelV1 = null;
        release();
    }

    /**
     * Keeps the listener, state and any in-flight request. A response arriving afterwards still
     * goes to the attached listener directly.
     */
    public void onPause() {
        mCacheCourseCenterModelV1 = null;
        dataMap.clear();
    }

    /**
     * Always discards the previous cached model. Null data leaves the state unchanged. Returns the
     * shared instance so startGetData can be chained.
     */
    public CourseCenterHelper setCacheDate(String key, Object data) {

        if (mCacheCourseCenterModelV1 != null) {
            mCacheCourseCenterModelV1 = null;
        }
        if (data != null) {
            courseCenterDataState = "data_cache";
            switch (key) {
                case COUSERDATATYPE_MYCOURSE_ITEM:
                    myCourseItemToCourse(data);
                    break;
                default:
                    break;
            }
        }
        return mCourseCenterHeloer;
    }

    /**
     * Because release detaches the listener, call startGetData after start, or the result is only
     * buffered.
     */
    public void start(String cellClazzNumber) {
        release();
        setRequest(cellClazzNumber);
    }


    public void startGetData(@NonNull DataGetListener listener, String cellClazzNumber) {
        setmApiListener(listener, cellClazzNumber);
    }
}
