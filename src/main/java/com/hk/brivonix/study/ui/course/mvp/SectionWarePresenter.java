/*
 * Loads the courseware list for one section into the view's refreshable list. request shows
 * loading, then hands the view's recycler and adapter to a ListManager whose data interceptor
 * calls CourseCenterApi.fetchCourseWareList with the stored section number. On success the nested
 * courseware groups are flattened into one list of details, each stamped with the section number,
 * course type, type 2 and a formatted duration. On failure the list data is set to null and the
 * error message is toasted. destroy clears the view reference, which both callbacks check before
 * touching the view.
 */
package com.hk.brivonix.study.ui.course.mvp;

import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.interfaces.impl.BaseListDataInterceptor;
import com.hk.brivonix.study.model.MaskDetailModel;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionWarePresenter implements SectionWareContract.Presenter {

    private SectionWareContract.View mView;

    /**
     * Section identifier sent to the fetch and copied onto every returned detail as
     * clazzLessonNumber.
     */
    private String mSectionNumber;

    /**
     * Not used for the request; it is only copied onto every returned detail as courseType.
     */
    private int mCourseType;


    public SectionWarePresenter(SectionWareContract.View view, String sectionNumber, int courseType) {
        this.mView = view;
        this.mSectionNumber = sectionNumber;
        this.mCourseType = courseType;
    }

    /**
     * Formats a duration in seconds as [HH:]MM:SS, and zero or negative input gives 00:00. For
     * 3725, hour is 1, minute is 62-60=2 and second is 3725-3600-120=5, which gives 01:02:05. For
     * 125 the hour part is left out and the result is 02:05.
     */
    private String getTime(int pageTime) {
        String time;
        if (pageTime <= 0) {
            time = "00:00";
        } else {
            StringBuffer sb = new StringBuffer();

            // 小时
            int hour = pageTime / 3600;
            // The hour field is written only when at least one full hour is present, so durations
            // under an hour keep the two-field form.
            if (hour != 0) {
                sb.append(String.format("%02d:", hour));
            }

            // 分钟
            int minute = pageTime / 60 - hour * 60;
            sb.append(String.format("%02d:", minute));

            // 秒钟
            int second = pageTime - hour * 3600 - minute * 60;
            sb.append(String.format("%02d", second));

            time = sb.toString();
        }
        return time;
    }

    @Override
    public void destroy() {
        this.mView = null;
    }

    @Override
    public void request() {
        // Loading is shown before the list starts, and the failure and success callbacks each hide
        // it again when the view is still attached.
        mView.showLoading();
        ListManager.with(mView.getRefreshRecyclerView())
                .adapter(mView.getAdapter())
                .dataInterceptor(new BaseListDataInterceptor() {
                    @Override
                    protected boolean isPageReady(IPager pager) {
                        // The fetch is asynchronous and false is returned at once. The result
                        // reaches the list later through setListData in one of the two callbacks.
                        CourseCenterApi.fetchCourseWareList(mView.getContext(), mSectionNumber,
                                new ApiListener<MaskDetailModel>() {
                                    @Override
                                    public void onFailed(int errCode, String errMsg) {
                                        // The null list data is passed before the view check, so
                                        // the list is told of the failure even after destroy has
                                        // cleared the view.
                                        setListData(null);
                                        if (mView != null) {
                                            mView.hideLoading();
                                            ToastUtils.showShortToast(mView.getContext(), errMsg);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(MaskDetailModel model, String errMsg, String errCode) {
                                        // Starts empty, so a null model, empty groups or groups
                                        // without details all produce an empty list rather than
                                        // null.
                                        List<MaskDetailModel.CoursewareDetail> list = new ArrayList<>();

                                        if (model != null && model.courseWareDtos != null && !model.courseWareDtos.isEmpty()) {

                                            // 添加数据
                                            for (MaskDetailModel.Courseware courseware : model.courseWareDtos) {
                                                if (courseware != null && courseware.courseWareDetails != null && !courseware.courseWareDetails.isEmpty()) {
                                                    for (MaskDetailModel.CoursewareDetail coursewareDetail : courseware.courseWareDetails) {
                                                        coursewareDetail.clazzLessonNumber = mSectionNumber;
                                                        coursewareDetail.courseType = mCourseType;
                                                        coursewareDetail.type = 2;
                                                        coursewareDetail.second = getTime(coursewareDetail.pageTime);
                                                        list.add(coursewareDetail);
                                                    }
                                                }
                                            }
                                        }

                                        // The success path forwards errCode along with the list,
                                        // while the failure path passes only null.
                                        setListData(list, errCode);

                                        if (mView != null) {
                                            mView.hideLoading();
                                        }
                                    }
                                });
                        return false;
                    }

                    @Override
                    public IPager getPager() {
                        return null;
                    }
                })
                .loadRefresh();

    }
}
