/*
 * Declares an ARouter IProvider service that reports the total cache size as text.
 */
package com.hk.zenvenix.common.module.study;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Description :清除缓存接口
 */
public interface ICleanCache extends IProvider{
    String getTotalCacheSize(Context context);
}
