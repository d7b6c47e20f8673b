/*
 * Holds the settings for the logging component, which outside code can fill only through the
 * nested Builder. The constructor is private and every property except unionId has a private
 * setter, so callers read values but set them through Builder calls ending in build(). Builder
 * keeps its own copy of each field with the same defaults. build() copies them onto a new config,
 * so later Builder calls leave configs already built unchanged.
 */
package com.callaria.gtlog

class GTLogConfig private constructor() {
    var isDebug = true
        private set

    var appId: String? = null // appId
        private set

    var deviceId: String? = null // device id
        private set

    var appVersion: String? = null // 此刻端上的版本
        private set

    var pushId: String? = null
        private set

    /**
     * The only property without a private setter, so it can still be reassigned after build().
     */
    var unionId: String? = null
    var isTestEnv = true // 默认测试环境 true，正式环境 false
        private set

    var path: String? = null // 日志存放路径
        private set

    var cachePath: String? = null // 自定义日志缓存路径
        private set
    /**
     * Always positive: the Builder replaces zero or negative input with this default.
     */
    var keepDays: Int = DEFAULT_FILE_KEEY_DAY// 日志保存天数 // 默认14天
        private set

    var maxSizeMB: Long = MAX_FILE_SIZE_MB// 日志最大保存文件大小，单位MB // 默认100M
        private set

    class Builder {
        private var isDebug = true
        private var appId: String? = null
        private var deviceId: String? = null
        private var appVersion: String? = null
        private var pushId: String? = null
        private var unionId: String? = null
        private var isTestEnv = true
        private var path: String? = null
        private var cachePath: String? = null
        private var keepDays = DEFAULT_FILE_KEEY_DAY
        private var maxSizeMB = MAX_FILE_SIZE_MB

        fun debug(debug: Boolean): Builder {
            this.isDebug = debug
            return this
        }

        fun appId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun deviceId(deviceId: String): Builder {
            this.deviceId = deviceId
            return this
        }

        fun appVersion(appVersion: String): Builder {
            this.appVersion = appVersion
            return this
        }

        fun pushId(pushId: String): Builder {
            this.pushId = pushId
            return this
        }

        /**
         * Stores into unionId; there is no separate userId field.
         */
        fun userId(userId: String): Builder {
            this.unionId = userId
            return this
        }

        fun testEnv(isTestEnv: Boolean): Builder {
            this.isTestEnv = isTestEnv
            return this
        }

        fun path(path: String): Builder {
            this.path = path
            return this
        }

        fun cachePath(path: String): Builder {
            this.cachePath = path
            return this
        }

        fun keepDays(days: Int): Builder {
            // Zero or negative falls back to the default, e.g. keepDays(-3) gives 14, while
            // keepDays(7) keeps 7.
            this.keepDays = if (days <= 0) DEFAULT_FILE_KEEY_DAY else days
            return this
        }

        fun maxSize(size: Long): Builder {
            // Same fallback as keepDays: maxSize(0) gives 100 MB, maxSize(50) keeps 50.
            this.maxSizeMB = if (size <= 0L) MAX_FILE_SIZE_MB else size
            return this
        }

        /**
         * Each call creates a new config from the Builder's current values, so one Builder can
         * produce several independent configs.
         */
        fun build(): GTLogConfig {
            val config = GTLogConfig()
            config.isDebug = this.isDebug
            config.appId = this.appId
            config.deviceId = this.deviceId
            config.appVersion = this.appVersion
            config.pushId = this.pushId
            config.isTestEnv = this.isTestEnv
            config.path = this.path
            config.cachePath = this.cachePath
            config.keepDays = this.keepDays
            config.maxSizeMB = this.maxSizeMB
            config.unionId = this.unionId
            return config
        }
    }

    companion object {
        const val DEFAULT_FILE_KEEY_DAY: Int = 14
        const val MAX_FILE_SIZE_MB: Long = 100
    }
}
