// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha.CaptchaListener), which Maven Central
// does not serve.
package com.netease.nis.captcha;

public interface CaptchaListener {

    void onReady();

    void onValidate(String result, String validate, String message);

    void onError(int code, String msg);

    void onCancel();

    void onClose();
}
