/*
 * Shows a dialog anchored to the bottom edge where the user types a custom mark title and saves it
 * through the presenter. Each edit enables or disables the save button and recolours it. An
 * unlocked click reports an event, checks the text, sends it, and then locks further clicks. The
 * presenter answers through saveCustomDotFail or saveCustomDotSuss. The first resends the text and
 * closes the dialog after a third failure; the second clears the screen, shows a toast and closes
 * the dialog. Clicks do nothing until setPresenter has been called.
 */
package com.baijiahulian.live.ui.markpoint;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;

public class CustomDotDialogFragment extends BaseDialogFragment implements CustomDotContract.View {
    private EditText customDotInput;
    private Button saveCustomDot;
    private CustomDotContract.Presenter presenter;
    /**
     * Failures answered by resending since the last reset. It returns to 0 on success or once it
     * reaches 3.
     */
    private int saveCount = 0;
    /**
     * True while a save may be started. It is false from the moment a title is sent until success
     * or the third failure, so repeated taps send nothing more.
     */
    private boolean clickLock = true;

    /**
     * Swaps the save button between blue with white text and gray with black text. Only the look
     * changes; the caller does the enabling.
     */
    private void changeOKState(boolean enable) {
        if (enable) {
            saveCustomDot.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_corners_5dp_color_blue));
            saveCustomDot.setTextColor(ContextCompat.getColor(getActivity(), R.color.live_white));
        } else {
            saveCustomDot.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_corners_5dp_color_gray));
            saveCustomDot.setTextColor(ContextCompat.getColor(getActivity(), R.color.live_black));
        }
    }

    private void initListeners() {
        saveCustomDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked click is ignored entirely, including the event report.
                if (clickLock) {

                    if (presenter != null) {
                        // Reported on every unlocked click that has a presenter, even when the
                        // input then fails the checks below.
                        presenter.onEventReport("4516440778696704");
                        // Empty and whitespace-only input get different notices: empty text is
                        // caught here, whitespace-only text by validateInput.
                        if (customDotInput.getText().toString().length() == 0) {
                            UIToastUtil.getInstance().showToast(mActivity, getResources().getString(R.string.live_mark_custom_dot_input_message_notice_empty));
                        } else if (validateInput(customDotInput.getText().toString())) {
                            presenter.saveCustomDot(customDotInput.getText().toString());
                            // Locks only after a send, so rejected input leaves the button usable.
                            clickLock = false;
                        } else {
                            UIToastUtil.getInstance().showToast(mActivity, getResources().getString(R.string.live_mark_class_custom_input_validate));
                        }
                    }

                }
            }
        });

        customDotInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling follows the text on every edit, so clearing the field disables saving
                // again.
                if (TextUtils.isEmpty(s)) {
                    saveCustomDot.setEnabled(false);
                    changeOKState(false);
                } else {
                    saveCustomDot.setEnabled(true);
                    changeOKState(true);
                }

                // Fires only when the length equals exactly 10, for example on typing the tenth
                // character, not for every longer length.
                if (s.length() == 10) {
                    UIToastUtil.getInstance().showToast(mActivity, getResources().getString(R.string.live_mark_custom_dot_input_message_notice));
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static CustomDotDialogFragment newInstance() {
        CustomDotDialogFragment instance = new CustomDotDialogFragment();
        return instance;
    }

    /**
     * Returns false only for text that is blank after trim, for example three spaces. Any text
     * with a non-space character passes, including text with leading spaces.
     */
    private boolean validateInput(String input) {
        boolean result = true;
        if (input.trim().length() == 0) {
            result = false;
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom_dot_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        super.hideTitleBar();
        customDotInput = contentView.findViewById(R.id.dialog_custom_dot_input_et);
        saveCustomDot = contentView.findViewById(R.id.dialog_custom_dot_save_bt);
        // Focus and the soft keyboard are requested 100 ms later on the input's message queue
        // rather than during init itself.
        customDotInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                customDotInput.requestFocus();
                customDotInput.requestFocusFromTouch();
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                inputManager.showSoftInput(customDotInput, 1);
            }
        }, 100);
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // CustomDotPresenter.destroy nulls its view and router, so a save result that arrives
            // after this is dropped.
            presenter.destroy();
        }
    }

    @Override
    public void setPresenter(CustomDotContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each failure resends the current input text and counts it. Trace: the first failure resends
     * with the count at 1 and the second with the count at 2. The third resends and the count
     * reaches 3, so the failure toast shows, the dialog closes, and the count and lock reset.
     * errNo and message are not used. Nothing happens when the presenter or the input is null.
     */
    @Override
    public void saveCustomDotFail(int errNo, String message) {
        if (presenter != null && customDotInput != null) {
            if (saveCount < 3) {
                presenter.saveCustomDot(customDotInput.getText().toString());
                saveCount++;
                if (saveCount == 3) {
                    UIToastUtil.getInstance().showToast(getActivity(), getResources().getString(R.string.live_mark_save_dot_failed));
                    dismissAllowingStateLoss();
                    saveCount = 0;
                    clickLock = true;
                }
            }

        }
    }

    /**
     * Resets the lock and retry count, then asks the presenter to clear the screen before showing
     * the toast and closing.
     */
    @Override
    public void saveCustomDotSuss() {
        clickLock = true;
        saveCount = 0;
        if (presenter != null) {
            presenter.dismissControl();
        }
        UIToastUtil.getInstance().showToast(getActivity(), getResources().getString(R.string.live_mark_save_dot_success));
        dismissAllowingStateLoss();
    }

    /**
     * Uses a full-width, content-height window pinned to the bottom-end corner with the
     * send-message animation style.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.windowAnimations = R.style.LiveBaseSendMsgDialogAnim;
    }
}
