/*
 * Clears watch history with a POST whose id parameter carries the type as text, so 2 is sent as
 * "2". It returns the logger id of its HttpParams rather than the request or an ApiModel.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.ClearWatchHistoryModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class WatchHistoryApi {
  public static String clearWatchHistory(Context context, int type, ApiListener<ClearWatchHistoryModel> apiListener) {
    final HttpParams httpParams = new HttpParams();
    httpParams.addV1("id", String.valueOf(type));
    Request.post(context, StudyUrlConstant.clearWatchHistory(), httpParams, ClearWatchHistoryModel.class, apiListener);
    return httpParams.getLoggerId();
  }
}
