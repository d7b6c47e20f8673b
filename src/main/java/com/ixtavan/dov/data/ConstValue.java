/*
 * Shared integer codes and byte limits for the native data source: load type and blocking flag
 * values written into VideoFileInfo, storage bounds used by MediaData's free-space calculation,
 * and the report key and type codes that MediaData.report receives. Key codes also serve as
 * indexes into report_message.
 */
package com.ixtavan.dov.data;

public class ConstValue {
    /**
     * Load type written into VideoFileInfo.mLoadType: load() sets 1 for playback and preload()
     * sets 0.
     */
    public static final int MDS_PLAY_TYPE = 1;
    public static final int MDS_PRELOAD_TYPE = 0;

    public static final int MDS_BLOCK_FLAG = 0;
    public static final int MDS_NOBLOCK_FLAG = 1;
    /**
     * Sizes are in bytes: MediaData.getFreeSpace caps the cache at 400 MiB and keeps 200 MiB free
     * for the user, so the device needs at least 600 MiB available to get the full cap.
     */
    public static final int MDS_STORAGE_MAX_SIZE = 400*1024*1024;
    public static final int MDS_STORAGE_MIN_SIZE = 0*1024;//0M
    public static final int MDS_USER_REMAIN_SIZE = 200*1024*1024;//200M

    /**
     * Report key codes; MediaData.report sends a collected report once a key of MDS_INFO (13) or
     * higher arrives.
     */
    public static final class ReportKey {
        public static final int MDS_FID = 0;
        public static final int MDS_VIDEOKEY = 1;
        public static final int MDS_PROTOCOL = 2;
        public static final int MDS_FORMAT = 3;
        public static final int MDS_FILESIZE = 4;
        public static final int MDS_LOCAL = 5;
        public static final int MDS_URL = 6;
        public static final int MDS_REQUEST = 7;
        public static final int MDS_HEADER = 8;
        public static final int MDS_HTTPCODE = 9;
        public static final int MDS_RETRYCOUNT = 10;
        public static final int MDS_SEEKOUTCACHE = 11;
        public static final int MDS_SEEKCOUNT = 12;
        public static final int MDS_INFO = 13;
        public static final int MDS_ERROR = 14;
        public static final int MDS_TRACEND = 15;
        public static final int MDS_FATAL = 16;
        public static final int MDS_TRACE = 17;
        public static final int MDS_OPENST = 18;
        public static final int MDS_OPENET = 19;

        //dns解析信息
        public static final int MDS_DNS_START   = 20;
        public static final int MDS_DNS_END     = 21;
        public static final int MDS_DNS_PARSER  = 22;
        public static final int MDS_DNS_FROM    = 23;
        public static final int MDS_DNS_INFO    = 24;
        public static final int MDS_DNS_HOST    = 25;
        public static final int MDS_DNS_IP      = 26;
    }

    /**
     * Key names looked up by ReportKey code in the same order, so index 4 gives "filesize"; only
     * codes 0 to 17 have an entry.
     */
    public static final String[] report_message =
        {   "fid","videokey","protocol","format","filesize",
            "local","httpurl","request","header","httpcode",
            "retrycount","seekoutcache","seekcount","info",
            "error","tracend","fatal","trace"
        };

    /**
     * Report categories; MediaData.report acts only on DATA_SOURCE_REPORT (6).
     */
    public static final class ReportType {
        public static final int NOT_SUPPORT_MP4 = 0;
        public static final int NOT_SUPPORT_PROTOCOL = 1;
        public static final int NULL_ADRESS = 2;
        public static final int ADRESS_INVALID = 3;
        public static final int LOADER_UNAVAILABLE = 4;
        public static final int DATA_SOURCE_UNAVAILABLE = 5;
        public static final int DATA_SOURCE_REPORT = 6;
        public static final int REMOVE_PROTOCOL = 7;
    }
}
