/*
 * Wraps the teacher endpoints: a teacher list by subject, one teacher's details, follow and
 * unfollow, and the follow list. Four methods return the BJNetCall that doHttpRequest gives back,
 * so callers keep a handle on the request, while getFollowList drops it. A teacher is identified
 * by a string number, sent under number for details and under teacher_number for follow changes.
 */
package com.valravia.student.api;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

/** 老师的接口 */
public class TeacherApi {

    /** 获取老师列表 */
    public static BJNetCall getSimpleTeacherList(String subjectId, boolean professional, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // professional picks the endpoint: true sends subject_id to GET_SUBJECT_LIST and false
        // sends it to GET_SIMPLE_TEACHER_LIST, and the fields are the same either way.
        if (professional) {
            params.setUrl(UrlContainer.GET_SUBJECT_LIST);
        } else {
            params.setUrl(UrlContainer.GET_SIMPLE_TEACHER_LIST);
        }
        params.put("subject_id", subjectId);
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 获取老师详情 */
    public static BJNetCall getTeacherDetail(String teacherNumber, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_TEACHER_DETAIL);
        // Details use the key number, not teacher_number as the follow calls do.
        params.put("number", teacherNumber);
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 关注老师 */
    public static BJNetCall followTeacher(String teacherNumber, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.FOLLOW_TEACHER);
        params.put("teacher_number", teacherNumber);
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 取消关注老师 */
    public static BJNetCall unFollowTeacher(String teacherNumber, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.UN_FOLLOW_TEACHER);
        // Uses the same teacher_number key as followTeacher; only the URL tells the two apart.
        params.put("teacher_number", teacherNumber);
        return ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 关注我的列表 */
    public static void getFollowList(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.FOLLOW_LIST);
        // Carries no fields, and unlike the other methods it does not return the call handle.
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
