/*
 * Login callback that, once login succeeds, opens the stored target route by passing it and the
 * stored context to BJActionUtil.handleTarget.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

/**
 * 类说明：通用登录监听器，适配跳转路由
 */
public final class LoginActionListener implements ICommonLoginListener {
    private final Context context;
    private final String target;

    public LoginActionListener(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public final void onSuccess() {
        BJActionUtil.handleTarget(context, target);
    }
}
