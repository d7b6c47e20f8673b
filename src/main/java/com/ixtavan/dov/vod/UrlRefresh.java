package com.ixtavan.dov.vod;

public abstract class UrlRefresh {

    /**
     *
     * @param timeoutToRefresh ， 刷新任务的超时时间（整个刷新任务的时间），这里不是单一操作的超时时间
     * @return 如果返回值非零，那么，vod不会继续使用此reader
     */
    public abstract int refreshUrl(long timeoutToRefresh);
}
