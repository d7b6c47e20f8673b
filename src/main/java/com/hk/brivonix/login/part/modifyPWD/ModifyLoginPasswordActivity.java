/*
 * Changes the login password using a verification code sent to the account's phone. Setup asks
 * ModifyLoginPasswordPresenter for personal info, and the returned mobile number is stored, shown
 * masked, and decides whether the voice-code option appears. Code requests go through getNewCode,
 * with isVoice choosing text or voice. A successful text request starts a 60-second countdown on
 * the get-code button through NewRegisterCounter, which calls onfinish when it ends. Confirm
 * checks the code length and password format locally before calling setPassword; on success the
 * user is logged out and, after a dialog, taken to the login screen. A running countdown is saved
 * to shared preferences in onDestroy and resumed from initData on the next open.
 */
package com.hk.brivonix.login.part.modifyPWD;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.model.ModifyPasswordModel;
import com.hk.brivonix.login.model.PersonalInfoResult;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.brivonix.login.util.LoginUtil;
import com.hk.brivonix.login.util.NewRegisterCounter;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.SoftInputUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

/**
 * 描述 : 修改登录密码功能页
 */
@Route(path = "/login/modifyPED")
public class ModifyLoginPasswordActivity extends StudentBaseActivity implements ModifyLoginPasswordContract.View, View.OnClickListener, NewRegisterCounter.OnButtonColorListener {

    //倒计时状态的sp的key值
    private final String LASTTIME = "MODIFY_LOGIN_PASSWORD_LT";
    /**
     * Keys under which onDestroy saves the moment of leaving in milliseconds and the seconds left
     * on the countdown; initData reads both and then removes them.
     */
    private final String SURPLUSTIME = "MODIFY_LOGIN_PASSWORD_ST";

    /**
     * Raw mobile number from the personal-info response; it stays null until that request
     * succeeds, which is why getNewCode refuses to send without it.
     */
    private String phone;
    /**
     * Masked form of phone shown on screen, for example 12345678901 becomes 123 **** 8901.
     */
    private String phoneNum;

    private LoadingDialog loadingDialog;

    private String checkPassword;
    private SharedPreferencesUtil preferencesUtil;
    private NewRegisterCounter counter;// 计数器
    private TextWatcher txtWatcher;

    private ModifyLoginPasswordPresenter presenter;

    //判断是否是国际手机号，用于判断是否要显示语音验证码。
    private boolean isInternationnalPhone = false;
    private boolean isVoice = false; //是否是语音，true，发送语音验证码。false，普通验证码
    private String captcha = null;  //第三方滑动验证码的结果

    public ModifyLoginPasswordActivity() {
        // Accepts 8 to 16 ASCII letters and digits but rejects text made only of digits or only of
        // letters: abc12345 passes, 12345678 and abcdefgh fail, and abc_1234 fails on the
        // underscore.
        checkPassword = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
    }

