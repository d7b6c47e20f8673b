/*
 * Loads the lessons for the view's current date and the has-lesson markers for a date range. Each
 * answer is cached in memory for the presenter's lifetime, so the same date or range is fetched at
 * most once after a successful response. Progress is shown only when a request is made. destroy
 * cancels the two most recent requests.
 */
package com.hk.brivonix.study.ui.course.mvp;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.api.CourseTableApi;
import com.hk.brivonix.study.model.CourseTableHasLessonsModel;
import com.hk.brivonix.study.model.CourseTableLessonsModel;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.HashMap;
import java.util.Map;

public class CourseTablePresenter implements CourseTableContract.Presenter {

    /**
     * Keyed by the date string from the view; an entry is added only on success and is never
     * evicted.
     */
    private Map<String, CourseTableLessonsModel> mCaches = new HashMap<>();
    /**
     * Keyed by startDate and endDate joined together, e.g. "1" and "2" give "12".
     */
    private Map<String, CourseTableHasLessonsModel> mHasLessonCached = new HashMap<>();
    private CourseTableContract.View mView;
    private IRequest mRequest1, mRequest2;

    public CourseTablePresenter(CourseTableContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        if (mRequest1 != null) {
            mRequest1.cancel();
        }
        if (mRequest2 != null) {
            mRequest2.cancel();
        }
    }

    @Override
    public void getTodayCourseList() {
        final String date = mView.getDate();
        // A cache hit updates the view at once, without showing progress.
        if (mCaches.containsKey(date)) {
            mView.updateCourseTable(mCaches.get(date));
        } else {
            mView.showProgress();
            mRequest1 = CourseTableApi.getCourseTable(mView.getC(), date, new ApiListener<CourseTableLessonsModel>() {
                @Override
                public void onSuccess(CourseTableLessonsModel result, String msg, String serialNumber) {
                    BJRemoteLog.w("SectionLog CourseTablePresenter_timetable_result = " + msg, 12);
                    // Items get the logger id only when both serialNumber and result are non-null;
                    // each non-null item is cast to BaseItem.
                    if (serialNumber != null && result != null) {
                        if (result.getList() != null && result.getList().size() > 0) {
                            for (int i = 0; i < result.getList().size(); i++) {
                                if (result.getList().get(i) != null) {
                                    ((BaseItem) result.getList().get(i)).setLoggerId(serialNumber);
                                }
                            }
                        }
                    }
                    // The result is cached even when it is null, so a later call for this date
                    // passes that null to updateCourseTable without a request.
                    mCaches.put(date, result);
                    mView.updateCourseTable(result);
                    mView.dismissProgress();
                }

                @Override
                public void onFailed(int errorCode, String content) {
                    // Failure is not cached, so the next call for this date retries. The view is
                    // sent null to show an empty table.
                    mView.updateCourseTable(null);
                    mView.dismissProgress();
                }
            });
        }
    }

    @Override
    public void hasLessonInPeriod(final String startDate, final String endDate) {
        if (mHasLessonCached.containsKey(startDate + endDate)) {
            mView.updateRed(mHasLessonCached.get(startDate + endDate));
        } else {
            mView.showProgress();
            mRequest2 = CourseTableApi.hasLessons(mView.getC(), startDate, endDate, new ApiListener<CourseTableHasLessonsModel>() {
                @Override
                public void onSuccess(CourseTableHasLessonsModel result, String msg, String serialNumber) {
                    // On failure, only the progress is dismissed; updateRed is not called and
                    // nothing is cached, so the range is requested again next time.
                    mView.dismissProgress();
                    mView.updateRed(result);
                    mHasLessonCached.put(startDate + endDate, result);
                }

                @Override
                public void onFailed(int errorCode, String content) {
                    mView.dismissProgress();
                }
            });
        }
    }
}
