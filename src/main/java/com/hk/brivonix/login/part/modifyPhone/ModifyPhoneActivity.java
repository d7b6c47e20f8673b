/*
 * Runs the first step of changing the bound phone number: it shows the current number masked,
 * sends an SMS or voice verification code to it, and checks the code the user types before opening
 * the next step. Server calls go through ModifyPhonePresenter, which answers through the
 * ModifyPhoneContract.View callbacks below. A NewRegisterCounter throttles resends; onDestroy
 * writes its remaining time to SharedPreferences, and the next initData restores it. The number
 * comes from the launching Intent, or from a personal-info request when the Intent has none.
 */
package com.hk.brivonix.login.part.modifyPhone;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.model.CustomerTelModel;
import com.hk.brivonix.login.model.PersonalInfoResult;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.model.VerifyCodeModel;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.brivonix.login.util.NewRegisterCounter;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import java.io.Serializable;

/**
 * 绑定手机号  Activity，修改手机号第一步
 */
@Route(path = "/login/modifyPhone")
public class ModifyPhoneActivity extends StudentBaseActivity implements ModifyPhoneContract.View, View.OnClickListener, NewRegisterCounter.OnButtonColorListener {

    private LoadingDialog loadingDialog;
    /**
     * LASTTIME and SURPLUSTIME form a pair: onDestroy writes both together and initData clears
     * both together.
     */
    private final String LASTTIME = "MODIFY_PHONE_LT";//上次倒计时停止的绝对时间
    private final String SURPLUSTIME = "MODIFY_PHONE_ST";//第一次点击时，剩余的时间
    private SharedPreferencesUtil preferencesUtil;
    private NewRegisterCounter counter = null;

    /**
     * Set by the click handlers and read in onGetNewCodeSuccess to choose between stopping the
     * counter and starting a 60-second one.
     */
    private boolean isVoice = false;//是否是语音验证码
    private boolean isInternationnalPhone;
    private String captcha = null;
    /**
     * phone is the raw number sent to the server, phoneNum is its masked display form, and
     * tel_number is the support number from the server.
     */
    private String phone, phoneNum, tel_number;
    private ModifyPhonePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_modify_phone_first;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(this);
        //倒计时管理工具
        preferencesUtil = SharedPreferencesUtil.cerateShare(this);
        //倒计时
        long lastTime = preferencesUtil.readLong(LASTTIME);//上次停止倒计时的绝对时间
        int surplusTime = preferencesUtil.readInt(SURPLUSTIME);//第一次点击时，剩余的时间


        // A zero lastTime is treated as no saved countdown.
        if (lastTime != 0) {
            long currentTime = System.currentTimeMillis();
            // 说明：currentTime - lastTime得到的是两个时间点之间的毫秒数
            if (currentTime - lastTime < surplusTime * 1000) {// 计算差值是否小于规定的倒计时时间
                long diff = (currentTime - lastTime) / 1000;// 计算差多少秒
                long timeValue = surplusTime - diff;// 还剩多少秒
                initCounter(timeValue * 1000);// 以剩余时间重新启动倒计时
            }
            //时间到了清空，2者传递需要同时存在
            preferencesUtil.clean(LASTTIME);
            preferencesUtil.clean(SURPLUSTIME);
        }


        // presenter is assigned in setupContent, so this call needs setupContent to have run
        // first.
        presenter.getCustomerTel(this);

