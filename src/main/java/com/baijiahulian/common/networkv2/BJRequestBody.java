/*
 * Wraps one OkHttp RequestBody made by a static factory: JSON text, url-encoded form fields, or a
 * multipart form with one file. BJNetRequestManager reads it back through the package-private
 * getRequestBody when building a POST.
 */
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Body of a POST call.
 */
public class BJRequestBody {

    /**
     * A wildcard image type that callers can pass as the mediaType of createWithMultiForm.
     */
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final RequestBody mRequestBody;

    private BJRequestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
    }

    RequestBody getRequestBody() {
        return mRequestBody;
    }

    public static BJRequestBody createWithJson(String json) {
        // The JSON media type names utf-8, so the text is encoded as utf-8.
        return new BJRequestBody(RequestBody.create(JSON, json));
    }

    /**
     * Form fields, url-encoded; null values are sent as empty.
     */
    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map gives an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return new BJRequestBody(builder.build());
    }

    /**
     * A multipart form of the params and the file under fileKey.
     */
    public static BJRequestBody createWithMultiForm(Map<String, String> params, String fileKey, File file, MediaType mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The file's own name is sent as the part's filename. The file is read when the request is
        // written, not here.
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(mediaType, file));
        return new BJRequestBody(builder.build());
    }
}
