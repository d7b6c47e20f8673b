/*
 * Chainable setters that a body-carrying request offers for choosing what to upload. Each returns
 * R, the concrete request type, so calls can be strung together.
 */
package com.valravia.android.zenberix_network.request.base;

import com.valravia.android.zenberix_network.model.OkRequestBody;

import java.util.HashMap;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IRequest<R> {

/* 自定义RequestBody，可以实现任意格式提交数据 */
R upRequestBody(OkRequestBody requestBody);
/**
 * Takes string key-value pairs to be sent as JSON.
 */
R upJson(HashMap<String, String> map);

R upJson(JSONArray jsonArray);
R upJson(JSONObject jsonObject);
/* 自定义Json数据 */
R upJson(String json);
/* 是否使用分块上传 */
R isMultipart(boolean isMultipart);
/* 是否拼接基类中的url */

R isSpliceUrl(boolean isSpliceUrl);
/* 上传byte[]字节数据 */
R upBytes(byte[] bs);
/* 上传byte[]字节数据 */
R upBytes(byte[] bs, MediaType mediaType);

R upString(String content);
}
