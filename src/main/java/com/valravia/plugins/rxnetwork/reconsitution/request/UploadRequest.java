/*
 * Builds a POST request whose body is multipart form data made from the request parameters. Each
 * string parameter with a non-empty key and value becomes a plain field. Each file parameter
 * becomes a file part, taken from a File, an InputStream or a byte array. When a callback is
 * given, the body is wrapped in UploadBody so upload progress is reported. createBody, wrapBody
 * and buildRequest override hooks of BaseRequest.
 */
package com.valravia.plugins.rxnetwork.reconsitution.request;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.RequestParams;
import com.valravia.plugins.rxnetwork.model.FileWrapper;
import com.valravia.plugins.rxnetwork.reconsitution.callback.CallBack;
import com.valravia.plugins.rxnetwork.reconsitution.callback.ProgressCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadRequest extends BaseRequest {
    public UploadRequest(String url, Object tag, RequestParams requestParams) {
        super(url, tag, requestParams);
    }

    /**
     * Streams the InputStream as a body of unknown length, reading from the stream's current
     * position. The stream is closed after writing, so this body can be sent only once.
     */
    private RequestBody create(final MediaType contentType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // available() is only an estimate of the readable bytes, so the length is
                // reported as unknown.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }

    /**
     * Adds one file part under key, using the wrapper's file name and content type. A null file,
     * or a file of any other type, adds nothing.
     */
    private void getRequestBody(MultipartBody.Builder multipartBody, String key, FileWrapper value) {
        Object obj = value.file;
        if (obj != null) {
            if (obj instanceof File) {
                RequestBody fileBody = RequestBody.create(value.contentType, (File) obj);
                multipartBody.addFormDataPart(key, value.getFileName(), fileBody);
                return;
            } else if (obj instanceof InputStream) {
                RequestBody fileBody = create(value.contentType, (InputStream) obj);
                multipartBody.addFormDataPart(key, value.getFileName(), fileBody);
                return;
            } else if (obj instanceof byte[]) {
                RequestBody fileBody = RequestBody.create(value.contentType, (byte[]) obj);
                multipartBody.addFormDataPart(key, value.getFileName(), fileBody);
                return;
            }
        } else {
            return;
        }
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // Uploads are always sent as POST through the shared requestBuilder.
        return requestBuilder.post(requestBody).build();
    }

    @Override
    protected RequestBody createBody() {
        return createMultipartBody();
    }

    protected RequestBody createMultipartBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // With no parameters at all the body is empty, as a multipart body needs at least one part.
        if (requestParams == null || ((requestParams.getFileParams() == null || requestParams.getFileParams().size() < 1)
                && (requestParams.getUrlParams() == null || requestParams.getUrlParams().size() < 1))) {
            return RequestBody.create(MultipartBody.FORM, new byte[0]);
        }
        // Entries whose key or value is null or empty are skipped.
        if (requestParams.getUrlParams() != null && requestParams.getUrlParams().size() > 0) {
            for (Map.Entry<String, String> entry : requestParams.getUrlParams().entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (requestParams.getFileParams() != null) {
            for (Map.Entry<String, FileWrapper> entry : requestParams.getFileParams().entrySet()) {
                // Null wrappers are skipped. File parts are added after all string fields, so they
                // follow them in the body.
                if (entry.getValue() == null) {
                    continue;
                }
                getRequestBody(builder, entry.getKey(), entry.getValue());
            }
        }
        // FORM gives the body the multipart/form-data content type.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    @Override
    protected RequestBody wrapBody(RequestBody requestBody, CallBack callBack) {
        // Without a callback, the body is sent unwrapped. A non-null callback must be a
        // ProgressCallBack, or the cast throws ClassCastException.
        if (callBack == null) {
            super.wrapBody(requestBody, callBack);
        } else {
            return new UploadBody(requestBody, (ProgressCallBack) callBack);
        }
        return requestBody;
    }
}
