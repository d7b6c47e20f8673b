/*
 * Captcha success callback that hands the stored phone and code, with the whole captcha result
 * model, back to InputPasswordFragment.loginWithCaptcha so the fragment can retry its login.
 */
package com.hk.brivonix.login.ui.fragment;

import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.util.CaptchaUtil;

public final class PasswordValidateListener implements CaptchaUtil.IValidateListener {
    private final InputPasswordFragment fragment;
    private final String phone;
    private final String code;
    public PasswordValidateListener(InputPasswordFragment fragment,
					 String phone,
					 String code) {
        super();
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
    }
    @Override
    public final void success(MiddlewareModel model) {
        fragment.loginWithCaptcha(phone, code, model);
    }
}
