/*
 * Drives a phone-plus-password login screen. bindViews wires the widgets: it formats the phone
 * field into 3-4-4 groups as the user types, strips CJK ideographs from the password, and
 * re-checks whether the login button should be enabled on every edit. login() validates the input
 * and calls the view model, and the observer set up in onActivityCreated handles failures by
 * starting a captcha, showing a lock dialog, an inline error or a toast. mCountryCode is shared by
 * the length filter, the enable rule, the +86 number pattern and the request. It changes through
 * the arguments, the country picker result in onActivityResult, and is written back to the
 * arguments in onDestroyView.
 */
package com.hk.brivonix.login.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.common.LoginConstant.ErrorCode;
import com.hk.brivonix.login.exception.NavigationException;
import com.hk.brivonix.login.interfac.HubbleEventParams;
import com.hk.brivonix.login.model.BaseModel;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.route.LoginJumper;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.brivonix.login.util.ExchangeUtil;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.SoftInputUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 密码登录界面
 */
public class InputPasswordFragment extends StudentBaseFragment implements View.OnClickListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this); its login LiveData is the only path
     * by which request results reach this screen.
     */
    private InputPasswordViewModel mViewModel;

    /**
     * Its selected state records whether the password is shown as plain text; onClick flips the
     * two together.
     */
    private ImageView mPwdVisibleController;

    EditText mPhoneEdit;

    EditText mPwdEdit;

    private MiddlewareModel mModel;

    /**
     * Stays "+86" unless the arguments carry a non-empty phoneCode or the picker returns a
     * different code. "+86" selects the 13-char filter, the exact-11-digit enable rule and the
     * leading-1 pattern check; any other value selects the 22-char, at-least-7-digit rules.
     */
    String mCountryCode = "+86";

    //页面是否处于暂停状态
    private boolean mHasPaused;

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_input_password;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(InputPasswordViewModel.class);

        // Bound to the view lifecycle, so it stops with the view. Each result dismisses the
        // progress dialog shown by login(). Only results with isApiSuccess false are handled here.
        mViewModel.getLoginLiveData().observe(getViewLifecycleOwner(), loginSuccessModel -> {

            dismissProgressDialog();

            if (!loginSuccessModel.isApiSuccess) {

                // For this code a slider captcha is started. The phone and password are read from
                // the fields again, with spaces removed, and handed to PasswordValidateListener
                // together with this fragment.
                if (loginSuccessModel.code == ErrorCode.NET_EAST_CODE) {

                    //需要滑块验证，验证通过后再次登录
                    CaptchaUtil.Builder builder = new CaptchaUtil.Builder();

                    final String pwd = mPwdEdit.getText().toString().replace(" ", "");
                    final String phone = mPhoneEdit.getText().toString().replace(" ", "");

                    builder.phone = phone;
                    builder.code = mCountryCode;
                    builder.validateListener = new PasswordValidateListener(this, pwd, phone);

                    CaptchaUtil.getInstance().setBuilder(getContext(), builder).start(1);

                } else if (loginSuccessModel.code == ErrorCode.LOCK_LOGIN || loginSuccessModel.code == ErrorCode.LOCKED_LOGIN) {
                    // 去掉消息末尾括号中的内容

                    int index = ((BaseModel) loginSuccessModel).message.lastIndexOf("(");
                    // Cuts the message at its last "(". For example "账号已锁定(1001)" becomes "账号已锁定",
                    // while a message without "(" is left as is. The model's message field is
                    // overwritten in place.
                    if (index != -1) {
                        ((BaseModel) loginSuccessModel).message = ((BaseModel) loginSuccessModel).message.substring(0, index);
                    }

                    // A tip dialog that an outside touch cannot dismiss, with a single "好的"
                    // button.
                    DialogFactory.newTipBuilder()
                            .content(((BaseModel) loginSuccessModel).message)
                            .touchOutside(false)
                            .middle("好的")
                            .autoClose(true)
                            .show(getChildFragmentManager());

                } else if (loginSuccessModel.code == ErrorCode.WRONG_PARAMS_CODE) {

                    // Trimmed the same way as the lock messages. The result is shown inline under
                    // the password, which also disables the login button.
                    int index = ((BaseModel) loginSuccessModel).message.lastIndexOf("(");
                    if (index != -1) {
                        ((BaseModel) loginSuccessModel).message = ((BaseModel) loginSuccessModel).message.substring(0, index);
                    }

                    showWrongMsg(((BaseModel) loginSuccessModel).message);

                } else {
                    // Any other failure code shows the server message, untrimmed, as a toast.
                    showToast(((BaseModel) loginSuccessModel).message);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @HubbleEventParams(
            eventId = "3967143551199232",
            eventType = 1
    )
    @Override
    protected void bindViews(ViewQuery $) {

        Bundle arguments = getArguments();

        // A missing bundle passes null to MiddlewareModel.copy. mModel is the model later passed
        // on to the forgot-password screen and stored back in the arguments.
        mModel = MiddlewareModel.copy(arguments != null ? arguments.getParcelable("object") : null);

        // An empty or null phoneCode keeps the "+86" default.
        if (!TextUtils.isEmpty(mModel.phoneCode)) {
            mCountryCode = mModel.phoneCode;
        }

        $.id(R.id.login_fragment_input_password_image_close).view(ImageView.class).setOnClickListener(this);
        $.id(R.id.login_fragment_input_password_forget_password).view(TextView.class).setOnClickListener(this);
        $.id(R.id.login_fragment_input_password_use_verify_code).view(TextView.class).setOnClickListener(this);
        $.id(R.id.login_fragment_input_password_login).view(TextView.class).setOnClickListener(this);

        // The label that shows the country code; clicking it opens the country picker.
        $.id(R.id.login_fragment_input_pwd_text_inter).clicked(this);

        $.id(R.id.login_fragment_input_pwd_delete).clicked(this);
        $.id(R.id.login_fragment_input_phone_delete).clicked(this);

        mPwdVisibleController = (ImageView) $.id(R.id.login_fragment_input_pwd_visible_controller).view();
        mPwdVisibleController.setOnClickListener(this);

        mPhoneEdit = (EditText) $.id(R.id.login_fragment_input_edit_phone).view();
        mPwdEdit = (EditText) $.id(R.id.login_fragment_input_password_pwd).view();

        // Hides the error text, shows the clear button only while there is text, and re-runs the
        // enable rule. Here the password is passed with its spaces kept, so spaces count toward
        // the 6-char minimum.
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                $.id(R.id.login_fragment_input_pwd_wrong_text).gone();

                if (s.toString().length() > 0) {
                    $.id(R.id.login_fragment_input_pwd_delete).visible();
                } else {
                    $.id(R.id.login_fragment_input_pwd_delete).gone();
                }

                textChanged(mPhoneEdit.getText().toString().replace(" ", ""), s.toString());
            }
        });

        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Nothing to format in an empty field. The afterTextChanged step still runs and
                // disables the button.
                if (s == null || s.length() == 0) {
                    return;
                }

                // 按 3-4-4 的格式插入空格
                StringBuilder sb = new StringBuilder();
                // Rebuilds the text, dropping spaces except at slots 3 and 8, and inserts a space
                // before the 4th and 9th kept char. For "13812345678": "138" is copied, appending
                // '1' gives length 4, so a space goes before it ("138 1"); the same happens at
                // length 9. The result is "138 1234 5678", 13 chars.
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }

                // Only rewrites the text when formatting changed it. setText re-enters this
                // watcher, and the second pass finds the text already formatted and stops, so
                // there is no endless loop.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor defaults to just after the edit point. If a separator now sits at
                    // start, it steps over the space when typing (before == 0) and back over it
                    // when deleting; a one-char deletion elsewhere moves it back one.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else if (before == 1) {
                        index--;
                    }

                    // 13 chars is 11 digits plus two spaces. Overlong text is cut, the cursor goes
                    // to the end, and the method returns before the usual cursor logic.
                    if ("+86".equals(mCountryCode)) {

                        if (sb.length() > 13) {
                            sb = new StringBuilder(sb.substring(0, 13));

                            mPhoneEdit.setText(sb.toString());

                            mPhoneEdit.setSelection(sb.length());

                            return;
                        }

                    } else {//其他国家

                        // Other regions allow up to 22 chars including spaces, matching the
                        // LengthFilter set in adjustInputFilter.
                        if (sb.length() > 22) {
                            sb = new StringBuilder(sb.substring(0, 22));

                            mPhoneEdit.setText(sb.toString());

                            mPhoneEdit.setSelection(sb.length());

                            return;
                        }
                    }

                    // If only spaces remain, the field is cleared and the cursor is placed at 0.
                    if (sb.toString().replace(" ", "").length() == 0) {
                        sb.replace(0, sb.length(), "");

                        index = 0;
                    }

                    mPhoneEdit.setText(sb.toString());

                    // A large insertion, such as pasting 11 digits at start 0 (count 11 > 0), puts
                    // the cursor at the end of the formatted text.
                    if (count > start) {
                        index = sb.length();
                    }

                    // Keeps setSelection within the text length so it cannot go out of range.
                    if (index <= sb.length()) {
                        mPhoneEdit.setSelection(index);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both values are passed without spaces here, unlike in the password watcher. The
                // clear button shows only if a non-space char exists.
                $.id(R.id.login_fragment_input_pwd_wrong_text).gone();

                if (s.toString().replace(" ", "").length() > 0) {
                    $.id(R.id.login_fragment_input_phone_delete).visible();
                } else {
                    $.id(R.id.login_fragment_input_phone_delete).gone();
                }

                textChanged(s.toString().replace(" ", ""), mPwdEdit.getText().toString().replace(" ", ""));
            }
        });

        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus with a non-empty number, the keyboard is opened and the clear
                // button shown; losing focus always hides the clear button.
                if (hasFocus && mPhoneEdit.getText().toString().replace(" ", "").length() > 0) {

                    SoftInputUtils.openSoftInputMethod(mPhoneEdit);
                    $.id(R.id.login_fragment_input_phone_delete).visible();
                } else {
                    $.id(R.id.login_fragment_input_phone_delete).gone();
                }
            }
        });

        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password clear button follows the same focus rule, but the test counts
                // spaces.
                if (hasFocus && mPwdEdit.getText().toString().length() > 0) {

                    $.id(R.id.login_fragment_input_pwd_delete).visible();
                } else {
                    $.id(R.id.login_fragment_input_pwd_delete).gone();
                }
            }
        });

        //过滤中文，替换为空
        List<InputFilter> filters = new ArrayList<>();

        // Existing filters, such as any from the layout, are kept, and the CJK filter is added
        // after them.
        Collections.addAll(filters, mPwdEdit.getFilters());

        filters.add(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source != null) {
                    StringBuilder builder = new StringBuilder();
                    for (char c : source.toString().toCharArray()) {
                        // Drops chars in U+4E00–U+9FFF, the CJK Unified Ideographs block. A
                        // builder is returned even when nothing was removed, so it always replaces
                        // the input.
                        if (c >= 0x4E00 && c <= 0x9FFF) {
                            continue;
                        }
                        builder.append(c);
                    }
                    return builder;
                } else {
                    return source;
                }
            }
        });

        mPwdEdit.setFilters(filters.toArray(new InputFilter[0]));


        // The IME Done action goes through login(), which ignores it while the button is disabled.
        // Returning false leaves the default action handling in place.
        mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //键盘回车事件
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });

        // A tap on the background hides the keyboard.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.collapseSoftInputMethod(getContext());
            }
        });

        $.id(R.id.login_fragment_input_pwd_text_inter).view(TextView.class).setText(mCountryCode);

        //初始化 手机号过滤器
        adjustInputFilter();

        // Set after the filter is in place, so the stored number is length-limited and passes
        // through the 3-4-4 watcher.
        mPhoneEdit.setText(mModel.phone);

        Log.e("mModel.phoneCode", mModel.phoneCode + "---" + mModel.phone);
        // 手机号完整时为密码框弹出输入法，否则为手机号框弹出
        if ("+86".equals(mModel.phoneCode)
                && !TextUtils.isEmpty(mModel.phone)
                && mModel.phone.length() == 11) {
            // Posted so the keyboard opens once the view is attached. If the fragment paused
            // before the runnable ran, it does nothing. The choice tests mModel.phoneCode, not
            // mCountryCode, so an empty phoneCode focuses the phone field.
            mPwdEdit.post(() -> {
                if (mHasPaused) {
                    return;
                }
                SoftInputUtils.openSoftInputMethod(mPwdEdit);
            });
        } else {
            mPhoneEdit.post(() -> {
                if (mHasPaused) {
                    return;
                }
                SoftInputUtils.openSoftInputMethod(mPhoneEdit);
            });
        }
    }

    //判断登陆按钮是否亮起
    final void textChanged(String phone, String pwd) {
        // Phone is expected without spaces. For +86, exactly 11 digits and at least 6 password
        // chars are needed; elsewhere at least 7 digits.
        if ("+86".equals(mCountryCode)) {
            if (phone.length() == 11 && pwd.length() >= 6) {
                viewQuery.id(R.id.login_fragment_input_password_login).enable(true);
            } else {
                viewQuery.id(R.id.login_fragment_input_password_login).enable(false);
            }
        } else {//其他国家和地区
            if (phone.length() >= 7 && pwd.length() >= 6) {
                viewQuery.id(R.id.login_fragment_input_password_login).enable(true);
            } else {
                viewQuery.id(R.id.login_fragment_input_password_login).enable(false);
            }
        }
    }

    //区号为中国时手机号最多13位（含空格），其他国家最多22位
    private void adjustInputFilter() {

        // Replaces every filter on the phone field with a single length limit that counts spaces.
        if ("+86".equals(mCountryCode)) {

            mPhoneEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(13)
            });
        } else {//其他国家

            mPhoneEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(22)
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK and a changed countryCode extra triggers an update.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String countryCode = data.getStringExtra("countryCode");
                    if (!mCountryCode.equals(countryCode)) {

                        //如果国家区号变了 就立即隐藏


                        viewQuery.id(R.id.login_fragment_input_pwd_wrong_text).gone();


                        viewQuery.id(R.id.login_fragment_input_pwd_text_inter).view(TextView.class).setText(countryCode);

                        mCountryCode = countryCode;

                        BJRemoteLog.w(InputPasswordFragment.class.getSimpleName() + "国家区号为" + countryCode, 2);

                        // Switching to +86 with 13 or more chars keeps the first 13 with spaces
                        // removed, and the watcher then regroups them. For example, "1234 5678
                        // 9012 34" becomes "12345678901" and then "123 4567 8901".
                        int length = mPhoneEdit.getText().toString().length();

                        if ("+86".equals(mCountryCode)) {
                            if (length >= 13) {
                                mPhoneEdit.setText(mPhoneEdit.getText().subSequence(0, 13).toString().replace(" ", ""));
                            }
                        }

                        // Applied after the cut. The enable rule is then recomputed, because the
                        // thresholds depend on the new code.
                        adjustInputFilter();

                        textChanged(mPhoneEdit.getText().toString().replace(" ", ""), mPwdEdit.getText().toString());
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks that DoubleClickUtils.canClick rejects are dropped before any action.
        if (!DoubleClickUtils.canClick(v)) {
            return;
        }
        if (id == R.id.login_fragment_input_password_image_close) {

            NavHostFragment.findNavController(this)
                    .navigateUp();

        } else if (id == R.id.login_fragment_input_password_forget_password) {

            BJRemoteLog.w(InputPasswordFragment.class.getSimpleName() + "点击忘记密码", 2);

            Bundle bundle = new Bundle();

            // Stores the current code, loginType 2 and the number without spaces into mModel, so
            // the next screen receives them under "object".
            mModel.phoneCode = mCountryCode;
            mModel.loginType = 2;

            mModel.phone = mPhoneEdit.getText().toString().replace(" ", "");

            bundle.putParcelable("object", mModel);

            // A navigation failure is reported to Bugly as a NavigationException and printed
            // instead of propagating.
            try {
                NavHostFragment.findNavController(this)
                        .navigate(R.id.action_inputPasswordFragment_to_inputPhoneFragment, bundle);

            } catch (Exception e) {
                CrashReport.postCatchedException(new NavigationException(e.getMessage() + "点击忘记密码"));
                e.printStackTrace();
            }
        } else if (id == R.id.login_fragment_input_password_login) {

            //点击登录
            login();
        } else if (id == R.id.login_fragment_input_password_use_verify_code) {

            BJRemoteLog.w(InputPasswordFragment.class.getSimpleName() + "点击验证码登录", 2);

            // Code login is reached by going back up the navigation stack, like the close button.
            NavHostFragment.findNavController(InputPasswordFragment.this).navigateUp();
        } else if (id == R.id.login_fragment_input_pwd_text_inter) {

            BJRemoteLog.w(InputPasswordFragment.class.getSimpleName() + "选择国家区号", 2);

            LoginJumper.chooseCountryCode(getActivity());

        } else if (id == R.id.login_fragment_input_pwd_visible_controller) {

            // Selected means plain text. HideReturnsTransformationMethod shows the characters, and
            // PasswordTransformationMethod masks them again.
            if (mPwdVisibleController.isSelected()) {

                mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPwdVisibleController.setSelected(false);
            } else {
                mPwdVisibleController.setSelected(true);
                mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // The cursor is moved to the end after switching the display mode.
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        } else if (id == R.id.login_fragment_input_phone_delete) {

            // Clearing fires the watchers, which hide the clear button and disable login.
            mPhoneEdit.setText("");
        } else if (id == R.id.login_fragment_input_pwd_delete) {

            mPwdEdit.setText("");
        }
    }

    final void login() {

        // Makes the IME path obey the same enable rule as the button.
        boolean isEnabled = viewQuery.id(R.id.login_fragment_input_password_login).view().isEnabled();

        if (!isEnabled) {
            return;
        }

        BJRemoteLog.w(InputPasswordFragment.class.getSimpleName() + "点击密码登录", 2);

        // The password sent to the server has its spaces removed, although the enable check in the
        // password watcher counted them.
        String pwd = mPwdEdit.getText().toString().replace(" ", "");

        SoftInputUtils.collapseSoftInputMethod(getContext());

        HubbleUtil.onClickEventV2(getContext(), "3967151167858688", null);

        String phone = mPhoneEdit.getText().toString().replace(" ", "");

        SoftInputUtils.collapseSoftInputMethod(getContext());

        //国内手机号须为 1 开头的 11 位数字
        if (mCountryCode.equals("+86") && !Pattern.compile("^1\\d{10}$").matcher(phone).matches()) {

            // An 11-digit +86 number enables the button, but it must also start with 1 here. For
            // example, "23812345678" is rejected inline.
            BJRemoteLog.w("输入手机号，用户点击获取验证码，手机号输入有误", 2);

            showWrongMsg("手机号输入有误");

            return;
        }

        //显示进度条
        showProgressDialog();

        // The progress dialog shown above is dismissed by the LiveData observer when the result
        // arrives.
        mViewModel.loginWithPassword("1", pwd, ExchangeUtil.change(phone, mCountryCode),
                null, null, null, null, 3);
    }

    private void showWrongMsg(String msg) {


        // The button stays disabled until an edit runs textChanged again. Any edit also hides this
        // message.
        viewQuery.id(R.id.login_fragment_input_password_login).enable(false);

        viewQuery.id(R.id.login_fragment_input_pwd_wrong_text).visible();

        viewQuery.id(R.id.login_fragment_input_pwd_wrong_text).text(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Writes the current code back into the same arguments key, so a rebuilt view's bindViews
        // restores it. mModel.phone is only updated on the forgot-password click.
        mModel.phoneCode = mCountryCode;

        if (getArguments() != null) {
            getArguments().putParcelable("object", mModel);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the keyboard runnables posted in bindViews, so they skip opening the keyboard
        // while paused.
        mHasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasPaused = false;
    }

    /**
     * Sends the same request as login() with model.captcha added and the current country code. It
     * shows no progress dialog and skips the checks in login(); results still arrive through the
     * observer.
     */
    public void loginWithCaptcha(String pwd, String phone, MiddlewareModel model) {

        mViewModel.loginWithPassword("1", pwd, ExchangeUtil.change(phone, mCountryCode),
                null, model.captcha, null, null, 3);
    }
}
