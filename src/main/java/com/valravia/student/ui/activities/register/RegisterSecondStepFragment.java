/*
 * Second registration step: collects a password for a phone number and verification code passed in
 * the fragment arguments, checks that it has 6 to 20 characters, and sends a student registration
 * request. init reads the arguments and wires the password watcher, the show-password checkbox and
 * the keyboard listener. Each text change trims the input to 20 characters and enables or disables
 * the next button. A click validates again with toasts, then replaces any pending request with a
 * new one. The fragment listens for ACTION_LOGON broadcasts to close the loading dialog and handle
 * the result, and onDestroyView unregisters the keyboard listener and cancels the request.
 */
package com.valravia.student.ui.activities.register;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.common.CommonUtils;
import com.valravia.student.common.Const;
import com.valravia.student.common.util.InputMethordUtil;
import com.valravia.student.model.CountryItem;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.common.lib.utils.DipPixUtil;
import com.common.lib.utils.Logger;
import com.hk.zenvenix.common.util.ToastUtils;

public class RegisterSecondStepFragment extends BaseFragment implements View.OnClickListener {
    private EditText mInputPasswordEditText;
    private TextView mLabelTextView;
    private Button mNextStepBtn;
    private CheckBox mShowPasswordFlagCheckBox;

    /**
     * Filled only from the arguments in init, then sent unchanged with the registration request.
     */
    private String mPhoneNum;
    private String mVerifyCode;
    private CountryItem mCountryItem;

    /**
     * Handle of the latest registration request, kept so it can be cancelled before a new one
     * starts and when the view is destroyed.
     */
    private BJNetCall mRegisterCall;

    /**
     * Set in onReceive from a successful ACTION_LOGON broadcast, together with mAuthToken.
     */
    private UserAccount mUserAccount;
    private String mAuthToken;
    private String mImToken;

    /**
     * Shared by both keyboard callbacks so each can remove the layout runnable the other has
     * queued.
     */
    private Handler mHandler = new Handler();

