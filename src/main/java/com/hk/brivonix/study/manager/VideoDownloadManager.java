/*
 * Holds path fragments and numeric type codes for cached course downloads, and maps a download
 * type to its first-level folder.
 */
package com.hk.brivonix.study.manager;

public class VideoDownloadManager {

    /**
     * 课件缓存根目录文件夹名(sd卡中或内部存储文件夹根目录)
     */
    public static final String SANDBOX_DIRECTORY = "/Android/data/%s/files";
    public static final String EXTERNAL_DIRECTORY = "/dralania";
    public static final String DOWNLOAD_GZ_HEAD = "G";
    public static final String VIDEO_DIRECTORY = "/v/";//视频文件夹
    public static final String MATERIAL_DIRECTORY = "/m/"; //资料文件夹

    /**
     * These codes differ from the DOWNLOAD_VIDEO_TYPE_* set below: plain video is 0 here but 2
     * there, while replay (1) and material (3) match.
     */
    public static final int DOWNLOAD_TYPE_VIDEO = 0;
    public static final int DOWNLOAD_TYPE_REPLAY = 1;
    public static final int DOWNLOAD_TYPE_LIVE_VIDEO = 2;
    public static final int DOWNLOAD_TYPE_MATERIAL = 3;
    public static final int DOWNLOAD_TYPE_CELLSUBCLAZZNUMBERL = 4;

    public static final int DOWNLOAD_VIDEO_TYPE_GOOD_VIDEO = -1;
    public static final int DOWNLOAD_VIDEO_TYPE_REPLAY = 1;
    public static final int DOWNLOAD_VIDEO_TYPE_VIDEO = 2;
    public static final int DOWNLOAD_VIDEO_TYPE_MATERIAL = 3;

    /**
     * Only DOWNLOAD_TYPE_MATERIAL gives "/m/"; every other value, unknown ones included, falls
     * back to "/v/".
     */
    public static String getFirstDirectory(int type) {
        if (type == DOWNLOAD_TYPE_MATERIAL) {
            return MATERIAL_DIRECTORY;
        } else {
            return VIDEO_DIRECTORY;
        }
    }

}
