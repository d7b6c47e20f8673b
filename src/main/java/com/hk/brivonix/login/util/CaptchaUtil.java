package com.hk.brivonix.login.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONObject;

/**
 * A process-wide singleton that runs a verification challenge through one of two providers and
 * hands the outcome to the listener in the current Builder. setBuilder records the context and
 * builder, then configures NetEase when captchaMode is NETEAST and GeeTest otherwise. GeeTest is
 * only configured if initGeeTest has already created its utility. start(mode) then launches the
 * provider set up for that mode. Each provider callback reads the shared builder field, reports
 * once and then nulls the listener.
 */
public class CaptchaUtil {
    public  static final  int NETEAST = 1;
    public static final int GEETEST = 2;
    private CaptchaConfiguration netEastConfiguration;
    private Builder builder;
    private Context context;

    private GT3GeetestUtils mGeetestUtils;
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly built instance.
     */
    private static volatile CaptchaUtil instance;
    private CaptchaUtil() {
    }

    public static CaptchaUtil getInstance() {
        if (instance == null) {
            synchronized (CaptchaUtil.class) {
                if (instance == null) {
                    instance = new CaptchaUtil();
                }
            }
        }
        return instance;
    }

    private final CaptchaListener captchaListener = new CaptchaListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onValidate(String result, String validate, String message) {
            // Success needs a non-empty result and a non-empty validate token; anything else
            // counts as a failure.
            if (result.length() > 0 && !TextUtils.isEmpty(validate) && validate.length() > 0) {
                // The model pairs the token with the phone, code and unionid held by the builder
                // from the last setBuilder call.
                MiddlewareModel model = new MiddlewareModel();
                model.captcha = validate;
                model.phone = builder.phone;
                model.phoneCode = builder.code;
                model.unionid = builder.unionid;
                if (builder.validateListener != null) {
                    // Delivery is posted to the main thread. The listener is checked again inside
                    // the post because a close, cancel or error arriving first clears it, and then
                    // no success is sent.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (builder.validateListener != null) {
                            builder.validateListener.success(model);
                            builder.validateListener = null;
                        }
                    });
                }
            } else {
                BJRemoteLog.w(getClass().getSimpleName() + "网易验证码长度为0", 2);
                if (builder.validateListener != null) {
                    // Failure is reported on the calling thread, and the toast appears even when
                    // no listener is waiting.
                    builder.validateListener.fail("验证失败");
                    builder.validateListener = null;
                }
                ToastUtils.showShortToast(context, "验证失败");
            }
        }

        @Override
        public void onClose() {
            // Closing only drops the listener without calling fail, so a waiting caller gets no
            // callback.
            if (builder.validateListener != null) {
                builder.validateListener = null;
            }

        }

        @Override
        public void onError(int code, String msg) {
            if (builder.validateListener != null) {
                builder.validateListener.fail(msg);
                builder.validateListener = null;
            }
            BJRemoteLog.w(getClass().getSimpleName() + "网易验证失败" + msg + code, 2);
            HubbleUtil.onClickEvent(context, "5921484810381312", null);
        }

        @Override
        public void onCancel() {
            if (builder.validateListener != null) {
                builder.validateListener.fail("取消验证");
                builder.validateListener = null;
            }
        }
    };

    public void destroy() {
        try {
            // Both teardowns share one try, so an exception from the NetEase one skips the GeeTest
            // one. The fields below are cleared either way.
            Captcha.getInstance().destroy();
            if (mGeetestUtils != null) {
                mGeetestUtils.destory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the configuration cleared, the next NetEase setup builds a new one using the
        // context current at that time.
        netEastConfiguration = null;
        mGeetestUtils = null;
        context = null;
    }

    public void initGeeTest(Context context) {
        // This must run before setBuilder in GeeTest mode, because configGeeTest only initializes
        // a utility that already exists.
        mGeetestUtils = new GT3GeetestUtils(context);
    }

    public CaptchaUtil setBuilder(Context context ,Builder builder) {
        this.context = context;
        this.builder = builder;
        // Any captchaMode other than NETEAST, not only GEETEST, takes the GeeTest path.
        if(builder.captchaMode == NETEAST){
            initNetEast();
        }else{
            configGeeTest();
        }
        return instance;
    }

    public void start(int mode){
        // Nothing happens when the provider for the requested mode has no configuration or
        // utility.
        if(netEastConfiguration != null && mode == NETEAST){
            BJRemoteLog.w("开启网易验证", 2);
            // NetEase is re-initialized with the stored configuration on every start, before
            // validate opens the challenge.
            Captcha.getInstance().init(netEastConfiguration);
            Captcha.getInstance().validate();
            HubbleUtil.onClickEvent(context, "5921483528628224", null);
        }else if(mGeetestUtils != null && mode == GEETEST){
            BJRemoteLog.w("开启极验验证", 2);
            mGeetestUtils.startCustomFlow();
            mGeetestUtils.getGeetest();
        }
    }
    private void initNetEast(){
        // An existing configuration is reused as is, so a later setBuilder with a new context does
        // not rebuild it until destroy clears it.
        netEastConfiguration = (netEastConfiguration == null) ? new CaptchaConfiguration.Builder()
                .captchaId(AppUtils.getMetaData(context, "NETEAST_APPID"))
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .listener(captchaListener)
                .languageType(CaptchaConfiguration.LangType.LANG_ZH_CN)
                .debug(false)
                .timeout(10000)
                .touchOutsideDisappear(false)
                .hideCloseButton(true)
                .build(context) : netEastConfiguration;
    }

    private void configGeeTest() {
        GT3ConfigBean gt3ConfigBean = new GT3ConfigBean();
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(true);
        // The api1 JSON comes from builder.captchaParams, so the builder must carry it before
        // GeeTest is configured.
        gt3ConfigBean.setApi1Json(builder.captchaParams);
        // A fresh listener is installed on each configuration, and every callback reads the
        // builder field at the moment it fires.
        gt3ConfigBean.setListener(new GT3Listener() {

            @Override
            public void onReceiveCaptchaCode(int code) {

            }

            @Override
            public void onSuccess(String result) {
                BJRemoteLog.w("极验验证成功", 2);
            }

            @Override
            public void onDialogResult(String result) {
                super.onDialogResult(result);
                if (mGeetestUtils != null) {
                    mGeetestUtils.showSuccessDialog();
                }
                MiddlewareModel model = new MiddlewareModel();
                model.captcha = result;
                model.phone = builder.phone;
                model.phoneCode = builder.code;
                model.unionid = builder.unionid;
                if (builder.validateListener != null) {
                    // Success is delivered directly when already on the main thread and posted
                    // there otherwise, with the listener checked again inside the post.
                    if(Looper.myLooper() != Looper.getMainLooper()){
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (builder.validateListener != null) {
                                builder.validateListener.success(model);
                                builder.validateListener = null;
                            }
                        });
                    }else{
                        if (builder.validateListener != null) {
                            builder.validateListener.success(model);
                            builder.validateListener = null;
                        }
                    }
                 }

            }

            @Override
            public void onButtonClick() {

            }

            @Override
            @WorkerThread
            public void onClosed(int num) {
                // Closing reports a cancel failure on the thread the callback runs on. The
                // listener is nulled whether or not it was set.
                if (builder.validateListener != null) {
                    builder.validateListener.fail("取消验证");
                }
                builder.validateListener=null;
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                BJRemoteLog.w("极验验证失败", 2);
                if (builder.validateListener != null) {
                    builder.validateListener.fail(gt3ErrorBean.errorDesc);
                }
                builder.validateListener=null;
            }

            @Override
            public void onStatistics(String result) {
            }
        });
        if (mGeetestUtils != null) {
            mGeetestUtils .init(gt3ConfigBean);
        }
    }

    public static class Builder {
        /**
         * Defaults to NETEAST, so a builder that never sets the mode uses NetEase.
         */
        public int captchaMode = NETEAST;
        public JSONObject captchaParams;
        public String unionid;
        public String phone;
        public String code;
        public IValidateListener validateListener;
    }

    public interface IValidateListener {
        /**
         * Implementing fail is optional; success receives the model holding the captcha token and
         * the phone data.
         */
        default void fail(String error) {
        }
        void success(MiddlewareModel model);
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD})
    public @interface CaptchaMode {
    }
}
