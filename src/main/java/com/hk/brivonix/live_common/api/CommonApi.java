/*
 * Builds the GET request that asks the server for the jump address behind a lesson button, sending
 * the lesson number, type and courseType as parameters; the response is parsed into a
 * ButtonUrlModel and handed to the given listener, and the request object is returned to the
 * caller.
 */
package com.hk.brivonix.live_common.api;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live_common.model.ButtonUrlModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class CommonApi {
    /**
     * 获取课节按钮对应的跳转地址
     */
    public static IRequest getButtonUrl(Context context, int type, String cellClazzLessonNumber, int courseType, ApiListener<ButtonUrlModel> listener) {
        String url = Url.getButtonUrl();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("cellClazzLessonNumber", cellClazzLessonNumber);
        httpParams.addV1("type", type);
        httpParams.addV1("courseType", courseType);
        return Request.get(context, url, httpParams, ButtonUrlModel.class, listener);
    }
}
