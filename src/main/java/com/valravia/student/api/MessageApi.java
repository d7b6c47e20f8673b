/*
 * Requests unread messages with one GET whose last_msg_id field carries the given message id
 * unchanged. The ServiceApi singleton sends the request and reports to the listener.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

public class MessageApi {

    public static void getUnreadMsg(String last_message_id, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_UNREAD_MESSAGE);
        params.put("last_msg_id", last_message_id);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
