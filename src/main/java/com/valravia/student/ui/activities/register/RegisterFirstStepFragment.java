/*
 * Drives the first step of phone registration, where the user enters a phone number and a
 * verification code and accepts the service terms, then hands them to a NextStepListener. Text
 * watchers and the checkbox listener re-run the checks on every change, without toasts. The
 * results enable or disable the next button, colour the send-code button and toggle the voice-code
 * link. The send-code button and the voice dialog both go through getSmsCode, which asks the
 * server to deliver a code and shows a login prompt if the number is already registered. The next
 * button repeats the checks with toasts, then verifies the code with the server, and calls the
 * listener only if that succeeds.
 */
package com.valravia.student.ui.activities.register;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.application.AppConfig;
import com.valravia.student.common.CommonUtils;
import com.valravia.student.common.VoiceVerifyHelper;
import com.valravia.student.common.util.InputMethordUtil;
import com.valravia.student.model.CountryItem;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.TimeDownButton;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.common.lib.utils.Logger;
import com.hk.zenvenix.common.util.ToastUtils;

public class RegisterFirstStepFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives the chosen country, the phone text and the code text once the server has accepted
     * the code.
     */
    public interface NextStepListener {
        void onNextStep(CountryItem countryItem, String phone, String verifyCode);
    }

    /**
     * Request code matched in onActivityResult, where an OK result carries a CountryItem under the
     * "item" extra.
     */
    private static final int REQUEST_COUNTRY_CODE = 1002;

    /**
     * Held only in this field, not in the arguments bundle, so it is null on any instance not
     * built by newInstance; the success path checks for null before calling it.
     */
    private NextStepListener mListener;

    private EditText mInputPhoneNumEditText;

    private EditText mInputSmsCodeEditText;

    private TimeDownButton mTimeDownBtn;

    private Button mNextStepBtn;

    private View mAgreeClauseLayout;

    private CheckBox mAgreeClauseCheckBox;

    private TextView mClauseTV;

    private static final int TIME_LEVEL = 60;

    /**
     * The latest send-code request, kept so a new request or onDestroyView can cancel it first.
     */
    private BJNetCall mGetSmsCodeCall;

    /**
     * The latest code-verification request, cancelled the same way as the send-code call.
     */
    private BJNetCall mVerifySmsCodeCall;

    /**
     * Country used to choose the phone-number rule in checkPhoneNum; it starts as the default item
     * and is replaced only by a non-null picker result.
     */
    private CountryItem mCountryItem;

    private VoiceVerifyHelper mVoiceVerifyHelper;
    private TextView tvVoiceRegister;

    /**
     * Factory that sets the listener directly and attaches an empty arguments bundle.
     */
    public static RegisterFirstStepFragment newInstance(NextStepListener listener) {
        RegisterFirstStepFragment fragment = new RegisterFirstStepFragment();
        fragment.mListener = listener;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_first_step;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle
            savedInstanceState) {
        // Only looks up views; listeners and initial state are applied later in init, which relies
        // on every field here being set.
        mInputPhoneNumEditText = (EditText) parentView.findViewById(R.id
                .input_phone_num_editText);
        mNextStepBtn = (Button) parentView.findViewById(R.id.next_step_btn);
        mAgreeClauseLayout = parentView.findViewById(R.id.agree_clause_layout);
        mAgreeClauseCheckBox = (CheckBox) parentView.findViewById(R.id.agree_clause_checkBox);
        mClauseTV = (TextView) parentView.findViewById(R.id.clause_tv);
        mTimeDownBtn = (TimeDownButton) parentView.findViewById(R.id.get_sms_code_btn);
        mInputSmsCodeEditText = (EditText) parentView.findViewById(R.id.input_sms_code_editText);

        tvVoiceRegister = (TextView) parentView.findViewById(R.id.fragment_register_voice_txt_pw_login);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The voice-code link stays disabled until afterTextChanged sees a valid phone number.
        tvVoiceRegister.setEnabled(false);
        mCountryItem = CountryItem.newDefaultInstance();
        setVoiceFlagStatus(mCountryItem);
        // The timing text holds a %d placeholder for the remaining count; the finished text
        // replaces it when the countdown ends.
        mTimeDownBtn.setTimingText("重新发送(%ds)");
        mTimeDownBtn.setTimingFinishedText("重新发送");

        mNextStepBtn.setOnClickListener(this);
        mClauseTV.setOnClickListener(this);
        mAgreeClauseLayout.setOnClickListener(this);
        tvVoiceRegister.setOnClickListener(this);

        // The phone field is capped at 20 characters by its watcher; the code field is given no
        // practical cap.
        mInputPhoneNumEditText.addTextChangedListener(new EditChangedListener
                (mInputPhoneNumEditText, 20));

        mInputSmsCodeEditText.addTextChangedListener(new EditChangedListener(mInputSmsCodeEditText,
                Integer.MAX_VALUE));

        // Ticking or unticking the terms box re-evaluates whether the next button may be enabled.
        mAgreeClauseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
                () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNextBtnState();
            }
        });

        mTimeDownBtn.setTimeDownListener(new TimeDownButton.TimeDownButtonListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // Validates with toasts first, so an empty or
                                                 // malformed number never reaches the server; "0"
                                                 // asks for an SMS code.
                                                 if (checkPhoneNum(true)) {
                                                     showLoadingDialog();
                                                     getSmsCode("0");
                                                 }
                                             }

                                             @Override
                                             public void onShouldTimedown(View view) {
                                                 // While counting down the button cannot be pressed
                                                 // again and is greyed.
                                                 mTimeDownBtn.setClickable(false);
                                                 mTimeDownBtn.setTextColor(getResources()
                                                         .getColor(R.color.ns_grey_400));
                                             }

                                             @Override
                                             public void onFinishedTimedown(View view) {
                                                 // Clickable again once the count ends, but turned
                                                 // green only if the number is still valid; otherwise
                                                 // it keeps its grey colour.
                                                 mTimeDownBtn.setClickable(true);
                                                 if (checkPhoneNum(false)) {
                                                     mTimeDownBtn.setTextColor(getResources()
                                                             .getColor(R.color.green_600));
                                                 }
                                             }
                                         }
        );

        mInputPhoneNumEditText.requestFocus();

        // Runs 350 ms after focus is requested, so the keyboard opens on the phone field once the
        // screen is showing.
        mInputPhoneNumEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethordUtil.showInputMethod(getActivity(), mInputPhoneNumEditText);
            }
        }, 350);
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(R.string.common_register);
        navBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Adds one sign-in item to the bar; choosing it finishes the activity rather than opening
        // a new screen.
        navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {
            @Override
            public NavBarMenu onCreateOptionsMenu() {
                NavBarMenu menu = new NavBarMenu();
                menu.addItem(R.id.menu_logon, -1, getString(R.string.common_signin), 1, true);
                return menu;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu) {

            }

            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_logon:
                        getActivity().finish();
                        break;
                }
                // Returns false in every case, including the handled sign-in item.
                return false;
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {

    }

    /**
     * Short-circuits in order phone, code, terms, so with toasts on, only the first failing check
     * shows its message.
     */
    private boolean check(boolean isNeedToast) {
        return checkPhoneNum(isNeedToast) && checkVerifyCode(isNeedToast) && checkClause
                (isNeedToast);
    }

    /**
     * Returns true only for a non-empty trimmed number that passes the rule for the current
     * country.
     */
    private boolean checkPhoneNum(boolean isNeedToast) {
        boolean isRightPhoneNum = false;

        String phoneNum = mInputPhoneNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            if (isNeedToast) {
                ToastUtils.showLongToast(getActivity(), "请输入你的手机号");
            }
        } else {
            // For China the whole string must match, as String.matches anchors at both ends: 11
            // digits starting with 1, so "13800138000" passes and the 10-digit "1380013800" fails.
            if ("中国".equals(mCountryItem.text)) {
                if (!phoneNum.matches("^1[0-9][0-9]{9}")) {
                    if (isNeedToast) {
                        ToastUtils.showLongToast(getActivity(), "手机号不符合规范");
                    }
                } else {
                    isRightPhoneNum = true;
                }
            } else {
                // Any other country accepts 3 to 20 characters of any kind; an out-of-range number
                // also takes focus back to the phone field, even when no toast is wanted.
                int len = phoneNum.length();
                if (len < 3 || len > 20) {
                    mInputPhoneNumEditText.requestFocus();
                    if (isNeedToast) {
                        ToastUtils.showLongToast(getActivity(), "手机号不符合规范");
                    }
                } else {
                    isRightPhoneNum = true;
                }
            }
        }

        return isRightPhoneNum;
    }

    private boolean checkVerifyCode(boolean isNeedToast) {
        // Not trimmed, so a code made only of spaces counts as entered; only emptiness is checked.
        String verifyCode = mInputSmsCodeEditText.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            if (isNeedToast) {
                ToastUtils.showLongToast(getActivity(), "请输入短信验证码");
            }
            return false;
        }

        return true;
    }

    private boolean checkClause(boolean isNeedToast) {
        if (mAgreeClauseCheckBox.isChecked()) {
            return true;
        }

        if (isNeedToast) {
            ToastUtils.showLongToast(getActivity(), "请确保您已同意“示例学堂服务协议”");
        }
        return false;
    }

    private void onNextClicked() {
        // Toasts are on here because the user pressed the button; the loading dialog is only shown
        // when all checks pass.
        if (check(true)) {
            showLoadingDialog();
            registerVerifyCode();
        }
    }

    @Override
    public void onClick(View v) {
        if (mNextStepBtn.equals(v)) {
            onNextClicked();
        } else if (mClauseTV.equals(v)) {
            String url;
            // Beta and debug builds open the development clause page; any other build opens the
            // production page.
            if (AppConfig.isBeta || AppConfig.isDebug) {
                url = "http://dev-mobile.example/static/register_clause";
            } else {
                url = "https://mobile.example/static/register_clause";
            }
            ActivityJumper.intoClauseActivity(getActivity(), "使用条款", url);
        } else if (mAgreeClauseLayout.equals(v)) {
            // The whole row toggles the box, which in turn fires the checked listener and updates
            // the next button.
            mAgreeClauseCheckBox.setChecked(!mAgreeClauseCheckBox.isChecked());
        } else if (tvVoiceRegister.equals(v)) {
            showVoiceDlg();
        }
    }


    // voice: "0" sends the code by SMS, "1" delivers it by phone call
    private void getSmsCode(final String voice) {

        // Cancelling first keeps at most one send-code request in flight, so a quick second tap
        // replaces the earlier one.
        CommonUtils.cancelRequest(mGetSmsCodeCall);
        mGetSmsCodeCall = UserApi.sendSmsCode(mInputPhoneNumEditText.getText().toString(),
                "register", voice, null, new HttpListener() {
                    @Override
                    public void onSucceed(final HttpResponse result, RequestParams params) {
                        // Drops the response once the fragment is detached, since the code below
                        // needs getActivity and the views.
                        if (!isAdded()) {
                            return;
                        }
                        // Posted to the phone field so the dialog, toasts and focus changes run on
                        // the UI thread.
                        mInputPhoneNumEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                boolean registerd = false;
                                // A missing result is treated as not registered; only a true
                                // "registerd" flag in the result object leads to the login prompt.
                                if (result.hasResult()) {
                                    registerd = result.getResultJSONObject().getBoolean
                                            ("registerd");
                                }
                                // Both buttons finish the activity; no code is sent for an already
                                // registered number and no countdown starts.
                                if (registerd) {
                                    AlertDialog dilaog = new AlertDialog(
                                            getActivity());
                                    dilaog.setContentText("该手机号已经注册过,是否前去登录");
                                    dilaog.setCancelText("取消");
                                    dilaog.setConfirmText("前去登录");
                                    dilaog.setCancelClickListener(new AlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(AlertDialog alertDialog) {
                                            getActivity().finish();
                                        }
                                    });
                                    dilaog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(AlertDialog alertDialog) {
                                            getActivity().finish();
                                        }
                                    });
                                    dilaog.show();

                                } else {
                                    if ("0".equals(voice)) {
                                        ToastUtils.showLongToast(getActivity(), getString(R.string
                                                .common_send_sms_code_success_tip));
                                    }
                                    if ("1".equals(voice)) {
                                        ToastUtils.showShortToast(getActivity(), "电话拨打中,请注意接听哦!");
                                    }
                                    // Focus moves from the phone field to the code field, and the
                                    // keyboard is reopened 200 ms later for that field.
                                    mInputPhoneNumEditText.clearFocus();

                                    mInputSmsCodeEditText.requestFocus();
                                    mInputPhoneNumEditText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            InputMethordUtil.showInputMethod(getActivity(),
                                                    mInputSmsCodeEditText);
                                        }
                                    }, 200);

                                    // Only the SMS path starts the 60-second countdown; the voice
                                    // path leaves the send-code button usable.
                                    if ("0".equals(voice)) {
                                        mTimeDownBtn.startUp(60);
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message, RequestParams params) {
                        // Failures are guarded the same way; the server message is shown as given.
                        if (!isAdded()) {
                            return;
                        }
                        mInputPhoneNumEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Confirmation dialog for a voice code; it cannot be dismissed by tapping outside the panel
     * but can be by the back key.
     */
    private void showVoiceDlg() {


        AlertDialog dialog = new AlertDialog(getActivity(), 0)
                .setTitleText("获取语音验证码");
        dialog.setCanceledOnTouchOutsidePanel(false);
        dialog.setContentText("验证码将以电话形式通知您");
        dialog.setCancelable(true);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                // Calls getSmsCode with "1", skipping the phone check and the loading dialog used
                // by the SMS button; the link is only enabled while the number is valid.
                getSmsCode("1");
            }
        });
        dialog.setCancelClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {

            }
        });

        dialog.show();
    }

    /**
     * Reached only after check(true) passed in onNextClicked; any earlier verification request is
     * cancelled before a new one starts.
     */
    private void registerVerifyCode() {
        dismissLoadingDialog();
        CommonUtils.cancelRequest(mVerifySmsCodeCall);
        mVerifySmsCodeCall = UserApi.virifyRegisterCaptcha(mInputPhoneNumEditText.getText()
                        .toString().trim(), mInputSmsCodeEditText.getText()
                        .toString(), new HttpListener() {
                    @Override
                    public void onSucceed(final HttpResponse result, RequestParams params) {
                        if (!isAdded()) {
                            return;
                        }
                        // On success the values passed on are read from the fields again at this
                        // point, not captured when the request was made.
                        mInputSmsCodeEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                if (mListener != null) {
                                    mListener.onNextStep(mCountryItem,
                                            mInputPhoneNumEditText.getText().toString(),
                                            mInputSmsCodeEditText.getText().toString()
                                    );
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message, RequestParams params) {
                        if (!isAdded()) {
                            return;
                        }
                        mInputSmsCodeEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed verification keeps the user on this step with the
                                // server message; the listener is not called.
                                dismissLoadingDialog();
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        });
                    }
                }
        );
    }


    /**
     * Toast-free run of all three checks; the button is enabled only when phone, code and terms
     * all pass.
     */
    private void setNextBtnState() {
        if (check(false)) {
            mNextStepBtn.setEnabled(true);
        } else {
            mNextStepBtn.setEnabled(false);
        }
    }


    /**
     * One watcher class serves both fields and chooses its branch by comparing its own field with
     * the fragment's two fields.
     */
    class EditChangedListener implements TextWatcher {

        public static final String TAG = "INPUT_PHONE_FOR_REGISTER";

        private CharSequence temp;

        private int editStart;

        private int editEnd;

        /**
         * Upper bound on the field length; constructed as 20 for the phone field.
         */
        private int mMaxLenth = Integer.MAX_VALUE;

        private EditText mEditext;


        public EditChangedListener(EditText editext, int maxlenth) {
            mEditext = editext;
            mMaxLenth = maxlenth;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.i(TAG, "输入文本之前的状态");
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.i(TAG, "输入文字中的状态，count是一次性输入字符数");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.i(TAG, "输入文字后的状态");
            editStart = mEditext.getSelectionStart();
            editEnd = mEditext.getSelectionEnd();
            // Phone branch: colours the send-code button, trims overlong text, then updates the
            // next button.
            if (mInputPhoneNumEditText.equals(mEditext)) {
                if (checkPhoneNum(false)) {
                    // A valid number turns the button green only when no countdown is running, so
                    // the grey countdown colour is not overwritten mid-count.
                    if (!mTimeDownBtn.isTiming()) {
                        mTimeDownBtn.setTextColor(getResources()
                                .getColor(R.color.green_600));
                    }
                } else {
                    mTimeDownBtn.setTextColor(getResources()
                            .getColor(R.color.ns_grey_400));
                }
                // 限制内容最长

                Editable editable = mEditext.getText();

                int len = editable.length();
                // Example with a limit of 20: pasting 25 characters with the cursor at 25 cuts the
                // text to the first 20 and moves the cursor to 20.
                if (len > mMaxLenth) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取新字符串
                    String newStr = str.substring(0, mMaxLenth);
                    // setText calls this watcher again, but the text is now exactly the limit, so
                    // this branch is skipped on that pass and does not loop.
                    mEditext.setText(newStr);
                    editable = mEditext.getText();
                    // 新字符串的长度
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                setNextBtnState();
            } else if (mInputSmsCodeEditText.equals(mEditext)) {
                setNextBtnState();
            }

            // Runs after both branches, so typing in either field refreshes the voice link, which
            // is enabled and green only for a valid phone number.
            if (checkPhoneNum(false)) {
                tvVoiceRegister.setEnabled(true);
                tvVoiceRegister.setTextColor(getResources()
                        .getColor(R.color.green_600));
            } else {
                tvVoiceRegister.setEnabled(false);
                tvVoiceRegister.setTextColor(getResources()
                        .getColor(R.color.gray_400_n));
            }
        }
    }

    /**
     * Replaces the current country only when a non-null item is given, so mCountryItem is never
     * set to null here.
     */
    private void setVoiceFlagStatus(CountryItem item) {
        if (item != null) {
            mCountryItem = item;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_COUNTRY_CODE) {
            CountryItem item = (CountryItem) data.getSerializableExtra("item");
            // A different country can change the phone rule, so the running countdown is cancelled
            // before the new item is stored.
            if (item != null && !mCountryItem.equals(item.code)) {
                mTimeDownBtn.cancelTimedown();
            }

            setVoiceFlagStatus(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown and cancels both requests when the views go away; the isAdded checks
        // in the callbacks cover any responses that still arrive.
        mTimeDownBtn.cancelTimedown();
        CommonUtils.cancelRequest(mGetSmsCodeCall);
        CommonUtils.cancelRequest(mVerifySmsCodeCall);
    }
}
