/*
 * Captcha success callback that only forwards the result to another IValidateListener given at
 * construction, adding no behaviour of its own.
 */
package com.hk.brivonix.login.ui.fragment;

import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.util.CaptchaUtil;

public final class PhoneValidateListener implements CaptchaUtil.IValidateListener {
    private final CaptchaUtil.IValidateListener callback;
    public PhoneValidateListener(CaptchaUtil.IValidateListener callback) {
        super();
        this.callback = callback;
    }
    @Override
    public final void success(MiddlewareModel model) {
        callback.success(model);
    }
}
