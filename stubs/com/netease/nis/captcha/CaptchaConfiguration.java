// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha.CaptchaConfiguration), which Maven
// Central does not serve. Keeps the settings a captcha would run with; only the listener is used here.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    final CaptchaListener listener;

    private CaptchaConfiguration(Builder builder) {
        listener = builder.listener;
    }

    public enum ModeType {
        MODE_INTELLIGENT_NO_SENSE
    }

    public enum LangType {
        LANG_ZH_CN
    }

    public static class Builder {
        private CaptchaListener listener;

        /**
         * This setter and every other one except listener ignore their arguments here, while the
         * SDK's builder applies them to its check.
         */
        public Builder captchaId(String captchaId) {
            return this;
        }

        public Builder mode(ModeType mode) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder languageType(LangType languageType) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder timeout(long timeoutMillis) {
            return this;
        }

        public Builder touchOutsideDisappear(boolean disappear) {
            return this;
        }

        public Builder hideCloseButton(boolean hide) {
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this);
        }
    }
}
