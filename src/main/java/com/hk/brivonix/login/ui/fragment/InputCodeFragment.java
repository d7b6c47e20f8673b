/*
 * Drives the screen where the user types a verification code, for code login, forgotten password
 * or phone binding, depending on the loginType in the MiddlewareModel argument. bindViews reads
 * the model, labels the confirm button and wires the clicks. onActivityCreated gets the
 * InputCodeViewModel, starts its 60-second countdown and observes three LiveData streams: the
 * countdown, code sending and code checking. Confirm sends LOGIN and PHONE_BIND_NOW straight to
 * LoginApi.login, while the other types go through the view model's verifyCode, whose accepted
 * result navigates onward with the model in a Bundle. Resend and voice requests both call
 * sendSmsCode, and the isVoice flag picks the toast shown when the send succeeds.
 */
package com.hk.brivonix.login.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.common.LoginConstant.ErrorCode;
import com.hk.brivonix.login.exception.NavigationException;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.util.ExchangeUtil;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.SoftInputUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;

public class InputCodeFragment extends StudentBaseFragment implements View.OnClickListener {
    //输入验证码页面类型 ： 验证手机号页面、忘记密码页面、输入验证码登录
    //手机号 已绑定则登录
    public static final int PHONE_HAS_BIND = 3;
    //手机号 无绑定则寻问是否绑定当前账户
    public static final int PHONE_NOT_BIND = 2;
    //忘记密码
    public static final int FORGET_PWD = 1;
    //手机号立即绑定。
    public static final int PHONE_BIND_NOW = 4;
    //验证码登录
    public static final int LOGIN = 0;
    //验证码类型
    //验证码登录：login, 密码忘记以及换绑微信:verify
    private String mCodeType;
    //点击重新获取验证码
    private TextView mSendAgain;
    //点击确定
    private TextView mConfirm;
    private EditText mCodeEdit;
    /**
     * Scene type, one of the five constants above; it is read from the model in bindViews and
     * again in onActivityCreated.
     */
    private int mType;
    //标记 fragment 是否是走了onpause 生命周期
    private boolean mHasPaused;
    //是否为语音验证码
    private boolean isVoice = false;
    /**
     * Obtained once per fragment instance in onActivityCreated; the observers and click handlers
     * rely on it being set by then.
     */
    private InputCodeViewModel mViewModel;
    /**
     * State handed on to the next screen: code, captcha and loginType are written here before a
     * resend or navigation.
     */
    private MiddlewareModel mMiddlewareModel;

