/*
 * A dialog docked at the bottom of the screen for typing text or picking an expression in the live
 * room; it hands each result to its presenter. The arguments supply an optional input type and
 * prefilled text. init reads them and opens either the emoji panel or the soft keyboard. It
 * chooses numeric or text input for the feedback types and prefills the field. A text watcher and
 * onStart keep the save button's look in step with whether the field is empty. Saving text or
 * picking an expression goes through the presenter and then closes the dialog, and the presenter
 * is destroyed together with the fragment.
 */
package com.baijiahulian.live.ui.keyboardinput;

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

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.chat.emoji.EmojiFragment;
import com.baijiahulian.live.ui.chat.emoji.EmojiSelectCallBack;
import com.baijiahulian.live.ui.chat.whisper.WhisperPresenter;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IExpressionModel;

public class KeyboardInputDotDialogFragment extends BaseDialogFragment implements KeyboardInputContract.View {

    private Button keyboardSaveDot;
    private EditText keyboardInput;

    private KeyboardInputContract.Presenter presenter;

    private String inputMsg;

    /**
     * Argument key for the text that is prefilled into the field.
     */
    public final static String INPUT_MSG = "input_msg";
    /**
     * Argument key for a serializable LPConstants.InputType; it chooses the keyboard type and is
     * passed back together with the saved text.
     */
    public final static String INPUT_TYPE = "input_type";

    private LPConstants.InputType inputType;

    private int saveCount = 0;
    private boolean clickLock = true;

    public static KeyboardInputDotDialogFragment newInstance() {
        return new KeyboardInputDotDialogFragment();
    }

    @Override
    public void setPresenter(KeyboardInputContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_keyboard_input_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle contextBundle) {
        super.hideTitleBar();
        if (getArguments() != null) {
            inputType = (LPConstants.InputType) getArguments().getSerializable(INPUT_TYPE);
            inputMsg = getArguments().getString(INPUT_MSG);
        }

        keyboardInput = (EditText) contentView.findViewById(R.id.dialog_keyboard_input_et);
        keyboardSaveDot = (Button) contentView.findViewById(R.id.dialog_keyboard_save_bt);

        // Opened for emoji (the private chat's emoji button), the room's expressions show in place
        // of the keyboard.
        if (inputType == null && WhisperPresenter.isSendWhisperEmoji) {
            showEmojiPanel();
        } else {
            // The 100 ms delay lets the dialog window come up before the soft keyboard is
            // requested for the field.
            keyboardInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(keyboardInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        }

        // Any other input type keeps the input type set in the layout.
        if (inputType == LPConstants.InputType.FeedBack_Phone) {
            keyboardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == LPConstants.InputType.FeedBack_More) {
            keyboardInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        keyboardInput.setText(inputMsg);
        // Puts the cursor after the prefilled text.
        keyboardInput.setSelection(keyboardInput.getText().length());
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
        super.onStart();
        // The button's look is set here from the current text because setText in init runs before
        // the watcher is added, so the watcher never sees the prefilled text.
        if (TextUtils.isEmpty(keyboardInput.getText().toString())) {
            changeOKState(false);
        } else {
            changeOKState(true);
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams attrs) {
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.gravity = Gravity.END | Gravity.BOTTOM;
        attrs.windowAnimations = R.style.LiveBaseSendMsgDialogAnim;
    }

    private void initListeners() {
        keyboardSaveDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while no presenter is set. Empty text shows a toast, and
                // whitespace-only text fails validateInput and shows the validation message.
                // Otherwise the text and the input type go to the presenter and the dialog closes.
                if (presenter != null) {
                    if (keyboardInput.getText().toString().length() == 0) {
                        UIToastUtil.getInstance().showToast(mActivity, "请输入内容");
                    } else {
                        if (validateInput(keyboardInput.getText().toString())) {
                            presenter.saveInput(keyboardInput.getText().toString(), inputType);
                            dismissAllowingStateLoss();
                        } else {
                            UIToastUtil.getInstance().showToast(mActivity, getResources().getString(R.string.live_mark_class_custom_input_validate));
                        }
                    }
                }
            }
        });

        keyboardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike onStart, which only recolours the button, this both enables or disables
                // it and recolours it.
                if (TextUtils.isEmpty(s)) {
                    keyboardSaveDot.setEnabled(false);
                    changeOKState(false);
                } else {
                    keyboardSaveDot.setEnabled(true);
                    changeOKState(true);
                }

                // Fires only when the length is exactly 100, for example on typing the 100th
                // character; this class does not set the cap itself.
                if (s.length() == 100)
                    UIToastUtil.getInstance().showToast(mActivity, "您最多只能输入100个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A picked expression goes out through the presenter (publicly or to the open private
     * conversation) and closes the input.
     */
    private void showEmojiPanel() {
        EmojiFragment emojiFragment = EmojiFragment.newInstance();
        emojiFragment.setCallBack(new EmojiSelectCallBack() {
            @Override
            public void onEmojiSelected(IExpressionModel emoji) {
                if (presenter != null) {
                    presenter.sendEmoji(emoji);
                    dismissAllowingStateLoss();
                }
            }

            // This variant does nothing, so only the plain expression callback sends anything.
            @Override
            public void onEmojiSelected(LPMessageDataModel emojiData, LPUserModel teacherInfo) {
            }
        });
        // The child fragment manager puts the panel into the dialog's emoji container;
        // commitAllowingStateLoss lets the add go ahead even after the state has been saved.
        getChildFragmentManager().beginTransaction().add(R.id.dialog_keyboard_input_emoji, emojiFragment).commitAllowingStateLoss();
    }

    private void changeOKState(boolean bool) {
        // true gives a blue background with white text and false a gray background with black
        // text; only the look changes, not whether the button is enabled.
        if (bool) {
            keyboardSaveDot.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_corners_5dp_color_blue));
            keyboardSaveDot.setTextColor(ContextCompat.getColor(getActivity(), R.color.live_white));
        } else {
            keyboardSaveDot.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_corners_5dp_color_gray));
            keyboardSaveDot.setTextColor(ContextCompat.getColor(getActivity(), R.color.live_black));
        }
    }

    private boolean validateInput(String inputStr) {
        // Rejects text made only of whitespace; for example, three spaces trim to length 0.
        if (inputStr.trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }
}
