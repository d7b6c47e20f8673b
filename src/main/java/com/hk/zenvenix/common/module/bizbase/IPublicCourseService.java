/*
 * Router-provided service that builds a public course view for an activity and loads further
 * recommendation views, each returned through an ApiListener; hasMore tells whether more
 * recommendations remain.
 */
package com.hk.zenvenix.common.module.bizbase;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.hk.zenvenix.common.network.ApiListener;

public interface IPublicCourseService extends IProvider {
    /**
     * 获取公开课信息view
     *
     * @param listener 如果获取成功 返回公开课view,如果失败或为空,返回null
     */
    void getPublicCourseView(Activity activity, ApiListener<View> listener);

    /**
     * 更多推荐view
     */
    void loadMore(ApiListener<View> apiListener);

    /**
     * 是否有更多推荐位
     */
    boolean hasMore();

    void bottomGone(boolean gone);

    void release();
}
