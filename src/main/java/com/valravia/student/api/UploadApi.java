/*
 * Uploads files to the UPLOAD_IMAGE endpoint in two ways. uploadImage posts the file under the key
 * file with an HttpFileListener through doHttpRequest. uploadFile posts it as an image attachment
 * with a watermark id through ServiceApi.uploadImageCall, which also receives the File itself.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpFileListener;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

import java.io.File;

public class UploadApi {

    /** 上传图片 */
    public static void uploadImage(File file, HttpFileListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.UPLOAD_IMAGE);
        params.put("file", file);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void uploadFile(File filepath, int watermarkId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.UPLOAD_IMAGE);
        // Uses the attachment key and image media type as StorageApi does, but targets
        // UPLOAD_IMAGE rather than UPLOAD_IMAGE_URL.
        params.put("attachment", filepath, RequestParams.MEDIA_TYPE_IMAGE);
        params.put("watermark", String.valueOf(watermarkId));
        ServiceApi.getInstance().uploadImageCall(params, filepath, listener);
    }
}
