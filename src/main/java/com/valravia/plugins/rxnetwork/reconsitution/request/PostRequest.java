/*
 * POST form of BaseRequest whose body encoding follows the parameters' BodyType: JSON text, plain
 * string, byte stream, or a URL-encoded form by default. convert builds a new body on each
 * generateRequest, and buildRequest attaches it as the POST body.
 */
package com.valravia.plugins.rxnetwork.reconsitution.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valravia.plugins.rxnetwork.NetWorkConstants;
import com.valravia.plugins.rxnetwork.interfac.RequestParams;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {

    public PostRequest(String url, Object tag, RequestParams requestParams) {
        super(url, tag, requestParams);
    }

    @Override
    protected RequestBody createBody() {
        return convert();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return requestBuilder.post(requestBody).build();
    }

    /**
     * Only pairs with non-empty values become form fields; null or empty values are dropped.
     */
    private void addParams(FormBody.Builder builders) {
        if (requestParams != null && requestParams.getUrlParams() != null && !requestParams.getUrlParams().isEmpty()) {
            for (String key : requestParams.getUrlParams().keySet()) {
                if (!TextUtils.isEmpty(requestParams.getUrlParams().get(key))) {
                    builders.add(key, requestParams.getUrlParams().get(key));
                }
            }
        }
    }

    private RequestBody convert() {
        // Null params or a null type fall back to the same form body that MAP and any other type
        // produce.
        if (requestParams != null && requestParams.getType() != null) {
            RequestBody body;
            switch (requestParams.getType()) {
                case JSON:
                    // A null JSON map is sent as an empty object, "{}".
                    body = RequestBody.create(NetWorkConstants.MEDIA_TYPE_JSON, JSON.toJSONString(requestParams.getJsonParams() != null ? requestParams.getJsonParams() : new HashMap()));
                    break;
                case STRING:
                    // A null string gives an empty text body.
                    body = RequestBody.create(NetWorkConstants.MEDIA_TYPE_TEXT, requestParams.getStr() != null ? requestParams.getStr() : "");
                    break;
                case BYTES:
                    // BYTES sends the URL params serialised as JSON bytes, not getStr or the JSON
                    // map; {a:"1"} is sent as the bytes of {"a":"1"}.
                    body = RequestBody.create(NetWorkConstants.MEDIA_TYPE_STREAM, JSON.toJSONBytes(requestParams.getUrlParams() != null ? requestParams.getUrlParams() : new HashMap()));
                    break;
                default:
                    FormBody.Builder builders = new FormBody.Builder();
                    addParams(builders);
                    body = builders.build();
            }
            return body;
        }
        FormBody.Builder builders = new FormBody.Builder();
        addParams(builders);
        return builders.build();
    }
}
