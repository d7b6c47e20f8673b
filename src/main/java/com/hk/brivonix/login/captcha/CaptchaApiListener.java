/*
 * Wraps an ApiListener so that a GEE_TEST_CODE failure starts a captcha challenge instead of
 * reaching the caller. Success and every other failure code are forwarded unchanged to the wrapped
 * listener. In the captcha case, the failure message's data object is copied into captcha params
 * and CaptchaUtil runs the challenge. A solved result goes to the CaptchaApiAction to repeat the
 * request, while challenge failures and exceptions come back through the wrapped listener's
 * onFailed.
 */
package com.hk.brivonix.login.captcha;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.login.common.LoginConstant.ErrorCode;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.JsonParse;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

public class CaptchaApiListener<T> implements ApiListener<T> {
    /**
     * Held weakly so a pending request does not keep the Context alive; if it has been cleared,
     * setBuilder is skipped.
     */
    private final WeakReference<Context> mContextWeakReference;
    private final ApiListener<T> mApiListener;
    private final CaptchaApiAction mApiAction;

    public CaptchaApiListener(Context context, CaptchaApiAction captchaApiAction, ApiListener<T> apiListener) {
        mApiAction = captchaApiAction;
        mApiListener = apiListener;
        mContextWeakReference = new WeakReference<>(context);
    }


    @Override
    public void onSuccess(T response, String traceId, String spanId) {
        mApiListener.onSuccess(response, traceId, spanId);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // Only GEE_TEST_CODE is handled here; any other code passes straight through unchanged.
        if (errorCode == ErrorCode.GEE_TEST_CODE) {
            try {
                // A parse problem or a missing data object throws here and ends in the catch
                // below, reported as code 0.
                com.alibaba.fastjson.JSONObject jsonObject = JsonParse.parseObject(message);
                jsonObject = jsonObject.getJSONObject("data");
                Set<String> keys = jsonObject.keySet();
                org.json.JSONObject jsonObject1 = new org.json.JSONObject();
                for (Iterator it = keys.iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    // When the key is present, new_captcha is forced to true whatever its value;
                    // e.g. data {"a":1,"new_captcha":false} becomes {"a":1,"new_captcha":true}.
                    if ("new_captcha".equals(key)) {
                        jsonObject1.put("new_captcha", true);
                        continue;
                    }
                    Object val = jsonObject.get(key);
                    jsonObject1.put(key, val);
                }
                final CaptchaUtil.Builder builder = new CaptchaUtil.Builder();
                builder.captchaMode = 2;
                builder.captchaParams = jsonObject1;
                // fail reports GEE_TEST_ERROR with the challenge's message. success does not
                // notify mApiListener itself: it parses middlewareModel.captcha and hands it to
                // doRequest, and a parse error there is reported as code 0.
                builder.validateListener = new CaptchaUtil.IValidateListener() {
                    @Override
                    public void fail(String msg) {
                        mApiListener.onFailed(ErrorCode.GEE_TEST_ERROR, msg);
                    }

                    @Override
                    public void success(MiddlewareModel middlewareModel) {
                        try {
                            JSONObject captcha = JsonParse.parseObject(middlewareModel.captcha);
                            mApiAction.doRequest(captcha);
                        } catch (Exception e) {
                            mApiListener.onFailed(0, e.getMessage());
                        }
                    }
                };
                if (mContextWeakReference.get() != null) {
                    CaptchaUtil.getInstance().setBuilder(mContextWeakReference.get(), builder);
                }
                CaptchaUtil.getInstance().start(2);
            } catch (Exception e) {
                mApiListener.onFailed(0, e.getMessage());
            }
        } else {
            mApiListener.onFailed(errorCode, message);
        }
    }


}
