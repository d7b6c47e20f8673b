/*
 * Wraps an okhttp3 RequestBody and offers factories for JSON, url-encoded form and multipart form
 * bodies. The last multipart factory also carries one file, which is streamed through
 * UploadingFileRequestBody. Both multipart factories share formBuilder, so the plain fields always
 * come before the file part.
 */
package com.valravia.android.zenberix_network.model;

import com.valravia.android.zenberix_network.model.body.UploadingFileRequestBody;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds the okhttp3 body of a request (null for requests without a body) and builds the usual
 * kinds of body.
 */
public class OkRequestBody {

    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private final RequestBody requestBody;

    public OkRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * The JSON text is sent as given under OkParams.MEDIA_TYPE_JSON; nothing is serialized here,
     * so the caller passes ready text, for example from Convert.toJson.
     */
    public static OkRequestBody createWithJson(String json) {
        return new OkRequestBody(RequestBody.create(OkParams.MEDIA_TYPE_JSON, json));
    }

    /**
     * Fields follow the map's iteration order, so a LinkedHashMap from OkParams keeps its put
     * order; a null map throws on entrySet.
     */
    public static OkRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return new OkRequestBody(builder.build());
    }

    /**
     * A multipart form of the params.
     */
    public static OkRequestBody createWithMultiForm(Map<String, String> params) {
        return new OkRequestBody(formBuilder(params).build());
    }

    /**
     * A multipart form of the params and the file under fileKey; the listener hears the bytes sent.
     */
    public static OkRequestBody createWithMultiForm(Map<String, String> params, String fileKey, File file,
                                                    MediaType mediaType, UploadingFileRequestBody.ProgressListener listener) {
        MultipartBody.Builder builder = formBuilder(params);
        // The part's filename is the file's own name; fileKey is only the form field name.
        builder.addFormDataPart(fileKey, file.getName(), new UploadingFileRequestBody(file, mediaType, listener));
        return new OkRequestBody(builder.build());
    }

    /**
     * Starts a multipart/form-data builder with one text part per entry, in iteration order; a
     * null map throws on entrySet.
     */
    private static MultipartBody.Builder formBuilder(Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder;
    }
}