    private void avoidFastClick() {
        // Re-enables the get-code button 2000 ms after onClick disabled it, so further taps in
        // that window do nothing; the Handler posts to the looper of the thread that creates it,
        // the one delivering the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewQuery.id(R.id.activity_modify_login_password_btn_getCode).enable(true);
            }
        }, 2000);
    }


    /**
     * Runs after each edit of the new-password field: bold text and a visible clear button while
     * it has content, and confirm enabled only from 8 characters, the regex minimum; the full
     * format check waits for onClick.
     */
    private void doAfterTextChanged(Editable s) {
        if (s.length() > 0) {
            viewQuery.id(R.id.activity_modify_login_password_edit_password).view(EditText.class).setTypeface(Typeface.defaultFromStyle(
                    Typeface.BOLD));
            viewQuery.id(R.id.activity_modify_login_password_delete_password).visible();
        } else {
            viewQuery.id(R.id.activity_modify_login_password_edit_password).view(EditText.class).setTypeface(Typeface.defaultFromStyle(
                    Typeface.NORMAL));
            viewQuery.id(R.id.activity_modify_login_password_delete_password).gone();
        }
        if (s.length() >= 8) {
            viewQuery.id(R.id.activity_modify_login_password_btn_confirm).enable(true);
        } else {
            viewQuery.id(R.id.activity_modify_login_password_btn_confirm).enable(false);
        }
    }

    /**
     * Shared by the text and voice paths; the presenter receives isVoice as withVoice, so callers
     * set that flag first. The loading dialog is dismissed by either get-code callback.
     */
    private void getNewCode() {
        if (TextUtils.isEmpty(phone)) {
            showToast("请返回，重新进入获取手机号");
            return;
        }
        loadingDialog.showLoading();
        presenter.getNewCode(ModifyLoginPasswordActivity.this, "verify", phone, isVoice);
    }

    private void getVoiceCode() {
        // Asks for confirmation before a voice call, and only the right button sends. onClick has
        // already set isVoice to true, and cancelling leaves it true until the next get-code tap
        // resets it.
        DialogFactory.newTipBuilder()
                .left("取消").leftStyle(R.style.TextBlack18N).autoClose(true)
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        getNewCode();
                    }
                })
                .right("发送").rightStyle(R.style.TextOrange18N)
                .content("系统将通过电话语音告知验证码，请注意接听")
                .show(getSupportFragmentManager());
    }

    /**
     * millis is used only when the counter is first built; later calls reuse that instance and
     * just call startTime when it is not running. While running, the button is dimmed to alpha 0.3
     * until onfinish restores it.
     */
    private void initCounter(long millis) {
        if (counter == null) {
            counter = new NewRegisterCounter(millis, 1000, viewQuery.id(R.id.activity_modify_login_password_btn_getCode).view(Button
                    .class), this);
        }
        if (!counter.isRunning()) {
            counter.startTime();
            viewQuery.id(R.id.activity_modify_login_password_btn_getCode).view(Button.class).setAlpha(Float.parseFloat("0.3"));
            //倒计时按钮的字体颜色
            counter.setTextColor("#FF6C00");
        }
    }

    /**
     * Built before registerListener attaches it to the password field, so setupContent must call
     * this first.
     */
    private void initTxtWatcher() {
        txtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doAfterTextChanged(s);
            }
        };
    }

    private void registerListener() {
        viewQuery.id(R.id.activity_modify_login_password_btn_confirm).clicked(this);
        viewQuery.id(R.id.activity_modify_login_password_btn_getCode).clicked(this);
        viewQuery.id(R.id.activity_modify_login_password_txt_voiceCode).clicked(this);
        viewQuery.id(R.id.activity_modify_login_password_edit_password).view(EditText.class).addTextChangedListener(txtWatcher);
        viewQuery.id(R.id.activity_modify_login_password_delete_password).clicked(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_modify_login_password;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        loadingDialog = new LoadingDialog(this);
        preferencesUtil = SharedPreferencesUtil.cerateShare(this);
        long lastTime = preferencesUtil.readLong(LASTTIME);
        int surplusTime = preferencesUtil.readInt(SURPLUSTIME);

        // A non-zero lastTime means onDestroy saved a running countdown. Example: 40 seconds left,
        // screen reopened 15500 ms later: 15500 < 40000, so the counter starts with (40 - 15) *
        // 1000 = 25000 ms, the integer division dropping the extra 500 ms.
        if (lastTime != 0) {
            if (System.currentTimeMillis() - lastTime < surplusTime * 1000) {
                initCounter((surplusTime - (System.currentTimeMillis() - lastTime) / 1000) * 1000);
            }
            // Both keys are cleared whether or not time remains, so a saved countdown is resumed
            // at most once.
            preferencesUtil.clean(LASTTIME);
            preferencesUtil.clean(SURPLUSTIME);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_modify_login_password_btn_confirm) {
            //提交密码
            SoftInputUtils.collapseSoftInputMethod(this);

            // The code is checked with spaces removed: empty gives one prompt and any length other
            // than 6 gives another. The password, also without spaces, must then match
            // checkPassword.
            if (viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).getText().toString().replace(" ",
                    "").length() == 0) {
                showToast("请输入验证码");
            } else if (viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).getText().toString()
                    .replace
                            (" ", "").length() != 6) {
                showToast("请输入正确的验证码");
            } else if (!viewQuery.id(R.id.activity_modify_login_password_edit_password).view(EditText.class).getText().toString()
                    .replace
                            (" ", "").matches(checkPassword)) {
                showToast("密码格式错误！");
            } else {
                showProgressDialog();
                // Validation used the text with spaces removed, but the raw field text is what
                // goes to setPassword. Either set-password callback dismisses the progress dialog.
                presenter.setPassword(ModifyLoginPasswordActivity.this, viewQuery.id(R.id.activity_modify_login_password_edit_password)
                                .view(EditText
                                        .class).getText().toString(),
                        viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode)
                                .view(EditText
                                        .class).getText().toString());
            }

        } else if (id == R.id.activity_modify_login_password_btn_getCode) {
            // Disabled here and re-enabled by avoidFastClick after two seconds; captcha and
            // isVoice are reset so this request is for a text code.
            viewQuery.id(R.id.activity_modify_login_password_btn_getCode).enable(false);
            avoidFastClick();
            captcha = null;
            isVoice = false;
            getNewCode();

        } else if (id == R.id.activity_modify_login_password_txt_voiceCode) {
            captcha = null;
            isVoice = true;
            getVoiceCode();
        } else if (id == R.id.activity_modify_login_password_delete_password) {
            viewQuery.id(R.id.activity_modify_login_password_edit_password).text("");
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the leave time and remaining seconds only while a countdown runs, for initData to
        // resume. CaptchaUtil is destroyed to pair with initGeeTest in setupContent.
        if (counter != null && counter.isRunning()) {
            preferencesUtil.saveLong(LASTTIME, System.currentTimeMillis());
            preferencesUtil.saveInt(SURPLUSTIME, counter.getSurplusTime());
        }
        super.onDestroy();
        CaptchaUtil.getInstance().destroy();

    }

    @Override
    public void onGetNewCodeFail(int errorCode, String message) {
        loadingDialog.dismissLoading();
        // A failed request stops the countdown only when a captcha result is held; otherwise a
        // running countdown continues.
        if (captcha != null) { //有验证结果时停止倒计时
            if (counter != null) {
                counter.finish();
                counter.cancel();
            }
        }
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void onGetNewCodeSuccess(SmsCodeModel obj, String msg, String requestId) {
        loadingDialog.dismissLoading();

        // Text codes start the 60-second countdown; a voice code instead ends any running
        // countdown, calling finish before cancel.
        if (!isVoice) {
            showToast("验证码发送成功，请注意查收");
            initCounter(60000L);
        } else { //语音验证码
            if (counter != null) {
                counter.finish();
                counter.cancel();
            }
            showToast("语音验证码发送成功，请注意接听电话！");
        }
    }

    @Override
    public void onGetPersonalInfoFail(int errorCode, String message) {
        dismissProgressDialog();
        showToast(message);

    }

    @Override
    public void onGetPersonalInfoSuccess(PersonalInfoResult result, String msg, String requestId) {
        dismissProgressDialog();
        PersonalInfoResult.PersonalInfo personalInfo = result.item;
        phone = personalInfo.mobile;
        isInternationnalPhone = personalInfo.isInternalMobile;
        // Masks the middle four digits of the first run of eleven digits, as in the phoneNum
        // example; a number with no such run is shown unchanged.
        phoneNum = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
        viewQuery.id(R.id.activity_modify_login_password_phone).text(phoneNum);
        // The voice-code option is offered only when the response sets isInternalMobile.
        if (isInternationnalPhone) {
            viewQuery.id(R.id.activity_modify_login_password_txt_voiceCode).visible();
        } else {
            viewQuery.id(R.id.activity_modify_login_password_txt_voiceCode).gone();
        }
    }

    @Override
    public void onSetPasswordResultFail(int errorCode, String message) {
        dismissProgressDialog();
        showToast(message);
    }

    @Override
    public void onSetPasswordResultSuccess(ModifyPasswordModel obj, String msg, String requestId) {
        dismissProgressDialog();
        // isSuccess decides the outcome even though the request itself succeeded.
        if (obj.isSuccess) {
            showToast("密码修改成功");
            DialogFactory.newTipBuilder()
                    .content("密码修改成功，请重新登录~")
                    .middle("我知道了")
                    .autoClose(true)
                    .touchOutside(false)
                    .middleStyle(R.style.TextOrange14N)
                    .middleClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment) {
                            ActivityController.goToMainLogin();
                            finish();
                        }
                    })
                    .show(getSupportFragmentManager());
            // Logout runs right after the dialog is shown, not when it is closed. The dialog
            // cannot be dismissed by touching outside, and its button goes to the main login
            // screen and finishes this one.
            LoginUtil.logOut();
        } else {
            showToast("密码修改失败");
        }
    }

    @Override
    public void onfinish() {
        // Callback from NewRegisterCounter when the countdown ends: restores full opacity and sets
        // the button to a resend label.
        viewQuery.id(R.id.activity_modify_login_password_btn_getCode).view(Button.class).setAlpha(Float.parseFloat("1"));
        viewQuery.id(R.id.activity_modify_login_password_btn_getCode).text("重新发送");
    }

    @Override
    protected void setupContent(final ViewQuery viewQuery) {

        adjustTopOffsetDefault(-1);
        setTitleString("修改登录密码");
        setDefaultLeftIcon();
        presenter = new ModifyLoginPasswordPresenter(this);

        // Keeps the keyboard up and focuses the code field, which is entered first; confirm stays
        // disabled until the password watcher sees 8 characters.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).setFocusable(true);
        viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).setFocusableInTouchMode(true);
        viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).requestFocus();
        viewQuery.id(R.id.activity_modify_login_password_btn_confirm).enable(false);

        // Only toggles bold text for the code field; unlike the password watcher it leaves the
        // confirm button alone.
        viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).setTypeface(Typeface
                            .defaultFromStyle(
                                    Typeface.BOLD));
                } else {
                    viewQuery.id(R.id.activity_modify_login_password_edit_virifyCode).view(EditText.class).setTypeface(Typeface
                            .defaultFromStyle(
                                    Typeface.NORMAL));
                }
            }
        });

        initTxtWatcher();
        // The progress dialog stays until either personal-info callback dismisses it; until then
        // phone is null and code requests are refused.
        showProgressDialog();
        presenter.getPersonalInfo(ModifyLoginPasswordActivity.this);

        registerListener();

        // Initialised here and released in onDestroy.
        CaptchaUtil.getInstance().initGeeTest(this);

    }
}
