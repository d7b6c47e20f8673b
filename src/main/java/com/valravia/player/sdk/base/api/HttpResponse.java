/*
 * Holds a server reply's code, message, uuid and raw result text. getResult parses that text with
 * fastjson into the requested class only when it is called, so a malformed result surfaces at that
 * call rather than when the response is built.
 */
package com.valravia.player.sdk.base.api;

import com.alibaba.fastjson.JSON;

/**
 * 封装服务器端的返回结果,一般为JSON字符串。具体格式如下：
 *
 * <pre>
 * <b>success</b>:
 * {
 * "code": 1,
 * "message": "success",
 * "uuid": "29981",
 * "result": [
 * {
 * blah...
 * },
 * {
 * blah...
 * }
 * ]
 * }
 *
 * <b>failure </b>
 * {
 * "code": 0,
 * "message": "缺少必要参数",
 * "uuid": "333444555"
 * }
 */
public class HttpResponse {

    /**
     * 服务端返回的标示结果是否正确的值，一般0代表失败，1代表正确
     */
    public static final int RESPONSE_OK = 1;
    public static final int RESPONSE_ERROR = 0;

    /**
     * 服务端返回结果的编码，0代表失败，1代表正确
     */
    public int code;

    /**
     * 执行请求后，服务端返回的执行状况信息
     */
    public String message;

    /**
     * 服务端为本次请求分配的唯一识别码
     */
    public String uuid;

    /**
     * 实际返回的数据实体，在JSON中一般为result的一项路对应的值
     */
    public String result;

    /**
     * <p>
     * desc:获取HTTPREquest中的返回结果，一般是JSON数组或者是JSON对象，处理完成后
     * 返回原来RequestParam中定义的或者是自定义的格式，一般是数组，或者T对象
     * </p>
     */
    public <T> T getResult(Class<T> tClass) {
        // Each call parses result afresh and returns a new object; nothing is cached.
        return JSON.parseObject(result, tClass);
    }
    @Override
    public String toString() {
        return "HttpResponse [code=" + code + ", message=" + message + ", uuid=" + uuid + ", result=" + result + "]";
    }
}
