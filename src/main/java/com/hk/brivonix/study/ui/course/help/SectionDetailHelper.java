/*
 * Fetches the detail of one lesson, identified by lesson number and class number, in a single
 * shared instance, using the same buffering scheme as the course-center helper. start() cancels
 * and clears everything, then requests. startGetData() attaches a listener and replays a buffered
 * API result, else a cached model from setDetailModel, else requests if nothing is pending.
 * Responses arriving with no listener are stored in dataMap, including the loggerId. onPause drops
 * the cache and buffer. onDestory also detaches the listener and cancels the request.
 */
package com.hk.brivonix.study.ui.course.help;

import android.text.TextUtils;

import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.interfaces.DataGetListener;
import com.hk.brivonix.study.interfaces.SectionDetailGetDataCallBack;
import com.hk.brivonix.study.model.SectionDetailModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;

import java.util.LinkedHashMap;

public class SectionDetailHelper {
    //数据状态
    private String dataState = "";
    /**
     * Set by setRequest and cleared by either callback. It keeps startGetData from issuing a
     * duplicate request.
     */
    private boolean isRequestIng = false;

    /**
     * Holds the pending request's handle so release can cancel it.
     */
    private ApiModel mApimodel;
    private SectionDetailModel sectionDetailModel;
    private DataGetListener mDataGetListener;
    /**
     * Buffer keys: "data", "state" and "loggerId" on success; "state" and "info" on failure.
     */
    private LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();

    private static SectionDetailHelper mSectionDetailHelper;

    public static SectionDetailHelper getInstance() {
        if (mSectionDetailHelper == null) {
            synchronized (SectionDetailHelper.class) {
                if (mSectionDetailHelper == null) {
                    mSectionDetailHelper = new SectionDetailHelper();
                }
            }
        }

        return mSectionDetailHelper;
    }

    public void onDestory() {
        sectionDetailModel = null;
        release();
    }

    /**
     * The listener, state and pending request are kept, so a later response still reaches the
     * attached listener.
     */
    public void onPause() {
        sectionDetailModel = null;
        dataMap.clear();
    }


    /**
     * mApimodel is cleared only when it had a requestCall to cancel.
     */
    public void release() {
        mDataGetListener = null;
        dataMap.clear();
        dataState = "";
        isRequestIng = false;
        if (mApimodel != null) {
            if (mApimodel.requestCall != null) {
                mApimodel.requestCall.cancel();
                mApimodel = null;
            }
        }

    }

    /**
     * Marks the state as "data_cache" even when the callback is null. In that case no model is
     * built, so startGetData skips replay and falls through to a request.
     */
    public SectionDetailHelper setDetailModel(SectionDetailGetDataCallBack detailGetDataCallBack) {
        dataState = "data_cache";
        if (sectionDetailModel != null) {
            sectionDetailModel = null;
        }
        handleDetailCacheData(detailGetDataCallBack);
        return mSectionDetailHelper;
    }

    /**
     * Copies only the lesson name, entity type, time and number into lessonBaseInfo; the other
     * detail fields stay empty.
     */
    private void handleDetailCacheData(SectionDetailGetDataCallBack detailGetDataCallBack) {
        if (detailGetDataCallBack == null) {
            return;
        }
        sectionDetailModel = new SectionDetailModel();
        SectionDetailModel.LessonBaseInfo lessonBaseInfoModel = new SectionDetailModel.LessonBaseInfo();
        lessonBaseInfoModel.cellClazzLessonName = detailGetDataCallBack.getClazzLessonName();
        lessonBaseInfoModel.entityType = detailGetDataCallBack.getClazzLessonEntityType();
        lessonBaseInfoModel.arrangementTime = detailGetDataCallBack.getClazzLessonTime();
        lessonBaseInfoModel.cellClazzLessonNumber = detailGetDataCallBack.getClazzLessonNumber();
        sectionDetailModel.lessonBaseInfo = lessonBaseInfoModel;
    }

    //获取数据
    public void startGetData(DataGetListener dataGetListener, String cellLessonNumber, String cellClazzNumber) {
        mDataGetListener = dataGetListener;
        setGetListener(cellLessonNumber, cellClazzNumber);
    }

    /**
     * Replay needs a non-empty state and a non-empty buffer. The buffered state wins over
     * dataState, and the data is passed as a plain Object. Listener exceptions are caught and
     * printed.
     */
    private void setGetListener(String cellLessonNumber, String cellClazzNumber) {
        try {
            if (!TextUtils.isEmpty(dataState) && dataMap.size() > 0) {
                mDataGetListener.onLoad(dataMap.containsKey("state") ? (String) dataMap.get("state") : dataState,
                        dataMap.containsKey("data") ? dataMap.get("data") : null,
                        dataMap.containsKey("info") ? (String) dataMap.get("info") : "",
                        dataMap.containsKey("loggerId") ? (String) dataMap.get("loggerId") : ""
                );
            } else if (sectionDetailModel != null) {
                mDataGetListener.onLoad("data_cache", sectionDetailModel, "", "");
            } else if (!isRequestIng) {
                setRequest(cellLessonNumber, cellClazzNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * release clears the listener, so call startGetData afterwards to receive the result directly.
     */
    public void start(String cellLessonNumber, String cellClazzNumber) {
        release();
        setRequest(cellLessonNumber, cellClazzNumber);
    }

    private void setRequest(String cellLessonNumber, String cellClazzNumber) {
        isRequestIng = true;
        mApimodel = CourseCenterApi.fetchSectionDetail(BaseApplication.getInstance(), cellLessonNumber, cellClazzNumber, new ApiListener<SectionDetailModel>() {
            @Override
            public void onSuccess(SectionDetailModel baseModel, String msg, String loggerId) {
                isRequestIng = false;
                dataState = "data_api_success";
                try {
                    if (mDataGetListener != null) {
                        mDataGetListener.onLoad(dataState, baseModel, "", loggerId);
                    } else {
                        dataMap.put("data", baseModel);
                        dataMap.put("state", dataState);
                        dataMap.put("loggerId", loggerId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                isRequestIng = false;
                dataState = "data_api_failed";
                try {
                    if (mDataGetListener != null) {
                        mDataGetListener.onLoad(dataState, null, error, "");
                    } else {
                        dataMap.put("state", dataState);
                        dataMap.put("info", error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