    /**
     * Restores the resend button when the countdown reports -1; the guard skips all UI work while
     * the fragment is detached or hidden, or its activity is finishing or destroyed, because the
     * colour lookup needs a live context.
     */
    private void reset() {
        Activity activity = getActivity();
        if (!isAdded() || isHidden() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        mSendAgain.setText("重新发送");
        mSendAgain.setEnabled(true);
        mSendAgain.setTextSize(14);
        mSendAgain.setTextColor(getContext().getResources().getColor(R.color.resource_library_9D9D9E));
    }

    /**
     * Error text stays visible and confirm stays disabled until the next edit, when the
     * TextWatcher hides the text and enables confirm again if the code has six characters.
     */
    private void showWrongMessage(String message) {
        //1. 提示框显示错误信息提示
        //2. 确认按钮不可点击
        mConfirm.setEnabled(false);
        viewQuery.id(R.id.login_fragment_input__code_wrong).visible();
        viewQuery.id(R.id.login_fragment_input__code_wrong).text(message);
    }

    private void startVerify() {
        String code = mCodeEdit.getText().toString();
        // LOGIN and PHONE_BIND_NOW log in directly with the code; every other type only checks the
        // code through the view model and continues in the verify observer.
        if (mType == PHONE_BIND_NOW || mType == LOGIN) {
            showProgressDialog();
            LoginApi.login(getContext(), "2", code, ExchangeUtil.change(mMiddlewareModel.phone, mMiddlewareModel.phoneCode), null, null, mMiddlewareModel.unionid, null, 2, new ApiListener<LoginSuccessModel>() {
                @Override
                public void onFailed(int errorCode, String message) {
                    dismissProgressDialog();
                    if (errorCode == ErrorCode.WRONG_PARAMS_CODE) {
                        if (!TextUtils.isEmpty(message)) {
                            // Keeps only the text before the last character with code 40; when
                            // there is no such character, the whole message is shown.
                            int lastIndexOf = message.lastIndexOf(40);
                            String shortMessage;
                            if (lastIndexOf != -1) {
                                shortMessage = message.substring(0, lastIndexOf);
                            } else {
                                shortMessage = message;
                            }
                            showWrongMessage(shortMessage);
                        }
                    } else {
                        ToastUtils.showShortToast(message);
                    }

                }

                // On success only the progress dialog is closed; nothing here navigates.
                @Override
                public void onSuccess(LoginSuccessModel model, String url, String requestCode) {
                    dismissProgressDialog();
                }
            });
        } else {
            showProgressDialog();
            // Stored so the code travels in the Bundle that verifySuccess passes to the next
            // screen.
            mMiddlewareModel.code = code;
            mViewModel.verifyCode(ExchangeUtil.change(mMiddlewareModel.phone, mMiddlewareModel.phoneCode), code);
        }
    }

    /**
     * Runs after the server accepts the code: FORGET_PWD and any type not listed go to the
     * set-password destination, and the two phone-check types go to the bind-WeChat destination.
     */
    private void verifySuccess() {
        if (mType == PHONE_NOT_BIND || mType == PHONE_HAS_BIND) {
            HubbleUtil.onClickEventV2(getContext(), "3966998989203456", null);
        }
        int actionId;
        switch (mType) {
            case FORGET_PWD:
                actionId = R.id.action_inputCodeFragment_to_setPasswordFragment;
                break;
            case PHONE_HAS_BIND:
            case PHONE_NOT_BIND:
                actionId = R.id.action_inputCodeFragment_to_bindWeChatFragment;
                break;
            default:
                actionId = R.id.action_inputCodeFragment_to_setPasswordFragment;
                break;
        }
        Bundle bundle = new Bundle();
        // Writes the scene type back so the destination can tell which flow it came from.
        mMiddlewareModel.loginType = mType;
        bundle.putParcelable("object", mMiddlewareModel);
        BJRemoteLog.w(InputCodeFragment.class.getSimpleName() + "开始路由跳转-----2147483648", 2);
        // navigate throws when the action is not valid from the current destination; the failure
        // is written to the remote log and reported to Bugly instead of crashing the screen.
        try {
            CrashReport.postCatchedException(new NavigationException("验证码验证成功开始跳转---" + Integer.MIN_VALUE));
            NavHostFragment.findNavController(this).navigate(actionId, bundle);
        } catch (Exception e) {
            BJRemoteLog.w(InputCodeFragment.class.getSimpleName() + e.getMessage() + "路由跳转失败----2147483648", 2);
            CrashReport.postCatchedException(new NavigationException(e.getMessage() + "输入验证码路由跳转失败----2147483648"));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.login_input_code_fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //输入验证码场景类型
        mType = mMiddlewareModel.loginType;
        //验证码类型
        //验证码登录：login, 密码忘记以及换绑微信:verify
        if (mType == LOGIN) {
            mCodeType = "login";
        } else {
            mCodeType = "verify";
        }
        // ViewModelProvider returns the same view model for this fragment, and the countdown
        // starts only when the field is still empty, so a recreated view does not restart it.
        if (mViewModel == null) {
            mViewModel = new ViewModelProvider(this).get(InputCodeViewModel.class);
            mViewModel.startCountDown();
        }
        //获取倒计时数据
        mViewModel.getCountDownData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Values from 59 down to 0 are the remaining seconds; -1 comes from the timer's
                // onFinish and hands the button back through reset.
                if (integer >= 0) {
                    // At 50 seconds or less left, about ten seconds after sending, the voice-code
                    // option slides in for +86 numbers; the visibility check makes it animate only
                    // once.
                    if (integer <= 50) {
                        View view = viewQuery.id(R.id.login_fragment_input_phone_code_voice).view();
                        if ("+86".equals(mMiddlewareModel.phoneCode) && view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                            // Moves the view from half its own height above its resting place down
                            // into place over 200 ms.
                            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f);
                            translateAnimation.setDuration(200);
                            view.startAnimation(translateAnimation);
                        }
                    }
                    mSendAgain.setEnabled(false);
                    mSendAgain.setText(String.format("%ds", integer));
                    // Text and enabled state are applied before this check, but colour and size
                    // need a context.
                    if (!isAdded() || getContext() == null) {
                        return;
                    }
                    mSendAgain.setTextColor(getContext().getResources().getColor(R.color.resource_library_999999));
                    mSendAgain.setTextSize(16);
                } else {
                    reset();
                }

            }
        });
        //获取验证码api回调数据
        mViewModel.getSendCodeLiveData().observe(getViewLifecycleOwner(), model -> {
            if (model == null) {
                return;
            }
            dismissProgressDialog();
            // A successful send restarts the countdown from the full 60 seconds.
            if (model.isApiSuccess) {
                mViewModel.startCountDown();
                if (isVoice) {
                    showToast("语音验证码发送成功");
                } else {
                    showToast("验证码发送成功");
                }
            } else {
                // These two error codes end without any toast; every other failure shows the
                // server message.
                if (model.apiCode == ErrorCode.GEE_TEST_CODE || model.apiCode == ErrorCode.GEE_TEST_ERROR) {
                    return;
                } else {
                    ToastUtils.showShortToast(model.message);
                }
            }
        });
        //监听验证码验证结果
        mViewModel.getVerifyCodeLiveData().observe(getViewLifecycleOwner(), model -> {
            if (model == null) {
                return;
            }
            dismissProgressDialog();
            if (model.isSuccess) {
                //验证成功跳转转到具体页面
                verifySuccess();
            } else {
                // A wrong-code error is shown inline with everything from the last "(" onward
                // removed, so "Code wrong(1001)" becomes "Code wrong"; other errors are toasted.
                if (model.apiCode == ErrorCode.WRONG_PARAMS_CODE) {
                    int lastIndexOf = model.message.lastIndexOf("(");
                    if (lastIndexOf != -1) {
                        model.message = model.message.substring(0, lastIndexOf);
                    }
                    showWrongMessage(model.message);
                } else {
                    ToastUtils.showShortToast(model.message);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Repeated fast taps on the same view are dropped before any branch runs.
        if (!DoubleClickUtils.canClick(v)) {
            return;
        }
        if (id == R.id.login_fragment_input_phone_code_image_close) {
            NavHostFragment.findNavController(this).navigateUp();
        } else if (id == R.id.login_fragment_input_send_phone_code_again) {
            // Clearing isVoice and captcha makes this a plain SMS resend without the earlier
            // captcha.
            isVoice = false;
            mMiddlewareModel.captcha = null;
            mViewModel.sendSmsCode(getActivity(), mCodeType, ExchangeUtil.change(mMiddlewareModel.phone, mMiddlewareModel.phoneCode), false);
        } else if (id == R.id.login_fragment_input_code_confirm) {
            SoftInputUtils.collapseSoftInputMethod(getContext());
            startVerify();
        } else if (id == R.id.login_fragment_input_phone_code_voice) {
            //点击语音验证码
            if (mType == PHONE_NOT_BIND || mType == PHONE_HAS_BIND) {
                HubbleUtil.onClickEventV2(getContext(), "3966984114366464", null);
            } else {
                HubbleUtil.onClickEventV2(getContext(), "3967131184162816", null);
            }
            mMiddlewareModel.captcha = null;
            DialogFactory.newTipBuilder()
                    .left("取消")
                    .leftStyle(R.style.TextBlack18N)
                    .right("发送")
                    .rightStyle(R.style.TextOrange18N)
                    .content("系统将通过电话语音告知验证码，请注意接听")
                    .leftClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            dialog.dismissAllowingStateLoss();
                        }
                    })
                    .rightClickListener((OnButtonClickListener & Serializable) dialog -> {
                        isVoice = true;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mViewModel.sendSmsCode(getActivity(), mCodeType, ExchangeUtil.change(mMiddlewareModel.phone, mMiddlewareModel.phoneCode), isVoice);
                    })
                    .show(getChildFragmentManager());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the delayed keyboard opener set up in bindViews.
        mHasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasPaused = false;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Arguments carry the model under "object", the same key verifySuccess uses for the next
        // screen.
        mMiddlewareModel = getArguments() != null ? (MiddlewareModel) getArguments().getParcelable("object") : null;
        mMiddlewareModel = MiddlewareModel.copy(mMiddlewareModel);
        mType = mMiddlewareModel.loginType;
        //获取控件
        mSendAgain = (TextView) viewQuery.id(R.id.login_fragment_input_send_phone_code_again).view();
        mConfirm = (TextView) viewQuery.id(R.id.login_fragment_input_code_confirm).view();
        mCodeEdit = (EditText) viewQuery.id(R.id.login_fragment_input_code_edit).view();
        //提示
        TextView textView = viewQuery.id(R.id.login_fragment_input_phone_code_text_phone).view(TextView.class);
        textView.setText(String.format("短信验证码已发送至  %s  %s", mMiddlewareModel.phoneCode, mMiddlewareModel.phone));
        //设置监听
        viewQuery.id(R.id.login_fragment_input_phone_code_image_close).view(ImageView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_input_code_confirm).view(TextView.class).setOnClickListener(this);
        mSendAgain.setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_input_phone_code_voice).view(TextView.class).setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        //按钮显示
        //根据场景类型，控制按钮是绑定、登录 还是 确定
        if (mType == PHONE_BIND_NOW || mType == PHONE_HAS_BIND || mType == PHONE_NOT_BIND) {
            mConfirm.setText("绑定");
            HubbleUtil.onShowEventV2(getContext(), "3966990652237824", null);
        }
        if (mType == LOGIN) {
            mConfirm.setText("登录");
            HubbleUtil.onShowEventV2(getContext(), "3967129863612416", null);
        }
        if (mType == FORGET_PWD) {
            mConfirm.setText("确定");
        }
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                viewQuery.id(R.id.login_fragment_input__code_wrong).gone();
                // Confirm is enabled only at exactly six characters: typing the sixth digit
                // enables it, and deleting one disables it again.
                mConfirm.setEnabled(editable.toString().length() == 6);
            }
        });
        // Opens the keyboard two seconds after binding, unless the fragment has paused in the
        // meantime.
        mCodeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHasPaused) {
                    return;
                }
                if (mCodeEdit != null) {
                    SoftInputUtils.openSoftInputMethod(mCodeEdit);
                }
            }
        }, 2000);
        // Tapping the background hides the keyboard.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftInputUtils.collapseSoftInputMethod(getContext());
            }
        });
    }

    @Override
    protected void initData() {


    }
}
