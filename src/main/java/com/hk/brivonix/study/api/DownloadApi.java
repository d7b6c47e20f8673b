/*
 * Requests course download data: the download list and its token, each sent with the current
 * user's auto-auth token, plus a batch check of lesson download rights. getDownloadList and
 * getDownloadListToken differ only in URL and the extra channel parameter. Both read the token
 * from UserHolderUtil at call time and pass it twice, as the auth_token parameter and through
 * setAuthToken. Responses arrive as raw strings, or as a parsed DownloadRightModel, through the
 * listener.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.ui.download.model.DownloadRightModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.List;

public class DownloadApi {
  public static IRequest getDownloadList(Context context, final String classNumber, ApiListener<String> apiListener) {
    String url = StudyUrlConstant.getDownloadInfoUrl();
    // The token is read from the user holder on every call rather than stored.
    String authToken = UserHolderUtil.getUserHolder().getAutoAuth();
    HttpParams httpParams = new HttpParams();
    httpParams.setRequestType("POST");
    // channel goes through add rather than addV1, unlike the other parameters here.
    httpParams.add("channel", "DralaNia");
    httpParams.addV1("number", classNumber);
    httpParams.addV1("auth_token", authToken);
    httpParams.setAuthToken(authToken);
    IRequest iRequest = Request.get(context, url, httpParams, String.class, apiListener);
    return iRequest;
  }

  /**
   * 获取课程下载权限接口
   */
  public static ApiModel getLessonsRight(Context context, List<DownloadRightModel.RequestLessonItem> itemList, ApiListener<DownloadRightModel> apiListener) {
    String url = StudyUrlConstant.getLessonRightCheckUrl();
    ApiModel apiModel = new ApiModel();
    HttpParams params = new HttpParams();
    // The whole list of RequestLessonItem entries goes in as a single lessonList value.
    params.addV1("lessonList", itemList);
    Request.post(context, url, params, DownloadRightModel.class, apiListener);
    return apiModel;
  }

  public static IRequest getDownloadListToken(Context context, String classNumber, ApiListener<String> apiListener) {
    String url = StudyUrlConstant.getDownloadListToken();
    String authToken = UserHolderUtil.getUserHolder().getAutoAuth();
    HttpParams httpParams = new HttpParams();
    httpParams.setRequestType("POST");
    httpParams.addV1("number", classNumber);
    httpParams.addV1("auth_token", authToken);
    httpParams.setAuthToken(authToken);
    IRequest iRequest = Request.get(context, url, httpParams, String.class, apiListener);
    return iRequest;
  }
}
