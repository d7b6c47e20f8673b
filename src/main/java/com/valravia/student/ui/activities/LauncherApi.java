/*
 * Sends a GET to the guide page URL through the shared ServiceApi, and the given listener receives
 * the success or failure callback.
 */
package com.valravia.student.ui.activities;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

public class LauncherApi {

	// 请求启动页信息
	public static void getGuidePicture(HttpListener listener) {
		RequestParams params = new RequestParams();
		params.setHttpMethod(RequestParams.HttpMethod.GET);
		params.setUrl(UrlContainer.GET_GUIDE_PAGE);
		ServiceApi.getInstance().doHttpRequest(params, listener);
	}

}
