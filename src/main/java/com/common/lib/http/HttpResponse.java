/*
 * Holds the JSON envelope a server returns, with a code, a message, a uuid and a result string.
 * Its helpers parse result on demand with fastjson. Each helper re-parses result from the string,
 * so repeated calls repeat the work.
 */
package com.common.lib.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HttpResponse {
    /**
     * Negative codes are set on the client side for parse, server and network failures; 0 is the
     * success value compared with the server's code field.
     */
    public static final int RESPONSE_ERROR_PARSE = -1001;
    public static final int RESPONSE_ERROR_SERVER = -1002;
    public static final int RESPONSE_ERROR_NETWORK_DISCONNECT = -1003;
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_ERROR = 1;

    private static final String LABEL_DATA = "data";
    private static final String LABEL_LIST = "list";

    public int code;
    public String message;
    public String uuid;
    public String result;

    public boolean hasResult(){
        return !TextUtils.isEmpty(result);
    }

    public <T> T getResult(Class<T> clzz) {
        return JSON.parseObject(result, clzz);
    }

    /**
     * Reads the array under the key list inside result and maps each element to clzz.
     */
    public <T> List<T> getList(Class<T> clzz) {
        return parseArray(getListJSONObejct(LABEL_LIST), clzz);
    }

    public <T> List<T> getList(Class<T> clzz, String key) {
        return parseArray(getListJSONObejct(key), clzz);
    }

    /**
     * Reads the object under data inside result; a null object gives null.
     */
    public <T> T getData(Class<T> clzz) {
        return parse(getDataJSONObejct(), clzz);
    }

    public JSONObject getResultJSONObject() {
        return JSONObject.parseObject(result);
    }


    public JSONObject getDataJSONObejct() {
        JSONObject jsonObject = JSONObject.parseObject(result);
        return jsonObject.getJSONObject(LABEL_DATA);
    }

    public JSONArray getListJSONObejct(String key) {
        JSONObject jsonObject = JSONObject.parseObject(result);
        return jsonObject.getJSONArray(key);
    }

    public <T> T parseRootKey(String key, Class<T> clzz) {
        JSONObject jsonObject = JSONObject.parseObject(result);
        JSONObject itemJsonObject = jsonObject.getJSONObject(key);
        return parse(itemJsonObject, clzz);
    }

    public <T> T parse(String content, Class<T> clzz) {
        return JSON.parseObject(content, clzz);
    }

    public <T> T parse(JSONObject jsonObject, Class<T> clzz) {
        // JSON objects and arrays are turned back into text and parsed again to produce typed
        // values; null input gives null.
        return jsonObject == null ? null : parse(jsonObject.toJSONString(), clzz);
    }

    public <T> List<T> parseArray(String content, Class<T> clzz) {
        return TextUtils.isEmpty(content) ? null : JSON.parseArray(content, clzz);
    }

    public <T> List<T> parseArray(JSONArray array, Class<T> clzz) {
        return array == null ? null : parseArray(array.toString(), clzz);
    }


    @Override
    public String toString() {
        return "HttpResponse [code=" + code + ", message=" + message + ", uuid=" + uuid + ", result=" + result + "]";
    }
}
