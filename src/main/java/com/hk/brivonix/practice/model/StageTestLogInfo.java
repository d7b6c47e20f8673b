package com.hk.brivonix.practice.model;

/**
 * 阶段测试日志需要存储的信息
 */
public class StageTestLogInfo {
    /**
     * Both values are stored as strings for the stage-test log.
     */
    public String isAutoSubmit;
    public String uploadFailInfo;
}
