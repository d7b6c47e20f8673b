/*
 * Exposes the cache-size lookup as a routed provider and passes each call to CleanCache's static
 * helper; init does nothing, so no setup order is required.
 */
package com.hk.brivonix.study.open;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.util.CleanCache;
import com.hk.zenvenix.common.module.study.ICleanCache;

@Route(path = "/provider/cache/clean")
public class CleanCacheImpl implements ICleanCache {

    @Override
    public void init(Context context) {

    }

    @Override
    public String getTotalCacheSize(Context context) {
        return CleanCache.getTotalCacheSize(context);
    }

}
