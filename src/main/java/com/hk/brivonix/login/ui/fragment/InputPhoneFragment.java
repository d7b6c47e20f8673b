/*
 * Collects and formats a phone number as the first step of login, phone binding or password
 * recovery, and then starts an SMS code request. bindViews reads a MiddlewareModel from the
 * arguments, and onDestroyView writes it back with the button and error state so a recreated view
 * can restore them. A text watcher reformats input into 3-4-4 groups and enables the next button
 * once enough digits are present. Pressing next either sends an SMS code directly or, when
 * binding, first checks the number through InputPhoneViewModel. Both results arrive through
 * LiveData observers registered in onActivityCreated, and a successful send navigates to the code
 * fragment.
 */
package com.hk.brivonix.login.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.common.LoginConstant.ErrorCode;
import com.hk.brivonix.login.model.CheckMobileModel;
import com.hk.brivonix.login.model.LoginButtonStatus;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.route.LoginJumper;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.brivonix.login.util.ExchangeUtil;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.SoftInputUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.regex.Pattern;

/**
 * 登录第一步：输入手机号码
 */
public class InputPhoneFragment extends StudentBaseFragment implements View.OnClickListener {

    /**
     * Values of mType, taken from the model's loginType. The code page receives its own loginType,
     * chosen in the SMS observer.
     */
    public static final int LOGIN = 0;
    public static final int BIND = 1;
    public static final int FORGET_PWD = 2;
    /**
     * 表明当前操作的类型0、登录（密码 + 验证码）1、绑定手机号码 2、忘记密码
     */
    private int mType;

    /**
     * Obtained once per fragment instance in onActivityCreated; its check result decides
     * mNextLoginType before any SMS code is sent in bind mode.
     */
    private InputPhoneViewModel mViewModel;
    private InputCodeViewModel mInputCodeViewModel;

    //国家区号
    private String mCountryCode = "+86";

    /**
     * An 11-digit mainland number plus the two spaces the 3-4-4 format inserts, for example "138
     * 1234 5678".
     */
    public static final int CHINA_LENGTH = 13;
    /**
     * Compared with the raw field length, spaces included, when the country code changes.
     */
    public static final int FOREIGN_MIN_LENGTH = 8; // 国外最小
    public static final int FOREIGN_MAX_LENGTH = 22;
    //手机号码
    private String mPhoneNumber;

    /**
     * Shared by the watcher, the keyboard helpers and onActivityResult; it is the same view that
     * adjustInputFilter looks up by id.
     */
    private EditText mPhoneEditText;

    //临时存储手机号与类型
    private MiddlewareModel mMiddlewareModel;

    // 绑定时下一页面使用的类型
    private int mNextLoginType;

    /**
     * 根据国家区号看是否需要调整EditText的filter属性
     */
    private void adjustInputFilter() {
        // The length filter caps typed input at the formatted length. The watcher also trims
        // longer formatted text, such as pasted text, to the same limits.
        if ("+86".equals(mCountryCode)) {
            viewQuery.id(R.id.login_fragment_input_edit_phone)
                    .view(EditText.class).setFilters(new InputFilter[]{new InputFilter.LengthFilter(CHINA_LENGTH)});
        } else {
            viewQuery.id(R.id.login_fragment_input_edit_phone)
                    .view(EditText.class).setFilters(new InputFilter[]{new InputFilter.LengthFilter(FOREIGN_MAX_LENGTH)});
        }
    }

