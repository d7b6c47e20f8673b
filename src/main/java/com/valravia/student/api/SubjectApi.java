/*
 * Fetches teacher and course information for one teacher within one subject. Both long ids are
 * sent as strings in a GET through the ServiceApi singleton.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

/** 科目相关的接口 */
public class SubjectApi {

    /** 获取老师和课程信息 */
    public static void getSubjectListByTeacherIdAndSubjectId(long teacherId, long subjectId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_SIMPLE_TEACHER_LIST);
        // teacherId goes under teacher_number and subjectId under subject_id, so 12 and 5 are sent
        // as "12" and "5".
        params.put("teacher_number", String.valueOf(teacherId));
        params.put("subject_id", String.valueOf(subjectId));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

}
