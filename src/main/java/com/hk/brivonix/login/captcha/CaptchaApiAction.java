/*
 * Callback that re-sends a request using a solved captcha object.
 */
package com.hk.brivonix.login.captcha;

import com.alibaba.fastjson.JSONObject;

public interface CaptchaApiAction {
    void doRequest(JSONObject captcha);
}
