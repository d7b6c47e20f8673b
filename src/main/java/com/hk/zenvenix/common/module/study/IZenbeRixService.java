/*
 * Declares an ARouter IProvider service with a string flag constant and two no-argument calls for
 * clearing caches.
 */
package com.hk.zenvenix.common.module.study;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Description :sdk 文斋方法接口
 */
public interface IZenbeRixService extends IProvider{
    String FLAG_ZENBERIX = "zenberix";
    //提供给个人中心清除缓存
    void clearVideoCache();
    //退出登录清除数据库
    void deleteCache();
}