        //初始化极验
        CaptchaUtil.getInstance().initGeeTest(this);
    }

    /**
     * @param time     倒计时长
     */
    private void initCounter(long time) {
        // An existing counter is reused, so the time argument takes effect only when the counter
        // is first created.
        if (counter == null) {
            counter = new NewRegisterCounter(time, 1000, viewQuery.id(R.id.activity_modify_phone_first_btn_getCode).view(Button.class), this);

        }


        // The guard stops a running countdown from restarting. The button is dimmed to 0.3 alpha
        // while counting, and onfinish restores it to 1.
        if (!counter.isRunning()) {
            counter.startTime();
            viewQuery.id(R.id.activity_modify_phone_first_btn_getCode).view(Button.class).setAlpha(Float.parseFloat("0.3"));
            counter.setTextColor("#FF6C00");
        }
    }


    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setTitleString("修改绑定手机");
        setDefaultLeftIcon();
        registerListener();
        // Next step stays disabled until the code field has text; doAfterTextChanged toggles it on
        // every edit.
        query.id(R.id.activity_modify_phone_first_btn_nextStep).enable(false);
        EditText verifyCodeEdit = query.id(R.id.activity_modify_phone_first_edit_verifyCode).view(EditText.class);
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doAfterTextChanged(s, verifyCodeEdit);

            }
        });
        //Presenter
        showProgressDialog();
        presenter = new ModifyPhonePresenter(this);
        phone = getIntent().getStringExtra("phone");
        isInternationnalPhone = getIntent().getBooleanExtra("is_international_phone", false);
        if (TextUtils.isEmpty(phone)) {
            presenter.getPersonalInfo(this);
        } else {
            // Masks the middle four digits of an 11-digit run, e.g. "12345678901" becomes "123
            // **** 8901". A string without such a run is left unchanged.
            phoneNum = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
            showPhoneNumAndVoiceCode(phoneNum);
            dismissProgressDialog();
        }

    }

    private void doAfterTextChanged(Editable s, EditText verifyCodeEdit) {
        if (s != null && s.length() > 0) {
            viewQuery.id(R.id.activity_modify_phone_first_btn_nextStep).enable(true);
            verifyCodeEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewQuery.id(R.id.activity_modify_phone_first_btn_nextStep).enable(false);
            verifyCodeEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void registerListener() {
        viewQuery.id(R.id.activity_modify_phone_first_btn_getCode).clicked(this);
        viewQuery.id(R.id.activity_modify_phone_first_btn_nextStep).clicked(this);
        viewQuery.id(R.id.activity_modify_phone_first_txt_getVoiceCode).clicked(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_modify_phone_first_btn_getCode) {

            // The button stays disabled for 2 s, until avoidFastClick re-enables it; the counter
            // separately dims it while counting.
            viewQuery.id(R.id.activity_modify_phone_first_btn_getCode).enable(false);
            avoidFastClick();
            isVoice = false;
            captcha = null;
            getNewCode();
        }
        if (v.getId() == R.id.activity_modify_phone_first_btn_nextStep) {
            // Codes shorter than six characters are rejected locally and no request is sent.
            if (viewQuery.id(R.id.activity_modify_phone_first_edit_verifyCode).view(EditText.class).getText().toString().length() < 6) {
                showToast("请输入正确的验证码");
                return;
            }
            verifySmsCode(viewQuery.id(R.id.activity_modify_phone_first_edit_verifyCode).view(EditText.class).getText().toString());

        }


        // Voice codes first show a confirmation dialog; getNewCode runs only from its right
        // button.
        if (v.getId() == R.id.activity_modify_phone_first_txt_getVoiceCode) {
            captcha = null;
            isVoice = true;
            getVoiceCode();
        }
    }


    /**
     * 验证码验证 第一步
     */

    private void verifySmsCode(String msgCode) {
        showProgressDialog();
        HttpParams params = new HttpParams();
        params.addV1("mobile", phone);
        params.addV1("verifyCode", msgCode);
        params.addV1("type", 1);
        presenter.getVerifySmsCode(this, params);

    }

    @Override
    public void onGetVerifySmsCodeSuccess(VerifyCodeModel data, String msg, String info) {
        dismissProgressDialog();
        // Null data and isSuccess false are both reported as a wrong code.
        if (data != null && data.isSuccess) {
            ModifyPhoneNextStepActivity.start(this);
        } else {
            ToastUtils.showShortToast(this, "验证码错误");
        }
    }

    @Override
    public void onGetVerifySmsCodeFail(int code, String msg) {
        dismissProgressDialog();
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void onGetCustomerTelSuccess(CustomerTelModel data, String msg) {
        // An empty support number falls back to the string resource, the same text the fail
        // callback shows.
        tel_number = data.phone;
        if (!TextUtils.isEmpty(tel_number)) {
            viewQuery.id(R.id.activity_modify_phone_first_txt_customer_help).text("修改绑定手机需要验证当前手机号与新手机号，如果当前手机号遗失或无法收到验证码，请致电客服" + tel_number + "协助修改");
        } else {
            viewQuery.id(R.id.activity_modify_phone_first_txt_customer_help).text("修改绑定手机需要验证当前手机号与新手机号，如果当前手机号遗失或无法收到验证码，请致电客服" + getResources().getString(R.string.login_service_tel) + "协助修改");

        }
    }

    @Override
    public void onGetCustomerTelFail(int code, String msg) {
        viewQuery.id(R.id.activity_modify_phone_first_txt_customer_help).text("修改绑定手机需要验证当前手机号与新手机号，如果当前手机号遗失或无法收到验证码，请致电客服" + getResources().getString(R.string.login_service_tel) + "协助修改");

    }

    /**
     * 获取新的验证码
     */
    private void getNewCode() {
        // phone is empty when neither the Intent nor the personal-info request supplied it.
        if (TextUtils.isEmpty(phone)) {
            showToast("请返回，重新进入获取手机号");
            return;
        }
        loadingDialog.showLoading();
        presenter.getNewCode(this, phone, isVoice);

    }

    @Override
    public void onGetNewCodeSuccess(SmsCodeModel result, String msg, String info) {
        loadingDialog.dismissLoading();
        // A voice success ends any running countdown. An SMS success starts a 60-second one (60 *
        // 1000 = 60000 ms).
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

    @Override
    public void onGetNewCodeFail(int code, String msg) {
        loadingDialog.dismissLoading();
        // The counter is stopped only when captcha is set and a counter exists.
        if (captcha != null && counter != null) {
            counter.finish();
            counter.cancel();
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }

    }

    private void getVoiceCode() {
        DialogFactory.newTipBuilder().left("取消").leftStyle(R.style.TextBlack18N)
                .autoClose(true)
                .rightClickListener((OnButtonClickListener & Serializable) dialog -> getNewCode())
                .right("发送").rightStyle(R.style.TextOrange18N)
                .content("系统将通过电话语音告知验证码，请注意接听")
                .show(getSupportFragmentManager());

    }


    /**
     * Called by NewRegisterCounter when the countdown ends; resets the button for a resend.
     */
    @Override
    public void onfinish() {
        viewQuery.id(R.id.activity_modify_phone_first_btn_getCode).view(Button.class).setAlpha(Float.parseFloat("1"));
        viewQuery.id(R.id.activity_modify_phone_first_btn_getCode).view(Button.class).setText("重新发送");
    }

    private void avoidFastClick() {//防止快速点击，2s后恢复点击按钮功能
        // The no-argument Handler posts to the calling thread's Looper, here the UI thread, so the
        // button can be touched safely.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewQuery.id(R.id.activity_modify_phone_first_btn_getCode).enable(true);
            }
        }, 2000);
    }

    /**
     * Uses request code 100, which onActivityResult checks when results are passed back.
     */
    public static void start(Activity activity, String phone, boolean isInternaionalPhone) {
        Intent intent = new Intent(activity, ModifyPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("is_international_phone", isInternaionalPhone);
        activity.startActivityForResult(intent, 100);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPhoneActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result under request code 100 is passed up to the caller, and this step closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGetPersonalInfoSuccess(PersonalInfoResult result, String msg, String info) {
        dismissProgressDialog();
        // Assumes result.item and its mobile are non-null.
        phone = result.item.mobile;
        phoneNum = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
        isInternationnalPhone = result.item.isInternalMobile;
        showPhoneNumAndVoiceCode(phoneNum);
    }

    @Override
    public void onGetPersonalInfoFail(int code, String msg) {
        dismissProgressDialog();
        ToastUtils.showShortToast(this, msg);
    }

    private void showPhoneNumAndVoiceCode(String phoneNum) {
        viewQuery.id(R.id.activity_modify_phone_first_phone_number).view(TextView.class).setText(phoneNum);
        // The voice-code link is shown only for international numbers.
        if (isInternationnalPhone) {
            viewQuery.id(R.id.activity_modify_phone_first_txt_getVoiceCode).visible();
        } else {
            viewQuery.id(R.id.activity_modify_phone_first_txt_getVoiceCode).gone();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a running countdown is saved, with the absolute current time and the seconds still
        // left, for initData to restore.
        if (counter != null) {
            if (counter.isRunning()) {
                preferencesUtil.saveLong(LASTTIME, System.currentTimeMillis());//这里是要保存系统绝对时间
                preferencesUtil.saveInt(SURPLUSTIME, counter.getSurplusTime());
            }
        }
        super.onDestroy();
        // Releases the GeeTest captcha set up by initGeeTest in initData.
        CaptchaUtil.getInstance().destroy();
    }
}
