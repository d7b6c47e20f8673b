/*
 * Queries the course timetable: the lessons for one day, and which days in a range have lessons.
 * Unlike the other API classes here, both methods return the IRequest from Request.get directly
 * rather than an ApiModel, so no logger id is exposed.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CourseTableHasLessonsModel;
import com.hk.brivonix.study.model.CourseTableLessonsModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class CourseTableApi {

    public static IRequest getCourseTable(Context appContext, String beginDate, ApiListener<CourseTableLessonsModel> listener) {
        HttpParams params = new HttpParams();
        // The caller's beginDate is sent under the key date, and its format is passed through
        // unchanged.
        params.addV1("date", beginDate);
        return Request.get(appContext, StudyUrlConstant.getCourseTableOfDay(), params, CourseTableLessonsModel.class, listener);
    }

    public static IRequest hasLessons(Context appContext, String beginDate, String endDate, ApiListener<CourseTableHasLessonsModel> listener) {
        HttpParams params = new HttpParams();
        // Both ends of the range are sent as given, and nothing checks that beginDate comes before
        // endDate.
        params.addV1("beginDate", beginDate);
        params.addV1("endDate", endDate);
        return Request.get(appContext, StudyUrlConstant.getCourseTableHasLessons(), params, CourseTableHasLessonsModel.class, listener);
    }
}
