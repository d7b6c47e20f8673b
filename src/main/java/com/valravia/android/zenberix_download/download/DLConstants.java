/*
 * Shared constants for the download module: negative error codes, positive info codes, chunk and
 * buffer sizes, the download-info request path, the log file name and the cache age threshold. It
 * also defines enums for deploy environment, cache type and class session. getBaseUrl switches on
 * OkDLCore.dlDeployType, so that field must be set first; a null value throws
 * NullPointerException.
 */
package com.valravia.android.zenberix_download.download;

import com.valravia.android.zenberix_download.OkDLCore;

import java.io.Serializable;

public class DLConstants {
    public static final String SIGNAL_MARK = "1";
    public static final String VIDEO_MARK = "0";
    public static final int ERROR_CODE_DOWNLOADING = -10000;
    public static final int ERROR_CODE_RESPONSE_NOBODY = -10001;
    public static final int ERROR_CODE_CONNECT_ABORT = -10002;
    public static final int ERROR_CODE_CONNECT_RESET = -10004;
    public static final int ERROR_CODE_CONNECT_RESET_BY_PEER = -10003;
    public static final int ERROR_CODE_UNABLE_TO_RESOLVE_HOST = -10005;
    //检测是否有可用空间时候的阀值
    public static final long SURPLUS_SPACE = 300 * (1 << 20);
    public static final long REFRESH_TIME = 5 * 60;
    /**
     * 1 << 18 = 262,144 bytes per chunk.
     */
    public static final int DEFAULT_CHUNK_SIZE = 1 << 18;//256K
    public static final int BUFFER_SIZE = 8 * 1024;//8k
    public static final String GET_DOWNLOAD_INFO = "/web/playback/getDownloadInfoV2";

    //日志文件名
    public static final String LOG_FILE_NAME = "wenzaidl.log";

    //数据存活的阀值
    public static final long CACHE_DELETE_THRESHOLD_TIME = 3 * 24 * 60 * 60 * 1000;


    /**
     * 1 << 19 = 524,288 bytes.
     */
    public static final int DEFAULT_LOCAL_BUFFER_SIZE = 1 << 19;//0.5M

    public static final int INFO_CODE_RECONNECT_START = 1001;
    public static final int INFO_CODE_RECONNECT_SUCCESS = 1002;
    public static final int INFO_CODE_RE_DOWNLOAD = 1003;


    /**
     * Format template whose %d takes an integer code, such as one of the negative error codes
     * above.
     */
    public static final String ERROR_DESC_DOWNLOAD = "网络连接失败，请更换网络环境或稍后再试（%d）";


    /**
     * Annotation whose int constants carry the same values as DLCacheType's getType results
     * (DOWNLOAD 0, CACHE 1).
     */
    public @interface CacheType {
        int DOWNLOAD = 0;
        int CACHE = 1;
    }

    public enum DLDeployType {
        //测试环境
        Test(0),
        //灰度环境
        Beta(1),
        //正式环境
        Product(2);

        private int type;

        DLDeployType(int type) {
            this.type = type;

        }

        public int getType() {
            return type;
        }
    }

    public enum DLCacheType {
        DOWNLOAD(0),
        CACHE(1);

        private int type;

        DLCacheType(int type) {
            this.type = type;

        }

        public int getType() {
            return type;
        }
    }

    public enum DLSession implements Serializable {

        /**
         * Each session carries a string code, "1", "0" or "2", returned by getType.
         */
        PRE_CLASS("1"),
        IN_CLASS("0"),
        POST_CLASS("2");

        private String type;

        DLSession(String type) {
            this.type = type;

        }

        public String getType() {
            return type;
        }
    }


    private static DLDeployType deployType;


    /**
     * Test and Beta each return their own host; Product and any other value fall to the default
     * host.
     */
    public static String getBaseUrl() {
        switch (OkDLCore.dlDeployType) {
            case Test:
                return "https://test-api.vendor.example";
            case Beta:
                return "https://beta2-api.vendor.example";
            default:
                return "https://api.vendor.example";
        }
    }

}
