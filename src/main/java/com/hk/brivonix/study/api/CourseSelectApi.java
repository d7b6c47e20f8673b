/*
 * Requests the course selection list using an empty HttpParams. It returns an ApiModel with the
 * request handle and that params object's logger id.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CourseSelectModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class CourseSelectApi {

    public static ApiModel getCourseSelectList(Context context, ApiListener<CourseSelectModel> listener){
        // The params carry no fields; they are used here only to supply the logger id and the
        // request arguments.
        HttpParams httpParams = new HttpParams();
        ApiModel apiModel = new ApiModel();
        apiModel.loggerId = httpParams.getLoggerId();
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getCourseSelectListUrl(),httpParams,CourseSelectModel.class,listener);
        return apiModel;
    }
}
