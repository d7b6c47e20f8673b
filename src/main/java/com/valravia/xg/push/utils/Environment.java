/*
 * Holds the production and test push service base URLs and the receipt path that BJXGPushReceiver
 * appends to the production URL.
 */
package com.valravia.xg.push.utils;

public class Environment {

    /**
     * 生产环境
     */
    public static final String PRODUCTION_URL = "https://push.service.example";
    /**
     * 测试环境
     */
    public static final String TEST_URL = "https://test-push-pub.service.example";

    /**
     * 存储在消息中的回执cc接口地址
     */
    public static final String RECEIVE = "/callback/receive";

}
