package com.zenberix.log;

/**
 * 网络部署 环境
 * TEST 测试
 * BETA 灰度
 * PROD 正式
 */
public enum DeployType {
    /**
     * The declaration order is relied on as an array index into the server lists in Constants.
     */
    TEST,
    BETA,
    PROD
}
