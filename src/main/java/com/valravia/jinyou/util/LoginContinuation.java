/*
 * Bridges a login listener to a route interceptor: it keeps the interceptor callback and postcard
 * given at construction and, once login succeeds, passes both to LoginInterceptor so routing can
 * continue.
 */
package com.valravia.jinyou.util;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class LoginContinuation implements ICommonLoginListener {
    private final InterceptorCallback interceptorCallback;
    private final Postcard postcard;

    public LoginContinuation(InterceptorCallback interceptorCallback, Postcard postcard) {
        this.interceptorCallback = interceptorCallback;
        this.postcard = postcard;
    }

    @Override
    public final void onSuccess() {
        LoginInterceptor.access$4100(interceptorCallback, postcard);
    }
}
