package com.hk.zenvenix.common.util.log;

/**
 * 类说明：远程日志统一配置类
 */

public class BJRemoteLogConfig {

    private String appId;//应用id

    private String appVersionName;//应用版本名称

    private int appVersionCode;//应用版本code

    private String deviceId;//唯一标识

    private String userId;//用户userId

    private String pushAppId;//推送平台的appId

    // 日志文件路径
    private String filePath;

    /**
     * 日志缓存路径
     */
    private String cachePath;

    /**
     * Boxed, so it stays null when withFileMaxSize is never called; it is passed to the log
     * library unchanged.
     */
    private Long fileMaxSize; //日志文件最大大小

    /**
     * Defaults to 0 when unset. It sets both the retention passed to the log library and the day
     * range for sendAllLog.
     */
    private int keepDays;

    /**
     * Passed straight through as the log library's test environment flag.
     */
    private boolean isTestEvent;

    public static Builder builder() {

        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Changes this config only; a config already given to init is not read again.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Kept in the config but never passed to the log library by init.
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Long getFileMaxSize() {
        return fileMaxSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getKeepDays() {
        return keepDays;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isTestEvent() {
        return isTestEvent;
    }

    /**
     * Copies each builder field, so later changes to the builder do not affect a config that was
     * already built.
     */
    private BJRemoteLogConfig(Builder builder) {
        cachePath = builder.cachePath;
        filePath = builder.filePath;
        fileMaxSize = builder.fileMaxSize;
        appId = builder.appId;
        appVersionName = builder.appVersionName;
        appVersionCode = builder.appVersionCode;
        deviceId = builder.deviceId;
        pushAppId = builder.pushAppId;
        userId = builder.userId;
        keepDays = builder.keepDays;
        isTestEvent = builder.isTestEvent;
    }

    /**
     * {@code BJRemoteLogConfig} builder static inner class.
     */
    public static class Builder {
        private String appId;
        private String appVersionName;
        private int appVersionCode;
        private String deviceId;
        private String userId;
        private String pushAppId;
        private String filePath;
        private String cachePath;
        private Long fileMaxSize;
        private int keepDays;
        private boolean isTestEvent;

        public Builder() {
        }

        /**
         * Returns a {@code BJRemoteLogConfig} built from the parameters previously set.
         *
         * @return a {@code BJRemoteLogConfig} built with parameters of this {@code BJRemoteLogConfig.Builder}
         */
        public BJRemoteLogConfig build() {
            return new BJRemoteLogConfig(this);
        }

        /**
         * Sets the {@code appId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param appId the {@code appId} to set
         * @return a reference to this Builder
         */
        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Sets the {@code appVersionCode} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param appVersionCode the {@code appVersionCode} to set
         * @return a reference to this Builder
         */
        public Builder withAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        /**
         * Sets the {@code appVersionName} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param appVersionName the {@code appVersionName} to set
         * @return a reference to this Builder
         */
        public Builder withAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        /**
         * Sets the {@code cachePath} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param cachePath the {@code cachePath} to set
         * @return a reference to this Builder
         */
        public Builder withCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /**
         * Sets the {@code deviceId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param deviceId the {@code deviceId} to set
         * @return a reference to this Builder
         */
        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }


        public Builder withFileMaxSize(Long fileMaxSize) {
            this.fileMaxSize = fileMaxSize;
            return this;
        }

        public Builder withFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * Sets the {@code isTestEvent} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param isTestEvent the {@code isTestEvent} to set
         * @return a reference to this Builder
         */
        public Builder withIsTestEvent(boolean isTestEvent) {
            this.isTestEvent = isTestEvent;
            return this;
        }

        /**
         * Sets the {@code keepDays} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param keepDays the {@code keepDays} to set
         * @return a reference to this Builder
         */
        public Builder withKeepDays(int keepDays) {
            this.keepDays = keepDays;
            return this;
        }

        /**
         * Sets the {@code pushAppId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param pushAppId the {@code pushAppId} to set
         * @return a reference to this Builder
         */
        public Builder withPushAppId(String pushAppId) {
            this.pushAppId = pushAppId;
            return this;
        }

        /**
         * Sets the {@code userId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param userId the {@code userId} to set
         * @return a reference to this Builder
         */
        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