    /**
     * The keys "phone", "code" and "item" must match the keys read back in init.
     */
    public static RegisterSecondStepFragment newInstance(String phoneNum, String verifyCode, CountryItem item) {
        RegisterSecondStepFragment fragment = new RegisterSecondStepFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNum);
        bundle.putString("code", verifyCode);
        bundle.putSerializable("item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_second_step;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        mLabelTextView = (TextView) parentView.findViewById(R.id.label_textView);
        mInputPasswordEditText = (EditText) parentView.findViewById(R.id.input_password_editText);
        mShowPasswordFlagCheckBox = (CheckBox) parentView.findViewById(R.id.is_show_password_checkBox);
        mNextStepBtn = (Button) parentView.findViewById(R.id.next_step_btn);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mPhoneNum = bundle.getString("phone");
                mVerifyCode = bundle.getString("code");
                mCountryItem = (CountryItem) bundle.getSerializable("item");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If any argument is missing, the host activity is finished, but the method still goes on
        // to wire up the views below.
        if (TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(mVerifyCode) || mCountryItem == null) {
            getActivity().finish();
        }

        mNextStepBtn.setOnClickListener(this);
        // The limit of 20 matches the upper bound that checkPassword accepts.
        mInputPasswordEditText.addTextChangedListener(new EditChangedListener(mInputPasswordEditText, 20));
        mInputPasswordEditText.requestFocus();
        // Queued on the view to run 350 ms later instead of opening the input method immediately
        // after requestFocus.
        mInputPasswordEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethordUtil.showInputMethod(getActivity(), mInputPasswordEditText);
            }
        }, 350);
        mShowPasswordFlagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { // 选中状态 显示明文--设置为可见的密码
                    mInputPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else { // 默认状态显示密码
                    mInputPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text, for example at position 8 for an 8-character password.
                CharSequence charSequence = mInputPasswordEditText.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // CompoundButton only notifies its listener when the state actually changes, so this call
        // runs the listener only if the box was checked.
        mShowPasswordFlagCheckBox.setChecked(false);
        registerKeyboardListener();
    }

    /**
     * Has no effect unless the host is RegisterActivity, which is the only source of keyboard show
     * and hide callbacks here.
     */
    private void registerKeyboardListener() {
        if (getActivity() instanceof RegisterActivity) {
            RegisterActivity activity = (RegisterActivity) getActivity();
            activity.registerKeyboardListeners(mKeyboardListener);
        }
    }

    private void unRegisterKeyboardListener() {
        if (getActivity() instanceof RegisterActivity) {
            RegisterActivity activity = (RegisterActivity) getActivity();
            activity.unRegisterKeyboardListeners(mKeyboardListener);
        }
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(R.string.common_register);
        // The back arrow and the sign-in menu item both lead to the same leave-or-continue dialog
        // instead of leaving at once.
        navBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });
        navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {
            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_logon:
                        showTipDialog();
                        break;
                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu) {

            }

            @Override
            public NavBarMenu onCreateOptionsMenu() {
                NavBarMenu menu = new NavBarMenu();
                // Adds a single sign-in item whose selection is handled by the switch above.
                menu.addItem(R.id.menu_logon, -1, getString(R.string.common_signin), 1, true);
                return menu;
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_LOGON);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        if (Const.NOTIFY_ACTION.ACTION_LOGON.equals(action)) {
            dismissLoadingDialog();
            if (Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
                try {
                    mAuthToken = bundle.getString("auth_token");
                    mUserAccount = (UserAccount) bundle.getSerializable("item");
                    if (TextUtils.isEmpty(mAuthToken) || mUserAccount == null) {
                        ToastUtils.showLongToast(getActivity(), "注册失败， 请重试");
                        Intent intent = new Intent(getActivity(), LogonActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(getActivity(), "注册失败， 请重试");
                }
            }
        }
    }

    /**
     * Returns true only for lengths 6 through 20: "abc" gives false with the 6~20 toast, an empty
     * field gives the enter-password toast, and "abcdef" gives true. Toasts appear only when
     * isNeedToast is set.
     */
    private boolean checkPassword(boolean isNeedToast) {
        boolean isVADATE = false;
        String password = mInputPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            if (isNeedToast) {
                ToastUtils.showLongToast(getActivity(), "请输入需要设置的密码");
            }
        } else if (password.length() >= 6 && password.length() <= 20) {
            isVADATE = true;
        } else if (isNeedToast) {
            ToastUtils.showLongToast(getActivity(), "密码为6~20位");
        }
        return isVADATE;
    }

    /**
     * Text watcher that enforces a maximum length and refreshes the next button, but only when it
     * is attached to mInputPasswordEditText.
     */
    class EditChangedListener implements TextWatcher {
        public static final String TAG = "INPUT_PHONE_FOR_REGISTER";
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private int mMaxLenth = Integer.MAX_VALUE;
        private EditText mEditext;

        public EditChangedListener(EditText editext, int maxLength) {
            mEditext = editext;
            mMaxLenth = maxLength;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            Logger.i(TAG, "输入文本之前的状态");
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            Logger.i(TAG, "输入文字中的状态，count是一次性输入字符数");
        }

        /**
         * Pasting 25 characters keeps the first 20 and moves the cursor from 25 to 20. setText
         * fires this watcher again, but that pass sees exactly 20 characters, skips the trim and
         * only updates the button, so the recursion stops after one extra call.
         */
        public void afterTextChanged(Editable s) {
            Logger.i(TAG, "输入文字后的状态");
            editStart = mEditext.getSelectionStart();
            editEnd = mEditext.getSelectionEnd();
            if (mInputPasswordEditText.equals(mEditext)) {
                Editable editable = mEditext.getText();
                int len = editable.length();
                if (len > mMaxLenth) {
                    int selEndIndex = Selection
                            .getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取新字符串
                    String newStr = str.substring(0, mMaxLenth);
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
                // Runs after every change, trimmed or not, so the button always reflects the
                // current length.
                setNextBtnState();
            }
        }
    }

    /**
     * Uses the silent check so typing never raises toasts. The button becomes enabled only for 6
     * to 20 characters.
     */
    private void setNextBtnState() {
        if (checkPassword(false)) {
            mNextStepBtn.setEnabled(true);
        } else {
            mNextStepBtn.setEnabled(false);
        }
    }

    /**
     * Choosing the cancel option ("放弃") finishes the activity and drops the entered password. The
     * confirm option has no listener set here.
     */
    private void showTipDialog() {
        AlertDialog dialog = new AlertDialog(getActivity());
        dialog.setContentText(getString(R.string.register_second_step_cancel_tip));
        dialog.setCancelText("放弃");
        dialog.setConfirmText("继续注册");
        dialog.setCancelClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (mNextStepBtn.equals(v)) {
            onNextClicked();
        }
    }

    /**
     * Validates with toasts. If the password is valid, cancels any previous call so that only one
     * registration request is in flight, and keeps the new handle for later cancelling.
     */
    private void onNextClicked() {
        if (checkPassword(true)) {
            showLoadingDialog();
            String password = mInputPasswordEditText.getText().toString();
            CommonUtils.cancelRequest(mRegisterCall);
            mRegisterCall = UserApi.studentRegister(mPhoneNum, password, mVerifyCode, "0");
        }
    }

    /**
     * With the keyboard shown, the label's top margin shrinks to 1 px to save vertical space.
     */
    private Runnable mShowKeyboardUIRunnable = new Runnable() {
        @Override
        public void run() {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLabelTextView.getLayoutParams();
            params.topMargin = 1;
            mLabelTextView.setLayoutParams(params);
        }
    };

    /**
     * With the keyboard hidden, the top margin goes back to 30 dp, converted to pixels for the
     * current screen.
     */
    private Runnable mHiddenKeyboardUIRunnable = new Runnable() {
        @Override
        public void run() {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLabelTextView.getLayoutParams();
            params.topMargin = DipPixUtil.dip2px(getActivity(), 30);
            mLabelTextView.setLayoutParams(params);
        }
    };

    /**
     * Each callback removes both pending runnables before posting its own after 200 ms, so only
     * the latest state is applied: a show followed by a hide within 200 ms runs just the hidden
     * layout.
     */
    private RegisterActivity.OnKeyboardStateChangeListener mKeyboardListener = new RegisterActivity.OnKeyboardStateChangeListener() {
        @Override
        public void onKeyboardHidden() {
            mHandler.removeCallbacks(mShowKeyboardUIRunnable);
            mHandler.removeCallbacks(mHiddenKeyboardUIRunnable);
            mHandler.postDelayed(mHiddenKeyboardUIRunnable, 200);
        }

        @Override
        public void onKeyboardShow() {
            mHandler.removeCallbacks(mHiddenKeyboardUIRunnable);
            mHandler.removeCallbacks(mShowKeyboardUIRunnable);
            mHandler.postDelayed(mShowKeyboardUIRunnable, 200);
        }
    };

    /**
     * Detaches from the activity's keyboard events and cancels any registration request still
     * running when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterKeyboardListener();
        CommonUtils.cancelRequest(mRegisterCall);
    }

    /**
     * Consumes the back key by returning true, so back opens the confirm dialog instead of
     * leaving. Other keys go to the base class.
     */
    @Override
    public boolean onKeyActionInFragment(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTipDialog();
            return true;
        }
        return super.onKeyActionInFragment(keyCode, event);
    }

    public interface NextStepListener {
        void onNextStep(String phone, String verifyCode, UserAccount account);
    }
}
