/*
 * Captcha success callback for the bind flow. It holds the phone, SMS code and unionId that
 * WeiXinOneKeyBindVM.checkMobile had when checkMobileV1 failed with NET_EAST_CODE. On success it
 * reruns checkMobile with the solved captcha, so the result still reaches the view model's
 * LiveData.
 */
package com.hk.brivonix.login.ui.fragment;

import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;

public final class BindValidateListener implements CaptchaUtil.IValidateListener {
    private final WeiXinOneKeyBindVM viewModel;
    private final StudentBaseFragment fragment;
    private final String phone;
    private final String smsCode;
    private final String unionId;
    public BindValidateListener(WeiXinOneKeyBindVM viewModel,
					 StudentBaseFragment fragment,
					 String phone,
					 String smsCode,
					 String unionId) {
        super();
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.phone = phone;
        this.smsCode = smsCode;
        this.unionId = unionId;
    }
    @Override
    public final void success(MiddlewareModel model) {
        // model.captcha is the only new value; every other argument is replayed unchanged.
        viewModel.checkMobile(fragment, phone, smsCode, model.captcha, unionId);
    }
}
