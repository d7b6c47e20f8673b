// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha.Captcha), which Maven Central does not
// serve. The captcha is a remote service and is not rebuilt: validate() reports an error to the
// listener, so no check is ever passed.
package com.netease.nis.captcha;

public class Captcha {
    /** Error code given to the listener: the captcha service is not available. */
    public static final int ERROR_UNAVAILABLE = -1;
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        if (configuration != null && configuration.listener != null) {
            // Called at once inside validate(), unlike the SDK, whose callbacks come later, after
            // its own check.
            configuration.listener.onError(ERROR_UNAVAILABLE, "captcha service is not available in this build");
        }
    }

    public void destroy() {
        configuration = null;
    }
}
