/*
 * Uploads an image by POSTing the file as the attachment field with the image media type, together
 * with a watermark id, through the ServiceApi singleton.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

import java.io.File;

public class StorageApi {

    public static void uploadImage(String filepath, int watermarkId, HttpListener listener) {
        // Delegates to the four-argument overload with a null userToken.
        uploadImage(null, filepath, watermarkId, listener);
    }

    public static void uploadImage(String userToken, String filepath, int watermarkId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.UPLOAD_IMAGE_URL);
        // The File is built from filepath at this point, so filepath must name the image to be
        // sent.
        params.put("attachment", new File(filepath), RequestParams.MEDIA_TYPE_IMAGE);
        // Appending an empty string turns the int into text, so watermark 3 is sent as "3".
        params.put("watermark", watermarkId + "");
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
