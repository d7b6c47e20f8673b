/*
 * Holds the settings for writing logs: a cache folder, a log folder, a size limit for one day's
 * file, how many days to keep, and a 16-byte key and iv. The Builder fills a single instance field
 * by field, and build returns that same instance. Setters called after build therefore still
 * change the returned config. isValid tells whether the required values are all present.
 */
package com.callaria.gtlog.lib;

import android.text.TextUtils;

public class LoganConfig {

    private static final long MB = 1024 * 1024;
    /**
     * 10 MB, that is 10 * 1048576 = 10485760 bytes; used when setMaxFile is never called.
     */
    private static final long DEFAULT_MAX_FILE = 10 * MB;
    private static final int DEFAULT_DAY = 7;

    String mCachePath;
    String mPath;
    long mMaxFile = DEFAULT_MAX_FILE;
    int mDay = DEFAULT_DAY;
    byte[] mEncryptKey16;
    byte[] mEncryptIv16;

    /**
     * Both folders and a 16-byte key and iv are needed to write.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(mCachePath) && !TextUtils.isEmpty(mPath)
                && mEncryptKey16 != null && mEncryptKey16.length == 16
                && mEncryptIv16 != null && mEncryptIv16.length == 16;
    }

    public static final class Builder {
        /**
         * One instance is shared by every setter and returned by build, not a copy.
         */
        private final LoganConfig mConfig = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            mConfig.mCachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            mConfig.mPath = path;
            return this;
        }

        /**
         * @param maxFile the largest size of one day's log file, in MB
         */
        public Builder setMaxFile(long maxFile) {
            // Stored in bytes: setMaxFile(5) gives 5 * 1048576 = 5242880.
            mConfig.mMaxFile = maxFile * MB;
            return this;
        }

        /**
         * @param day how many days, today included, the log files are kept
         */
        public Builder setDay(int day) {
            mConfig.mDay = day;
            return this;
        }

        public Builder setEncryptKey16(byte[] encryptKey16) {
            mConfig.mEncryptKey16 = encryptKey16;
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIv16) {
            mConfig.mEncryptIv16 = encryptIv16;
            return this;
        }

        public LoganConfig build() {
            return mConfig;
        }
    }
}
