/*
 * Process-wide holder of one app directory path, created lazily by the synchronized getCaches; the
 * path is null until setAppPath is called.
 */
package com.ixtavan.dov.media;

/**
 * 内部缓存区数据管理.
 */
public class Caches {
    private static Caches mCahces;
    private String mAppPath;
    private Caches() {
    }

    public static synchronized Caches getCaches() {
        if (mCahces != null)
            return mCahces;

        mCahces = new Caches();
        return mCahces;
    }

    /**
     * 获取内部缓存区路径.
     *
     * @return 内部缓存区路径.
     */
    public String getAppFileDirPath() {
        return mAppPath;
    }

    /**
     * 设置内部缓存区路径.
     *
     * @param path 内部缓存区路径.
     */
    public void setAppPath(String path) {
        mAppPath = path;
    }
}