    /**
     * Applies a button state saved by saveState and then clears it from the arguments, so it is
     * used once. It returns true in that case so the caller skips its own digit-count check and
     * the restored state is not overwritten.
     */
    private boolean restoreSate() {
        if (getArguments() != null) {
            LoginButtonStatus loginButtonStatus = (LoginButtonStatus) getArguments().getSerializable("login_button_status");
            if (loginButtonStatus != null) {
                viewQuery.id(R.id.login_fragment_input_next).enable(loginButtonStatus.enable);
                if (!TextUtils.isEmpty(loginButtonStatus.errorMsg)) {
                    viewQuery.id(R.id.login_fragment_input_phone_wrong_number).visible();
                    viewQuery.id(R.id.login_fragment_input_phone_wrong_number).text(loginButtonStatus.errorMsg);
                } else {
                    viewQuery.id(R.id.login_fragment_input_phone_wrong_number).gone();
                }
                // Clearing the key means later edits fall back to the normal digit-count rule.
                getArguments().putSerializable("login_button_status", null);
                return true;
            }
        }
        return false;
    }

    /**
     * Records whether next is enabled and, only when the error label is shown, its text. Nothing
     * is stored when the fragment has no arguments.
     */
    private void saveState() {
        LoginButtonStatus loginButtonStatus = new LoginButtonStatus();
        loginButtonStatus.enable = viewQuery.id(R.id.login_fragment_input_next).view().isEnabled();
        if (viewQuery.id(R.id.login_fragment_input_phone_wrong_number).view().getVisibility() == View.VISIBLE) {
            loginButtonStatus.errorMsg = viewQuery.id(R.id.login_fragment_input_phone_wrong_number).view(TextView.class).getText().toString();

        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        arguments.putSerializable("login_button_status", loginButtonStatus);
    }

    /**
     * Disabling next here keeps it off until the watcher recounts digits on the next edit, which
     * also hides this label again.
     */
    private void showWrongMessage(String message) {
        viewQuery.id(R.id.login_fragment_input_next).enable(false);
        viewQuery.id(R.id.login_fragment_input_phone_wrong_number).visible();
        viewQuery.id(R.id.login_fragment_input_phone_wrong_number).text(message);
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // The model arrives under "object"; onDestroyView stores it back under the same key so a
        // returning view sees the latest phone and country code.
        mMiddlewareModel = getArguments() != null ? (MiddlewareModel) getArguments().getParcelable("object") : null;
        // loginType is read on the next line, so copy has to return a model even when the argument
        // is absent.
        mMiddlewareModel = MiddlewareModel.copy(mMiddlewareModel);
        mType = mMiddlewareModel.loginType;
        if (!TextUtils.isEmpty(mMiddlewareModel.phoneCode)) {
            mCountryCode = mMiddlewareModel.phoneCode;
        }
        viewQuery.id(R.id.login_fragment_input_phone_text_inter).view(TextView.class).setText(mCountryCode);


        if (mType == FORGET_PWD) {
            viewQuery.id(R.id.login_fragment_input_phone_go_pwd).gone();
        }
        mPhoneEditText = (EditText) viewQuery.id(R.id.login_fragment_input_edit_phone).view();
        // Posting waits until the view is laid out. The mHasPaused check skips opening the
        // keyboard if the fragment was paused before the post ran.
        mPhoneEditText.post(() -> {
            if (mHasPaused) {
                return;
            }
            SoftInputUtils.openSoftInputMethod(mPhoneEditText);
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.collapseSoftInputMethod(getContext());
            }
        });

        mPhoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // An emptied field needs no reformatting; afterTextChanged still hides the delete
                // icon and disables next.
                if (text == null || text.length() == 0) {
                    return;
                }
                // 按 3-4-4 格式插入空格
                StringBuilder sb = new StringBuilder();
                // The loop keeps every non-space character, plus whatever sits at positions 3 and
                // 8. A space is then inserted before the character that makes the builder 4 or 9
                // long. For typed "1381", positions 0-2 give "138" and the fourth digit makes
                // "1381", which becomes "138 1".
                for (int i = 0; i < text.length(); i++) {
                    if (i == 3 || i == 8 || text.charAt(i) != ' ') {
                        sb.append(text.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }

                // Calling setText fires this watcher again. This equality check ends that
                // recursion once the text is already formatted.
                if (!sb.toString().equals(text.toString())) {
                    // The cursor goes to just after the edited character. When that spot now holds
                    // an inserted space, it moves one further on insertion (before == 0) or one
                    // back on deletion. For example, typing the fourth digit gives start 3, a
                    // space at 3 and index 5, right after the new digit.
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

                    // Over-long formatted text, such as a paste, is cut to the limit for the
                    // current country code and the cursor is put at the end; the normal cursor
                    // logic is skipped.
                    if ("+86".equals(mCountryCode) && sb.length() > CHINA_LENGTH) {
                        sb = new StringBuilder(sb.substring(0, CHINA_LENGTH));
                        mPhoneEditText.setText(sb.toString());
                        mPhoneEditText.setSelection(sb.length());
                        return;
                    }
                    if (!"+86".equals(mCountryCode) && sb.length() > FOREIGN_MAX_LENGTH) {
                        sb = new StringBuilder(sb.substring(0, FOREIGN_MAX_LENGTH));
                        mPhoneEditText.setText(sb.toString());
                        mPhoneEditText.setSelection(sb.length());
                        return;
                    }
                    // Text made only of spaces is cleared, with the cursor at 0.
                    if (sb.toString().replace(" ", "").length() == 0) {
                        sb.replace(0, sb.length(), "");
                        index = 0;
                    }
                    mPhoneEditText.setText(sb.toString());

                    // When more characters were inserted than the edit offset, for example a paste
                    // at the start, the cursor jumps to the end.
                    if (count > start) {
                        index = sb.length();
                    }
                    // setSelection throws when the index is past the text, so an out-of-range
                    // index leaves the cursor where setText put it.
                    if (index <= sb.length()) {
                        mPhoneEditText.setSelection(index);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The digit threshold ignores spaces: 11 for +86 and 7 for any other code. For
                // example, "138 1234 567" has 10 digits and keeps next disabled under +86.
                int wordNum = "+86".equals(mCountryCode) ? 11 : 7;
                viewQuery.id(R.id.login_fragment_input_phone_wrong_number).gone();
                if (s.toString().length() > 0) {
                    viewQuery.id(R.id.login_fragment_input_img_delete).view(ImageView.class).setVisibility(View.VISIBLE);
                } else {
                    viewQuery.id(R.id.login_fragment_input_img_delete).view(ImageView.class).setVisibility(View.GONE);
                }
                // The first change after the view is recreated restores the saved enable and error
                // state instead of recounting digits.
                if (restoreSate()) return;
                if (s.toString().replace(" ", "").length() >= wordNum) {
                    viewQuery.id(R.id.login_fragment_input_next).view(TextView.class).setEnabled(true);
                } else {
                    viewQuery.id(R.id.login_fragment_input_next).view(TextView.class).setEnabled(false);
                }
            }
        });


        // Applied after the watcher is attached so the length cap matches the country code
        // restored from the model.
        adjustInputFilter();
        viewQuery.id(R.id.login_fragment_input_phone_image_close).view(ImageView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_input_phone_text_inter).view(TextView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_input_img_arrow).view(ImageView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_input_img_delete).view(ImageView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_input_next).view(TextView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_input_phone_go_pwd).clicked(this);

        // Binding retitles the page and hides the password-login and phone-label views. The show
        // events use different ids for bind and the other types.
        if (mType == BIND) {
            HubbleUtil.onShowEventV2(getContext(), "3966966063458304", null);
            viewQuery.id(R.id.login_fragment_input_phone_text_title).view(TextView.class).setText("绑定手机号");
            viewQuery.id(R.id.login_fragment_input_phone_go_pwd).gone();
            viewQuery.id(R.id.login_fragment_input_phone_text_phone).gone();
        } else {
            HubbleUtil.onShowEventV2(getContext(), "3967099897800704", null);
        }
    }

    @Override
    public void onDestroyView() {
        // Writing the code and model back lets bindViews restore them when this fragment's view is
        // rebuilt, for example after returning from a later step.
        mMiddlewareModel.phoneCode = mCountryCode;
        if (getArguments() != null) {
            getArguments().putParcelable("object", mMiddlewareModel);
        }
        saveState();
        super.onDestroyView();
    }

    @Override
    protected void initData() {

    }

    /**
     * Set in onPause and cleared in onResume; read only by the keyboard post in bindViews.
     */
    private boolean mHasPaused;

    @Override
    public void onPause() {
        super.onPause();
        mHasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasPaused = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_input_phone_fragment;
    }

    //选择国家区号页面回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is opened right away and again after 100 ms.
        mPhoneEditText.postDelayed(() -> SoftInputUtils.openSoftInputMethod(mPhoneEditText), 100);
        SoftInputUtils.openSoftInputMethod(mPhoneEditText);
        // Only request code 1 with RESULT_OK and a non-null intent is handled. An unchanged
        // country code leaves the field and button as they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String countryCode = data.getStringExtra("countryCode");
            if (!mCountryCode.equals(countryCode)) {
                viewQuery.id(R.id.login_fragment_input_phone_text_inter).view(TextView.class).setText(countryCode);
                mCountryCode = countryCode;

                //清空错误提示
                mMiddlewareModel.phoneCode = mCountryCode;
                viewQuery.id(R.id.login_fragment_input_phone_wrong_number).gone();
                int length = mPhoneEditText.getText().toString().length();

                //自动适配
                if ("+86".equals(mCountryCode)) {
                    // Switching to +86 enables next only at exactly 13 characters. Longer text is
                    // cut to its first 13 characters with spaces removed, and setText sends it
                    // back through the watcher for regrouping and re-evaluation.
                    if (length >= CHINA_LENGTH) {
                        if (length == CHINA_LENGTH) {
                            viewQuery.id(R.id.login_fragment_input_next).enable(true);

                        } else {
                            mPhoneEditText.setText(mPhoneEditText.getText().subSequence(0, 13).toString().replace(" ", ""));
                        }
                    } else {
                        viewQuery.id(R.id.login_fragment_input_next).enable(false);
                    }
                } else {
                    // Other codes compare the raw length, spaces included, with 8. For example,
                    // "123 4567" is 8 long and enables next.
                    if (length >= FOREIGN_MIN_LENGTH) {
                        viewQuery.id(R.id.login_fragment_input_next).enable(true);
                    } else {
                        viewQuery.id(R.id.login_fragment_input_next).enable(false);
                    }
                }

                // Runs last so any truncation above is not blocked by the old length filter.
                adjustInputFilter();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Rapid repeat clicks are dropped before any branch runs.
        if (!DoubleClickUtils.canClick(view)) {
            return;
        }
        //关闭页面
        if (id == R.id.login_fragment_input_phone_image_close) {
            NavHostFragment.findNavController(this).navigateUp();
            SoftInputUtils.collapseSoftInputMethod(getContext());
        } else if (id == R.id.login_fragment_input_phone_go_pwd) { // 密码登录
            Bundle bundle = new Bundle();
            // Spaces are stripped so the password page receives bare digits along with the current
            // country code.
            mMiddlewareModel.phone = mPhoneEditText.getText().toString().replace(" ", "");
            mMiddlewareModel.phoneCode = mCountryCode;
            bundle.putParcelable("object", mMiddlewareModel);
            NavHostFragment.findNavController(this).navigate(R.id.action_inputPhoneFragment_to_inputPasswordFragment, bundle);

        }
        //进入地区列表页面
        else if (id == R.id.login_fragment_input_phone_text_inter || id == R.id.login_fragment_input_img_arrow) {
            LoginJumper.chooseCountryCode(getActivity());
        }
        //清除手机号码
        else if (id == R.id.login_fragment_input_img_delete) {
            // Clearing the text goes through the watcher, which hides the delete icon and disables
            // next.
            viewQuery.id(R.id.login_fragment_input_edit_phone).view(EditText.class).setText("");
        }
        //验证码登录
        else if (id == R.id.login_fragment_input_next) {
            if (mType == BIND) {
                HubbleUtil.onClickEventV2(getContext(), "3966978419943424", null);
            }
            BJRemoteLog.w("输入手机号，用户点击获取验证码", 2);
            // The formatted text is reduced to digits before it is validated and sent.
            mPhoneNumber = viewQuery.id(R.id.login_fragment_input_edit_phone).view(EditText.class).getText().toString().replace(" ", "");
            SoftInputUtils.collapseSoftInputMethod(getContext());

            // Only +86 numbers are checked locally, and they must be 1 followed by 10 digits.
            // Other codes go straight to the server.
            if (mCountryCode.equals("+86") && !Pattern.compile("^1\\d{10}$").matcher(mPhoneNumber).matches()) {
                BJRemoteLog.w("输入手机号，用户点击获取验证码，手机号输入有误", 2);
                showWrongMessage("手机号输入有误");
                return;
            }
            BJRemoteLog.w("输入手机号，用户点击获取验证码，检测手机号请求开始", 2);
            mMiddlewareModel.phone = mPhoneNumber;

            // The dialog is closed by whichever observer receives the final result. In bind mode
            // it stays open across the check and the SMS request that follows it.
            showProgressDialog();
            if (mType == BIND) {    // 绑定
                BJRemoteLog.w("输入手机号，用户点击下一步，检测手机号请求开始", 2);
                // Binding checks the number first with an empty captcha token. The check observer
                // then sets mNextLoginType and sends the SMS code itself.
                mViewModel.checkMobile(ExchangeUtil.change(mPhoneNumber, mCountryCode), "", mMiddlewareModel.unionid);
            } else {
                mInputCodeViewModel.sendSmsCode(getActivity(), "login", ExchangeUtil.change(mMiddlewareModel.phone,
                        mMiddlewareModel.phoneCode), false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The number saved in the model is put into the field only when the view model has not yet
        // been obtained. That setText also runs the watcher, which can consume the state saved by
        // saveState.
        if (mViewModel == null) {
            mViewModel = new ViewModelProvider(this).get(InputPhoneViewModel.class);
            mPhoneEditText.setText(mMiddlewareModel.phone);
        }

        mInputCodeViewModel = new ViewModelProvider(this).get(InputCodeViewModel.class);
        // Observing with the view lifecycle stops delivery once the view is destroyed, and a new
        // observer is added each time the view is recreated.
        mInputCodeViewModel.getSendCodeLiveData().observe(getViewLifecycleOwner(), new Observer<SmsCodeModel>() {
            @Override
            public void onChanged(SmsCodeModel model) {
                dismissProgressDialog();
                if (model.isApiSuccess) {
                    showToast("验证码发送成功");
                    Bundle bundle = new Bundle();
                    // Each branch passes a copy, so the loginType for the code page does not
                    // change this fragment's own type. Bind uses the value chosen by the check
                    // result, password recovery uses 1 and login uses 0.
                    if (mType == BIND) {
                        MiddlewareModel middlewareModel = MiddlewareModel.copy(mMiddlewareModel);
                        middlewareModel.loginType = mNextLoginType;
                        bundle.putParcelable("object", middlewareModel);
                        NavHostFragment.findNavController(InputPhoneFragment.this).navigate(R.id.action_inputPhoneFragment_to_inputCodeFragment, bundle);
                    } else if (mType == FORGET_PWD) {
                        mMiddlewareModel.phoneCode = mCountryCode;
                        MiddlewareModel middlewareModel = MiddlewareModel.copy(mMiddlewareModel);
                        middlewareModel.loginType = 1;
                        bundle.putParcelable("object", middlewareModel);
                        NavHostFragment.findNavController(InputPhoneFragment.this).navigate(R.id.action_inputPhoneFragment_to_inputCodeFragment, bundle);
                    } else { // 登录
                        mMiddlewareModel.phoneCode = mCountryCode;
                        MiddlewareModel middlewareModel = MiddlewareModel.copy(mMiddlewareModel);
                        middlewareModel.loginType = 0;
                        bundle.putParcelable("object", middlewareModel);
                        NavHostFragment.findNavController(InputPhoneFragment.this).navigate(R.id.action_inputPhoneFragment_to_inputCodeFragment, bundle);
                    }
                } else {
                    // Parameter errors show inline with any trailing parenthesised part removed;
                    // for example, "Invalid number(1001)" becomes "Invalid number". GEE_TEST_ERROR
                    // shows nothing, and other failures show a toast.
                    if (model.apiCode == ErrorCode.WRONG_PARAMS_CODE) {
                        int index = model.message.lastIndexOf('(');
                        if (index != -1) {
                            model.message = model.message.substring(0, index);
                        }
                        showWrongMessage(model.message);
                    } else if (model.apiCode != ErrorCode.GEE_TEST_ERROR) {
                        ToastUtils.showShortToast(model.message);
                    }
                }
            }
        });

        mViewModel.getCheckMobileLiveData().observe(getViewLifecycleOwner(), new Observer<CheckMobileModel>() {
            @Override
            public void onChanged(CheckMobileModel checkMobileModel) {
                // A null value is ignored, and the progress dialog stays open.
                if (checkMobileModel == null){
                    return;
                }
                if (checkMobileModel.isApiSuccess) {
                    mMiddlewareModel.phone = mPhoneNumber;
                    mMiddlewareModel.phoneCode = mCountryCode;
                    if (mType == BIND) {
                        // The bind outcome picks the code page type: 3 when the number is bound to
                        // another account, 2 when it is otherwise bound, and 4 when it is not
                        // bound.
                        if (checkMobileModel.bindMobile) {
                            if ("BIND_STATUS_OTHER".equals(checkMobileModel.bindSocial)) { // 该手机号已绑定其他账号
                                mNextLoginType = 3;
                            } else {
                                mNextLoginType = 2;
                            }
                        } else {
                            mNextLoginType = 4;
                        }
                        mMiddlewareModel.phoneCode = mCountryCode;
                    }
                    mInputCodeViewModel.sendSmsCode(getActivity(), "login", ExchangeUtil.change(mMiddlewareModel.phone,
                             mMiddlewareModel.phoneCode), false);
                } else {
                    // This code starts a captcha instead of reporting an error. After validation,
                    // the check is repeated with the captcha token, and the early return keeps the
                    // progress dialog open for that retry.
                    if (checkMobileModel.apiCode == ErrorCode.NET_EAST_CODE) {
                        CaptchaUtil.Builder builder = new CaptchaUtil.Builder();
                        builder.phone = mPhoneNumber;
                        builder.code = mCountryCode;
                        builder.unionid = mMiddlewareModel.unionid;
                        builder.validateListener = middlewareModel -> mViewModel.checkMobile(
                                ExchangeUtil.change(mPhoneNumber, mCountryCode),
                                middlewareModel.captcha, mMiddlewareModel.unionid);
                        CaptchaUtil.getInstance().setBuilder(getContext(), builder).start(1);
                        return;
                    }
                    dismissProgressDialog();
                    // The same parenthesis trimming as in the SMS observer. Every other failure
                    // code here shows a toast.
                    if (checkMobileModel.apiCode == ErrorCode.WRONG_PARAMS_CODE) {
                        int index = checkMobileModel.message.lastIndexOf('(');
                        if (index != -1) {
                            checkMobileModel.message = checkMobileModel.message.substring(0, index);
                        }
                        showWrongMessage(checkMobileModel.message);
                    } else {
                        ToastUtils.showShortToast(checkMobileModel.message);
                    }

                }
            }
        });

    }
}
