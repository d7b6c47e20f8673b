/*
 * Lets the user bind a new phone number by entering it with a country code, requesting a text or
 * voice code, and submitting that code. Typing drives the buttons: a number of 7 or more
 * characters enables the get-code button, and any code text enables the bind button. Code requests
 * go through getNewCode. A text-code success starts a 60 s NewRegisterCounter on the get-code
 * button. Binding posts the number and code, then returns RESULT_OK to the caller and closes. When
 * the screen is destroyed mid-countdown, the remaining time is saved to shared preferences, and
 * initData resumes it on the next open.
 */
package com.hk.brivonix.login.part.modifyPhone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.route.LoginJumper;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.brivonix.login.util.ExchangeUtil;
import com.hk.brivonix.login.util.NewRegisterCounter;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import java.io.Serializable;

/**
 * 说明：修改绑定手机的下一步页面，用于绑定新手机号
 */
public class ModifyPhoneNextStepActivity extends StudentBaseActivity implements View.OnClickListener, NewRegisterCounter.OnButtonColorListener {

    /**
     * Preference keys for when the screen closed and how many seconds were left on the countdown;
     * onDestroy writes them only while the counter runs, and initData reads and then clears them.
     */
    private final String LASTTIME = "MODIFY_PHONE_NEXT_LT";
    private final String SURPLUSTIME = "MODIFY_PHONE_NEXT_ST";
    private LoadingDialog loadingDialog;
    private SharedPreferencesUtil preferencesUtil;
    private NewRegisterCounter counter = null;
    /**
     * Reset to null before every code request; getNewCode's failure handler stops the counter only
     * when this is non-null.
     */
    private String captcha;
    /**
     * Country value from the country picker, combined with the typed number by ExchangeUtil.change
     * to build the mobile sent to the server; it stays empty until a country is picked.
     */
    private String value = "";
    /**
     * Chosen in onClick before getNewCode runs, and read again in its success callback to pick the
     * toast and whether to start or stop the countdown.
     */
    private boolean isVoice = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ModifyPhoneNextStepActivity.class);
        // Request code 100 lets the caller recognise this screen's RESULT_OK, which is set only
        // after a successful bind.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_modify_phone_second;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(this);
        preferencesUtil = SharedPreferencesUtil.cerateShare(this);
        long lastTime = preferencesUtil.readLong(LASTTIME);
        int surplusTime = preferencesUtil.readInt(SURPLUSTIME);
        // A zero timestamp means nothing was saved. Example: 60 s left, closed 20.9 s ago: 20900 <
        // 60000, and integer division gives (60 - 20) * 1000 = 40000 ms to resume. Both keys are
        // cleared either way, so an expired entry is not reused.
        if (lastTime != 0) {
            if (System.currentTimeMillis() - lastTime < surplusTime * 1000) {
                initCounter((surplusTime - (System.currentTimeMillis() - lastTime) / 1000) * 1000);
            }
            preferencesUtil.clean(LASTTIME);
            preferencesUtil.clean(SURPLUSTIME);
        }
        CaptchaUtil.getInstance().initGeeTest(this);
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        setTitleString("修改绑定手机");
        setDefaultLeftIcon();
        registerListener();
        // Bind stays disabled until the verify-code field has text; editVerifyCodeAfterTextChanged
        // turns it on.
        viewQuery.id(R.id.activity_modify_phone_second_btn_bind).enable(false);
        ((EditText) viewQuery.id(R.id.activity_modify_phone_second_edit_phone).view()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editPhoneAfterTextChanged(s);
            }
        });
        viewQuery.id(R.id.activity_modify_phone_second_edit_virifyCode).view(EditText.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editVerifyCodeAfterTextChanged(s);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the picked country. The voice-code link is shown for "+86" and
        // hidden for any other non-empty code; an empty code leaves its visibility as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            final String countryCode = data.getStringExtra("countryCode");
            viewQuery.id(R.id.activity_modify_phone_second_txt_inter).text(countryCode);
            value = data.getStringExtra("countryValue");
            if (!TextUtils.isEmpty(countryCode)) {
                if (countryCode.equals("+86")) {
                    viewQuery.id(R.id.activity_modify_phone_second_txt_getVoiceCode).visible();
                } else {
                    viewQuery.id(R.id.activity_modify_phone_second_txt_getVoiceCode).gone();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_modify_phone_second_region_view || id == R.id.activity_modify_phone_second_txt_inter) {
            LoginJumper.chooseCountryCode(this);
        } else if (id == R.id.activity_modify_phone_second_btn_bind) {    //绑定手机号
            // Codes shorter than 6 characters are rejected before any request is made, even though
            // the bind button is enabled by a single character.
            if (viewQuery.id(R.id.activity_modify_phone_second_edit_virifyCode).view(EditText.class).getText().toString().length() < 6) {
                showToast("请输入正确的验证码");
                return;
            }
            HttpParams params = new HttpParams();
            // The same ExchangeUtil.change(number, value) conversion as getNewCode, so the code is
            // checked against the number it was sent to.
            params.addV1("mobile", ExchangeUtil.change(viewQuery.id(R.id.activity_modify_phone_second_edit_phone).view(EditText.class).getText().toString(), value));
            params.addV1("verifyCode", viewQuery.id(R.id.activity_modify_phone_second_edit_virifyCode).view(EditText.class).getText().toString());
            Request.post(this, LoginUrlConstant.modifyMobileUrl(), params, String.class, new ApiListener<String>() {
                @Override
                public void onFailed(int i, String s) {
                    showToast(s);
                }

                @Override
                public void onSuccess(String s, String s1, String s2) {
                    // RESULT_OK tells the activity that called start() that the new number is
                    // bound.
                    setResult(Activity.RESULT_OK);
                    showToast("绑定成功");
                    finish();
                }
            });
        } else if (id == R.id.activity_modify_phone_second_btn_getCode) {
            // The button is disabled at once and re-enabled by avoidFastClick after 2 s, so quick
            // repeated taps cannot send several text-code requests.
            viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).enable(false);
            avoidFastClick();
            captcha = null;
            isVoice = false;
            getNewCode();
        } else if (id == R.id.activity_modify_phone_second_txt_getVoiceCode) {
            // The voice path does not send at once: getVoiceCode shows a confirm dialog whose send
            // button calls getNewCode with isVoice already true.
            captcha = null;
            isVoice = true;
            getVoiceCode();
        }
    }

    /**
     * 防止连续点击点击  重新发送
     */
    private void avoidFastClick() {
        // The Handler is created on the click thread's looper, so the re-enable runs back on the
        // UI thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).enable(true);
            }
        }, 2000);
    }

    /**
     * 监听点击事件
     */
    private void registerListener() {
        viewQuery.id(R.id.activity_modify_phone_second_region_view).clicked(this);                     //区号的点击事件
        viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).clicked(this);                                //获取验证码的点击事件
        viewQuery.id(R.id.activity_modify_phone_second_btn_bind).clicked(this);                                             //绑定手机号点击事件
        viewQuery.id(R.id.activity_modify_phone_second_txt_getVoiceCode).clicked(this);                                             //获取语音验证码点击事件
    }

    private void editPhoneAfterTextChanged(Editable s) {
        // Example: "1380013" (7 characters) enables the get-code button in orange; deleting one
        // character greys and disables it again.
        if (s.toString().length() >= 7) {

            viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).textColor(getResources().getColor(R.color.resource_library_FF6C00));
            viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).enable(true);
        } else {
            viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).textColor(getResources().getColor(R.color.resource_library_9D9D9D));
            viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).enable(false);
        }
        // The number shows bold whenever it has text and in normal weight when empty.
        if (s.toString().length() == 0) {
            viewQuery.id(R.id.activity_modify_phone_second_edit_phone).view(EditText.class).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            viewQuery.id(R.id.activity_modify_phone_second_edit_phone).view(EditText.class).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void editVerifyCodeAfterTextChanged(Editable s) {
        // Any non-empty code enables bind; the 6-character length rule is enforced only in
        // onClick.
        if (s != null && s.length() > 0) {
            viewQuery.id(R.id.activity_modify_phone_second_edit_virifyCode).view(EditText.class).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewQuery.id(R.id.activity_modify_phone_second_btn_bind).enable(true);
        } else {
            viewQuery.id(R.id.activity_modify_phone_second_edit_virifyCode).view(EditText.class).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewQuery.id(R.id.activity_modify_phone_second_btn_bind).enable(false);
        }
    }

    /**
     * 获取新的验证码
     */
    private void getNewCode() {
        loadingDialog.showLoading();
        // Purpose "bind" and the typed number are sent; the extra argument is always null here.
        LoginApi.sendSmsCode(this, "bind",
                ExchangeUtil.change(viewQuery.id(R.id.activity_modify_phone_second_edit_phone).view(EditText.class).getText().toString(), value),
                isVoice, null, new ApiListener<SmsCodeModel>() {
                    @Override
                    public void onFailed(int i, String s) {
                        loadingDialog.dismissLoading();
                        // Once a request fails, any countdown already on the button is ended; it
                        // only applies when captcha is non-null. An empty message gives no toast.
                        if (captcha != null && counter != null) {
                            counter.finish();
                            counter.cancel();
                        }
                        if (TextUtils.isEmpty(s)) return;
                        showToast(s);
                    }

                    @Override
                    public void onSuccess(SmsCodeModel o, String s, String s1) {
                        loadingDialog.dismissLoading();
                        // A voice-code success stops any running countdown so the button is usable
                        // again. A text-code success starts a 60 * 1000 = 60000 ms countdown.
                        if (isVoice) {
                            showToast("语音验证码发送成功，请注意接听电话！");
                            if (counter != null) {
                                counter.finish();
                                counter.cancel();
                            }
                        } else {
                            showToast("验证码发送成功，请注意查收");
                            initCounter(60 * 1000);
                        }
                    }
                });
    }

    private void getVoiceCode() {
        // The intersection cast makes the lambda Serializable as well as an OnButtonClickListener;
        // autoClose closes the dialog on either button.
        DialogFactory.newTipBuilder()
                .left("取消")
                .leftStyle(R.style.TextBlack18N)
                .autoClose(true)
                .rightClickListener((OnButtonClickListener & Serializable) dialog -> getNewCode())
                .right("发送")
                .rightStyle(R.style.TextOrange18N)
                .content("系统将通过电话语音告知验证码，请注意接听").show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        // getSurplusTime is stored as whole seconds, the unit initData multiplies by 1000.
        if (counter != null && counter.isRunning()) {
            preferencesUtil.saveLong(LASTTIME, System.currentTimeMillis());
            preferencesUtil.saveInt(SURPLUSTIME, counter.getSurplusTime());
        }
        super.onDestroy();
    }

    private void initCounter(long surplusTime) {
        // The counter is built once. Later calls reuse it, so a different duration passed
        // afterwards does not change it; this includes the 60000 ms after a resumed countdown.
        if (counter == null) {
            counter = new NewRegisterCounter(surplusTime, 1000, viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).view(Button.class), this);
        }
        // A running counter is not restarted; starting one dims the button to 0.3 opacity and
        // colours its text "#FF6C00".
        if (!counter.isRunning()) {
            counter.startTime();
            viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).view(Button.class).setAlpha(Float.parseFloat("0.3"));
            counter.setTextColor("#FF6C00");
        }
    }

    @Override
    public void onfinish() {
        // Callback from NewRegisterCounter when the countdown ends: it restores full opacity and
        // sets the label to "重新发送" (resend).
        viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).view(Button.class).setAlpha(Float.parseFloat("1"));
        viewQuery.id(R.id.activity_modify_phone_second_btn_getCode).text("重新发送");
    }
}
