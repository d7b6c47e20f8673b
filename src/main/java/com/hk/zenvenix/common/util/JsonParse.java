package com.hk.zenvenix.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * json解析工具类,使用fastJson库进行解析
 */

public class JsonParse {


    /**
     * Thin wrappers over fastjson. The key-lookup helpers parse the entire string again on every
     * call.
     */
    public static JSONArray parseArray(String strResponse) {
        return JSON.parseArray(strResponse);
    }

    /**
     * 解析obj中key的值
     *
     * @param obj json数据
     * @param key 需要获取值的key
     * @return int类型的值, 如果obj或key为空则返回0
     */
    public static int parseInt(String obj, String key) {
        // Empty input returns 0. Malformed JSON is not caught and throws from fastjson.
        if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(key)) {
            return 0;
        }
        // A missing key also gives 0, because getIntValue returns the primitive default.
        return JSON.parseObject(obj).getIntValue(key);
    }


    /**
     * 从json字符串中解析javabean对象列表
     *
     * @param json        json数据
     * @param elementType javabean列表类型
     * @return 解析的javabean列表
     */
    public static <T> List<T> parseJavaArray(String json, Class<T> elementType) {
        return JSON.parseArray(json, elementType);
    }

    /**
     * 从json数据中解析javabean对象
     *
     * @param content     json数据
     * @param objectClass javabean类型
     * @return 解析的javabean
     */
    public static <T> T parseJavaObject(String content, Class<T> objectClass) {
        return JSON.parseObject(content, objectClass);
    }

    /**
     * @param obj json数据
     * @param key 键
     * @return long类型的值
     */
    public static long parseLong(String obj, String key) {
        if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(key)) {
            return 0;
        }
        return JSON.parseObject(obj).getLongValue(key);
    }

    /**
     * @param response json数据
     * @return json对象
     */
    public static JSONObject parseObject(String response) {
        return JSON.parseObject(response);
    }

    /**
     * @param obj json数据
     * @param key 键
     * @return short类型的值
     */
    public static short parseShort(String obj, String key) {
        if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(key)) {
            return 0;
        }
        // A missing key also gives 0, because getShortValue returns the primitive default.
        return JSON.parseObject(obj).getShortValue(key);
    }

    /**
     * @param obj json数据
     * @param key 键
     * @return String类型的值
     */
    public static String parseString(String obj, String key) {
        // Empty input returns null, as a missing key does.
        if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(key)) {
            return null;
        }
        return JSON.parseObject(obj).getString(key);
    }

    /**
     * @param object 需要序列化的对象
     * @return String类型的值
     */
    public static String parseString(Object object) {
        // Serialises the object, as toJson does.
        return JSON.toJSONString(object);
    }

    /**
     * @param obj 需要序列化的对象
     * @return String类型的值
     */
    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
