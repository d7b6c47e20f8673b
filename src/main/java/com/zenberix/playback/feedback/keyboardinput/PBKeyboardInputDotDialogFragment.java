/*
 * Shows a full-width dialog at the bottom end of the screen, where feedback text is typed,
 * prefilled from the fragment arguments. A non-blank entry goes to the presenter, and then the
 * dialog closes. init reads the input type and earlier text, finds the field and save button,
 * schedules the soft keyboard and wires the listeners. onStart and the text watcher keep the save
 * button's look in step with whether the field is empty. A presenter must be set through
 * setPresenter before a click can save anything, and onDestroy destroys it.
 */
package com.zenberix.playback.feedback.keyboardinput;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.playback.ui.R;

public class PBKeyboardInputDotDialogFragment extends BaseDialogFragment implements PBKeyboardInputContract.View {

    /**
     * Argument keys read in init: INPUT_TYPE holds a serialized LPConstants.InputType, and
     * INPUT_MSG holds the text to prefill.
     */
    public static final String INPUT_TYPE = "input_type";
    public static final String INPUT_MSG = "input_msg";
    private PBKeyboardInputContract.Presenter presenter;

    private EditText keyboardInput;                // 输入框
    private Button keyboardSaveDot;    // 保存按钮


    private boolean clickLock = true;
    private LPConstants.InputType inputType;
    private String inputMsg;

    private int saveCount = 0;

    public static PBKeyboardInputDotDialogFragment newInstance() {
        return new PBKeyboardInputDotDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_dialog_keyboard_input_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle extras) {
        super.hideTitleBar();

        // Without arguments, both inputType and inputMsg stay null.
        if (getArguments() != null) {
            inputType = (LPConstants.InputType) getArguments().getSerializable(INPUT_TYPE);
            inputMsg = getArguments().getString(INPUT_MSG);
        }

        keyboardInput = contentView.findViewById(R.id.liveback_dialog_keyboard_input_et);
        keyboardSaveDot = contentView.findViewById(R.id.liveback_dialog_keyboard_save_et);


        // 软键盘延迟
        keyboardInput.postDelayed(new Runnable() {
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboardInput.requestFocus();
                keyboardInput.requestFocusFromTouch();
                inputManager.showSoftInput(keyboardInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);


        // Only the phone and more-feedback types change the keyboard; any other or null type keeps
        // the input type set by the layout.
        if (inputType == LPConstants.InputType.FeedBack_Phone) {
            // 手机号默认数字键盘
            keyboardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == LPConstants.InputType.FeedBack_More) {
            // 其他反馈默认普通文本

            keyboardInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }


        keyboardInput.setText(inputMsg);
        // setSelection needs inputMsg to be non-null here; for example, "abc" puts the cursor at
        // index 3.
        keyboardInput.setSelection(inputMsg.length());//光标移动到最后

        // Listeners are added after setText, so the prefill does not reach the text watcher.
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onStart() {
        // The initial look is set here because the text watcher only reacts to edits made after
        // initListeners, not to the prefilled text.
        super.onStart();

        // 当前是否有文字，如果没有按钮就是灰色的
        if (TextUtils.isEmpty(keyboardInput.getText().toString())) {
            changeOKState(false);
        } else {
            changeOKState(true);
        }
    }

    @Override
    protected void onDialogDismiss() {
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        // Content-height, full-width window anchored to the bottom end corner, with a matching
        // enter and exit animation style.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.windowAnimations = R.style.LiveBackBaseBottomEndAnim;
    }


    private void initListeners() {
        // 保存按钮
        keyboardSaveDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(presenter != null) {
                    if (keyboardInput.getText().toString().length() == 0) {
                        UIToastUtil.getInstance().showToast(getActivity(), "请输入内容");
                    } else {
                        if (validateInput(keyboardInput.getText().toString())) {
                            presenter.saveInput(keyboardInput.getText().toString(), inputType);
                            dismissAllowingStateLoss();
                        } else {
                            UIToastUtil.getInstance().showToast(getActivity(), "请输入正确文字");
                        }
                    }
                }
            }
        });


        // 输入框
        keyboardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当文字不为空的时候，按钮就是蓝色的
                if (TextUtils.isEmpty(s)) {
                    // Disabling the button stops clicks once the field is cleared; onStart and
                    // changeOKState change only the look, not the enabled state.
                    keyboardSaveDot.setEnabled(false);
                    changeOKState(false);
                } else {
                    keyboardSaveDot.setEnabled(true);
                    changeOKState(true);
                }

                // 输入100字提醒
                if (s.length() == 100) {
                    UIToastUtil.getInstance().showToast(getActivity(), "您最多只能输入100个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Swaps the button between the blue-shaped drawable with white text and the gray one with
     * black text; it uses getActivity(), so it must run while the fragment is attached.
     */
    private void changeOKState(boolean isEnable) {
        if (isEnable) {
            keyboardSaveDot.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                    R.drawable.liveback_shape_corners_5dp_color_blue));
            keyboardSaveDot.setTextColor(ContextCompat.getColor(getActivity(), R.color.liveback_white));
        } else {
            keyboardSaveDot.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                    R.drawable.liveback_shape_corners_5dp_color_gray));
            keyboardSaveDot.setTextColor(ContextCompat.getColor(getActivity(), R.color.liveback_black));
        }
    }

    @Override
    public void setPresenter(PBKeyboardInputContract.Presenter presenter) {
        this.presenter = presenter;
    }

    // 验证输入字符是否合法
    private boolean validateInput(String content) {
        // Rejects text that is empty after trim, such as three spaces; any text with a
        // non-whitespace character passes.
        return !(content.trim().length() == 0);
    }


}
