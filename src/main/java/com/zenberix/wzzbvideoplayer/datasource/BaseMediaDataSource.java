/*
 * Shared base for data sources: maps a byte position to its 262144-byte page and resets the static
 * isHitCache flag on destroy.
 */
package com.zenberix.wzzbvideoplayer.datasource;

/**
 * 本地缓存，网络缓存共有的方法，属性
 */
public abstract class BaseMediaDataSource implements IDataSource{
    long totalSize;                             //整个文件大小
    public static boolean isHitCache = true;    //默认按照第一页一定会命中缓存去写

    int getPageForPosition(long readPosition){
        return (int) (readPosition / 262144L);
    }

    @Override
    public void destroy() {
        isHitCache = true;

    }
}
