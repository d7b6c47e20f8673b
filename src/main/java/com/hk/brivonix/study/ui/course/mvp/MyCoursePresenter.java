/*
 * Drives the my-course screen. A paged course list runs through a ListManager that the view
 * creates, and separate calls fetch the current course, fetch the timetable red points and pin an
 * item. Filter values from CourseSelectUtil become the list query parameters each time getData or
 * refreshData runs. Flags shared by the callbacks track whether any load has finished, whether the
 * first success was reported and whether a pin change should scroll the list to the top.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.api.MyCourseApi;
import com.hk.brivonix.study.model.MyCourseCourseTableCurrentModel;
import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.brivonix.study.util.CourseSelectUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

public class MyCoursePresenter implements MyCourseContract.Presenter {

    /**
     * Each of these three fields keeps only the latest call of its kind, so that destroy can
     * cancel it.
     */
    private IRequest requestSetTop;
    private IRequest requestRedPoint;
    private IRequest requestCurrentCourse;
    private MyCourseContract.View view;
    private ListManager mListManager;
    /**
     * Set by a successful pin change. The next list success scrolls to the top, expands the app
     * bar and clears the flag.
     */
    private boolean isTop;
    /**
     * Becomes true after the first list response, whether it succeeds or fails. Until then
     * onLoadBefore does not call onListRefresh.
     */
    public boolean hasLoadData;
    /**
     * Ensures onFirstLoadSuccess fires once per getData or refreshData. showGuideEnable also
     * requires it to be true.
     */
    private boolean mFirstLoadSucc;
    /**
     * True unless the last success was a pull-down refresh that returned an empty list. It is
     * passed to initMenuListener.
     */
    private boolean courseSelected;

    public MyCoursePresenter(MyCourseContract.View mView) {
        view = mView;
    }

    @Override
    public void destroy() {
        if (requestRedPoint != null) {
            requestRedPoint.cancel();
        }
        if (requestCurrentCourse != null) {
            requestCurrentCourse.cancel();
        }
        if (requestSetTop != null) {
            requestSetTop.cancel();
        }
    }

    @Override
    public void getCourseTableCurrentCourse(final Context context, String date) {
        ApiListener<MyCourseCourseTableCurrentModel> listener = new ApiListener<MyCourseCourseTableCurrentModel>() {
            @Override
            public void onSuccess(MyCourseCourseTableCurrentModel model, String s, String loggerId) {
                BJRemoteLog.w("SectionLog " + "MyCoursePresenter_timetableRecent_result" + " = " + s, 12);
                if (model == null || view == null) {
                    return;
                }
                // Copies the response loggerId and the parent timetable's date into every schedule
                // entry. Timetables with no schedules are skipped.
                if (!ListUtils.isEmpty(model.timetable)) {
                    for (MyCourseCourseTableModel.TimeTable schdule : model.timetable) {
                        if (ListUtils.isEmpty(schdule.schdules)) {
                            continue;
                        }
                        for (int i = 0; i < schdule.schdules.size(); i++) {
                            schdule.schdules.get(i).loggerId = loggerId;
                            schdule.schdules.get(i).date = schdule.date;
                        }
                    }
                }
                view.onGetCurrentCourseSuccess(model);
            }

            @Override
            public void onFailed(int i, String s) {

                // Every failure calls needLogin and shows the message, provided the view is still
                // set.
                if (view != null) {
                    view.needLogin();
                    view.showToast(s);
                }

            }
        };
        requestCurrentCourse = MyCourseApi.getCourseTableCurrentCourse(context, date, listener).requestCall;
    }

    @Override
    public void getCourseTableRedPoint(final Context context) {

        ApiListener<MyCourseCourseTableModel> listener = new ApiListener<MyCourseCourseTableModel>() {
            @Override
            public void onSuccess(MyCourseCourseTableModel model, String s, final String loggerId) {
                BJRemoteLog.w("SectionLog " + "MyCoursePresenter_timetableRecentAll_result" + " = " + s, 12);
                if (model == null || view == null) {
                    return;
                }
                if (!ListUtils.isEmpty(model.timetables)) {
                    for (MyCourseCourseTableModel.TimeTable schdule : model.timetables) {
                        if (ListUtils.isEmpty(schdule.schdules)) {
                            continue;
                        }
                        for (int i = 0; i < schdule.schdules.size(); i++) {
                            schdule.schdules.get(i).loggerId = loggerId;
                            schdule.schdules.get(i).date = schdule.date;
                        }
                    }
                }
                // The model reaches the view only when dates has exactly 21 entries. Any other
                // count is dropped without notice.
                if (!ListUtils.isEmpty(model.dates) && model.dates.size() == 21) {
                    view.onGetRedPointSuccess(model);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (view != null) {
                    view.needLogin();
                    // A 401 still calls needLogin but shows no toast.
                    if (code != 401) {
                        view.showToast(msg);
                    }
                }
            }
        };

        requestRedPoint = MyCourseApi.getCourseTableRedPoint(context, listener).requestCall;
    }

    @Override
    public void getData(Context context) {
        mFirstLoadSucc = false;
        // The list manager is created once and reused. Later calls only replace its params and
        // request listener before loading.
        if (mListManager == null) {
            mListManager = view.createListManager();
        }
        mListManager.params(initParams());
        mListManager.requestListener(new OnRequestListener() {
            @Override
            public void onSuccess(ListData data, String loggerId, String traceId) {
                hasLoadData = true;
                if (view != null) {
                    view.dismissDialog();
                }
                if (isTop) {
                    mListManager.scrollToTop();
                    if (view != null) {
                        view.expandAppbar();
                    }
                }
                isTop = false;
                // The empty tip is set only when a pull-down refresh returns an empty list. If the
                // status filter is 全部 the word is left out of the tip; otherwise it is inserted
                // after 暂无.
                if (mListManager != null && mListManager.isPullDownRefresh() &&
                        data != null && ListUtils.isEmpty(data.getList())) {
                    String clazzState = "全部".equals(CourseSelectUtil.newInstance().getSelectedWithKey("course_select_key_status")) ?
                            "" : CourseSelectUtil.newInstance().getSelectedWithKey("course_select_key_status");
                    mListManager.emptyTip("暂无" + clazzState + "课程，快去选课吧~");
                    courseSelected = false;
                } else {
                    courseSelected = true;
                }

                if (view != null) {
                    view.initMenuListener(courseSelected);
                }

                // Reports the item count once per load cycle, using 0 when the data is null or
                // empty.
                if (!mFirstLoadSucc) {
                    mFirstLoadSucc = true;
                    if (view != null) {
                        view.onFirstLoadSuccess(data != null && !ListUtils.isEmpty(data.getList()) ?
                                data.getList().size() : 0);
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                hasLoadData = true;
                if (view != null) {
                    view.needLogin();
                    view.dismissDialog();
                    // Only error code 1004 shows its message. Other failures just call needLogin
                    // and dismiss the dialog.
                    if (i == 1004) {
                        view.showToast(s);
                    }
                }
            }

            @Override
            public void onLoadBefore(HttpParams httpParams, int type) {
                // Only type 0 loads notify the view, and only after some earlier load has
                // completed.
                if (type == 0 && view != null && hasLoadData) {
                    view.onListRefresh();
                }
            }
        }).load();
    }

    @Override
    public void refreshData() {
        // Does nothing before getData has created the list manager. Otherwise it reapplies the
        // current filters, refreshes the auth token, scrolls up, reloads and expands the app bar.
        if (mListManager != null) {
            mFirstLoadSucc = false;
            mListManager.params(initParams());
            mListManager.refreshAuthToken();
            mListManager.scrollToTop();
            mListManager.loadRefresh();
            if (view != null) {
                view.expandAppbar();
            }
        }
    }

    @Override
    public void setItemTop(Context context, String commodityNumber, int orderType, final int top) {
        ApiListener<JSONObject> listener = new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject commonResponse, String tip, String loggerId) {
                // A top value of 0 shows the unpinned message and any other value shows the pinned
                // message. In both cases the list reloads with isTop set, so it scrolls back up.
                if (top == 0) {
                    view.showToast("已取消置顶");
                } else {
                    view.showToast("已置顶成功");
                }
                if (mListManager != null) {
                    isTop = true;
                    mListManager.loadRefresh();
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                view.needLogin();
                view.showToast(errMsg);
            }
        };
        requestSetTop = MyCourseApi.setItemTop(context, commodityNumber, orderType, top, listener).requestCall;
    }

    /**
     * Reads the type, status and subject selections fresh on every call, so filter changes take
     * effect on the next getData or refreshData.
     */
    private HttpParams initParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("type", CourseSelectUtil.newInstance().getSelectedWithKey("course_select_key_type"));
        httpParams.addV1("clazz_status", CourseSelectUtil.newInstance().getSelectedWithKey("course_select_key_status"));
        httpParams.addV1("subject", CourseSelectUtil.newInstance().getSelectedWithKey("course_select_key_subject"));
        return httpParams;
    }

    @Override
    public boolean showGuideEnable(int activityType) {
        // The guide is allowed when the list size plus activityType, with negative values counted
        // as 0, reaches 5. For example, 3 items with an activityType of 2 gives 5. It also needs
        // the first load to have succeeded and GuideManager to allow the guide_course_select key.
        return mListManager != null && mListManager.getAdapter() != null
                && ((mListManager.getAdapter().getData().size() + Math.max(0, activityType))) >= 5
                && GuideManager.showEnable(BaseApplication.getInstance(), "guide_course_select") && mFirstLoadSucc;
    }
}
