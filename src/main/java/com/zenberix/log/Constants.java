/*
 * Package-private constants for log file retention and for the log-service endpoints.
 */
package com.zenberix.log;

/**
 * 本地常量
 */
/*package*/ class Constants {

    /**
     * Upper bound on the files kept in the daily log directory; start() deletes the oldest by name
     * when the count exceeds it.
     */
    static final int MAX_LOG_FILE_COUNT = 14;

    // 检查日志开启状态接口
    static final String CHECK_LOG_STATUS = "log/getState";
    //  日志文件上传接口
    static final String UPLOAD_LOG_FILE = "openapi/doc/uploadLogFile";

    static final String UPLOAD_PLAYER_ERROR_LOG_FILE = "web/video/uploadVideoLog";

    static final String UPLOAD_PLAYER_ERROR_LOG_URL = "http://log-passport.liveclass.example/uploadVideoLog";

    /**
     * Both server arrays are indexed by DeployType.ordinal(), so their entries must stay in the
     * order TEST, BETA, PROD.
     */
    static final String[] SERVER = {
            "https://test-api.liveclass.example/",
            "https://beta2-api.liveclass.example/",
            "https://api.liveclass.example/"
    };

    static final String[] SERVER_FAST = {
            "https://test-fast-api.liveclass.example/",
            "https://beta-fast-api.liveclass.example/",
            "https://fast-api.liveclass.example/"
    };

}
