/*
 * Issues the my-course requests: the course table for a given date, red-point data over a window
 * of weeks, and the top setting of a course item, where operate is chosen by the caller. Each
 * method builds a fresh HttpParams, sends it through Request.get or Request.post and returns an
 * ApiModel. Results reach the caller only through the listener.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.MyCourseCourseTableCurrentModel;
import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.TimeUtils;

public class MyCourseApi {
  public static ApiModel getCourseTableCurrentCourse(Context context, String date, ApiListener<MyCourseCourseTableCurrentModel> apiListener) {
    ApiModel apiModel = new ApiModel();
    HttpParams params = new HttpParams();
    apiModel.loggerId = params.getLoggerId();
    // date is passed through as given, with no parsing or checking here.
    params.addV1("date", date);
    Request.get(context, StudyUrlConstant.getCourseTableCurrentUrl(), params, MyCourseCourseTableCurrentModel.class, apiListener);
    return apiModel;
  }

  public static ApiModel getCourseTableRedPoint(Context context, ApiListener<MyCourseCourseTableModel> apiListener) {
    // The outer window runs from the Monday given by getMondayOfPreWeeks(1) to the Sunday given by
    // getSundayOfBehindWeeks(1). The current range uses the single date from getDate.
    String date = TimeUtils.getDate();
    String monday = TimeUtils.getMondayOfPreWeeks(1);
    String sunday = TimeUtils.getSundayOfBehindWeeks(1);

    ApiModel apiModel = new ApiModel();
    HttpParams params = new HttpParams();
    apiModel.loggerId = params.getLoggerId();
    params.addV1("beginDate", monday);
    params.addV1("endDate", sunday);
    // currentStartDate and currentEndDate are both set to that one date, so the current range
    // covers a single day.
    params.addV1("currentStartDate", date);
    params.addV1("currentEndDate", date);
    Request.get(context, StudyUrlConstant.getCourseTableRedPointUrl(), params, MyCourseCourseTableModel.class, apiListener);
    return apiModel;
  }

  public static ApiModel setItemTop(Context context, String orderNumber, int courseType, int operate, ApiListener<JSONObject> apiListener) {
    ApiModel apiModel = new ApiModel();
    HttpParams params = new HttpParams();
    params.addV1("orderNumber", orderNumber);
    params.addV1("courseType", courseType);
    params.addV1("operate", operate);

    // Only this method stores its IRequest in the ApiModel. The other two fill in the logger id
    // instead.
    IRequest requestCall = Request.post(context, StudyUrlConstant.getMyCourseItemTopUrl(), params, JSONObject.class, apiListener);
    apiModel.requestCall = requestCall;
    return apiModel;
  }
}
