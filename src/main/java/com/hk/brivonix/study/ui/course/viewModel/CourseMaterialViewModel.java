/*
 * Loads the course-material list for one class number and hands it to the UI through LiveData.
 * initInterceptor must run first. It stores a DataInterceptor whose isPageReady sends a GET
 * request with the class number and, when a pager is given, its cursor and status. Each response's
 * lesson groups are flattened into one list, where every group adds a title row followed by its
 * content rows, and that list goes to setListData. Failures publish their message through
 * getErrorMsg, and the optional state callback reports whether any rows arrived.
 */
package com.hk.brivonix.study.ui.course.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.interfaces.impl.BaseListDataInterceptor;
import com.hk.brivonix.study.ui.course.adapter.CourseMaterialAdapterV1;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.Pager;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.ArrayList;
import java.util.List;

public class CourseMaterialViewModel extends ViewModel {


    /**
     * Each initInterceptor call replaces this with a new interceptor, so observers get a fresh
     * data source for every class number.
     */
    private MutableLiveData<DataInterceptor> mInterceptor = new MutableLiveData<>();
    private MutableLiveData<String> mErrorMsg = new MutableLiveData<>();

    public MutableLiveData<String> getErrorMsg() {
        return mErrorMsg;
    }


    public MutableLiveData<DataInterceptor> getInterceptor() {
        return mInterceptor;
    }


    /**
     * Uses setValue, so it has to be called on the main thread.
     */
    public void initInterceptor(String clazzNumber) {
        mInterceptor.setValue(new DataInterceptor(clazzNumber));
    }


    public class DataInterceptor extends BaseListDataInterceptor {
        private Context mContext;
        private String mClazzNumber;
        /**
         * Set from each successful response and still null before the first one, so getPager
         * returns null until then.
         */
        private Pager mPager;

        @Override
        public IPager getPager() {
            return mPager;
        }

        private DataInterceptor(String clazzNumber) {
            mContext = BaseApplication.getInstance();
            mClazzNumber = clazzNumber;
        }


        @Override
        protected boolean isPageReady(IPager pager) {
            // Every call builds fresh parameters with its own logger id; a null pager sends no
            // cursor or status.
            HttpParams params = new HttpParams();
            params.createLoggerId();
            params.addV1("cellClazzNumber", mClazzNumber);
            params.addV1("interfaceVersion", "V2.0");
            if (pager != null) {
                params.addV1("cursor", pager.fetchCursor());
                params.addV1("status", pager.fetchStatus());
            }


            Request.get(mContext, StudyUrlConstant.getClazzMaterialList(),
                    params, CourseMaterialModelV1.class, new ApiListener<CourseMaterialModelV1>() {
                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            // A failure clears the list with setListData(null) and reports no data
                            // to the callback.
                            mErrorMsg.setValue(errorMsg);
                            setListData(null);
                            if (materialDataStateCallBack != null) {
                                materialDataStateCallBack.dataState(false);
                            }
                        }

                        @Override
                        public void onSuccess(CourseMaterialModelV1 model, String json, String features) {
                            // For example, two lessons with 3 and 0 materials give 5 rows: title,
                            // three contents, title. A lesson without materials still gets its
                            // title row.
                            List<CourseMaterialModelV1.CourseMaterialV1> listData = new ArrayList<>();
                            if (model != null) {
                                mPager = model.pager;
                                if (model.clazzAndClazzLessonList != null && model.clazzAndClazzLessonList.size() > 0) {
                                    for (CourseMaterialModelV1.CourseMaterialList list : model.clazzAndClazzLessonList) {
                                        CourseMaterialModelV1.CourseMaterialV1 materialV1 = new CourseMaterialModelV1.CourseMaterialV1();
                                        materialV1.lessonName = list.lessonName;
                                        materialV1.itemType = CourseMaterialAdapterV1.title;
                                        listData.add(materialV1);
                                        if (list.datumDtoList != null && list.datumDtoList.size() > 0) {
                                            for (CourseMaterialModelV1.CourseMaterialV1 m : list.datumDtoList) {
                                                // The material objects from the response are reused
                                                // as content rows; only their itemType is set.
                                                m.itemType = CourseMaterialAdapterV1.content;
                                                listData.add(m);
                                            }
                                        }
                                    }
                                }
                            }
                            setListData(listData);
                            if (materialDataStateCallBack != null) {
                                materialDataStateCallBack.dataState(listData.size() > 0);
                            }
                        }
                    });
            // Always returns false; the list is delivered later from the request callbacks above.
            return false;
        }
    }


    /**
     * Optional; every use is null-checked, so leaving it unset only skips the state report.
     */
    private CourseMaterialDataStateCallBack materialDataStateCallBack;


    public void setMaterialDataStateCallBack(CourseMaterialDataStateCallBack materialDataStateCallBack) {
        this.materialDataStateCallBack = materialDataStateCallBack;
    }


    public interface CourseMaterialDataStateCallBack {
        void dataState(boolean hasData);
    }
}
