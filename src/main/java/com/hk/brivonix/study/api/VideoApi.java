/*
 * Fetches video playback data in two ways. getMaterialVideoPlayParams goes through the shared
 * Request helper with the application context and parses the reply into a VideoMaterialModel.
 * getPlayBackList builds a signed request itself and posts it through ClientHolder.client. It
 * turns the raw response bytes into a ResultModel and passes success or failure to the listener
 * from the response callbacks.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.BaseResultModel;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.model.ResultModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.AsyncHttpResponseHandler;
import com.hk.zenvenix.common.network.ClientHolder;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.MyGson;

public class VideoApi {
  public static IRequest getMaterialVideoPlayParams(String classNumber, String lessonItemNumber
      , String videoMaterialPackageNumber, String type, ApiListener<CourseMaterialModelV1.VideoMaterialModel> apiListener) {
    HttpParams params = new HttpParams();
    params.addV1("clazzNumber", classNumber);
    params.addV1("lessonNumber", lessonItemNumber);
    //视频套餐编号
    params.addV1("entityNumber", videoMaterialPackageNumber);
    // The caller's type argument is sent under the key "title".
    params.addV1("title", type);
    IRequest request = Request.get(BaseApplication.getInstance(), StudyUrlConstant.getMaterialVideoPlayUrl(), params, CourseMaterialModelV1.VideoMaterialModel.class, apiListener);
    return request;
  }

  public static void getPlayBackList(final Context context, final String authToken, final String nextCursor, final String classPbCount,
                                     final ApiListener listener) {
    HttpParams params = new HttpParams();
    params.setRequestType("GET");
    params.add("auth_token", authToken);
    params.add("next_cursor", nextCursor);
    params.add("class_pb_count", classPbCount);
    // configSignatrue is called after all three parameters are added, with the same URL the
    // request is posted to and the auth token.
    params.configSignatrue(StudyUrlConstant.GET_PLAYBACK_LIST(), authToken);
    ClientHolder.client.post(context, StudyUrlConstant.GET_PLAYBACK_LIST(), params, new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, byte[] responseBody) {
        // The body bytes are decoded with the platform default charset before being parsed as a
        // ResultModel.
        String response_body = new String(responseBody);
        BaseResultModel entry = (BaseResultModel) MyGson.fromJson(context, response_body, ResultModel.class);
        int code = entry.code;
        // Only code 1 counts as success. Any other code, for example 0, goes to onFailed with the
        // server's message.
        if (code == 1) {
          listener.onSuccess(entry, response_body, "");
        } else {
          listener.onFailed(code, entry.message);
        }
      }

      @Override
      public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        // Transport failures report code -1. With no body, a fixed Chinese network-error message
        // is sent; otherwise the body text itself is sent.
        listener.onFailed(-1, responseBody == null ? "连接失败，请检查网络" : new String(responseBody));
      }
    });
  }
}
