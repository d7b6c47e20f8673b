/*
 * Both paths are worked out once, when Download is first used, and then stay fixed for the
 * process, so a later storage change is not seen.
 */
package com.hk.brivonix.study.common;

import com.hk.zenvenix.common.applaction.BaseApplication;

import java.io.File;

/**
 * study 模块的常量
 */
public class StudyConstant {

    /** 下载文件的存放目录 */
    public static class Download {
        /** 课程资料（pdf 等） */
        public static final String DOWNLOAD_MATERIAL_PATH = root() + "material" + File.separator;
        /** 标记截图等图片缓存 */
        public static final String DOWNLOAD_IMAGE_CACHE_PATH = root() + "imageCache" + File.separator;

        /**
         * Uses the app-specific external files folder, or internal storage when that is
         * unavailable; the trailing separator lets the constants add a folder name directly.
         */
        private static String root() {
            File dir = BaseApplication.getInstance().getExternalFilesDir(null);
            if (dir == null) {
                dir = BaseApplication.getInstance().getFilesDir();
            }
            return dir.getAbsolutePath() + File.separator;
        }
    }
}
